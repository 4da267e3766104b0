package biz.aldara.messenger.api.model;

/**
 * Marks the DTOs that can be attached to a message or comment.
 */
public interface VKApiAttachment {
}
