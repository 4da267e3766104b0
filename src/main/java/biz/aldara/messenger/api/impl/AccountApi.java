/*
 * Registers a device token for the client's account through account.registerDevice, reading the
 * answer as a Boolean.
 */
package biz.aldara.messenger.api.impl;

import io.reactivex.Single;

public class AccountApi {

    private final ApiClient client;

    AccountApi(ApiClient client) {
        this.client = client;
    }

    public Single<Boolean> registerDevice(String token) {
        return client.call("account.registerDevice", Boolean.class, "token", token);
    }
}
