/*
 * Declares dialog and chat storage per account: criteria queries, a stream of dialog updates,
 * group chat lookup and insertion, peer message refresh and unread dialog counters. Several
 * members exist both as blocking and as reactive calls, such as updatePeerMessage beside
 * updatePeerMessageRx and getUnreadDialogsCount beside observeUnreadDialogsCount.
 */
package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.VKApiChat;
import biz.aldara.messenger.model.Chat;
import biz.aldara.messenger.model.Dialog;
import biz.aldara.messenger.model.Message;
import biz.aldara.messenger.model.criteria.DialogsCriteria;
import biz.aldara.messenger.util.Optional;
import biz.aldara.messenger.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

public interface IDialogsRepository extends IRepository {

    /**
     * Each dialog update carries the account, the peer, a message and an unread count.
     */
    interface IDialogUpdate {
        Message getMessage();

        int getAccountId();

        int getPeerId();

        int getUnreadCount();
    }

    Single<List<Dialog>> getDialogs(DialogsCriteria criteria);

    Observable<IDialogUpdate> observeDialogUpdates();

    Single<Collection<Integer>> getMissingGroupChats(int accountId, Collection<Integer> ids);

    Completable insertChats(int accountId, List<VKApiChat> chats);

    Single<Optional<Chat>> findChatById(int accountId, int chatId);

    void updatePeerMessage(int accoutnId, int peerId);

    void updatePeerMessage(int accountId, int peerId, int unread_count);

    Observable<Pair<Integer, Integer>> observeUnreadDialogsCount();

    int getUnreadDialogsCount(int accountId);

    void setUnreadDialogsCount(int accountId, int count);

    Completable updatePeerMessageRx(int accountId, int peerId, Integer newUnreadCount);
}
