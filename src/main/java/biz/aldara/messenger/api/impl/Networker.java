/*
 * Builds an account's API groups on a new client for each call.
 */
package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.interfaces.INetworker;

public class Networker implements INetworker {

    @Override
    public AccountApis vkDefault(int accountId) {
        return new AccountApis(new ApiClient(accountId));
    }
}
