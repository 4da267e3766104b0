package biz.aldara.messenger.api.model;

/**
 * A reference to an attachment as the API takes it, e.g. "doc5_7" or "photo-3_9_key".
 */
public interface IAttachmentToken {

    String format();
}
