/*
 * Reads and writes one account's rows in the messages table through the content provider, turning
 * rows into Message objects with a single query helper that every lookup shares. Outgoing messages
 * and drafts are inserted locally with a status and get their local id from the inserted URI;
 * changeMessageStatus later sets the status and, when given, the server id in original_id.
 * Encrypted bodies are decrypted with a key looked up in the account's keys table by the session
 * id in the body, and each result carries one of five status codes. Most methods wrap their query
 * in a Single or Maybe, so the work runs only when subscribed.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VkApiAttachments;
import biz.aldara.messenger.crypt.CryptHelper;
import biz.aldara.messenger.db.column.MessageColumns;
import biz.aldara.messenger.db.interfaces.IMessagesRepository;
import biz.aldara.messenger.exception.NotFoundException;
import biz.aldara.messenger.model.DraftMessage;
import biz.aldara.messenger.model.Message;
import biz.aldara.messenger.model.MessageUpdate;
import biz.aldara.messenger.model.SaveMessageBuilder;
import biz.aldara.messenger.model.criteria.MessagesCriteria;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.settings.Settings;
import biz.aldara.messenger.util.Utils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Messages of the messages table. Message ids here are the local row ids (_id), except in
 * getMissingMessages and isMessageExist, which look for ids the API gave (original_id).
 */
class MessagesRepository extends AbsRepository implements IMessagesRepository {

    // message statuses
    private static final int STATUS_QUEUE = 3;
    /**
     * saveDraftMessageBody finds and creates drafts by this status, which is how it keeps one
     * draft per peer.
     */
    private static final int STATUS_DRAFT = 5;

    // decryption results: not encrypted, not attempted, decrypted, no key stored, failed
    private static final int DECRYPT_PLAIN = 0;
    private static final int DECRYPT_SKIPPED = 1;
    private static final int DECRYPT_OK = 2;
    private static final int DECRYPT_NO_KEY = 3;
    private static final int DECRYPT_FAILED = 4;

    MessagesRepository(AppRepositories base) {
        super(base);
    }

    /**
     * Scopes each call to the account's messages URI.
     */
    private Uri uri(int accountId) {
        return MessengerContentProvider.getMessageContentUriFor(accountId);
    }

    private List<Message> query(int accountId, String selection, String[] args, String order) {
        List<Message> messages = new ArrayList<>();
        // A null projection returns all columns, so every name read below is present; a column the
        // table lacks would throw IllegalArgumentException.
        try (Cursor cursor = getContentResolver().query(uri(accountId), null, selection, args, order)) {
            while (cursor != null && cursor.moveToNext()) {
                // out and read_state count as true only when they hold 1.
                messages.add(new Message()
                        .setId(integer(cursor, "_id"))
                        .setOriginalId(integer(cursor, "original_id"))
                        .setPeerId(integer(cursor, "peer_id"))
                        .setSenderId(integer(cursor, "from_id"))
                        .setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")))
                        .setOut(integer(cursor, "out") == 1)
                        .setRead(integer(cursor, "read_state") == 1)
                        .setTitle(string(cursor, "title"))
                        .setBody(string(cursor, "body"))
                        .setStatus(integer(cursor, "status")));
            }
        }
        return messages;
    }

    /**
     * Reads one column of one row as a string. It returns null when the row does not exist or the
     * value is null, and callers parse numbers from it.
     */
    private String column(int accountId, int messageId, String column) {
        try (Cursor cursor = getContentResolver().query(uri(accountId), new String[]{column}, "_id = ?",
                new String[]{String.valueOf(messageId)}, null)) {
            return cursor != null && cursor.moveToNext() ? cursor.getString(0) : null;
        }
    }

