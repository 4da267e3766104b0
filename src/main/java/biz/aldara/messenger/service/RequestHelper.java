package biz.aldara.messenger.service;

import android.content.Context;

import biz.aldara.messenger.service.factory.AccountRequestFactory;

public class RequestHelper {

    /**
     * Registers the device's push token with the API when it changed.
     */
    public static void checkPushRegistration(Context context) {
        RestRequestManager.from(context).execute(AccountRequestFactory.getResolvePushRegistrationRequest(),
                new ServiceRequestAdapter() {
                });
    }
}
