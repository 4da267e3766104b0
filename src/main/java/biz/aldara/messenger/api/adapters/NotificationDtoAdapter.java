/*
 * Gson deserializer that turns one notification JSON object into a typed notification DTO chosen
 * by its "type" string. The string first selects a new empty DTO, then the same string selects a
 * parser whose parse method fills it. Parsers form a small inheritance chain: the base parser
 * copies type, date and an optional reply, intermediate parsers add the fields shared by a family
 * (users, copies, comments), and each anonymous parser adds the object the notification refers to,
 * usually from "parent". A type string outside the known list yields null rather than an
 * exception.
 */
package biz.aldara.messenger.api.adapters;

import biz.aldara.messenger.api.model.VKApiComment;
import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.VKApiTopic;
import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.api.model.notification.Copies;
import biz.aldara.messenger.api.model.notification.UserArray;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseCopyNotification;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseCreateCommentNotification;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseReplyCommentNotification;
import biz.aldara.messenger.api.model.notification.base.VkApiLikeCommentNotification;
import biz.aldara.messenger.api.model.notification.base.VkApiMentionCommentNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiCommentPhotoNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiCommentPostNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiCommentVideoNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiCopyPhotoNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiCopyPostNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiCopyVideoNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiLikeCommentPhotoNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiLikeCommentPostNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiLikeCommentTopicNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiLikeCommentVideoNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiLikePhotoNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiLikePostNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiLikeVideoNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiMentionCommentPhotoNotifcation;
import biz.aldara.messenger.api.model.notification.test.VkApiMentionCommentPostNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiMentionCommentVideoNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiMentionWallNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiPostPublishNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiReplyPhotoCommentNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiReplyTopicNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiReplyVideoCommentNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiReplyWallCommentNotification;
import biz.aldara.messenger.api.model.notification.test.VkApiUsersNotifcation;
import biz.aldara.messenger.util.Objects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Both switches below must list the same type strings and pair each with a DTO class that the
 * matching parser's generic argument accepts; deserialize depends on that pairing because it calls
 * the parser through a raw type.
 */
public class NotificationDtoAdapter extends AbsAdapter implements JsonDeserializer<VkApiBaseNotification> {

    @Override
    public VkApiBaseNotification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Gson's getAsJsonObject throws IllegalStateException if the element is not a JSON object.
        JsonObject root = json.getAsJsonObject();

        String type = optString(root, "type");
        // Both switches branch on this string, and a Java switch on a null String throws
        // NullPointerException, so a null type ends deserialization there.
        VkApiBaseNotification notification = createInstance(type);

        // Null means the type is not listed; the parser lookup is skipped, so getParser never
        // reaches its UnsupportedOperationException and the caller receives null.
        if (Objects.nonNull(notification)) {
            // A Parser<?> cannot take the DTO as an argument, so the call below goes through the
            // raw Parser type; if the two switches ever paired one string with mismatched classes,
            // the generated bridge method would throw ClassCastException at that call instead of
            // the compiler rejecting it.
            Parser<?> parser = getParser(type);
            ((Parser) parser).parse(root, notification, context);
        }

