/*
 * Runs REST requests for a fragment, routes their results to overridable hooks and tracks which
 * requests have not ended. Each request joins pending when it starts and leaves it when it
 * finishes or fails, just before the matching hook runs, so a hook never sees its own request as
 * pending.
 */
package biz.aldara.messenger.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import biz.aldara.messenger.exception.ServiceException;
import biz.aldara.messenger.service.RestRequestManager;
import biz.aldara.messenger.service.ServiceRequestAdapter;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of one account ("account_id" argument) that runs requests and hears their results.
 */
public abstract class AccountDependencyFragment extends Fragment {

    /**
     * Kept in start order, so the first entry is the oldest running request.
     */
    private final List<Request> pending = new ArrayList<>();

    public int getAccountId() {
        return getArguments().getInt("account_id");
    }

    protected void executeRequest(Request request) {
        pending.add(request);
        RestRequestManager.from(getContext()).execute(request, new ServiceRequestAdapter() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // Removed before the hook runs, so getFirstRequestInQueue called inside the hook
                // already skips this request.
                pending.remove(request);
                AccountDependencyFragment.this.onRequestFinished(request, resultData);
            }

            @Override
            public void onRequestError(Request request, ServiceException exception) {
                pending.remove(request);
                AccountDependencyFragment.this.onRequestError(request, exception);
            }
        });
    }

    /**
     * The oldest request of this screen that hasn't ended, or null.
     */
    protected Request getFirstRequestInQueue() {
        return pending.isEmpty() ? null : pending.get(0);
    }

    /**
     * A view that comes back reconnects to the requests still running.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Iterates a copy, so a hook that starts or drops requests cannot break the loop.
        for (Request request : new ArrayList<>(pending)) {
            onRestoreConnectionToRequest(request);
        }
    }

    /**
     * These default hooks do nothing; subclasses override the ones they need.
     */
    protected void onRestoreConnectionToRequest(Request request) {
    }

    protected void onRequestFinished(Request request, Bundle resultData) {
    }

    protected void onRequestError(Request request, ServiceException throwable) {
    }
}
