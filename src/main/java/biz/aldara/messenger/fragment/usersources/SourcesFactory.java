/*
 * Maps the four source type constants to their OwnerListSource and hands each the same args
 * bundle. Any other value throws IllegalArgumentException naming the type.
 */
package biz.aldara.messenger.fragment.usersources;

import android.os.Bundle;

public class SourcesFactory {

    /**
     * These values are the only ones newInstance accepts.
     */
    public static final int FOLLOWERS = 1;
    public static final int FAVE_USERS = 2;
    public static final int LIKES = 3;
    public static final int PEOPLE_SEARCH = 4;

    public static OwnerListSource newInstance(int sourceType, Bundle args) {
        switch (sourceType) {
            case FOLLOWERS:
                return new FollowersSource(args);
            case FAVE_USERS:
                return new FaveUsersSource(args);
            case LIKES:
                return new LikesSource(args);
            case PEOPLE_SEARCH:
                return new PeopleSearchSource(args);
        }

        throw new IllegalArgumentException("Unknown source type " + sourceType);
    }
}
