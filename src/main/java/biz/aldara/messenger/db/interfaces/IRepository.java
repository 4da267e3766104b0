package biz.aldara.messenger.db.interfaces;

/**
 * Marks a store of the app's local data.
 */
public interface IRepository {
}
