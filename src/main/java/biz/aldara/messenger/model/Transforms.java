/*
 * Converts API DTOs into the app's model objects, one static transform overload per type, each
 * copying fields one to one through a chain of setters. Dialog, message and post conversion also
 * resolve people through an OwnerBundle keyed by the Peer encoding, and the dialog conversion
 * reuses the message conversion for each dialog's last message. Album conversion reuses the
 * privacy conversion for its view and comment settings.
 */
package biz.aldara.messenger.model;

import biz.aldara.messenger.api.model.DocumentDto;
import biz.aldara.messenger.api.model.VKApiChat;
import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiPhotoAlbum;
import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.VkApiDialog;
import biz.aldara.messenger.api.model.VkApiPrivacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns API payloads into app models.
 */
public final class Transforms {

    /**
     * The interlocutor is the owner of the peer (null for a chat); the title is the chat's title or
     * the interlocutor's name. Last messages come from the server, so they are sent (status 1).
     */
    public static List<Dialog> transform(int accountId, List<VkApiDialog> dtos, SparseArrayOwnersBundle owners) {
        // Dialogs keep the order of dtos.
        List<Dialog> dialogs = new ArrayList<>(dtos.size());
        for (VkApiDialog dto : dtos) {
            int peerId = dto.message.peer_id;
            // For a user or community peer the peer id is the owner key itself; for example, peer
            // -15 looks up community 15, which putAll stored under -15. A chat peer above
            // 2000000000 has no single owner.
            VKApiOwner interlocutor = Peer.isChat(peerId) ? null : owners.getById(peerId);
            // Chats take the title carried on the last message; otherwise the title is the
            // interlocutor's full name, or null when the bundle lacked the owner.
            String title = Peer.isChat(peerId) ? dto.message.title : interlocutor == null ? null : interlocutor.getFullName();

            dialogs.add(new Dialog()
                    .setPeerId(peerId)
                    .setTitle(title)
                    .setUnread(dto.unread)
                    .setMessage(transform(accountId, dto.message, 1, owners))
                    .setInterlocutor(interlocutor));
        }
        return dialogs;
    }

    public static Chat transform(VKApiChat dto) {
        return new Chat()
                .setId(dto.id)
                .setTitle(dto.title)
                .setAdminId(dto.admin_id)
                .setPhoto50(dto.photo_50)
                .setPhoto100(dto.photo_100)
                .setPhoto200(dto.photo_200);
    }

    public static Document transform(DocumentDto dto) {
        return new Document()
                .setId(dto.id)
                .setOwnerId(dto.ownerId)
                .setTitle(dto.title)
                .setSize(dto.size)
                .setExt(dto.ext)
                .setUrl(dto.url)
                .setDate(dto.date)
                .setType(dto.type)
                .setAccessKey(dto.access_key);
    }

    public static PhotoAlbum transform(VKApiPhotoAlbum dto) {
        return new PhotoAlbum()
                .setId(dto.id)
                .setOwnerId(dto.owner_id)
                .setTitle(dto.title)
                .setDescription(dto.description)
                .setSize(dto.size)
                .setCreated(dto.created)
                .setUpdated(dto.updated)
                .setThumbId(dto.thumb_id)
                .setUploadByAdminsOnly(dto.upload_by_admins_only)
                .setCommentsDisabled(dto.comments_disabled)
                .setCanUpload(dto.can_upload)
                .setPrivacyView(dto.privacy_view == null ? null : transform(dto.privacy_view))
                .setPrivacyComment(dto.privacy_comment == null ? null : transform(dto.privacy_comment));
    }

    /**
     * A message not stored yet: no local id; the sender is looked up in owners by from_id.
     */
    public static Message transform(int accountId, VKApiMessage dto, int status, OwnerBundle owners) {
        return new Message()
                .setOriginalId(dto.id)
                .setPeerId(dto.peer_id)
                .setSenderId(dto.from_id)
                .setDate(dto.date)
                .setOut(dto.out)
                .setRead(dto.read_state)
                .setTitle(dto.title)
                .setBody(dto.body)
                .setStatus(status)
                .setSender(owners.getById(dto.from_id));
    }

    public static Post transform(VKApiPost dto, OwnerBundle owners) {
        return new Post()
                .setId(dto.id)
                .setOwnerId(dto.owner_id)
                .setAuthorId(dto.from_id)
                .setDate(dto.date)
                .setText(dto.text)
                .setPostType(dto.post_type)
                .setCommentsCount(dto.comments)
                .setLikesCount(dto.likes)
                .setUserLikes(dto.user_likes)
                .setRepostCount(dto.reposts)
                .setAuthor(owners.getById(dto.from_id));
    }

    public static SimplePrivacy transform(VkApiPrivacy dto) {
        // The lists are passed by reference, so the model shares them with the DTO.
        return new SimplePrivacy(dto.category, dto.allowed, dto.excluded);
    }
}
