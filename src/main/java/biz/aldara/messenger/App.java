package biz.aldara.messenger;

import android.app.Application;

/**
 * Holds the application context for the singletons (settings, repositories, API client).
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
