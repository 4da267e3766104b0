package biz.aldara.messenger.model;

/**
 * An item's id together with its owner's id, e.g. an album of a user.
 */
public class IdPair {

    public final int id;

    public final int ownerId;

    public IdPair(int id, int ownerId) {
        this.id = id;
        this.ownerId = ownerId;
    }

    public boolean isValid() {
        return id != 0 && ownerId != 0;
    }
}
