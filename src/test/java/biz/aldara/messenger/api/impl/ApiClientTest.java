/*
 * Checks how the client's shared GSON turns server JSON into notification and dialog models. One
 * test fetches twenty notifications for account 1 and casts each list position to the family
 * expected there. It then confirms that an unknown type decodes to null and that marking as viewed
 * returns 1. The other test feeds hand-written JSON straight into ApiClient.GSON. It shows that
 * one payload carries both dialogs and stickers, and that an array in place of the dialogs object
 * yields a plain DialogsAndStickersResponse rather than a DialogsResponse.
 */
package biz.aldara.messenger.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import biz.aldara.messenger.ServerTestBase;
import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.DialogsAndStickersResponse;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiCommentPostNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiCopyPostNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiLikeCommentPostNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiLikePostNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiMentionWallNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiPostPublishNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiReplyWallCommentNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiUsersNotifcation;
import biz.aldara.messenger.api.model.response.DialogsResponse;

import org.junit.Test;

import java.util.List;

public class ApiClientTest extends ServerTestBase {

    /**
     * Every request in this class goes out as account 1.
     */
    private final AccountApis api = Apis.get().vkDefault(1);

    @Test
    public void notificationsOfEveryFamily() {
        // Positions 0 to 7 are fixed by the server's data, and each cast throws ClassCastException
        // if the family at that index changes, so the casts are part of the check.
        List<VkApiBaseNotification> list = api.notifications().get(20, null, null, null, null).blockingGet().notifications;
        assertEquals(51, ((VkApiUsersNotifcation) list.get(0)).users.items.get(1).from_id);
        assertEquals(2, ((VkApiLikePostNotification) list.get(1)).users.count);
        assertEquals(10, ((VkApiLikePostNotification) list.get(1)).liked.id);
        assertEquals("Lovely!", ((VkApiCommentPostNotification) list.get(2)).comment.text);
        VkApiReplyWallCommentNotification reply = (VkApiReplyWallCommentNotification) list.get(3);
        assertEquals("Count me in", reply.own_comment.text);
        assertEquals(11, reply.comments_of.id);
        assertEquals(21, ((VkApiMentionWallNotification) list.get(4)).where.id);
        assertEquals(1, ((VkApiCopyPostNotification) list.get(5)).copies.count);
        assertEquals(11, ((VkApiLikeCommentPostNotification) list.get(6)).commented.id);
        assertEquals(602, ((VkApiLikeCommentPostNotification) list.get(6)).liked.id);
        assertEquals(11, ((VkApiPostPublishNotification) list.get(7)).post.id);
        // An unrecognised type decodes to null rather than throwing or producing a base
        // notification.
        assertNull(ApiClient.GSON.fromJson("{\"type\":\"unknown\",\"date\":1}", VkApiBaseNotification.class));
        assertEquals(1, (int) api.notifications().markAsViewed().blockingGet());
    }

    @Test
    public void dialogsAndStickersInOnePayload() {
        String stickers = "\"stickers_response\":{\"count\":1,\"items\":[{\"id\":5,\"title\":\"Cats\"}]}";
        DialogsAndStickersResponse both = ApiClient.GSON.fromJson("{\"dialogs_response\":{\"count\":1,\"unread_dialogs\":2,"
                + "\"items\":[{\"unread\":2,\"message\":{\"id\":9,\"body\":\"x\"}}]}," + stickers + "}", DialogsAndStickersResponse.class);
        // This cast works only because a dialogs_response object makes the result a
        // DialogsResponse.
        assertEquals(2, ((DialogsResponse) both).unread);
        assertEquals(9, ((DialogsResponse) both).dialogs.get(0).message.id);
        assertEquals("Cats", both.stickersResponse.getItems().get(0).title);

        DialogsAndStickersResponse stickersOnly = ApiClient.GSON.fromJson("{\"dialogs_response\":[]," + stickers + "}",
                DialogsAndStickersResponse.class);
        // With an empty array under dialogs_response the decoder falls back to the base type, yet
        // the stickers still parse.
        assertFalse(stickersOnly instanceof DialogsResponse);
        assertEquals(5, stickersOnly.stickersResponse.getItems().get(0).id);
    }
}
