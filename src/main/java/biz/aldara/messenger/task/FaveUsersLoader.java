/*
 * Reads the account's favourite users from the content provider on a background thread and
 * delivers them as user objects to a callback on the main thread. loadAll cancels any earlier task
 * through stopIfLoading and records the new task in current from onPreExecute. It clears current
 * in onPostExecute before calling back, and nowLoading reports whether that slot is filled. The
 * query has no filter or sort order, so rows arrive in whatever order the provider returns.
 */
package biz.aldara.messenger.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.providers.MessengerContentProvider;

import java.util.ArrayList;
import java.util.List;

public class FaveUsersLoader {

    private Context context;
    private OnFaveUsersLoadCallback callback;
    private AsyncTask current;
    private int accountId;

    public FaveUsersLoader(Context context, int accountId, OnFaveUsersLoadCallback callback) {
        this.context = context;
        this.callback = callback;
        this.accountId = accountId;
    }

    /**
     * Maps the current row by column name: the user id comes from _id. Each online flag is true
     * only for a stored value of exactly 1, so 0 or any other number reads as offline.
     */
    private VKApiUser map(Cursor cursor) {
        VKApiUser user = new VKApiUser();
        user.id = cursor.getInt(cursor.getColumnIndex("_id"));
        user.first_name = cursor.getString(cursor.getColumnIndex("user_first_name"));
        user.last_name = cursor.getString(cursor.getColumnIndex("user_last_name"));
        user.photo_50 = cursor.getString(cursor.getColumnIndex("user_photo_50"));
        user.photo_100 = cursor.getString(cursor.getColumnIndex("user_photo_100"));
        user.photo_200 = cursor.getString(cursor.getColumnIndex("user_photo_200"));
        user.online = cursor.getInt(cursor.getColumnIndex("user_online")) == 1;
        user.online_mobile = cursor.getInt(cursor.getColumnIndex("user_online_mobile")) == 1;
        return user;
    }

    public void loadAll() {
        stopIfLoading();

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, List<VKApiUser>> task = new AsyncTask<Void, Void, List<VKApiUser>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                current = this;
            }

            @Override
            protected List<VKApiUser> doInBackground(Void... v) {

                final Cursor cursor = context.getContentResolver().query(MessengerContentProvider.getFaveUsersContentUriFor(accountId),
                        null, null, null, null);

                List<VKApiUser> users = new ArrayList<>();

                if (cursor != null) {
                    // Stopping mid-read ends the loop; the cancelled task then skips
                    // onPostExecute, so no partial list reaches the callback.
                    while (cursor.moveToNext() && !isCancelled()) {
                        users.add(map(cursor));
                    }
                    cursor.close();
                }

                return users;
            }

            @Override
            protected void onPostExecute(List<VKApiUser> result) {
                // Cleared before the callback, so a load started from inside it keeps its own task
                // in current.
                current = null;

                if (callback != null) {
                    callback.onLoadFinished(result);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels with interruption when a live task exists; otherwise it only resets current.
     */
    public void stopIfLoading() {
        if (current != null && !current.isCancelled()) {
            current.cancel(true);
        }

        current = null;
    }

    public boolean nowLoading() {
        return current != null;
    }

    public interface OnFaveUsersLoadCallback {
        void onLoadFinished(List<VKApiUser> users);
    }
}
