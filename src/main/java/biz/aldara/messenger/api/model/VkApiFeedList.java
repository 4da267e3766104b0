/*
 * Empty holder for a feed list; it declares no fields or methods.
 */
package biz.aldara.messenger.api.model;

public class VkApiFeedList {
}
