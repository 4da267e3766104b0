package biz.aldara.messenger.model.drawer;

/**
 * An entry of the navigation drawer.
 */
public class SectionDrawerItem {
}
