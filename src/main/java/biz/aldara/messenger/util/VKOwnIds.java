package biz.aldara.messenger.util;

import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VkApiDialog;
import biz.aldara.messenger.model.Peer;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the owner ids (users positive, communities negative) to look up, each once.
 */
public class VKOwnIds {

    private final Set<Integer> ids = new LinkedHashSet<>();

    /**
     * 0 (no owner) is left out.
     */
    public VKOwnIds append(int ownerId) {
        if (ownerId != 0) {
            ids.add(ownerId);
        }
        return this;
    }

    public VKOwnIds append(VkApiDialog dialog) {
        return append(dialog.message);
    }

    /**
     * The sender, and the peer unless the peer is a chat.
     */
    public VKOwnIds append(VKApiMessage message) {
        append(message.from_id);
        if (!Peer.isChat(message.peer_id)) {
            append(message.peer_id);
        }
        return this;
    }

    public VKOwnIds append(Collection<VKApiMessage> messages) {
        for (VKApiMessage message : messages) {
            append(message);
        }
        return this;
    }

    public Collection<Integer> getAll() {
        return ids;
    }

    public boolean isEmpty() {
        return ids.isEmpty();
    }
}
