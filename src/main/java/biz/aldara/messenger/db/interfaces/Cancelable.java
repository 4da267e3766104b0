/*
 * Lets work check whether its caller has cancelled it meanwhile.
 */
package biz.aldara.messenger.db.interfaces;

public interface Cancelable {
    boolean isOperationCancelled();
}