    /**
     * Decrypts with the keys of the current account.
     */
    @Override
    public void decryptAll(Collection<Message> messages) {
        // The account comes from Settings rather than from the messages, so messages of another
        // account are looked up against the current account's keys.
        int accountId = Settings.get().accounts().getCurrent();
        for (Message message : messages) {
            IDecrypted decrypted = decryptMessageBody(accountId, message.getBody(), true);
            message.setCryptStatus(decrypted.getStatus());
            // Only a successful decryption sets the decrypted body, but every message still gets
            // its status, for example DECRYPT_NO_KEY when no key matches.
            if (decrypted.getStatus() == DECRYPT_OK) {
                message.setDecryptedBody(decrypted.getDecryptedBody());
            }
        }
    }

    @Override
    public IDecrypted decryptMessageBody(int accountId, String bodyEncOrDec, boolean perform) {
        // Checks run cheapest first. A body that CryptHelper does not report as BODY_ENCRYPTED
        // returns DECRYPT_PLAIN without a query, and perform false returns DECRYPT_SKIPPED before
        // the key lookup.
        if (CryptHelper.analizeMessageBody(bodyEncOrDec) != CryptHelper.BODY_ENCRYPTED) {
            return decrypted(DECRYPT_PLAIN, null);
        }

        if (!perform) {
            return decrypted(DECRYPT_SKIPPED, null);
        }

        String key = null;
        // The key row is matched by the session id CryptHelper extracts from the body; only the
        // first match is used.
        try (Cursor cursor = getContentResolver().query(MessengerContentProvider.getKeysContentUriFor(accountId),
                new String[]{"key"}, "session_id = ?", new String[]{CryptHelper.extractSessionId(bodyEncOrDec)}, null)) {
            if (cursor != null && cursor.moveToNext()) {
                key = cursor.getString(0);
            }
        }

        if (key == null) {
            return decrypted(DECRYPT_NO_KEY, null);
        }

        // Any exception from CryptHelper.decrypt becomes DECRYPT_FAILED instead of an error.
        try {
            return decrypted(DECRYPT_OK, CryptHelper.decrypt(bodyEncOrDec, key));
        } catch (Exception e) {
            return decrypted(DECRYPT_FAILED, null);
        }
    }

    private static IDecrypted decrypted(int status, String body) {
        return new IDecrypted() {
            @Override
            public String getDecryptedBody() {
                return body;
            }

            @Override
            public int getStatus() {
                return status;
            }
        };
    }

