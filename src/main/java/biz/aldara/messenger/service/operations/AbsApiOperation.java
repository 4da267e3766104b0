package biz.aldara.messenger.service.operations;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * The work behind one request type, run off the main thread for an account.
 */
public abstract class AbsApiOperation {

    protected final String TAG = getClass().getSimpleName();

    public abstract Bundle execute(Context context, Request request, int accountId) throws Exception;

    protected static Bundle buildSimpleSuccessResult(boolean success) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        return bundle;
    }
}
