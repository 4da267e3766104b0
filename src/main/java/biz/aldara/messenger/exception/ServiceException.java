package biz.aldara.messenger.exception;

/**
 * The failure of a request, as its listener receives it.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
