/*
 * Declares the app's settings in three sections (accounts, other and UI), most of them read and
 * written per account id, so callers depend on this interface rather than on how values are
 * stored.
 */
package biz.aldara.messenger.settings;

import biz.aldara.messenger.model.IdPair;

public interface ISettings {

    IAccountsSettings accounts();

    IOtherSettings other();

    IUISettings ui();

    interface IAccountsSettings {
        /**
         * The account that requests run for; RestRequestManager reads it when a request is queued.
         */
        int getCurrent();

        void setCurrent(int accountId);

        String getAccessToken(int accountId);

        void storeAccessToken(int accountId, String accessToken);
    }

    interface IOtherSettings {
        /**
         * The API server's base address, such as "http://host:port".
         */
        String getApiUrl();

        void setApiUrl(String url);

        void storeFeedNextFrom(int accountId, String nextFrom);

        void setFeedSourceIds(int accountId, String sourceIds);

        /**
         * The push token last registered with the API for the account.
         */
        String getPushToken(int accountId);

        void storePushToken(int accountId, String token);
    }

    interface IUISettings {
        IdPair getQuickPhotosIdPair(int accountId);

        void setQuickPhotosIdPair(int accountId, IdPair pair);
    }
}
