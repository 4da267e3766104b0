package biz.aldara.messenger.model;

import biz.aldara.messenger.db.DatabaseIdRange;

/**
 * Which stored videos to read: an id range if set, else the owner's videos of one album (0 = all).
 */
public class VideoCriteria {

    private final int accountId;
    private final int ownerId;
    private final int albumId;
    private DatabaseIdRange range;

    public VideoCriteria(int accountId, int ownerId, int albumId) {
        this.accountId = accountId;
        this.ownerId = ownerId;
        this.albumId = albumId;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public DatabaseIdRange getRange() {
        return range;
    }

    public VideoCriteria setRange(DatabaseIdRange range) {
        this.range = range;
        return this;
    }
}
