package biz.aldara.messenger.api.model;

/**
 * An item id with its owner id, as the API addresses items ("ownerId_id").
 */
public class IdPair {

    public int id;
    public int ownerId;

    public IdPair(int id, int ownerId) {
        this.id = id;
        this.ownerId = ownerId;
    }
}
