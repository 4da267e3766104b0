/*
 * Sets a status text through the API, either for the account's own user or, when a group id is
 * supplied, for that group. If the call succeeds, it copies the new text into the matching cached
 * user row or group-details row. execute reads the extras, blocks on the API call, then calls
 * save, and wraps the API's boolean with buildSimpleSuccessResult.
 */
package biz.aldara.messenger.service.operations.status;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

public class StatusSetOperation extends AbsApiOperation {

    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_RESULT = "result";

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        String text = request.getString(EXTRA_TEXT);
        Integer groupId;

        // Checking for the key, rather than reading a default, keeps "no group" separate from any
        // group id. A null groupId then selects the user's own status both in the API call and in
        // save.
        if (request.contains(EXTRA_GROUP_ID)) {
            groupId = request.getInt(EXTRA_GROUP_ID);
        } else {
            groupId = null;
        }

        boolean result = Apis.get().vkDefault(accountId)
                .status()
                .set(text, groupId)
                .blockingGet();

        // The local copy is written only when the API reports true, so a rejected call leaves the
        // cached status as it was.
        if (result) {
            save(context, accountId, text, groupId);
        }

        return buildSimpleSuccessResult(result);
    }

    /**
     * The user branch updates the user_status column of the row whose _ID equals accountId, which
     * is the account's own row. The group branch updates the status column of the group-details
     * row.
     */
    private void save(Context context, int accountId, String text, Integer groupId) {
        ContentValues cv = new ContentValues();
        if (groupId == null) {
            cv.put("user_status", text);
            context.getContentResolver().update(MessengerContentProvider.getUserContentUriFor(accountId),
                    cv, BaseColumns._ID + " = ?", new String[]{String.valueOf(accountId)});
        } else {
            cv.put("status", text);
            // Math.abs folds the sign away, so groupId -123 and 123 both update the row with _ID
            // 123.
            context.getContentResolver().update(MessengerContentProvider.getGroupsDetContentUriFor(accountId),
                    cv, BaseColumns._ID + " = ?", new String[]{String.valueOf(Math.abs(groupId))});
        }
    }
}
