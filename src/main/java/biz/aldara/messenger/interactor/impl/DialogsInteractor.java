/*
 * Loads one page of conversations from the network, refreshes owner data for the ids gathered from
 * those dialogs plus the account, and converts them to model dialogs. Owners, dialogs and their
 * last messages are written to local storage in one composite batch. Encrypted last messages are
 * then decrypted in place before the list is emitted. A null start message id marks the first
 * page, and that page also clears the cached dialogs. Chat lookup checks the local repository
 * first and asks the network only when no chat is stored.
 */
package biz.aldara.messenger.interactor.impl;

import biz.aldara.messenger.api.interfaces.INetworker;
import biz.aldara.messenger.api.model.VKApiChat;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VkApiDialog;
import biz.aldara.messenger.api.model.response.DialogsResponse;
import biz.aldara.messenger.crypt.CryptHelper;
import biz.aldara.messenger.db.interfaces.ICompositeRepository;
import biz.aldara.messenger.db.interfaces.IMessagesRepository;
import biz.aldara.messenger.db.interfaces.IRepositories;
import biz.aldara.messenger.exception.NotFoundException;
import biz.aldara.messenger.interactor.IDialogsInteractor;
import biz.aldara.messenger.interactor.IOwnersInteractor;
import biz.aldara.messenger.model.Chat;
import biz.aldara.messenger.model.Dialog;
import biz.aldara.messenger.model.Message;
import biz.aldara.messenger.model.Peer;
import biz.aldara.messenger.model.SparseArrayOwnersBundle;
import biz.aldara.messenger.model.Transforms;
import biz.aldara.messenger.util.Objects;
import biz.aldara.messenger.util.Pair;
import biz.aldara.messenger.util.Utils;
import biz.aldara.messenger.util.VKOwnIds;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DialogsInteractor implements IDialogsInteractor {

    private final INetworker networker;
    private final IRepositories repositories;
    /**
     * Built in the constructor from the same networker and the owners repository, so owner
     * refreshes use the same network access as the dialog requests.
     */
    private final IOwnersInteractor ownersInteractor;

    public DialogsInteractor(INetworker networker, IRepositories repositories) {
        this.networker = networker;
        this.repositories = repositories;
        this.ownersInteractor = new OwnersInteractor(networker, repositories.owners());
    }

    @Override
    public Single<List<Dialog>> getDialogs(int accountId, int count, Integer startMessageId) {
        // Only the first page (null startMessageId) sets this flag, which makes the store step
        // wipe the account's cached dialogs before it writes the new ones.
        boolean clearCache;

        if (Objects.isNull(startMessageId)) {
            clearCache = true;
        } else {
            clearCache = false;
        }

        return networker.vkDefault(accountId)
                .messages()
                .getDialogs(null, count, startMessageId)
                .map(definiteDialogs -> {
                    // the first dialog of a continued page repeats the start message
                    if (Objects.nonNull(startMessageId) && Utils.safeCountOf(definiteDialogs.dialogs) > 0) {
                        // The removal happens before owner ids are collected, so the repeated
                        // dialog adds no owners. For example, a request for 20 with a start id
                        // leaves at most 19 new dialogs.
                        definiteDialogs.dialogs.remove(0);
                    }

                    return definiteDialogs;
                })
                .flatMap(dialogsResponse -> {
                    Collection<Integer> ownerIds = ownerIdsFor(accountId, dialogsResponse);

                    // Owner data is requested with two field lists, and the result is paired with
                    // the unchanged response so the next stage gets both owners and dialogs.
                    return ownersInteractor.getOwnersActualData(accountId, ownerIds,
                            "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend",
                            "name, screen_name, is_closed, is_admin, admin_level, is_member, member_status, type, photo_50, photo_100, photo_200")
                            .map(owners -> Pair.create(owners, dialogsResponse));
                })
                .flatMap(pair -> {
                    List<VKApiOwner> vkapiOwners = pair.getFirst();
                    SparseArrayOwnersBundle bundle = new SparseArrayOwnersBundle(vkapiOwners);

                    List<Dialog> dialogs;

                    if (Objects.nonNull(pair.getSecond().dialogs)) {
                        dialogs = Transforms.transform(accountId, pair.getSecond().dialogs, bundle);
                    } else {
                        // With no dialogs in the response, decryptAll has nothing to chain and the
                        // stream emits an empty list.
                        dialogs = Collections.emptyList();
                    }

                    // The steps run in order: store, then decrypt, then emit. Storage is built
                    // from the raw API response, while decryption changes the Message objects
                    // inside the returned dialogs, so only the emitted list carries decrypted
                    // bodies.
                    return storeDataToLocalStorage(accountId, vkapiOwners, pair.getSecond(), clearCache)
                            .andThen(decryptAll(accountId, dialogs))
                            .andThen(Single.just(dialogs));
                });
    }

    @Override
    public Single<Chat> getChatById(int accountId, int peerId) {
        // The peer id is converted to a chat id for the local lookup, and the same conversion is
        // used again for the network fallback.
        return repositories.dialogs().findChatById(accountId, Peer.toChatId(peerId))
                .flatMap(optional -> {
                    if (optional.nonEmpty()) {
                        return Single.just(optional.get());
                    }

                    final int chatId = Peer.toChatId(peerId);
                    return networker.vkDefault(accountId)
                            .messages()
                            .getChat(chatId, null, null, null)
                            .map(vkpiChats -> {
                                VKApiChat rchat = Utils.findById(vkpiChats, chatId);

                                // If the network reply lacks the requested chat, the Single fails
                                // with NotFoundException.
                                if(Objects.isNull(rchat)){
                                    throw new NotFoundException();
                                }

                                return rchat;
                            })
                            .map(Transforms::transform);
                });
    }

    /**
     * The unread dialogs count is written only after the composite apply succeeds. If the apply
     * fails, the count is left unchanged and the Completable errors.
     */
    private Completable storeDataToLocalStorage(int accountId, List<VKApiOwner> vkapiOwners, DialogsResponse dialogsResponse, boolean clearCache) {
        ICompositeRepository.IBuilder cv = createBuilder(accountId, dialogsResponse, vkapiOwners, clearCache);
        return repositories.composite()
                .apply(cv)
                .doAfterSuccess(ignored -> repositories.dialogs().setUnreadDialogsCount(accountId, dialogsResponse.unread))
                .toCompletable();
    }

    private ICompositeRepository.IBuilder createBuilder(int accountId, DialogsResponse dialogsResponse, List<VKApiOwner> vkapiOwners, boolean clearCache){
        ICompositeRepository.IBuilder builder = repositories.composite().createBuilder();

        // The clear step is appended before any owners or dialogs, so it comes first in the batch.
        if (clearCache) {
            builder.appendDialogsClear(accountId);
        }

        // An empty or null owner list skips the owner step entirely.
        if (!Utils.safeIsEmpty(vkapiOwners)) {
            builder.appendOwners(accountId, vkapiOwners, false);
        }

        if (Objects.nonNull(dialogsResponse.dialogs)) {
            for (VkApiDialog vk_dialog : dialogsResponse.dialogs) {
                builder.appendDialog(accountId, vk_dialog);
                // Each dialog adds two entries to the batch: the dialog itself and its last API
                // message.
                builder.appendApiMessage(accountId, vk_dialog.message);
            }
        }

        return builder;
    }

    private static Collection<Integer> ownerIdsFor(int accountId, DialogsResponse response){
        // With null dialogs this returns no ids at all, so the account id is not added either.
        if(Objects.isNull(response.dialogs)){
            return Collections.emptyList();
        }

        VKOwnIds ids = new VKOwnIds();

        for(VkApiDialog dialog : response.dialogs){
            ids.append(dialog);
        }

        // The account's own id is added so its owner data is fetched together with the other
        // participants.
        ids.append(accountId);
        return ids.getAll();
    }

    private Completable decryptAll(int accountId, List<Dialog> dialogs){
        // The chain starts already complete, and each encrypted message appends one decryption, so
        // decryptions run one after another. If no message is encrypted, the chain completes at
        // once.
        Completable completable = Completable.complete();

        for(Dialog dialog : dialogs){
            Message message = dialog.getMessage();
            // only bodies recognized as encrypted are decrypted
            boolean crypted = CryptHelper.analizeMessageBody(message.getBody()) == CryptHelper.BODY_ENCRYPTED;
            if(crypted){
                completable = completable.andThen(repositories.messages().decryptMessageBodyRx(accountId, message.getBody(), message.isOut())
                        .doAfterSuccess(decrypted -> applyDecrypt(message, decrypted)))
                            .toCompletable();
            }
        }

        return completable;
    }

    private static void applyDecrypt(Message message, IMessagesRepository.IDecrypted decrypted){
        message.setCryptStatus(decrypted.getStatus());
        // The decrypted body is set only when the status equals 2. Any other status records the
        // status alone and keeps the original body.
        if(2 == decrypted.getStatus()){
            message.setDecryptedBody(decrypted.getDecryptedBody());
        }
    }
}
