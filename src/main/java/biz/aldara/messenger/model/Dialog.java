/*
 * Holds one conversation's peer id, title, unread count, last message and interlocutor. Each has a
 * getter and a setter that returns this for chaining.
 */
package biz.aldara.messenger.model;

import biz.aldara.messenger.api.model.VKApiOwner;

/**
 * A conversation with its last message; interlocutor is null for a chat.
 */
public class Dialog {

    private int peerId;
    private String title;
    /**
     * A count that stays 0 until setUnread is called.
     */
    private int unread;
    /**
     * The setter stores the given Message reference as is, without copying it.
     */
    private Message message;
    private VKApiOwner interlocutor;

    public int getPeerId() {
        return peerId;
    }

    public Dialog setPeerId(int peerId) {
        this.peerId = peerId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Dialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getUnread() {
        return unread;
    }

    public Dialog setUnread(int unread) {
        this.unread = unread;
        return this;
    }

    public Message getMessage() {
        return message;
    }

    public Dialog setMessage(Message message) {
        this.message = message;
        return this;
    }

    public VKApiOwner getInterlocutor() {
        return interlocutor;
    }

    public Dialog setInterlocutor(VKApiOwner interlocutor) {
        this.interlocutor = interlocutor;
        return this;
    }
}
