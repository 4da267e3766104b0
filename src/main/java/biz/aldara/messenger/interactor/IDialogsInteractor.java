package biz.aldara.messenger.interactor;

import biz.aldara.messenger.model.Chat;
import biz.aldara.messenger.model.Dialog;

import io.reactivex.Single;

import java.util.List;

public interface IDialogsInteractor {

    /**
     * A null startMessageId asks for the first page.
     */
    Single<List<Dialog>> getDialogs(int accountId, int count, Integer startMessageId);

    Single<Chat> getChatById(int accountId, int peerId);
}
