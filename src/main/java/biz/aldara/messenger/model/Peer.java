package biz.aldara.messenger.model;

/**
 * Peer ids: a user is its user id, a community its negative id, a chat 2000000000 + chat id.
 */
public class Peer {

    private static final int CHAT_PEER_BASE = 2000000000;

    public static int fromUserId(int userId) {
        return userId;
    }

    public static int fromChatId(int chatId) {
        return CHAT_PEER_BASE + chatId;
    }

    public static int toChatId(int peerId) {
        return peerId - CHAT_PEER_BASE;
    }

    public static boolean isChat(int peerId) {
        return peerId > CHAT_PEER_BASE;
    }
}
