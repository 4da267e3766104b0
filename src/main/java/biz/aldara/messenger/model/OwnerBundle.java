package biz.aldara.messenger.model;

import biz.aldara.messenger.api.model.VKApiOwner;

/**
 * Owners looked up by owner id: users by their id, communities by the negative community id.
 */
public interface OwnerBundle {

    /**
     * Null when the bundle lacks the owner.
     */
    VKApiOwner getById(int ownerId);
}
