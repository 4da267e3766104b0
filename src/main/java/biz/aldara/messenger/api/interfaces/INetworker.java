package biz.aldara.messenger.api.interfaces;

import biz.aldara.messenger.api.impl.AccountApis;

public interface INetworker {

    /**
     * The API groups, called with the given account's access token.
     */
    AccountApis vkDefault(int accountId);
}
