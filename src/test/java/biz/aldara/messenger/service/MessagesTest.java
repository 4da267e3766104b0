/*
 * Runs message service requests from RequestFactory through the inherited execute. It checks both
 * the returned Bundle and the rows left in MessengerContentProvider, using count. send() saves a
 * message locally, runs REQUEST_SEND_MESSAGE on its database id, checks that the stored status
 * became 1, and returns the server id from "vkid". lastBodyWith() reads the newest body for a peer
 * back from the API. Other tests cover history in persist and get-only modes, read marking,
 * search, chat membership, dialog paging with decryption, and chat lookup that prefers the store
 * over the API.
 */
package biz.aldara.messenger.service;

import static biz.aldara.messenger.service.RequestFactory.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Base64;

import biz.aldara.messenger.ServerTestBase;
import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.DocumentDto;
import biz.aldara.messenger.api.model.VKApiChat;
import biz.aldara.messenger.api.model.VKApiSticker;
import biz.aldara.messenger.api.model.VkApiAttachments;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.db.interfaces.IRepositories;
import biz.aldara.messenger.exception.NotFoundException;
import biz.aldara.messenger.exception.ServiceException;
import biz.aldara.messenger.interactor.impl.DialogsInteractor;
import biz.aldara.messenger.model.AppChatUser;
import biz.aldara.messenger.model.Dialog;
import biz.aldara.messenger.model.Message;
import biz.aldara.messenger.model.SaveMessageBuilder;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.operations.message.MessagesGetHistoryOperation;

