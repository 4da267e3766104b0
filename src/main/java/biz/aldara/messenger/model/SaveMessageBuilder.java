/*
 * Collects the parts of an outgoing message for one account and peer: the account and peer are
 * fixed at construction, while body, attachments, forwarded ids and voice file path are optional
 * and set through chainable setters. Each getter returns its field as set, so an unset part reads
 * as null.
 */
package biz.aldara.messenger.model;

import biz.aldara.messenger.api.model.VkApiAttachments;

import java.util.List;

/**
 * A new outgoing message to store before it is sent. forwardMessages holds server message ids;
 * voiceMessagePath is a recorded file to upload first.
 */
public class SaveMessageBuilder {

    private final int accountId;
    private final int peerId;
    private String body;
    private VkApiAttachments attachments;
    private List<Integer> forwardMessages;
    private String voiceMessagePath;

    /**
     * Both ids are final, so a builder cannot be moved to another account or peer.
     */
    public SaveMessageBuilder(int accountId, int peerId) {
        this.accountId = accountId;
        this.peerId = peerId;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getPeerId() {
        return peerId;
    }

    public String getBody() {
        return body;
    }

    public SaveMessageBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    public VkApiAttachments getAttachments() {
        return attachments;
    }

    public SaveMessageBuilder setAttachments(VkApiAttachments attachments) {
        this.attachments = attachments;
        return this;
    }

    public List<Integer> getForwardMessages() {
        return forwardMessages;
    }

    /**
     * The list is kept by reference, so changes the caller makes after this call are seen by
     * getForwardMessages.
     */
    public SaveMessageBuilder setForwardMessages(List<Integer> forwardMessages) {
        this.forwardMessages = forwardMessages;
        return this;
    }

    public String getVoiceMessagePath() {
        return voiceMessagePath;
    }

    public SaveMessageBuilder setVoiceMessagePath(String voiceMessagePath) {
        this.voiceMessagePath = voiceMessagePath;
        return this;
    }
}
