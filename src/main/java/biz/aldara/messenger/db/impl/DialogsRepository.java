/*
 * Keeps per-account dialog rows, group chat rows and an unread-dialogs counter, and pushes changes
 * to subscribers through two PublishSubjects. updatePeerMessage writes a dialog's unread count,
 * then reads the peer's latest message from MessagesRepository and emits a dialog update. Its
 * overload without a count first asks MessagesRepository to count unread incoming messages. The
 * unread-dialogs counter lives in SharedPreferences and is emitted as an (account id, count) pair
 * on every set.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import biz.aldara.messenger.api.model.VKApiChat;
import biz.aldara.messenger.db.interfaces.IDialogsRepository;
import biz.aldara.messenger.model.Chat;
import biz.aldara.messenger.model.Dialog;
import biz.aldara.messenger.model.Message;
import biz.aldara.messenger.model.Transforms;
import biz.aldara.messenger.model.criteria.DialogsCriteria;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.util.Optional;
import biz.aldara.messenger.util.Pair;
import biz.aldara.messenger.util.Utils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Dialogs (one row per peer) and group chats. The unread dialogs count of each account is kept in
 * shared preferences.
 */
class DialogsRepository extends AbsRepository implements IDialogsRepository {

    /**
     * PublishSubjects replay nothing: a subscriber only sees updates emitted after it subscribes,
     * and emissions happen on whatever thread called updatePeerMessage.
     */
    private final PublishSubject<IDialogUpdate> dialogUpdates = PublishSubject.create();
    /**
     * Pairs are (account id, new count) exactly as passed to setUnreadDialogsCount.
     */
    private final PublishSubject<Pair<Integer, Integer>> unreadCounts = PublishSubject.create();

    DialogsRepository(AppRepositories base) {
        super(base);
    }

    /**
     * DialogsCriteria carries nothing to work from yet.
     */
    @Override
    public Single<List<Dialog>> getDialogs(DialogsCriteria criteria) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<IDialogUpdate> observeDialogUpdates() {
        return dialogUpdates;
    }

    @Override
    public Single<Collection<Integer>> getMissingGroupChats(int accountId, Collection<Integer> ids) {
        return Single.fromCallable(() -> {
            // Starts from a copy of every requested id and removes each one the chats table
            // returns. Removal takes out one occurrence, so ids [3, 3, 8] with chat 3 stored give
            // [3, 8].
            Collection<Integer> missing = new ArrayList<>(ids);
            try (Cursor cursor = getContentResolver().query(MessengerContentProvider.getChatsContentUriFor(accountId),
                    new String[]{"_id"}, "_id IN (" + Utils.placeholders(ids.size()) + ")", Utils.toArgs(ids), null)) {
                while (cursor != null && cursor.moveToNext()) {
                    missing.remove((Integer) cursor.getInt(0));
                }
            }
            return missing;
        });
    }

    @Override
    public Completable insertChats(int accountId, List<VKApiChat> chats) {
        return Completable.fromAction(() -> {
            // Each chat is a separate insert call rather than one batch, so a failure midway
            // leaves the earlier chats stored.
            for (VKApiChat chat : chats) {
                ContentValues cv = new ContentValues();
                cv.put("_id", chat.id);
                cv.put("title", chat.title);
                cv.put("admin_id", chat.admin_id);
                // Members are stored as one comma-joined string, so [1, 2, 5] becomes "1,2,5"; a
                // null list stores null.
                cv.put("users", chat.users == null ? null : TextUtils.join(",", chat.users));
                cv.put("photo_50", chat.photo_50);
                cv.put("photo_100", chat.photo_100);
                cv.put("photo_200", chat.photo_200);
                getContentResolver().insert(MessengerContentProvider.getChatsContentUriFor(accountId), cv);
            }
        });
    }

    @Override
    public Single<Optional<Chat>> findChatById(int accountId, int chatId) {
        return Single.fromCallable(() -> {
            try (Cursor cursor = getContentResolver().query(MessengerContentProvider.getChatsContentUriFor(accountId),
                    null, "_id = ?", new String[]{String.valueOf(chatId)}, null)) {
                // Only the first matching row is read; when there is no row the result is an empty
                // Optional rather than an error.
                if (cursor == null || !cursor.moveToNext()) {
                    return Optional.empty();
                }

                VKApiChat chat = new VKApiChat();
                chat.id = chatId;
                chat.title = string(cursor, "title");
                chat.admin_id = integer(cursor, "admin_id");
                chat.photo_50 = string(cursor, "photo_50");
                chat.photo_100 = string(cursor, "photo_100");
                chat.photo_200 = string(cursor, "photo_200");
                return Optional.wrap(Transforms.transform(chat));
            }
        });
    }

    /**
     * Counts the peer's unread incoming messages.
     */
    @Override
    public void updatePeerMessage(int accoutnId, int peerId) {
        // Runs the count query synchronously on the caller's thread before delegating.
        updatePeerMessage(accoutnId, peerId, getBase().messages().getPeerUnreadCount(accoutnId, peerId));
    }

    /**
     * Sets the peer's unread count, creating its dialog when there is none, and tells the
     * observers the peer's latest message.
     */
    @Override
    public void updatePeerMessage(int accountId, int peerId, int unread_count) {
        Uri uri = MessengerContentProvider.getDialogsContentUriFor(accountId);
        ContentValues cv = new ContentValues();
        cv.put("unread", unread_count);
        // update returns the number of rows changed. Zero means the peer has no dialog yet, so _id
        // is added to the same values and the row is inserted with that unread count.
        if (getContentResolver().update(uri, cv, "_id = ?", new String[]{String.valueOf(peerId)}) == 0) {
            cv.put("_id", peerId);
            getContentResolver().insert(uri, cv);
        }

        // Read after the write, so the emitted update pairs the new count with the newest stored
        // message; that message is null when the peer has none.
        Message last = ((MessagesRepository) getBase().messages()).findLatest(accountId, peerId);
        dialogUpdates.onNext(new IDialogUpdate() {
            @Override
            public Message getMessage() {
                return last;
            }

            @Override
            public int getAccountId() {
                return accountId;
            }

            @Override
            public int getPeerId() {
                return peerId;
            }

            @Override
            public int getUnreadCount() {
                return unread_count;
            }
        });
    }

    @Override
    public Observable<Pair<Integer, Integer>> observeUnreadDialogsCount() {
        return unreadCounts;
    }

    private SharedPreferences unreadPrefs() {
        // Mode 0 is Context.MODE_PRIVATE; each account's count is stored under its id as a string
        // key.
        return getContext().getSharedPreferences("unread_dialogs", 0);
    }

    @Override
    public int getUnreadDialogsCount(int accountId) {
        // Defaults to 0 for an account that never had a count set.
        return unreadPrefs().getInt(String.valueOf(accountId), 0);
    }

    @Override
    public void setUnreadDialogsCount(int accountId, int count) {
        // apply writes to disk asynchronously, but the in-memory value is already visible to
        // getUnreadDialogsCount when the pair is emitted.
        unreadPrefs().edit().putInt(String.valueOf(accountId), count).apply();
        unreadCounts.onNext(Pair.create(accountId, count));
    }

    @Override
    public Completable updatePeerMessageRx(int accountId, int peerId, Integer newUnreadCount) {
        return Completable.fromAction(() -> {
            // A null count means recount from stored messages; a given count is written as is.
            if (newUnreadCount == null) {
                updatePeerMessage(accountId, peerId);
            } else {
                updatePeerMessage(accountId, peerId, newUnreadCount);
            }
        });
    }
}
