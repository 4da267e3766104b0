package biz.aldara.messenger.listener;

import biz.aldara.messenger.model.drawer.SectionDrawerItem;

/**
 * An activity with a navigation drawer, told which section a resumed screen belongs to.
 */
public interface OnSectionResumeCallback {

    void onSectionResume(SectionDrawerItem section);

    void onClearSelection();
}
