/*
 * Collects photo query filters for one account through chained setters that each return this, as
 * in new PhotoCriteria(1).setOwnerId(5).setAlbumId(7).
 */
package biz.aldara.messenger.model.criteria;

import biz.aldara.messenger.db.DatabaseIdRange;

/**
 * Which stored photos to read; owner, album and range are left out of the filter while null.
 */
public class PhotoCriteria {

    private final int accountId;
    /**
     * The owner and album setters take a primitive int, so once set these fields cannot be put
     * back to null through them.
     */
    private Integer ownerId;
    private Integer albumId;
    private String orderBy;
    private DatabaseIdRange range;

    /**
     * Only the account id is fixed at construction; every other field starts out null.
     */
    public PhotoCriteria(int accountId) {
        this.accountId = accountId;
    }

    public int getAccountId() {
        return accountId;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public PhotoCriteria setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public Integer getAlbumId() {
        return albumId;
    }

    public PhotoCriteria setAlbumId(int albumId) {
        this.albumId = albumId;
        return this;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public PhotoCriteria setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public DatabaseIdRange getRange() {
        return range;
    }

    public PhotoCriteria setRange(DatabaseIdRange range) {
        this.range = range;
        return this;
    }
}
