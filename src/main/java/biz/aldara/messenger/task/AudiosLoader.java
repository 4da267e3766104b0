/*
 * Loads one owner's stored audio rows for one account from the app's content provider on a
 * background thread. It hands them to a callback on the main thread, each wrapped as a selectable
 * item. Two entry points share the static row mapper and the single current-task slot: one reads
 * an inclusive _id range and one reads all rows. Starting either load first cancels the previous
 * one, so this loader tracks at most one task. A cancelled task never reaches the callback,
 * because AsyncTask skips onPostExecute after cancellation.
 */
package biz.aldara.messenger.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.model.Audio;
import biz.aldara.messenger.model.wrappers.SelectableAudioWrapper;
import biz.aldara.messenger.providers.MessengerContentProvider;

import java.util.ArrayList;
import java.util.List;

public class AudiosLoader {

    private Context context;
    /**
     * Non-null from a task's onPreExecute until its onPostExecute or the next stopIfLoading;
     * nowLoading reports on exactly this.
     */
    private AsyncTask current;
    private int ownerId;
    private int accountId;
    private AudiosLoader.Callback callback;

    public AudiosLoader(Context context, int accountId, int ownerId, AudiosLoader.Callback callback) {
        this.context = context;
        this.callback = callback;
        this.ownerId = ownerId;
        this.accountId = accountId;
    }

    /**
     * Queries rows whose _id lies in the range inclusively, e.g. first 10 and last 20 match _id 10
     * through 20. It returns them to the three-argument callback with range and clear passed back
     * unchanged, since the loader itself never reads clear.
     */
    public void loadAtRange(final DatabaseIdRange range, final boolean clear) {
        stopIfLoading();

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, List<SelectableAudioWrapper>> task = new AsyncTask<Void, Void, List<SelectableAudioWrapper>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs synchronously inside executeOnExecutor on the calling thread,
                // so current already points to this task when loadAtRange returns.
                current = this;
            }

            @Override
            protected List<SelectableAudioWrapper> doInBackground(Void... v) {

                final Cursor cursor = context.getContentResolver().query(MessengerContentProvider.getAudiosContentUriFor(accountId), null,
                        "owner_id = ?  AND _id >= ?  AND _id <= ?",
                        new String[]{String.valueOf(ownerId), String.valueOf(range.getFirst()), String.valueOf(range.getLast())},
                        null);

                List<SelectableAudioWrapper> audios = new ArrayList<>(cursor == null ? 0 : cursor.getCount());
                if (cursor != null) {
                    // Checking isCancelled per row lets stopIfLoading end a long read early; the
                    // partial list is then dropped because a cancelled task does not run
                    // onPostExecute.
                    while (cursor.moveToNext() && !isCancelled()) {
                        audios.add(map(cursor));
                    }
                    cursor.close();
                }

                return audios;
            }

            @Override
            protected void onPostExecute(List<SelectableAudioWrapper> result) {
                // Cleared before the callback, so a callback that starts a new load keeps that new
                // task in current instead of having it wiped afterwards.
                current = null;

                if (callback != null) {
                    callback.onLoadFinished(result, range, clear);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Builds one Audio from the cursor's current row by column name. The audio's id comes from
     * audio_id, not from the row key _id used for range queries. deleted is true only when the
     * stored value is exactly 1.
     */
    public static SelectableAudioWrapper map(Cursor cursor) {
        Audio audio = new Audio()
                .setId(cursor.getInt(cursor.getColumnIndex("audio_id")))
                .setOwnerId(cursor.getInt(cursor.getColumnIndex("owner_id")))
                .setArtist(cursor.getString(cursor.getColumnIndex("artist")))
                .setTitle(cursor.getString(cursor.getColumnIndex("title")))
                .setDuration(cursor.getInt(cursor.getColumnIndex("duration")))
                .setUrl(cursor.getString(cursor.getColumnIndex("url")))
                .setLyricsId(cursor.getInt(cursor.getColumnIndex("lyrics_id")))
                .setAlbumId(cursor.getInt(cursor.getColumnIndex("album_id")))
                .setGenre(cursor.getInt(cursor.getColumnIndex("genre_id")))
                .setAccessKey(cursor.getString(cursor.getColumnIndex("access_key")))
                .setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")) == 1);
        return new SelectableAudioWrapper(audio);
    }

    /**
     * Same flow as loadAtRange without the _id bounds, reporting through the one-argument
     * callback.
     */
    public void loadAll() {
        stopIfLoading();

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, List<SelectableAudioWrapper>> task = new AsyncTask<Void, Void, List<SelectableAudioWrapper>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                current = this;
            }

            @Override
            protected List<SelectableAudioWrapper> doInBackground(Void... v) {

                final Cursor cursor = context.getContentResolver().query(MessengerContentProvider.getAudiosContentUriFor(accountId), null,
                        "owner_id = ?",
                        new String[]{String.valueOf(ownerId)},
                        null);

                List<SelectableAudioWrapper> audios = new ArrayList<>(cursor == null ? 0 : cursor.getCount());
                if (cursor != null) {
                    while (cursor.moveToNext() && !isCancelled()) {
                        audios.add(map(cursor));
                    }
                    cursor.close();
                }

                return audios;
            }

            @Override
            protected void onPostExecute(List<SelectableAudioWrapper> result) {
                current = null;

                if (callback != null) {
                    callback.onLoadFinished(result);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels with interruption only when a task is tracked and not already cancelled, then
     * forgets it either way, so calling this while idle just leaves current null.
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

    /**
     * Two overloads let a receiver tell a full load from a ranged one; ranged loads get their
     * range and clear flag back.
     */
    public interface Callback {
        void onLoadFinished(List<SelectableAudioWrapper> audios);

        void onLoadFinished(List<SelectableAudioWrapper> audios, DatabaseIdRange range, boolean clear);
    }
}
