/*
 * Wraps the message methods of one account: dialogs, history, search, sending, read marks and chat
 * membership. Each method maps its arguments to form fields for ApiClient.call, where a null
 * argument is left out and collections go comma-joined. getChat and send first reshape their
 * inputs, merging chat ids into one list or formatting attachment tokens as text.
 */
package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.model.ChatUserDto;
import biz.aldara.messenger.api.model.IAttachmentToken;
import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiChat;
import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.response.DialogsResponse;
import biz.aldara.messenger.api.model.response.MessageHistoryResponse;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MessagesApi {

    private final ApiClient client;

    MessagesApi(ApiClient client) {
        this.client = client;
    }

    public Single<Boolean> addChatUser(int chatId, int userId) {
        // Both ids are plain ints, so both fields are always sent.
        return client.call("messages.addChatUser", Boolean.class, "chat_id", chatId, "user_id", userId);
    }

    public Single<Integer> createChat(Collection<Integer> userIds, String title) {
        // userIds go comma-joined, and the answer is read as an Integer.
        return client.call("messages.createChat", Integer.class, "user_ids", userIds, "title", title);
    }

    /**
     * chatId and chatIds go together as chat_ids.
     */
    public Single<List<VKApiChat>> getChat(Integer chatId, Collection<Integer> chatIds, String fields, String nameCase) {
        // chatId goes first: chatId 3 with chatIds [5, 7] sends chat_ids=3,5,7; if both are null
        // an empty chat_ids is sent.
        List<Integer> ids = new ArrayList<>();
        if (chatId != null) ids.add(chatId);
        if (chatIds != null) ids.addAll(chatIds);
        return client.call("messages.getChat", ApiClient.list(VKApiChat.class), "chat_ids", ids, "fields", fields,
                "name_case", nameCase);
    }

    public Single<Map<Integer, List<ChatUserDto>>> getChatUsers(Collection<Integer> chatIds, String fields, String nameCase) {
        // The anonymous TypeToken subclass keeps the full Map<Integer, List<ChatUserDto>> type;
        // Gson turns the answer's object keys into Integer chat ids.
        return client.call("messages.getChatUsers", new TypeToken<Map<Integer, List<ChatUserDto>>>() {}.getType(),
                "chat_ids", chatIds, "fields", fields, "name_case", nameCase);
    }

    public Single<DialogsResponse> getDialogs(Integer offset, Integer count, Integer startMessageId) {
        return client.call("messages.getDialogs", DialogsResponse.class, "offset", offset, "count", count,
                "start_message_id", startMessageId);
    }

    public Single<MessageHistoryResponse> getHistory(Integer offset, Integer count, int peerId, Integer startMessageId, Boolean rev) {
        // peerId is an int and is always sent; rev goes as 1 or 0 when given.
        return client.call("messages.getHistory", MessageHistoryResponse.class, "offset", offset, "count", count,
                "peer_id", peerId, "start_message_id", startMessageId, "rev", rev);
    }

    /**
     * Any of message ids, peer or start message may be null, which leaves that field out.
     */
    public Single<Boolean> markAsRead(Collection<Integer> messageIds, Integer peerId, Integer startMessageId) {
        return client.call("messages.markAsRead", Boolean.class, "message_ids", messageIds, "peer_id", peerId,
                "start_message_id", startMessageId);
    }

    public Single<Boolean> removeChatUser(int chatId, int userId) {
        return client.call("messages.removeChatUser", Boolean.class, "chat_id", chatId, "user_id", userId);
    }

    public Single<Items<VKApiMessage>> search(String query, Integer peerId, Long date, Integer previewLength,
                                              Integer offset, Integer count) {
        // date is a Long and is sent as its decimal text.
        return client.call("messages.search", ApiClient.items(VKApiMessage.class), "q", query, "peer_id", peerId,
                "date", date, "preview_length", previewLength, "offset", offset, "count", count);
    }

    /**
     * Answers the id of the sent message.
     */
    public Single<Integer> send(Integer randomId, Integer peerId, String domain, String message, Double latitude,
                                Double longitude, Collection<IAttachmentToken> attachments,
                                Collection<Integer> forwardMessages, Integer stickerId) {
        // Stays null without attachments, so the attachment field is left out; otherwise it holds
        // each token's format text, which the client joins with commas.
        List<String> tokens = null;
        if (attachments != null) {
            tokens = new ArrayList<>(attachments.size());
            for (IAttachmentToken token : attachments) {
                tokens.add(token.format());
            }
        }

        // latitude and longitude go as the Double's text, for example 55.75; stickerId and
        // forwardMessages are left out when null.
        return client.call("messages.send", Integer.class, "random_id", randomId, "peer_id", peerId, "domain", domain,
                "message", message, "lat", latitude, "long", longitude, "attachment", tokens,
                "forward_messages", forwardMessages, "sticker_id", stickerId);
    }
}
