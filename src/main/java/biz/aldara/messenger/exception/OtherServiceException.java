/*
 * Another ServiceException subtype that only passes its message to the parent.
 */
package biz.aldara.messenger.exception;

public class OtherServiceException extends ServiceException {

    public OtherServiceException(String message) {
        super(message);
    }
}
