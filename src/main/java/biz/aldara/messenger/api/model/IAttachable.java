package biz.aldara.messenger.api.model;

/**
 * An attachment that can be sent by reference.
 */
public interface IAttachable {

    IAttachmentToken getToken();
}