import com.foxykeep.datadroid.requestmanager.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MessagesTest extends ServerTestBase {

    private final IRepositories repositories = Repositories.getInstance();

    private int send(SaveMessageBuilder builder) throws ServiceException {
        Message saved = repositories.messages().saveNewMessage(builder).blockingGet();
        int vkid = execute(new Request(REQUEST_SEND_MESSAGE).put("dbid", saved.getId())).getInt("vkid");
        assertEquals(1, (int) repositories.messages().getMessageStatus(1, saved.getId()).blockingGet());
        return vkid;
    }

    private String lastBodyWith(int peerId) {
        // Requesting history with count 1 returns only the newest message for that peer.
        return Apis.get().vkDefault(1).messages().getHistory(0, 1, peerId, null, false).blockingGet().messages.get(0).body;
    }

    @Test
    public void sendsStoredMessages() throws Exception {
        Message queued = repositories.messages().saveNewMessage(new SaveMessageBuilder(1, 2).setBody("plain")).blockingGet();
        execute(new Request(REQUEST_MESSAGES_GET_HISTORY).put("peer_id", 2).put("count", 20)
                .put("mode", MessagesGetHistoryOperation.Mode.PERSIST));
        assertTrue(execute(new Request(REQUEST_SEND_MESSAGE).put("dbid", queued.getId())).getInt("vkid") > 0);
        assertEquals("plain", lastBodyWith(2));

        DocumentDto doc = new DocumentDto();
        doc.id = 501;
        doc.ownerId = 1;
        // A document attachment alone, with no body, still sends and reaches status 1 inside
        // send().
        send(new SaveMessageBuilder(1, 3).setAttachments(new VkApiAttachments().append("doc", doc)));
        VKApiSticker sticker = new VKApiSticker();
        sticker.id = 9;
        send(new SaveMessageBuilder(1, 3).setBody("with sticker").setAttachments(new VkApiAttachments().append("sticker", sticker)));
        assertEquals("with sticker", lastBodyWith(3));

        File voice = File.createTempFile("voice", ".ogg");
        Files.write(voice.toPath(), new byte[100]);
        // A 100-byte voice file sent to chat peer 2000000001 leaves exactly one row with status 1
        // for that peer.
        send(new SaveMessageBuilder(1, 2000000001).setVoiceMessagePath(voice.getPath()));
        assertEquals(1, count(MessengerContentProvider.getMessageContentUriFor(1), "status = 1 AND peer_id = 2000000001"));

        // Peer 999 makes the send fail. execute throws ServiceException, and the AssertionError
        // fires only if it does not; the stored status is then 4.
        Message failing = repositories.messages().saveNewMessage(new SaveMessageBuilder(1, 999).setBody("lost")).blockingGet();
        try {
            execute(new Request(REQUEST_SEND_MESSAGE).put("dbid", failing.getId()));
            throw new AssertionError();
        } catch (ServiceException e) {
            assertEquals(4, (int) repositories.messages().getMessageStatus(1, failing.getId()).blockingGet());
        }
    }

    @Test
    public void historySearchAndRead() throws Exception {
        Request persist = new Request(REQUEST_MESSAGES_GET_HISTORY).put("peer_id", 2).put("count", 20)
                .put("mode", MessagesGetHistoryOperation.Mode.PERSIST);
        // Peer 2 has three messages, which fit in a count of 20, so end_of_content is true. All
        // three are stored, along with the sender as an owner.
        assertTrue(execute(persist).getBoolean("end_of_content"));
        assertEquals(3, count(MessengerContentProvider.getMessageContentUriFor(1), "peer_id = 2"));
        assertNotNull(repositories.owners().findOwnerById(1, 2, false));

        // GET_ONLY returns messages in the Bundle, newest first with the sender resolved, while
        // the table still holds three rows.
        Bundle getOnly = execute(new Request(REQUEST_MESSAGES_GET_HISTORY).put("peer_id", 2).put("count", 2)
                .put("mode", MessagesGetHistoryOperation.Mode.GET_ONLY));
        List<Message> messages = getOnly.getParcelableArrayList("messages");
        assertEquals("Great, see you then", messages.get(0).getBody());
        assertEquals("Boris Petrov", messages.get(0).getSender().getFullName());
        assertEquals(3, count(MessengerContentProvider.getMessageContentUriFor(1), null));

        // One of the three messages is unread, and REQUEST_READ_MESSAGE for the peer clears it
        // locally.
        assertEquals(1, count(MessengerContentProvider.getMessageContentUriFor(1), "read_state = 0"));
        assertTrue(execute(new Request(REQUEST_READ_MESSAGE).put("peer_id", 2)).getBoolean("success"));
        assertEquals(0, count(MessengerContentProvider.getMessageContentUriFor(1), "read_state = 0"));

        // Searching for the substring "tent" matches two messages.
        List<Message> found = execute(new Request(REQUEST_MESSAGES_SEARCH).put("q", "tent").put("count", 20))
                .getParcelableArrayList("messages");
        assertEquals(2, found.size());
    }

    @Test
    public void chatMembers() throws Exception {
        // The new chat's dialog row has _id 2000000000 plus the returned chat id.
        int chatId = execute(new Request(REQUEST_CREATE_GROUP_CHAT).put("user_ids", new IntArray(2, 3)).put("title", "Hike"))
                .getInt("chat_id");
        assertEquals(1, count(MessengerContentProvider.getDialogsContentUriFor(1), "_id = ? AND title = 'Hike'",
                String.valueOf(2000000000 + chatId)));

        execute(new Request(REQUEST_GET_CHAT_USERS).put("chat_id", 1));
        assertEquals(3, count(MessengerContentProvider.getChatUsersContentUriFor(1), "chat_id = 1"));
        // Adding user 2 leaves the count at 3, and the returned chat user shows invited_by 1.
        Bundle added = execute(new Request(REQUEST_ADD_CHAT_USER).put("chat_id", 1).put("user_id", 2));
        assertTrue(added.getBoolean("success"));
        assertEquals(1, added.<AppChatUser>getParcelable("chat_user").invited_by);
        assertEquals(3, count(MessengerContentProvider.getChatUsersContentUriFor(1), "chat_id = 1"));
        execute(new Request(REQUEST_REMOVE_CHAT_USER).put("chat_id", 1).put("user_id", 3));
        assertEquals(0, count(MessengerContentProvider.getChatUsersContentUriFor(1), "chat_id = 1 AND user_id = 3"));
        // chat_ids fetches the members of both chats in one request, after which the table totals
        // 5 rows across them.
        execute(new Request(REQUEST_GET_CHAT_USERS).put("chat_ids", new IntArray(1, chatId)));
        assertEquals(5, count(MessengerContentProvider.getChatUsersContentUriFor(1), null));
    }

    @Test
    public void dialogsAreStoredPagedAndDecrypted() throws Exception {
        // The body is built as in the storage test: 16 leading bytes, then the ciphertext block,
        // Base64-encoded after "AES:4:". The same key is stored under session 4 so that dialogs
        // can decrypt it.
        byte[] key = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] data = new byte[32];
        System.arraycopy(cipher.doFinal("meet at six".getBytes("UTF-8")), 0, data, 16, 16);
        Apis.get().vkDefault(1).messages().send(1, 3, null, "AES:4:" + Base64.encodeToString(data, Base64.NO_WRAP),
                null, null, null, null, null).blockingGet();
        ContentValues cv = new ContentValues();
        cv.put("session_id", 4);
        cv.put("key", Base64.encodeToString(key, Base64.NO_WRAP));
        RuntimeEnvironment.getApplication().getContentResolver().insert(MessengerContentProvider.getKeysContentUriFor(1), cv);

        DialogsInteractor interactor = new DialogsInteractor(Apis.get(), repositories);
        // On a page of two, the sent message comes back decrypted and the chat comes second; both
        // dialogs are stored and both count as unread.
        List<Dialog> first = interactor.getDialogs(1, 2, null).blockingGet();
        assertEquals("meet at six", first.get(0).getMessage().getDecryptedBody());
        assertEquals("Weekend trip", first.get(1).getTitle());
        assertEquals(2, count(MessengerContentProvider.getDialogsContentUriFor(1), null));
        assertEquals(2, repositories.dialogs().getUnreadDialogsCount(1));

        // Passing the original id of the last dialog's message gives the next page: one dialog,
        // with three now stored.
        List<Dialog> next = interactor.getDialogs(1, 2, first.get(1).getMessage().getOriginalId()).blockingGet();
        assertEquals(1, next.size());
        assertEquals("Boris Petrov", next.get(0).getTitle());
        assertEquals(3, count(MessengerContentProvider.getDialogsContentUriFor(1), null));
    }

    @Test
    public void chatsComeFromTheStoreElseTheApi() {
        DialogsInteractor interactor = new DialogsInteractor(Apis.get(), repositories);
        // Nothing is stored yet, so chat 1 (peer 2000000001) comes from the API.
        assertEquals("Weekend trip", interactor.getChatById(1, 2000000001).blockingGet().getTitle());

        VKApiChat cached = new VKApiChat();
        cached.id = 1;
        cached.title = "Cached";
        // Once a chat with id 1 is stored, the same lookup returns its title instead of the API's.
        repositories.dialogs().insertChats(1, Collections.singletonList(cached)).blockingAwait();
        assertEquals("Cached", interactor.getChatById(1, 2000000001).blockingGet().getTitle());

        try {
            // An id with no chat fails. blockingGet wraps the NotFoundException in a
            // RuntimeException, so the test checks the cause.
            interactor.getChatById(1, 2000000099).blockingGet();
            throw new AssertionError();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof NotFoundException);
        }
    }
}
