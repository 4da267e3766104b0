/*
 * Loads one user's followers for an account from the relationship content provider on a background
 * thread and passes them to a callback on the main thread. loadAll fetches every follower row of
 * userId. loadAtRange limits the rows to an inclusive _id window and reports through a separate
 * callback method carrying the clear flag. Both share the current-task slot: each start cancels
 * the previous task, onPreExecute records the new one and onPostExecute clears it before calling
 * back. RelationshipProvider.mapUser turns each row into a user.
 */
package biz.aldara.messenger.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.providers.RelationshipProvider;

import java.util.ArrayList;
import java.util.List;

public class FollowersLoader {

    private Context context;
    private OnFollowersLoadCallback callback;
    private AsyncTask current;
    /**
     * Relationship URI fixed for the account at construction, so one loader instance serves one
     * account.
     */
    private final Uri URI;

    public FollowersLoader(Context context, int accountId, OnFollowersLoadCallback callback) {
        this.context = context;
        this.callback = callback;
        URI = MessengerContentProvider.getRelativeshipContentUriFor(accountId);
    }

    public void loadAll(int userId) {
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

                // Filters on object_id equal to userId and relationship type 2, with no sort
                // order.
                final Cursor cursor = buildNormalCursor(userId);

                List<VKApiUser> userList = new ArrayList<>();

                if (cursor != null) {
                    // Each row is checked against isCancelled so a stop ends the read early; a
                    // cancelled task gets no onPostExecute and the callback is skipped.
                    while (cursor.moveToNext() && !isCancelled()) {
                        userList.add(RelationshipProvider.mapUser(cursor));
                    }
                    cursor.close();
                }

                return userList;
            }

            @Override
            protected void onPostExecute(List<VKApiUser> result) {
                // Cleared first so a load started from the callback is not forgotten.
                current = null;

                if (callback != null) {
                    callback.onLoadFinished(result);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only range bounds the query; clear goes to onLoadAtRangeFinished untouched.
     */
    public void loadAtRange(int userId, DatabaseIdRange range, boolean clear) {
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

                final Cursor cursor = buildAtRangeCursor(userId, range);

                List<VKApiUser> userList = new ArrayList<>();

                if (cursor != null) {
                    while (cursor.moveToNext() && !isCancelled()) {
                        userList.add(RelationshipProvider.mapUser(cursor));
                    }
                    cursor.close();
                }

                return userList;
            }

            @Override
            protected void onPostExecute(List<VKApiUser> result) {
                current = null;

                if (callback != null) {
                    callback.onLoadAtRangeFinished(result, clear);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Cursor buildAtRangeCursor(int userId, DatabaseIdRange range) {
        // Both bounds are inclusive, e.g. a range of 100 to 150 selects relationship rows with _id
        // 100 through 150.
        final String where = "object_id = ? AND " +
                "relationship.type = ?  AND " +
                "relationship._id >= ? AND " +
                "relationship._id <= ?";

        // relationship type 2 = followers
        final String[] where_args = {String.valueOf(userId), String.valueOf(2), String.valueOf(range.getFirst()), String.valueOf(range.getLast())};
        return context.getContentResolver().query(URI, null, where, where_args, null);
    }

    private Cursor buildNormalCursor(int userId) {
        final String where = "object_id = ? AND " +
                "relationship.type = ?";

        final String[] where_args = {String.valueOf(userId), String.valueOf(2)};
        return context.getContentResolver().query(URI, null, where, where_args, null);
    }

    /**
     * Cancels with interruption if a live task exists, then forgets it in every case.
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

    public interface OnFollowersLoadCallback {
        void onLoadFinished(List<VKApiUser> users);

        void onLoadAtRangeFinished(List<VKApiUser> users, boolean clear);
    }
}
