/*
 * Builds the request for resolving push registration, which carries no parameters and only its
 * type code 21001.
 */
package biz.aldara.messenger.service.factory;

import com.foxykeep.datadroid.requestmanager.Request;

public class AccountRequestFactory {

    public static final int REQUEST_RESOLVE_PUSH_REGISTRATION = 21001;

    public static Request getResolvePushRegistrationRequest() {
        return new Request(REQUEST_RESOLVE_PUSH_REGISTRATION);
    }
}
