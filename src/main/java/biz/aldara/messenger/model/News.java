/*
 * Declares an empty public type with no declared fields or methods.
 */
package biz.aldara.messenger.model;

public class News {
}
