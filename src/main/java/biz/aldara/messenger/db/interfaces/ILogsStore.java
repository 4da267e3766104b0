/*
 * Adds a tagged log message under an int key and reads back all events for that key.
 */
package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.model.LogEvent;

import io.reactivex.Single;

import java.util.List;

public interface ILogsStore {

    Single<LogEvent> add(int ticket, String tag, String message);

    Single<List<LogEvent>> getAll(int ticket);

}
