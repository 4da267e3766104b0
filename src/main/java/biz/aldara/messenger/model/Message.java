/*
 * Holds one message as the app shows it: ids, peer and sender, date, direction and read flags,
 * texts, send and crypt status, and the sender owner. It crosses Android Parcel boundaries through
 * writeToParcel and the Parcel constructor, which must keep the same field order. It is built
 * through setters that return this for chaining.
 */
package biz.aldara.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import biz.aldara.messenger.api.model.VKApiOwner;

/**
 * A message as the app shows it. id is the local row id (messages._id), originalId the server id.
 * status: 1 sent, 2 sending, 3 queued, 4 error.
 */
public class Message implements Parcelable {

    private int id;
    private int originalId;
    private int peerId;
    private int senderId;
    private long date;
    private boolean out;
    private boolean read;
    private String title;
    private String body;
    /**
     * Stored as a raw int; nothing here limits it to the listed values.
     */
    private int status;
    private int cryptStatus;
    /**
     * Kept apart from body, so setting one leaves the other unchanged.
     */
    private String decryptedBody;
    /**
     * sender and senderId are set by separate setters, and nothing here checks that they match.
     */
    private VKApiOwner sender;

    /**
     * Leaves every field at its default (0, false or null) for the chained setters to fill.
     */
    public Message() {
    }

    protected Message(Parcel in) {
        id = in.readInt();
        originalId = in.readInt();
        peerId = in.readInt();
        senderId = in.readInt();
        date = in.readLong();
        // Booleans travel as ints, 1 for true and 0 for false; any value other than 1 reads back
        // as false.
        out = in.readInt() == 1;
        read = in.readInt() == 1;
        title = in.readString();
        body = in.readString();
        status = in.readInt();
        cryptStatus = in.readInt();
        decryptedBody = in.readString();
        // sender stays null unless it is set, and a null sender is written and read back as null.
        sender = in.readParcelable(VKApiOwner.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor, so a new field must go
        // at the same position in both.
        dest.writeInt(id);
        dest.writeInt(originalId);
        dest.writeInt(peerId);
        dest.writeInt(senderId);
        dest.writeLong(date);
        dest.writeInt(out ? 1 : 0);
        dest.writeInt(read ? 1 : 0);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeInt(status);
        dest.writeInt(cryptStatus);
        dest.writeString(decryptedBody);
        dest.writeParcelable(sender, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public int getId() {
        return id;
    }

    /**
     * Each setter returns this, e.g. new Message().setId(7).setPeerId(2).setBody(text) builds a
     * message in one expression.
     */
    public Message setId(int id) {
        this.id = id;
        return this;
    }

    public int getOriginalId() {
        return originalId;
    }

    public Message setOriginalId(int originalId) {
        this.originalId = originalId;
        return this;
    }

    public int getPeerId() {
        return peerId;
    }

    public Message setPeerId(int peerId) {
        this.peerId = peerId;
        return this;
    }

    public Message setSenderId(int senderId) {
        this.senderId = senderId;
        return this;
    }

    public Message setDate(long date) {
        this.date = date;
        return this;
    }

    public boolean isOut() {
        return out;
    }

    public Message setOut(boolean out) {
        this.out = out;
        return this;
    }

    public Message setRead(boolean read) {
        this.read = read;
        return this;
    }

    public Message setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getBody() {
        return body;
    }

    public Message setBody(String body) {
        this.body = body;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public Message setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getCryptStatus() {
        return cryptStatus;
    }

    public Message setCryptStatus(int cryptStatus) {
        this.cryptStatus = cryptStatus;
        return this;
    }

    public String getDecryptedBody() {
        return decryptedBody;
    }

    public Message setDecryptedBody(String decryptedBody) {
        this.decryptedBody = decryptedBody;
        return this;
    }

    public VKApiOwner getSender() {
        return sender;
    }

    public Message setSender(VKApiOwner sender) {
        this.sender = sender;
        return this;
    }
}
