package biz.aldara.messenger.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.aldara.messenger.ServerTestBase;
import biz.aldara.messenger.api.ApiException;
import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.DialogsAndStickersResponse;
import biz.aldara.messenger.api.model.DocumentDto;
import biz.aldara.messenger.api.model.IdPair;
import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.VKApiPhotoAlbum;
import biz.aldara.messenger.api.model.VKApiUser;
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
import biz.aldara.messenger.api.model.server.UploadServer;
import biz.aldara.messenger.api.model.upload.UploadDocDto;
import biz.aldara.messenger.settings.Settings;
import biz.aldara.messenger.upload.experimental.UploadService;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ApiClientTest extends ServerTestBase {

    private final AccountApis api = Apis.get().vkDefault(1);

    @Test
    public void anErrorEnvelopeReachesTheCaller() {
        Settings.get().accounts().storeAccessToken(1, "stolen");
        try {
            api.users().get(Collections.singletonList(1), null, null, null).blockingGet();
            throw new AssertionError();
        } catch (ApiException e) {
            assertEquals(5, e.getCode());
        }
    }

    @Test
    public void usersAndGroups() {
        assertEquals("Anna", api.users().get(Collections.singletonList(1), null, null, null).blockingGet().get(0).first_name);
        Items<VKApiUser> followers = api.users().getFollowers(1, 50, 50, null, null).blockingGet();
        assertEquals(60, followers.count);
        assertEquals(10, followers.getItems().size());
        assertNull(api.users().getUserWallInfo(999, null, null).blockingGet());
        VKApiUser anna = api.users().getUserWallInfo(1, null, null).blockingGet();
        assertEquals(101, anna.careers.get(0).group_id);
        assertEquals("b", anna.schools.get(0).clazz);
        assertTrue(anna.online);
        assertEquals(3, anna.relation_partner.id);
        assertEquals("Ivan", api.users().search("smirnov", null, 0, 20, null, 1, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null).blockingGet().getItems().get(0).first_name);
        assertEquals(101, api.groups().getById(Arrays.asList(100, 101), null, null, null).blockingGet().get(1).id);
    }

    @Test
    public void statusAndAccount() {
        assertTrue(api.status().set("On a trip", null).blockingGet());
        assertEquals("On a trip", api.users().get(Collections.singletonList(1), null, null, null).blockingGet().get(0).status);
        assertTrue(api.account().registerDevice("push-token").blockingGet());
    }

    @Test
    public void faveAndLikes() {
        assertTrue(api.fave().addUser(10).blockingGet());
        assertEquals(4, api.fave().getUsers(0, 50, null).blockingGet().count);
        assertFalse(api.fave().getPhotos(0, 50).blockingGet().getItems().isEmpty());
        assertFalse(api.fave().getVideos(0, 50, true).blockingGet().getItems().isEmpty());

        List<VKApiOwner> likes = api.likes().getList("post", 1, 10, null, "likes", null, 0, 50, null).blockingGet().owners;
        assertTrue(likes.get(0) instanceof VKApiUser);
        boolean community = false;
        for (VKApiOwner owner : likes) {
            community |= owner instanceof VKApiCommunity;
        }
        assertTrue(community);
    }

    @Test
    public void photos() {
        VKApiPhotoAlbum album = api.photos().createAlbum("Trip", null, "d", null, null, true, null).blockingGet();
        assertTrue(album.upload_by_admins_only);
        assertTrue(api.photos().editAlbum(album.id, "Trip 2", null, 1, null, null, null, null).blockingGet());
        assertEquals("Trip 2", api.photos().getAlbums(1, Collections.singletonList(album.id), null, null, true, true)
                .blockingGet().getItems().get(0).title);

        assertTrue(api.photos().delete(1, 304).blockingGet());
        assertTrue(api.photos().get(1, "201", null, null, 0, 50).blockingGet().getItems().isEmpty());
        assertTrue(api.photos().restore(1, 304).blockingGet());
        VKApiPhoto photo = api.photos().get(1, "201", null, null, 0, 50).blockingGet().getItems().get(0);
        assertEquals(304, photo.id);
        assertFalse(photo.sizes.isEmpty());
    }

    @Test
    public void messages() {
        int id = api.messages().send(77, 2, null, "Sunny", null, null, null, null, null).blockingGet();
        List<VKApiMessage> history = api.messages().getHistory(0, 20, 2, null, false).blockingGet().messages;
        assertEquals(id, history.get(0).id);
        assertEquals("Sunny", history.get(0).body);
        assertTrue(history.get(0).out);
        assertEquals("Tent is packed", api.messages().search("tent", 2000000001, null, null, 0, 20).blockingGet().getItems().get(0).body);

        DialogsResponse dialogs = api.messages().getDialogs(null, 20, null).blockingGet();
        assertEquals("Sunny", dialogs.dialogs.get(0).message.body);
        assertTrue(api.messages().markAsRead(null, 2, null).blockingGet());
        assertEquals(0, api.messages().getDialogs(null, 20, null).blockingGet().dialogs.get(0).unread);

        int chatId = api.messages().createChat(Arrays.asList(2, 3), "Hike").blockingGet();
        assertEquals("Hike", api.messages().getChat(chatId, null, null, null).blockingGet().get(0).title);
        assertTrue(api.messages().removeChatUser(chatId, 3).blockingGet());
        assertTrue(api.messages().addChatUser(chatId, 6).blockingGet());
        assertEquals(3, api.messages().getChatUsers(Collections.singletonList(chatId), null, null).blockingGet().get(chatId).size());
    }

    @Test
    public void docsAndVoiceUpload() throws Exception {
        DocumentDto doc = api.docs().getById(Collections.singletonList(new IdPair(501, 1))).blockingGet().get(0);
        assertEquals(1, doc.ownerId);

        File voice = File.createTempFile("voice", ".ogg");
        Files.write(voice.toPath(), new byte[20000]);
        UploadServer uploadServer = api.docs().getUploadServer(null, "audio_message").blockingGet();
        UploadDocDto uploaded = (UploadDocDto) UploadService.uploadVoiceMessage(uploadServer, voice).blockingLast().getResponse();
        DocumentDto saved = api.docs().save(uploaded.file, null, null).blockingGet().get(0);
        assertEquals(voice.getName(), saved.title);
        assertEquals("doc1_" + saved.id, saved.getToken().format().substring(0, ("doc1_" + saved.id).length()));
    }

    @Test
    public void newsfeed() {
        assertFalse(api.newsfeed().get("post", null, null, null, null, null, null, 2, null).blockingGet().items.isEmpty());
        assertEquals("2", api.newsfeed().get("post", null, null, null, null, null, null, 2, null).blockingGet().nextFrom);
        assertFalse(api.newsfeed().search("WARM DAY", true, 10, null, null, null, null, null, null).blockingGet().items.isEmpty());
    }

    @Test
    public void notificationsOfEveryFamily() {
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
        assertNull(ApiClient.GSON.fromJson("{\"type\":\"unknown\",\"date\":1}", VkApiBaseNotification.class));
        assertEquals(1, (int) api.notifications().markAsViewed().blockingGet());
    }

    @Test
    public void dialogsAndStickersInOnePayload() {
        String stickers = "\"stickers_response\":{\"count\":1,\"items\":[{\"id\":5,\"title\":\"Cats\"}]}";
        DialogsAndStickersResponse both = ApiClient.GSON.fromJson("{\"dialogs_response\":{\"count\":1,\"unread_dialogs\":2,"
                + "\"items\":[{\"unread\":2,\"message\":{\"id\":9,\"body\":\"x\"}}]}," + stickers + "}", DialogsAndStickersResponse.class);
        assertEquals(2, ((DialogsResponse) both).unread);
        assertEquals(9, ((DialogsResponse) both).dialogs.get(0).message.id);
        assertEquals("Cats", both.stickersResponse.getItems().get(0).title);

        DialogsAndStickersResponse stickersOnly = ApiClient.GSON.fromJson("{\"dialogs_response\":[]," + stickers + "}",
                DialogsAndStickersResponse.class);
        assertFalse(stickersOnly instanceof DialogsResponse);
        assertEquals(5, stickersOnly.stickersResponse.getItems().get(0).id);
    }
}
