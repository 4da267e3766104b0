/*
 * Fetches the instance token for the build's sender id and compares it with the one stored for the
 * account. When they differ, it asks the API to register the new token, and stores it only if the
 * API answers true.
 */
package biz.aldara.messenger.service.operations.account;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.BuildConfig;
import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.settings.ISettings;
import biz.aldara.messenger.settings.Settings;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.android.gms.iid.InstanceID;

/**
 * Registers the device's push token for the account when it differs from the one registered last.
 */
public class ResolvePushRegistrationOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        String token = InstanceID.getInstance(context).getToken(BuildConfig.GCM_SENDER_ID, "GCM");
        ISettings.IOtherSettings settings = Settings.get().other();

        // A stored null never equals the token, so the first run for an account counts as changed.
        boolean changed = !token.equals(settings.getPushToken(accountId));
        if (changed && Apis.get().vkDefault(accountId).account().registerDevice(token).blockingGet()) {
            settings.storePushToken(accountId, token);
        }

        Bundle bundle = new Bundle();
        // Reports whether the token differed, not whether the API accepted it.
        bundle.putBoolean("registered", changed);
        return bundle;
    }
}
