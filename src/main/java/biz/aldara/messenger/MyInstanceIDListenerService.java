/*
 * Responds to Google Play services instance ID token refreshes by passing this service to
 * RequestHelper.checkPushRegistration.
 */
package biz.aldara.messenger;

import biz.aldara.messenger.service.RequestHelper;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        RequestHelper.checkPushRegistration(this);
    }
}
