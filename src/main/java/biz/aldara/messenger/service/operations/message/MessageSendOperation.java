/*
 * Sends a message already stored in the local database under dbid. It sets the row's status to 2,
 * reads body, peer, forward count and extras from the row, and builds the attachments either by
 * uploading a recorded voice file or from the stored attachments. After the API send it saves
 * status 1 with the server message id and updates the peer's dialog. Any exception after the
 * status change sets status 4 and is rethrown, and the cursor is closed in every case.
 */
package biz.aldara.messenger.service.operations.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.DocumentDto;
import biz.aldara.messenger.api.model.IAttachable;
import biz.aldara.messenger.api.model.IAttachmentToken;
import biz.aldara.messenger.api.model.VKApiAttachment;
import biz.aldara.messenger.api.model.VKApiSticker;
import biz.aldara.messenger.api.model.VkApiAttachments;
import biz.aldara.messenger.api.model.server.UploadServer;
import biz.aldara.messenger.api.model.upload.UploadDocDto;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.exception.DatabaseServiceException;
import biz.aldara.messenger.exception.OtherServiceException;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.upload.experimental.UploadService;
import biz.aldara.messenger.upload.experimental.UploadStatus;
import biz.aldara.messenger.util.Exestime;
import biz.aldara.messenger.util.IOUtils;
import biz.aldara.messenger.util.Logger;
import biz.aldara.messenger.util.Objects;
import biz.aldara.messenger.util.Utils;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSendOperation extends AbsApiOperation {

    /**
     * One Gson instance is shared by all calls.
     */
    private static final Gson GSON = new Gson();

    /**
     * The TypeToken keeps the generic type, so extras JSON is parsed into a map with Integer keys
     * rather than strings.
     */
    private static final Type EXTRAS_TYPE = new TypeToken<HashMap<Integer, String>>(){}.getType();

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        // Start time for the Exestime log written after a successful send.
        long startTime = System.currentTimeMillis();

        int dbid = request.getInt("dbid");

        // This change runs before the try block, so if it throws, the status is not set to 4.
        Repositories.getInstance()
                .messages()
                .changeMessageStatus(accountId, dbid, 2, null)
                .blockingGet();

        Uri destination = MessengerContentProvider.getMessageContentUriFor(accountId);
        Bundle response;
        Cursor cursor = null;

        try {
            // Selects the row by its _id; only the first row is read.
            cursor = context.getContentResolver().query(destination, null, "messages._id = ?",
                    new String[]{String.valueOf(dbid)}, null);

            if (cursor == null) {
                throw new DatabaseServiceException("Database error, cursor is null");
            }

            // On a new cursor moveToNext moves to the first row; no row throws, and the catch then
            // sets status 4.
            if (!cursor.moveToNext()) {
                throw new DatabaseServiceException("Message does not exist in database");
            }

            String body = cursor.getString(cursor.getColumnIndex("body"));
            int peerId = cursor.getInt(cursor.getColumnIndex("peer_id"));
            int fwdCount = cursor.getInt(cursor.getColumnIndex("fwd_count"));

            String extrasString = cursor.getString(cursor.getColumnIndex("extras"));
            // Gson returns null for a null extras string, which the check below handles.
            Map<Integer, String> extrasMap = GSON.fromJson(extrasString, EXTRAS_TYPE);

            Atts atts;
            // key 1 holds the path of a recorded voice message file
            if(extrasMap != null && extrasMap.containsKey(1)){

                String path = extrasMap.get(1);

                // Gets an upload server for the "audio_message" document type.
                UploadServer uploadServer = Apis.get().vkDefault(accountId)
                        .docs()
                        .getUploadServer(null, "audio_message")
                        .blockingGet();

                File file = new File(path);

                // blockingLast waits for the upload's last emitted status, whose response is cast
                // to UploadDocDto.
                UploadDocDto dto = (UploadDocDto) UploadService.uploadVoiceMessage(uploadServer, file)
                                .blockingLast()
                                        .getResponse();

                List<DocumentDto> voiceDocuments = Apis.get().vkDefault(accountId)
                        .docs()
                        .save(dto.file, null, null)
                        .blockingGet();

                // Exactly one saved document is expected; zero or several throw, which leads to
                // status 4.
                if(Utils.safeCountOf(voiceDocuments) != 1){
                    throw new OtherServiceException("Unable to save voice message");
                }

                DocumentDto voiceDocument = voiceDocuments.get(0);
                Logger.d(TAG, "voiceDocument: " + voiceDocument);

                atts = new Atts();
                // The voice document is the only attachment; stored attachments are not read and
                // stickerId stays null.
                atts.attachments = Collections.singletonList(voiceDocument.getToken());

            } else {
                atts = getAtts(accountId, dbid);
            }

            Logger.d(TAG, "getAtts, atts: " + atts);

            // Forwarded ids are loaded only when fwd_count is positive; otherwise null is passed
            // to send.
            final List<Integer> forwardMessageIds = (fwdCount > 0)
                    ? Repositories.getInstance().messages().getForwardMessageIds(accountId, dbid).blockingGet()
                    : null;

            // Returns the server id of the sent message, which is stored back into the local row
            // below.
            int vkid = Apis.get().vkDefault(accountId)
                    .messages()
                    .send(dbid, peerId, null, body, null,
                            null, atts.attachments, forwardMessageIds, atts.stickerId)
                    .blockingGet();

            Repositories.getInstance()
                    .messages()
                    .changeMessageStatus(accountId, dbid, 1, vkid)
                    .blockingGet();

            Repositories.getInstance().dialogs()
                    .updatePeerMessage(accountId, peerId, 0);

            response = new Bundle();
            response.putInt("vkid", vkid);

            Exestime.log("MessageSendOperation", startTime);
        } catch (Exception e) {
            Repositories.getInstance()
                    .messages()
                    .changeMessageStatus(accountId, dbid, 4, null)
                    .blockingGet();
            throw e;
        } finally {
            // Runs on success and on failure, so the cursor is released either way.
            IOUtils.closeCursorQuietly(cursor);
        }

        return response;
    }

    /**
     * Holds what send needs: a token list or a sticker id, with at most one of them set by
     * getAtts.
     */
    private class Atts {

        Collection<IAttachmentToken> attachments;

        Integer stickerId;

        @Override
        public String toString() {
            return "Atts{" +
                    "attachments=" + attachments +
                    ", stickerId=" + stickerId +
                    '}';
        }
    }

    /**
     * Walks the stored attachments in order, collecting a token for each entry that is
     * IAttachable. A sticker entry sets stickerId and stops the walk, and the tokens gathered
     * before it are dropped at the end. For [photo, sticker, doc] the photo token is collected,
     * the sticker is found, the walk stops, and only stickerId is returned. With no stored
     * attachments both fields stay null.
     */
    private Atts getAtts(int aid, int messageId) {
        Atts atts = new Atts();

        VkApiAttachments attachments = Repositories.getInstance().messages()
                .getMessageAttachments(aid, messageId)
                .blockingGet();

        List<IAttachmentToken> tokens = null;
        if (Objects.nonNull(attachments)) {
            List<VkApiAttachments.Entry> list = attachments.entryList();

            for (VkApiAttachments.Entry entry : list) {
                if("sticker".equals(entry.type)){
                    VKApiSticker sticker = (VKApiSticker) entry.attachment;
                    atts.stickerId = sticker.id;
                    break;
                }

                // The list is created on first need, so a message with no non-sticker entries
                // yields null rather than an empty list.
                if(Objects.isNull(tokens)){
                    tokens = new ArrayList<>(1);
                }

                VKApiAttachment att = entry.attachment;
                if(att instanceof IAttachable){
                    tokens.add(((IAttachable)att).getToken());
                }
            }
        }

        // Tokens are kept only when no sticker was found.
        if(Objects.isNull(atts.stickerId)){
            atts.attachments = tokens;
        }

        return atts;
    }
}
