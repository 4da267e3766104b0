/*
 * Before each test, a server is created from the JSON in stubs/seed.json, the app's API URL is
 * pointed at it, and account 1 is made current with an access token; after each test the server is
 * stopped. Tests then call execute to push a request through RestRequestManager, count to check
 * rows through the content resolver, and waitFor to let main-thread callbacks run.
 */
package biz.aldara.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import biz.aldara.messenger.exception.ServiceException;
import biz.aldara.messenger.service.RestRequestManager;
import biz.aldara.messenger.service.ServiceRequestAdapter;
import biz.aldara.messenger.settings.Settings;

import com.foxykeep.datadroid.requestmanager.Request;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in API server on the seed in stubs/ and signs in account 1 against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).start(0);
        Settings.get().other().setApiUrl(server.baseUrl());
        Settings.get().accounts().storeAccessToken(1, "token-1");
        // RestRequestManager reads the current account when a request is queued, so it must be set
        // before any test calls execute.
        Settings.get().accounts().setCurrent(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Executes the request as the app does and answers its result, or throws its failure.
     */
    public static Bundle execute(Request request) throws ServiceException {
        AtomicReference<Object> result = new AtomicReference<>();
        RestRequestManager.from(RuntimeEnvironment.getApplication()).execute(request, new ServiceRequestAdapter() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // A null result becomes Bundle.EMPTY, so the wait below can still see that the
                // request finished.
                result.set(resultData == null ? Bundle.EMPTY : resultData);
            }

            @Override
            public void onRequestError(Request request, ServiceException exception) {
                result.set(exception);
            }
        });
        // The callbacks arrive through the main looper, so they run only while waitFor idles it.
        waitFor(() -> result.get() != null);
        if (result.get() instanceof ServiceException) {
            throw (ServiceException) result.get();
        }
        return (Bundle) result.get();
    }

    /**
     * How many rows of the table behind the URI match.
     */
    public static int count(Uri uri, String selection, String... args) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Runs the main looper until the condition holds: work started on other threads reports there.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds with an AssertionError; until then it idles the looper and
        // rechecks the condition about every 5 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(5);
        }
    }
}