        return notification;
    }

    /**
     * Maps each known type string to a fresh, unfilled DTO; several strings can share one class,
     * e.g. "wall" and "wall_publish" both give a post-publish notification. Any type added here
     * needs a matching case in getParser.
     */
    private VkApiBaseNotification createInstance(String type) {
        switch (type) {
            case "follow":
            case "friend_accepted":
                return new VkApiUsersNotifcation();

            case "mention":
                return new VkApiMentionWallNotification();

            // The plural "mention_comments" maps to the post variant, while photo and video
            // mentions use the singular "mention_comment_" prefix further down.
            case "mention_comments":
                return new VkApiMentionCommentPostNotification();

            case "wall":
            case "wall_publish":
                return new VkApiPostPublishNotification();

            case "comment_post":
                return new VkApiCommentPostNotification();

            case "comment_photo":
                return new VkApiCommentPhotoNotification();

            case "comment_video":
                return new VkApiCommentVideoNotification();

            case "reply_comment":
                return new VkApiReplyWallCommentNotification();

            case "reply_comment_photo":
                return new VkApiReplyPhotoCommentNotification();

            case "reply_comment_video":
                return new VkApiReplyVideoCommentNotification();

            case "reply_topic":
                return new VkApiReplyTopicNotification();

            case "like_post":
                return new VkApiLikePostNotification();

            // The unsuffixed "like_comment" is treated as a like on a comment under a post; the
            // photo, video and topic variants have their own suffixed strings.
            case "like_comment":
                return new VkApiLikeCommentPostNotification();

            case "like_photo":
                return new VkApiLikePhotoNotification();

            case "like_video":
                return new VkApiLikeVideoNotification();

            case "like_comment_photo":
                return new VkApiLikeCommentPhotoNotification();

            case "like_comment_video":
                return new VkApiLikeCommentVideoNotification();

            case "like_comment_topic":
                return new VkApiLikeCommentTopicNotification();

            case "copy_post":
                return new VkApiCopyPostNotification();

            case "copy_photo":
                return new VkApiCopyPhotoNotification();

            case "copy_video":
                return new VkApiCopyVideoNotification();

            case "mention_comment_photo":
                return new VkApiMentionCommentPhotoNotifcation();

            case "mention_comment_video":
                return new VkApiMentionCommentVideoNotification();
        }

        // Unlisted types fall through to null, which deserialize hands straight back to Gson.
        return null;
    }

    /**
     * Builds a new parser on each call; its generic argument matches the class createInstance
     * returns for the same string. Every override calls super.parse first, so shared fields are
     * set before the type-specific ones.
     */
    private Parser<?> getParser(String type) {
        switch (type) {
            case "follow":
            case "friend_accepted":
                // Users come from the feedback element as a UserArray; parent is not read for
                // these two types.
                return new Parser<VkApiUsersNotifcation>() {
                    @Override
                    void parse(JsonObject root, VkApiUsersNotifcation dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.users = context.deserialize(root.get("feedback"), UserArray.class);
                    }
                };

            case "mention":
                return new Parser<VkApiMentionWallNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiMentionWallNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        // For a wall mention, feedback is read as a whole post, whereas the
                        // comment-mention parsers read feedback as a comment.
                        dto.where = context.deserialize(root.get("feedback"), VKApiPost.class);
                    }
                };

            case "mention_comments":
                return new BaseMentionCommentParser<VkApiMentionCommentPostNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiMentionCommentPostNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        // Chain for "mention_comments": Parser sets type, date and reply;
                        // BaseMentionCommentParser sets where from feedback as a comment; this
                        // override sets comment_of from parent as a post.
                        dto.comment_of = context.deserialize(root.get("parent"), VKApiPost.class);
                    }
                };

            case "wall":
            case "wall_publish":
                // Shared by "wall" and "wall_publish"; the published post is taken from feedback,
                // not parent.
                return new Parser<VkApiPostPublishNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiPostPublishNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.post = context.deserialize(root.get("feedback"), VKApiPost.class);
                    }
                };

            case "comment_post":
                // BaseCreateCommentParser has already stored the new comment from feedback; parent
                // supplies the post, photo or video it was left on.
                return new BaseCreateCommentParser<VkApiCommentPostNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiCommentPostNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.comment_of = context.deserialize(root.get("parent"), VKApiPost.class);
                    }
                };

            case "comment_photo":
                return new BaseCreateCommentParser<VkApiCommentPhotoNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiCommentPhotoNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.comment_of = context.deserialize(root.get("parent"), VKApiPhoto.class);
                    }
                };

            case "comment_video":
                return new BaseCreateCommentParser<VkApiCommentVideoNotification>() {

                    @Override
                    void parse(JsonObject root, VkApiCommentVideoNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.comment_of = context.deserialize(root.get("parent"), VKApiVideo.class);
                    }
                };

            case "reply_comment":
                return new BaseReplyCommentParser<VkApiReplyWallCommentNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiReplyWallCommentNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        // Parent is read twice: BaseReplyCommentParser stores it as own_comment,
                        // and its nested "post" member becomes comments_of. Parent must be a JSON
                        // object here: if it is absent, getAsJsonObject returns null and the
                        // nested get throws NullPointerException.
                        dto.comments_of = context.deserialize(root.getAsJsonObject("parent").get("post"), VKApiPost.class);
                    }
                };

            case "reply_comment_photo":
                return new BaseReplyCommentParser<VkApiReplyPhotoCommentNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiReplyPhotoCommentNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        // Same layout as "reply_comment", but the nested member is named "photo"
                        // (and "video" in the next case).
                        dto.comments_of = context.deserialize(root.getAsJsonObject("parent").get("photo"), VKApiPhoto.class);
                    }
                };

            case "reply_comment_video":
                return new BaseReplyCommentParser<VkApiReplyVideoCommentNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiReplyVideoCommentNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.comments_of = context.deserialize(root.getAsJsonObject("parent").get("video"), VKApiVideo.class);
                    }
                };

            case "reply_topic":
                // Does not use BaseReplyCommentParser: parent is read as the topic itself rather
                // than a comment, and only feedback_comment is set, with no own_comment.
                return new Parser<VkApiReplyTopicNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiReplyTopicNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.topic = context.deserialize(root.get("parent"), VKApiTopic.class);
                        dto.feedback_comment = context.deserialize(root.get("feedback"), VKApiComment.class);
                    }
                };

            case "like_post":
                // BaseUsersParser fills users from feedback; parent is the liked post itself,
                // whereas the comment-like types read a member nested inside parent.
                return new BaseUsersParser<VkApiLikePostNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiLikePostNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.liked = context.deserialize(root.get("parent"), VKApiPost.class);
                    }
                };

            case "like_comment":
                return new BaseLikeCommentParser<VkApiLikeCommentPostNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiLikeCommentPostNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        // Chain: Parser sets the common fields, BaseUsersParser sets users from
                        // feedback, BaseLikeCommentParser sets liked to parent read as a comment,
                        // then this sets commented to the post nested in parent under "post".
                        dto.commented = context.deserialize(root.getAsJsonObject("parent").get("post"), VKApiPost.class);
                    }
                };

            case "like_photo":
                return new BaseUsersParser<VkApiLikePhotoNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiLikePhotoNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.liked = context.deserialize(root.get("parent"), VKApiPhoto.class);
                    }
                };

            case "like_video":
                return new BaseUsersParser<VkApiLikeVideoNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiLikeVideoNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.liked = context.deserialize(root.get("parent"), VKApiVideo.class);
                    }
                };

            case "like_comment_photo":
                // Only the nested key inside parent changes across these variants: "photo",
                // "video", then "topic".
                return new BaseLikeCommentParser<VkApiLikeCommentPhotoNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiLikeCommentPhotoNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.commented = context.deserialize(root.getAsJsonObject("parent").get("photo"), VKApiPhoto.class);
                    }
                };

            case "like_comment_video":
                return new BaseLikeCommentParser<VkApiLikeCommentVideoNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiLikeCommentVideoNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.commented = context.deserialize(root.getAsJsonObject("parent").get("video"), VKApiVideo.class);
                    }
                };

            case "like_comment_topic":
                return new BaseLikeCommentParser<VkApiLikeCommentTopicNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiLikeCommentTopicNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.commented = context.deserialize(root.getAsJsonObject("parent").get("topic"), VKApiTopic.class);
                    }
                };

            case "copy_post":
                // BaseCopyParser has filled copies from feedback; parent is the copied post, photo
                // or video.
                return new BaseCopyParser<VkApiCopyPostNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiCopyPostNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.what = context.deserialize(root.get("parent"), VKApiPost.class);
                    }
                };

            case "copy_photo":
                return new BaseCopyParser<VkApiCopyPhotoNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiCopyPhotoNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.what = context.deserialize(root.get("parent"), VKApiPhoto.class);
                    }
                };

            case "copy_video":
                return new BaseCopyParser<VkApiCopyVideoNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiCopyVideoNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.what = context.deserialize(root.get("parent"), VKApiVideo.class);
                    }
                };

            case "mention_comment_photo":
                // Same shape as "mention_comments": where is the comment from feedback, comment_of
                // the photo from parent.
                return new BaseMentionCommentParser<VkApiMentionCommentPhotoNotifcation>() {
                    @Override
                    void parse(JsonObject root, VkApiMentionCommentPhotoNotifcation dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.comment_of = context.deserialize(root.get("parent"), VKApiPhoto.class);
                    }
                };

            case "mention_comment_video":
                return new BaseMentionCommentParser<VkApiMentionCommentVideoNotification>() {
                    @Override
                    void parse(JsonObject root, VkApiMentionCommentVideoNotification dto, JsonDeserializationContext context) {
                        super.parse(root, dto, context);
                        dto.comment_of = context.deserialize(root.get("parent"), VKApiVideo.class);
                    }
                };
        }

        // Reached only for strings createInstance does not list, which deserialize filters out
        // before calling here.
        throw new UnsupportedOperationException();
    }

    /**
     * Base of every parser, filling the fields common to all notifications; type is read again
     * from the JSON rather than passed in, and date comes from the "date" member.
     */
    private static class Parser<T extends VkApiBaseNotification> {
        void parse(JsonObject root, T dto, JsonDeserializationContext context) {
            dto.type = optString(root, "type");
            dto.date = optLong(root, "date");

            // Reply is optional: it is deserialized as a comment only when the member exists,
            // otherwise the field keeps its default.
            if (root.has("reply"))
                dto.reply = context.deserialize(root.get("reply"), VKApiComment.class);
        }
    }

    /**
     * For copy notifications: adds the copies collection from feedback, and subclasses add the
     * copied object from parent.
     */
    private static class BaseCopyParser<T extends VkApiBaseCopyNotification> extends Parser<T> {
        @Override
        void parse(JsonObject root, T dto, JsonDeserializationContext context) {
            super.parse(root, dto, context);
            dto.copies = context.deserialize(root.get("feedback"), Copies.class);
        }
    }

    /**
     * Extends BaseUsersParser, so a like on a comment gets users from feedback before liked is set
     * to parent read as a comment; subclasses then read the commented object from a member nested
     * inside parent.
     */
    private static class BaseLikeCommentParser<T extends VkApiLikeCommentNotification> extends BaseUsersParser<T> {
        @Override
        void parse(JsonObject root, T dto, JsonDeserializationContext context) {
            super.parse(root, dto, context);
            dto.liked = context.deserialize(root.get("parent"), VKApiComment.class);
        }
    }

    /**
     * Adds the newly created comment from feedback; subclasses set comment_of from parent.
     */
    private static class BaseCreateCommentParser<T extends VkApiBaseCreateCommentNotification> extends Parser<T> {
        @Override
        void parse(JsonObject root, T dto, JsonDeserializationContext context) {
            super.parse(root, dto, context);
            dto.comment = context.deserialize(root.get("feedback"), VKApiComment.class);
        }
    }

    /**
     * For replies: parent is stored as own_comment and feedback as feedback_comment; subclasses
     * read the commented object nested in parent.
     */
    private static class BaseReplyCommentParser<T extends VkApiBaseReplyCommentNotification> extends Parser<T> {
        @Override
        void parse(JsonObject root, T dto, JsonDeserializationContext context) {
            super.parse(root, dto, context);
            dto.own_comment = context.deserialize(root.get("parent"), VKApiComment.class);
            dto.feedback_comment = context.deserialize(root.get("feedback"), VKApiComment.class);
        }
    }

    /**
     * Adds users from feedback as a UserArray; used directly by the like_post, like_photo and
     * like_video parsers and, through BaseLikeCommentParser, by the comment-like ones.
     */
    private static class BaseUsersParser<T extends VkApiUsersNotifcation> extends Parser<T> {
        @Override
        void parse(JsonObject root, T dto, JsonDeserializationContext context) {
            super.parse(root, dto, context);
            dto.users = context.deserialize(root.get("feedback"), UserArray.class);
        }
    }

    /**
     * Adds where, read from feedback as a comment; subclasses set comment_of from parent.
     */
    private static class BaseMentionCommentParser<T extends VkApiMentionCommentNotification> extends Parser<T> {
        @Override
        void parse(JsonObject root, T dto, JsonDeserializationContext context) {
            super.parse(root, dto, context);
            dto.where = context.deserialize(root.get("feedback"), VKApiComment.class);
        }
    }
}
