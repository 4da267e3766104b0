/*
 * A ServiceException subtype; it only hands its message to ServiceException.
 */
package biz.aldara.messenger.exception;

public class DatabaseServiceException extends ServiceException {

    public DatabaseServiceException(String message) {
        super(message);
    }
}
