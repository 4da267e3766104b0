/*
 * One lazily created instance serves all three settings sections by returning itself from each
 * accessor. Every value is a default shared preference, fetched anew on each call, and per-account
 * keys are formed by appending the account id. Writes use apply, so the in-memory value changes at
 * once and the disk write follows in the background.
 */
package biz.aldara.messenger.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import biz.aldara.messenger.App;
import biz.aldara.messenger.model.IdPair;

/**
 * The app's settings, kept in the default shared preferences.
 */
public class Settings implements ISettings, ISettings.IAccountsSettings, ISettings.IOtherSettings, ISettings.IUISettings {

    private static Settings instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ISettings get() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    @Override
    public IAccountsSettings accounts() {
        return this;
    }

    @Override
    public IOtherSettings other() {
        return this;
    }

    @Override
    public IUISettings ui() {
        return this;
    }

    @Override
    public int getCurrent() {
        // Answers 0 when no account was ever made current.
        return prefs().getInt("current_account_id", 0);
    }

    @Override
    public void setCurrent(int accountId) {
        prefs().edit().putInt("current_account_id", accountId).apply();
    }

    @Override
    public String getAccessToken(int accountId) {
        return prefs().getString("access_token_" + accountId, null);
    }

    @Override
    public void storeAccessToken(int accountId, String accessToken) {
        prefs().edit().putString("access_token_" + accountId, accessToken).apply();
    }

    @Override
    public String getApiUrl() {
        return prefs().getString("api_url", null);
    }

    @Override
    public void setApiUrl(String url) {
        prefs().edit().putString("api_url", url).apply();
    }

    @Override
    public void storeFeedNextFrom(int accountId, String nextFrom) {
        prefs().edit().putString("feed_next_from_" + accountId, nextFrom).apply();
    }

    @Override
    public void setFeedSourceIds(int accountId, String sourceIds) {
        prefs().edit().putString("feed_source_ids_" + accountId, sourceIds).apply();
    }

    @Override
    public String getPushToken(int accountId) {
        // For account 7 the key is "push_token_7"; the value is null until a token is stored.
        return prefs().getString("push_token_" + accountId, null);
    }

    @Override
    public void storePushToken(int accountId, String token) {
        prefs().edit().putString("push_token_" + accountId, token).apply();
    }

    /**
     * Null when no album was picked for this account.
     */
    @Override
    public IdPair getQuickPhotosIdPair(int accountId) {
        String value = prefs().getString("quick_photos_" + accountId, null);
        if (value == null) {
            return null;
        }

        // The value is stored as ownerId, an underscore, then id. Owner -5 and id 12 give "-5_12",
        // which splits into ["-5", "12"], so parts[1] goes first and parts[0] second to IdPair's
        // constructor. The minus sign of a negative id does not clash with the separator.
        String[] parts = value.split("_");
        return new IdPair(Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
    }

    @Override
    public void setQuickPhotosIdPair(int accountId, IdPair pair) {
        prefs().edit().putString("quick_photos_" + accountId, pair.ownerId + "_" + pair.id).apply();
    }
}
