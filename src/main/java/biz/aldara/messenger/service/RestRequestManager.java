/*
 * Each execute call captures the current account, queues a task on one static background thread,
 * looks up the operation for the request's type, runs it, and posts its Bundle or a
 * ServiceException to the listener through a Handler on the main looper. The queue is shared by
 * every instance, so all requests run one at a time in submission order.
 */
package biz.aldara.messenger.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import biz.aldara.messenger.exception.ServiceException;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.settings.Settings;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests one after another off the main thread, each through the operation of its type
 * for the current account, and reports the result on the main thread.
 */
public class RestRequestManager {

    /**
     * A daemon thread, so it does not keep the JVM alive at exit.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "requests");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RestRequestManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RestRequestManager from(Context context) {
        return new RestRequestManager(context);
    }

    public void execute(Request request, ServiceRequestAdapter listener) {
        // Read on the caller's thread when the request is submitted, so a later account switch
        // does not change a request already queued.
        int accountId = Settings.get().accounts().getCurrent();
        EXECUTOR.execute(() -> {
            Bundle result = null;
            ServiceException error = null;
            try {
                AbsApiOperation operation = RequestService.getOperation(request.getRequestType());
                if (operation == null) {
                    throw new ServiceException("Unknown request type " + request.getRequestType());
                }
                result = operation.execute(context, request, accountId);
            } catch (Throwable e) {
                error = asServiceException(e);
            }

            // Copied because the lambda below can only capture effectively final variables.
            Bundle resultData = result;
            ServiceException exception = error;
            handler.post(() -> {
                if (exception == null) {
                    listener.onRequestFinished(request, resultData);
                } else {
                    listener.onRequestError(request, exception);
                }
            });
        });
    }

    /**
     * Keeps the message of the failure; Rx wraps checked exceptions, so those are unwrapped first.
     */
    private static ServiceException asServiceException(Throwable e) {
        if (e.getClass() == RuntimeException.class && e.getCause() != null) {
            e = e.getCause();
        }
        // Only the exact RuntimeException class is unwrapped. For example, one wrapping an
        // IOException with message "timeout" gives ServiceException("timeout"), while an exception
        // with no message uses its toString, such as "java.lang.NullPointerException".
        return e instanceof ServiceException ? (ServiceException) e
                : new ServiceException(e.getMessage() == null ? e.toString() : e.getMessage());
    }
}
