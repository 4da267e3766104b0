/*
 * Builds the Place objects for opening an owner's wall or a chat. Both start from the same args
 * bundle, add one target id, and wrap it with a place type.
 */
package biz.aldara.messenger.place;

import android.os.Bundle;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiOwner;

public class PlaceFactory {

    /**
     * A community's wall goes by its negative id.
     */
    public static Place getOwnerWallPlace(int accountId, VKApiOwner owner) {
        Bundle args = args(accountId, owner.getFullName(), owner.getMaxSquareAvatar());
        // For example a community with id 42 gives owner_id -42, and a user with id 42 gives 42.
        args.putInt("owner_id", owner instanceof VKApiCommunity ? -owner.id : owner.id);
        return new Place(Place.WALL, args);
    }

    public static Place getChatPlace(int accountId, int peerId, String title, String avatarUrl) {
        Bundle args = args(accountId, title, avatarUrl);
        args.putInt("peer_id", peerId);
        return new Place(Place.CHAT, args);
    }

    /**
     * The keys account_id, title and avatar are common to every Place built here.
     */
    private static Bundle args(int accountId, String title, String avatarUrl) {
        Bundle args = new Bundle();
        args.putInt("account_id", accountId);
        args.putString("title", title);
        args.putString("avatar", avatarUrl);
        return args;
    }
}
