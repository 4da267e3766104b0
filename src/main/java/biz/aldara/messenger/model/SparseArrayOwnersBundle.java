/*
 * Implements OwnerBundle with an Android SparseArray keyed by owner id, so a lookup on an id never
 * added returns null.
 */
package biz.aldara.messenger.model;

import android.util.SparseArray;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiOwner;

import java.util.Collection;
import java.util.List;

public class SparseArrayOwnersBundle implements OwnerBundle {

    private final SparseArray<VKApiOwner> data;

    public SparseArrayOwnersBundle(int capacity) {
        data = new SparseArray<>(capacity);
    }

    public SparseArrayOwnersBundle(List<VKApiOwner> owners) {
        this(owners.size());
        putAll(owners);
    }

    /**
     * A community is keyed by its negative id.
     */
    public void putAll(Collection<? extends VKApiOwner> owners) {
        for (VKApiOwner owner : owners) {
            // Negating community ids keeps them apart from user ids with the same number; a later
            // owner with the same key replaces the earlier one.
            data.put(owner instanceof VKApiCommunity ? -owner.id : owner.id, owner);
        }
    }

    @Override
    public VKApiOwner getById(int ownerId) {
        return data.get(ownerId);
    }
}
