package biz.aldara.messenger;

import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import biz.aldara.messenger.activity.MainActivity;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.settings.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start, not a test: Robolectric hosts the launcher activity against the stand-in API
 * server on the seed (-Dseed, stubs/seed.json by default), signed in as the seed's first account,
 * and the names the list shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Starts the stand-in server on the seed and signs in its first account.
     */
    public static ApiServer signIn() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("seed", "stubs/seed.json"))), "UTF-8");
        ApiServer server = new ApiServer(seed).start(0);
        JsonObject account = JsonParser.parseString(seed).getAsJsonObject().getAsJsonArray("accounts").get(0).getAsJsonObject();
        Settings.get().other().setApiUrl(server.baseUrl());
        Settings.get().accounts().storeAccessToken(account.get("user_id").getAsInt(), account.get("access_token").getAsString());
        Settings.get().accounts().setCurrent(account.get("user_id").getAsInt());
        return server;
    }

    @Test
    public void start() throws Exception {
        ApiServer server = signIn();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        ServerTestBase.waitFor(() -> list.getAdapter().getCount() > list.getFooterViewsCount());

        System.out.println(activity.getSupportActionBar().getTitle() + ":");
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            System.out.println("  " + ((VKApiOwner) list.getAdapter().getItem(i)).getFullName());
        }
        server.stop();
    }
}