    /**
     * DraftMessage, MessageUpdate and MessagesCriteria carry nothing to work from yet.
     */
    @Override
    public Maybe<DraftMessage> findDraftMessage(int accountId, int id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Maybe<Message> findLastSentMessageForPeer(int accountId, int peerId, boolean out) {
        return Maybe.fromCallable(() -> {
            // Only rows whose status column is 1 qualify; the newest date wins and _id breaks ties
            // between equal dates. An empty result returns null, which Maybe.fromCallable turns
            // into an empty Maybe.
            List<Message> messages = query(accountId, "peer_id = ? AND out = ? AND status = 1",
                    new String[]{String.valueOf(peerId), out ? "1" : "0"}, "date DESC, _id DESC");
            return messages.isEmpty() ? null : messages.get(0);
        });
    }

    @Override
    public Single<List<Integer>> getMissingMessages(int accountId, Collection<Integer> ids) {
        return Single.fromCallable(() -> {
            List<Integer> missing = new ArrayList<>();
            // Each id costs one blocking query against original_id, so ids are server ids.
            // Duplicates are checked separately, so [5, 5, 7] with only 7 stored yields [5, 5].
            for (int id : ids) {
                if (!isMessageExist(accountId, id).blockingGet()) {
                    missing.add(id);
                }
            }
            return missing;
        });
    }

    @Override
    public Single<Boolean> deleteMessage(int accountId, int message_id) {
        // True when at least one row was deleted; an unknown local id gives false, not an error.
        return Single.fromCallable(() -> getContentResolver().delete(uri(accountId), "_id = ?",
                new String[]{String.valueOf(message_id)}) > 0);
    }

    @Override
    public Single<Boolean> isMessageExist(int accountId, int message_id) {
        return Single.fromCallable(() -> !query(accountId, "original_id = ?",
                new String[]{String.valueOf(message_id)}, null).isEmpty());
    }

    @Override
    public Observable<MessageUpdate> observeMessageUpdates() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<List<Message>> findMessagesByIds(int accountId, List<Integer> ids, boolean errorWhenOneNotFound) {
        return Single.fromCallable(() -> {
            // Rows come back ordered by _id, not in the order of ids.
            List<Message> messages = query(accountId, "_id IN (" + Utils.placeholders(ids.size()) + ")", Utils.toArgs(ids), "_id");
            // Compared with the distinct id count because the IN query returns each row once. Ids
            // [4, 4, 9] with both stored give 2 rows against 2 distinct ids and no error, while a
            // missing 9 gives 1 row and throws NotFoundException.
            if (errorWhenOneNotFound && messages.size() < new HashSet<>(ids).size()) {
                throw new NotFoundException();
            }
            return messages;
        });
    }

    @Override
    public Completable insertApiMessages(int accountId, List<VKApiMessage> messages) {
        return Completable.fromAction(() -> {
            ContentValues[] values = new ContentValues[messages.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = MessageColumns.getCV(messages.get(i));
            }
            // One bulkInsert for the whole list; an empty list sends an empty array.
            getContentResolver().bulkInsert(uri(accountId), values);
        });
    }

    @Override
    public Single<Integer> getMessageStatus(int accountId, int message_id) {
        // A missing row or null status makes column return null, and parseInt then fails the
        // Single with NumberFormatException.
        return Single.fromCallable(() -> Integer.parseInt(column(accountId, message_id, "status")));
    }

    /**
     * Empty attachments for a message stored without any.
     */
    @Override
    public Single<VkApiAttachments> getMessageAttachments(int accountId, int message_id) {
        return Single.fromCallable(() -> {
            String json = column(accountId, message_id, "attachments");
            return json == null ? new VkApiAttachments() : VkApiAttachments.fromJson(json);
        });
    }

    @Override
    public Single<IDecrypted> decryptMessageBodyRx(int accountId, String bodyEncOrDec, boolean perform) {
        return Single.fromCallable(() -> decryptMessageBody(accountId, bodyEncOrDec, perform));
    }

    @Override
    public Single<Integer> getMessageAttachmentsCount(int accountId, int messageId) {
        return Single.fromCallable(() -> {
            String count = column(accountId, messageId, "attachments_count");
            // A missing row or null column counts as 0 attachments.
            return count == null ? 0 : Integer.parseInt(count);
        });
    }

    @Override
    public Single<Boolean> changeMessageStatus(int accountId, int messageId, int state, Integer actualId) {
        return Single.fromCallable(() -> {
            ContentValues cv = new ContentValues();
            cv.put("status", state);
            // actualId links the local row to the id the server assigned, which getMissingMessages
            // and isMessageExist later match on.
            if (actualId != null) {
                cv.put("original_id", actualId);
            }
            // True only when the local row existed and was updated.
            return getContentResolver().update(uri(accountId), cv, "_id = ?", new String[]{String.valueOf(messageId)}) > 0;
        });
    }

    /**
     * Stores an outgoing message, queued for sending, and answers it with its new local id.
     */
    @Override
    public Single<Message> saveNewMessage(SaveMessageBuilder builder) {
        return Single.fromCallable(() -> {
            List<Integer> forward = builder.getForwardMessages();
            VkApiAttachments attachments = builder.getAttachments();

            ContentValues cv = new ContentValues();
            cv.put("peer_id", builder.getPeerId());
            cv.put("from_id", builder.getAccountId());
            // Stored in whole seconds: 12345 ms becomes 12.
            cv.put("date", System.currentTimeMillis() / 1000);
            // Booleans are stored as 1/0, matching how query maps out and read_state.
            cv.put("out", true);
            cv.put("read_state", false);
            cv.put("body", builder.getBody());
            cv.put("status", STATUS_QUEUE);
            cv.put("attachments", attachments == null ? null : attachments.toJson());
            cv.put("attachments_count", attachments == null ? 0 : attachments.entryList().size());
            cv.put("fwd_count", forward == null ? 0 : forward.size());
            // Forward ids are kept as a comma list, so [7, 9] becomes "7,9", which
            // getForwardMessageIds parses back.
            cv.put("forward_ids", forward == null ? null : TextUtils.join(",", forward));
            if (builder.getVoiceMessagePath() != null) {
                // Gson writes the Integer key as a string, so extras holds {"1": path}; the column
                // is left unset when there is no voice path.
                Map<Integer, String> extras = new HashMap<>();
                extras.put(1, builder.getVoiceMessagePath());
                cv.put("extras", GSON.toJson(extras));
            }

            Uri inserted = getContentResolver().insert(uri(builder.getAccountId()), cv);
            // The new row id is the last segment of the inserted URI, and re-reading the row
            // returns the message as stored, with its _id and defaults.
            return query(builder.getAccountId(), "_id = ?", new String[]{inserted.getLastPathSegment()}, null).get(0);
        });
    }

    @Override
    public Single<List<Message>> findByCriteria(MessagesCriteria criteria) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<List<Message>> findByCriteriaBase(MessagesCriteria criteria) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<List<Integer>> getForwardMessageIds(int accountId, int messageId) {
        return Single.fromCallable(() -> {
            String ids = column(accountId, messageId, "forward_ids");
            List<Integer> result = new ArrayList<>();
            // Null or empty yields an empty list, and "12,15" yields [12, 15]; a non-numeric entry
            // throws NumberFormatException.
            for (String id : TextUtils.isEmpty(ids) ? new String[0] : ids.split(",")) {
                result.add(Integer.parseInt(id));
            }
            return result;
        });
    }

    /**
     * Forwarded messages aren't loaded into the model, so compactForward changes nothing.
     */
    @Override
    public Maybe<Message> findMessageById(int accountId, int messageId, boolean compactForward) {
        return Maybe.fromCallable(() -> {
            List<Message> messages = query(accountId, "_id = ?", new String[]{String.valueOf(messageId)}, null);
            return messages.isEmpty() ? null : messages.get(0);
        });
    }

    /**
     * The peer's newest stored message, or null.
     */
    Message findLatest(int accountId, int peerId) {
        // _id breaks ties between messages with the same date, so the higher _id is chosen.
        List<Message> messages = query(accountId, "peer_id = ?", new String[]{String.valueOf(peerId)}, "date DESC, _id DESC");
        return messages.isEmpty() ? null : messages.get(0);
    }

    @Override
    public int getPeerUnreadCount(int accountId, int peerId) {
        // Counts incoming (out = 0) unread (read_state = 0) rows by loading them and taking the
        // list size.
        return query(accountId, "peer_id = ? AND out = 0 AND read_state = 0",
                new String[]{String.valueOf(peerId)}, null).size();
    }

    /**
     * Keeps one draft per peer and answers its local id.
     */
    @Override
    public Single<Integer> saveDraftMessageBody(int accountId, int peerId, String body) {
        return Single.fromCallable(() -> {
            String[] args = {String.valueOf(peerId), String.valueOf(STATUS_DRAFT)};
            // Matches drafts by peer and STATUS_DRAFT; if several exist, only the first returned
            // is updated.
            List<Message> drafts = query(accountId, "peer_id = ? AND status = ?", args, null);
            ContentValues cv = new ContentValues();
            cv.put("body", body);
            if (!drafts.isEmpty()) {
                // Only the body changes on an existing draft; its peer, sender and status stay.
                getContentResolver().update(uri(accountId), cv, "_id = ?", new String[]{String.valueOf(drafts.get(0).getId())});
                return drafts.get(0).getId();
            }

            cv.put("peer_id", peerId);
            cv.put("from_id", accountId);
            cv.put("out", true);
            cv.put("status", STATUS_DRAFT);
            // A new draft is inserted as outgoing from the account itself, and its local id is
            // parsed from the returned URI's last segment.
            return Integer.parseInt(getContentResolver().insert(uri(accountId), cv).getLastPathSegment());
        });
    }
}
