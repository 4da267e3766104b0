/*
 * A checked exception that adds no message, fields or constructors.
 */
package biz.aldara.messenger.exception;

public class NotFoundException extends Exception {
}
