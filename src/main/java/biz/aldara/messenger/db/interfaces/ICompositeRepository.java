/*
 * Declares a builder that gathers dialog, owner, message and clearing operations across accounts,
 * and an apply step that returns content provider results. Callers create a builder, chain append
 * calls that each return an IBuilder, and then pass it to apply.
 */
package biz.aldara.messenger.db.interfaces;

import android.content.ContentProviderResult;

import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VkApiDialog;

import io.reactivex.Single;

import java.util.List;

public interface ICompositeRepository extends IRepository {


    IBuilder createBuilder();

    Single<ContentProviderResult[]> apply(IBuilder builder);

    interface IBuilder {
        IBuilder appendDialog(int accountId, VkApiDialog dialog);

        IBuilder appendOwners(int accountId, List<? extends VKApiOwner> owners, boolean clearBeforeInsert);

        IBuilder appendApiMessage(int accountId, VKApiMessage message);

        IBuilder appendDialogsClear(int accountId);

        IBuilder appendChatHistoryClear(int accountId, int peerId);
    }
}
