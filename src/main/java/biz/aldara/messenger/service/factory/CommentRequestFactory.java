/*
 * Builds the edit-comment request under code 15001, carrying the commented object, the comment id,
 * the new body and the attachments object as parameters.
 */
package biz.aldara.messenger.service.factory;

import biz.aldara.messenger.api.model.VkApiAttachments;
import biz.aldara.messenger.model.Commented;

import com.foxykeep.datadroid.requestmanager.Request;

public class CommentRequestFactory {

    public static final int REQUEST_EDIT = 15001;

    public static Request getEditCommentRequest(Commented commented, int commentId, String body, VkApiAttachments attchmentsDto) {
        Request request = new Request(REQUEST_EDIT);
        // No argument is checked for null here, and every value is handed to put as given.
        request.put("commented", commented);
        request.put("comment_id", commentId);
        request.put("body", body);
        request.put("attachments", attchmentsDto);
        return request;
    }
}
