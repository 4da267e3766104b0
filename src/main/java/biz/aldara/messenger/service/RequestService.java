/*
 * Turns a request type code into the operation object that carries it out. getOperation switches
 * over the codes declared in RequestFactory, which the static import makes usable bare, and over
 * codes from AccountRequestFactory, FeedRequestFactory and StatusRequestFactory. It creates a new
 * operation on every call and keeps no state. Every code RequestFactory declares has a case here,
 * thirty cases in all, and any other code falls through to null.
 */
package biz.aldara.messenger.service;

import static biz.aldara.messenger.service.RequestFactory.*;

import biz.aldara.messenger.service.factory.AccountRequestFactory;
import biz.aldara.messenger.service.factory.FeedRequestFactory;
import biz.aldara.messenger.service.factory.StatusRequestFactory;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.service.operations.account.ResolvePushRegistrationOperation;
import biz.aldara.messenger.service.operations.docs.DocsGetByIdOperation;
import biz.aldara.messenger.service.operations.fave.FaveAddUserOperation;
import biz.aldara.messenger.service.operations.fave.FaveGetPhotosOperation;
import biz.aldara.messenger.service.operations.fave.FaveGetUsersOperation;
import biz.aldara.messenger.service.operations.fave.FaveGetVideosOperation;
import biz.aldara.messenger.service.operations.feed.GetFeedsOperation;
import biz.aldara.messenger.service.operations.feed.NewsFeedSearchOperation;
import biz.aldara.messenger.service.operations.likes.LikesGetListOperation;
import biz.aldara.messenger.service.operations.message.AddChatUserOperation;
import biz.aldara.messenger.service.operations.message.CreateGroupChatOperation;
import biz.aldara.messenger.service.operations.message.GetChatUsersOperation;
import biz.aldara.messenger.service.operations.message.MessageSearchOperation;
import biz.aldara.messenger.service.operations.message.MessageSendOperation;
import biz.aldara.messenger.service.operations.message.MessagesGetHistoryOperation;
import biz.aldara.messenger.service.operations.message.ReadMessageOperation;
import biz.aldara.messenger.service.operations.message.RemoveChatUserOperation;
import biz.aldara.messenger.service.operations.notification.NotificationGetOperation;
import biz.aldara.messenger.service.operations.notification.NotificationsMarkAsViewedOperation;
import biz.aldara.messenger.service.operations.photo.CreatePhotoAlbumOperation;
import biz.aldara.messenger.service.operations.photo.DeletePhotoOpeation;
import biz.aldara.messenger.service.operations.photo.EditPhotoAlbumOperation;
import biz.aldara.messenger.service.operations.photo.GetPhotoAlbumByIdOperation;
import biz.aldara.messenger.service.operations.photo.PhotoAlbumsOperation;
import biz.aldara.messenger.service.operations.photo.PhotosOperation;
import biz.aldara.messenger.service.operations.photo.RestorePhotoOpeation;
import biz.aldara.messenger.service.operations.status.StatusSetOperation;
import biz.aldara.messenger.service.operations.users.GetFollowersOperation;
import biz.aldara.messenger.service.operations.users.UserDataOperation;
import biz.aldara.messenger.service.operations.users.UserSearchOperation;

/**
 * Maps each request type to the operation that does its work.
 */
public class RequestService {

    /**
     * Null for a type that has no operation.
     */
    public static AbsApiOperation getOperation(int requestType) {
        // Case labels must be compile-time constants that differ from each other, so a code reused
        // across the four factory classes stops this switch from compiling rather than sending a
        // request to the wrong operation.
        switch (requestType) {
            case AccountRequestFactory.REQUEST_RESOLVE_PUSH_REGISTRATION:
                return new ResolvePushRegistrationOperation();
            case FeedRequestFactory.REQUEST_GET:
                return new GetFeedsOperation();
            case FeedRequestFactory.REQUEST_SEARCH:
                return new NewsFeedSearchOperation();
            case StatusRequestFactory.REQUEST_SET:
                return new StatusSetOperation();
            // From here on the bare names are RequestFactory's codes, visible through the static
            // import.
            case REQUEST_DOCS_GET_BY_ID:
                return new DocsGetByIdOperation();
            case REQUEST_FAVE_ADD_USER:
                return new FaveAddUserOperation();
            case REQUEST_FAVE_GET_PHOTOS:
                return new FaveGetPhotosOperation();
            // getFaveUsersRequest builds this code, so a Request made by it, carrying count and
            // offset, maps to a new FaveGetUsersOperation.
            case REQUEST_FAVE_GET_USERS:
                return new FaveGetUsersOperation();
            case REQUEST_FAVE_GET_VIDEOS:
                return new FaveGetVideosOperation();
            // This is the code getLikesListRequest produces; that request carries type, owner_id,
            // item_id, filter, count and offset.
            case REQUEST_LIKES_GET_LIST:
                return new LikesGetListOperation();
            // The eight message codes, 8001 to 8008, have no builder method in RequestFactory.
            case REQUEST_ADD_CHAT_USER:
                return new AddChatUserOperation();
            case REQUEST_CREATE_GROUP_CHAT:
                return new CreateGroupChatOperation();
            case REQUEST_GET_CHAT_USERS:
                return new GetChatUsersOperation();
            case REQUEST_MESSAGES_SEARCH:
                return new MessageSearchOperation();
            case REQUEST_SEND_MESSAGE:
                return new MessageSendOperation();
            case REQUEST_MESSAGES_GET_HISTORY:
                return new MessagesGetHistoryOperation();
            case REQUEST_READ_MESSAGE:
                return new ReadMessageOperation();
            case REQUEST_REMOVE_CHAT_USER:
                return new RemoveChatUserOperation();
            case REQUEST_NOTIFICATIONS_GET:
                return new NotificationGetOperation();
            case REQUEST_NOTIFICATIONS_MARK_AS_VIEWED:
                return new NotificationsMarkAsViewedOperation();
            case REQUEST_CREATE_PHOTO_ALBUM:
                return new CreatePhotoAlbumOperation();
            case REQUEST_DELETE_PHOTO:
                return new DeletePhotoOpeation();
            case REQUEST_EDIT_PHOTO_ALBUM:
                return new EditPhotoAlbumOperation();
            case REQUEST_GET_PHOTO_ALBUM_BY_ID:
                return new GetPhotoAlbumByIdOperation();
            // getPhotoAlbumsRequest(ownerId) produces this code and getPhotosRequest the one
            // below; for example, getPhotosRequest(5, 7, 50, 0, true) has code 10006 and maps to
            // PhotosOperation.
            case REQUEST_PHOTO_ALBUMS:
                return new PhotoAlbumsOperation();
            case REQUEST_PHOTOS:
                return new PhotosOperation();
            case REQUEST_RESTORE_PHOTO:
                return new RestorePhotoOpeation();
            // getFollowersRequest produces this code; getPeopleSearchRequest produces
            // REQUEST_USERS_SEARCH, which maps to UserSearchOperation.
            case REQUEST_GET_FOLLOWERS:
                return new GetFollowersOperation();
            case REQUEST_USER_DATA:
                return new UserDataOperation();
            case REQUEST_USERS_SEARCH:
                return new UserSearchOperation();
        }

        // Any code without a case ends up here, including zero or negative codes, so callers must
        // check for null before using the result.
        return null;
    }
}
