package biz.aldara.messenger.service;

import android.os.Bundle;

import biz.aldara.messenger.exception.ServiceException;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * Hears how an executed request ended, on the main thread. Both callbacks do nothing by default.
 */
public abstract class ServiceRequestAdapter {

    public void onRequestFinished(Request request, Bundle resultData) {
    }

    public void onRequestError(Request request, ServiceException exception) {
    }
}
