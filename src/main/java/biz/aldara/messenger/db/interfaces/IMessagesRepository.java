/*
 * Declares message storage per account: lookups by id, peer and criteria, drafts, status and
 * attachment queries, insertion of API messages, deletion and a stream of message updates. Body
 * decryption comes both as a direct call returning IDecrypted and as decryptMessageBodyRx, while
 * decryptAll works on a collection of messages that are already loaded and returns nothing.
 * findMessagesByIds takes an errorWhenOneNotFound flag for the case where a requested id is
 * absent. Some calls, getPeerUnreadCount among them, are synchronous, while the rest return RxJava
 * types.
 */
package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VkApiAttachments;
import biz.aldara.messenger.model.DraftMessage;
import biz.aldara.messenger.model.Message;
import biz.aldara.messenger.model.MessageUpdate;
import biz.aldara.messenger.model.SaveMessageBuilder;
import biz.aldara.messenger.model.criteria.MessagesCriteria;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

public interface IMessagesRepository extends IRepository {

    /**
     * The result of a decryption attempt: the body text plus an int status code.
     */
    interface IDecrypted {
        String getDecryptedBody();

        int getStatus();
    }

    void decryptAll(Collection<Message> messages);

    IDecrypted decryptMessageBody(int accountId, String bodyEncOrDec, boolean perform);

    Maybe<DraftMessage> findDraftMessage(int accountId, int id);

    Maybe<Message> findLastSentMessageForPeer(int accountId, int peerId, boolean out);

    Single<List<Integer>> getMissingMessages(int accountId, Collection<Integer> ids);

    Single<Boolean> deleteMessage(int accountId, int message_id);

    Single<Boolean> isMessageExist(int accountId, int message_id);

    Observable<MessageUpdate> observeMessageUpdates();

    Single<List<Message>> findMessagesByIds(int accountId, List<Integer> ids, boolean errorWhenOneNotFound);

    Completable insertApiMessages(int accountId, List<VKApiMessage> messages);

    Single<Integer> getMessageStatus(int accountId, int message_id);

    Single<VkApiAttachments> getMessageAttachments(int accountId, int message_id);

    Single<IDecrypted> decryptMessageBodyRx(int accountId, String bodyEncOrDec, boolean perform);

    Single<Integer> getMessageAttachmentsCount(int accountId, int messageId);

    Single<Boolean> changeMessageStatus(int accountId, int messageId, int state, Integer actualId);

    Single<Message> saveNewMessage(SaveMessageBuilder builder);

    Single<List<Message>> findByCriteria(MessagesCriteria criteria);

    Single<List<Message>> findByCriteriaBase(MessagesCriteria criteria);

    Single<List<Integer>> getForwardMessageIds(int accountId, int messageId);

    Maybe<Message> findMessageById(int accountId, int messageId, boolean compactForward);

    int getPeerUnreadCount(int accountId, int peerId);

    Single<Integer> saveDraftMessageBody(int accountId, int peerId, String body);
}
