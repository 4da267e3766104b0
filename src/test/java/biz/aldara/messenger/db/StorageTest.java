/*
 * Exercises the local repositories and loaders under Robolectric. Data goes in through
 * Repositories.getInstance() or straight through the content resolver, and comes back through
 * criteria queries, loader callbacks or raw cursors on MessengerContentProvider URIs. Inserts take
 * a clear flag and return a DatabaseIdRange; the tests show which rows a clearing insert removes
 * (one photo album, one relationship kind, or all videos when the album is 0), and that a returned
 * range later selects only that insert's rows. Loaders report later through callbacks, so each
 * result is parked in an AtomicReference and polled with waitFor. Later tests cover owner merging,
 * composite batches, saving messages and changing their status, and decryption of message bodies.
 */
package biz.aldara.messenger.db;

import static biz.aldara.messenger.ServerTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;

import biz.aldara.messenger.api.model.VKApiAudio;
import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.VKApiSticker;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.api.model.VkApiAttachments;
import biz.aldara.messenger.api.model.VkApiDialog;
import biz.aldara.messenger.api.model.VkApiFriendList;
import biz.aldara.messenger.db.column.AudiosColumns;
import biz.aldara.messenger.db.column.FaveUsersColumns;
import biz.aldara.messenger.db.impl.CancelableUtils;
import biz.aldara.messenger.db.interfaces.IMessagesRepository;
import biz.aldara.messenger.db.interfaces.IRepositories;
import biz.aldara.messenger.model.Message;
import biz.aldara.messenger.model.OwnerBundle;
import biz.aldara.messenger.model.Photo;
import biz.aldara.messenger.model.SaveMessageBuilder;
import biz.aldara.messenger.model.VideoCriteria;
import biz.aldara.messenger.model.criteria.PhotoCriteria;
import biz.aldara.messenger.model.wrappers.SelectableAudioWrapper;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.task.AudiosLoader;
import biz.aldara.messenger.task.FaveUsersLoader;
import biz.aldara.messenger.task.FollowersLoader;
import biz.aldara.messenger.task.FriendsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Tests mix both paths: rows inserted through the resolver are read back through loaders and
     * repositories, and the other way round.
     */
    private final IRepositories repositories = Repositories.getInstance();
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Only id and first_name vary, and later asserts read first_name to tell which insert won.
     */
    private static VKApiUser user(int id, String name) {
        VKApiUser user = new VKApiUser();
        user.id = id;
        user.first_name = name;
        user.last_name = "L";
        return user;
    }

    /**
     * The owner is fixed at 1 and the access key is "k" plus the id, so photo 3 carries "k3".
     * sizes starts as an empty list instead of null.
     */
    private static VKApiPhoto photo(int id, int albumId) {
        VKApiPhoto photo = new VKApiPhoto();
        photo.id = id;
        photo.owner_id = 1;
        photo.album_id = albumId;
        photo.access_key = "k" + id;
        photo.sizes = new ArrayList<>();
        return photo;
    }

    private static VKApiVideo video(int id) {
        VKApiVideo video = new VKApiVideo();
        video.id = id;
        video.owner_id = 1;
        return video;
    }

    @Test
    public void photosAreClearedPerAlbum() throws Exception {
        // Album 10 gets photos 1 and 2 and album 11 gets photo 3, both without clearing. The third
        // insert into album 10 passes clear=true, so album 10 ends up holding photo 4 alone.
        repositories.photos().insertPhotos(1, 1, 10, Arrays.asList(photo(1, 10), photo(2, 10)), false);
        repositories.photos().insertPhotos(1, 1, 11, Collections.singletonList(photo(3, 11)), false);
        DatabaseIdRange range = repositories.photos().insertPhotos(1, 1, 10, Collections.singletonList(photo(4, 10)), true);

        List<Photo> album = repositories.photos().findPhotosByCriteria(new PhotoCriteria(1).setOwnerId(1).setAlbumId(10),
                CancelableUtils.DUMMY);
        assertEquals(1, album.size());
        assertEquals(4, album.get(0).getId());
        // Album 11 keeps its one photo, so the clear reached only the album being inserted into.
        assertEquals(1, repositories.photos().findPhotosByCriteria(new PhotoCriteria(1).setAlbumId(11)).blockingGet().size());
        // The range returned by the clearing insert covers only the row it added, so selecting by
        // it yields photo 4.
        assertEquals(4, repositories.photos().findPhotosByCriteriaRx(new PhotoCriteria(1).setRange(range)).blockingGet().get(0).getId());
        assertEquals("k3", repositories.photos().findAccessKey(1, 1, 3));
        // Changing only the first argument to 2 finds nothing, so the key lookup depends on that
        // argument as well as on owner and photo id.
        assertNull(repositories.photos().findAccessKey(2, 1, 3));
    }

    @Test
    public void videosAreClearedPerAlbumOrAll() {
        // Album 5 gets videos 1 and 2 and album 6 gets video 3, whose range is kept. A clearing
        // insert into album 5 then leaves only video 4 there.
        repositories.videos().insertData(1, 1, 5, Arrays.asList(video(1), video(2)), false).blockingGet();
        DatabaseIdRange range = repositories.videos().insertData(1, 1, 6, Collections.singletonList(video(3)), false).blockingGet();
        repositories.videos().insertData(1, 1, 5, Collections.singletonList(video(4)), true).blockingGet();

        assertEquals(4, repositories.videos().findByCriteria(new VideoCriteria(1, 1, 5)).blockingGet().get(0).getId());
        // Album id 0 returns every video of the owner: video 4 from album 5 plus video 3 from
        // album 6, two rows.
        assertEquals(2, repositories.videos().findByCriteria(new VideoCriteria(1, 1, 0)).blockingGet().size());
        // Combined with album 0, the saved range narrows the result to the row inserted into album
        // 6.
        assertEquals(3, repositories.videos().findByCriteria(new VideoCriteria(1, 1, 0).setRange(range)).blockingGet().get(0).getId());

        // A clearing insert with album 0 wipes all of the owner's videos rather than one album,
        // leaving video 5 alone.
        repositories.videos().insertData(1, 1, 0, Collections.singletonList(video(5)), true).blockingGet();
        assertEquals(1, repositories.videos().findByCriteria(new VideoCriteria(1, 1, 0)).blockingGet().size());
    }

    @Test
    public void friendsAndFollowersStayApartAndLoadersReadThem() throws Exception {
        // Friends 2 and 3 and follower 4 are stored with clearing inserts, and followers 5 and 6
        // are appended without clearing. The last clearing friends insert replaces both friends
        // with user 3 renamed B2, while the followers stay because the two kinds are cleared
        // separately.
        repositories.relativeship().insertFriends(1, Arrays.asList(user(2, "A"), user(3, "B")), 1, true);
        repositories.relativeship().insertFollowers(1, Collections.singletonList(user(4, "C")), 1, true);
        DatabaseIdRange range = repositories.relativeship().insertFollowers(1, Arrays.asList(user(5, "D"), user(6, "E")), 1, false);
        repositories.relativeship().insertFriends(1, Collections.singletonList(user(3, "B2")), 1, true);

        AtomicReference<List<VKApiUser>> friends = new AtomicReference<>();
        // loadAll reports through onLoadFinished later, so the list is kept in the AtomicReference
        // and polled. The range callback is not used here.
        new FriendsLoader(RuntimeEnvironment.getApplication(), 1, new FriendsLoader.OnFriendsLoadCallback() {
            public void onLoadFinished(List<VKApiUser> users) {
                friends.set(users);
            }

            public void onLoadAtRangeFinished(List<VKApiUser> users, boolean clear) {
            }
        }).loadAll(1);
        waitFor(() -> friends.get() != null);
        assertEquals(1, friends.get().size());
        assertEquals("B2", friends.get().get(0).first_name);

        AtomicReference<List<VKApiUser>> all = new AtomicReference<>();
        AtomicReference<List<VKApiUser>> page = new AtomicReference<>();
        FollowersLoader followers = new FollowersLoader(RuntimeEnvironment.getApplication(), 1, new FollowersLoader.OnFollowersLoadCallback() {
            public void onLoadFinished(List<VKApiUser> users) {
                all.set(users);
            }

            public void onLoadAtRangeFinished(List<VKApiUser> users, boolean clear) {
                page.set(users);
            }
        });
        followers.loadAll(1);
        waitFor(() -> all.get() != null);
        // Three followers: user 4 from the first insert, plus 5 and 6 appended without clearing.
        assertEquals(3, all.get().size());
        // Loading at the range from the second followers insert returns just users 5 and 6,
        // through onLoadAtRangeFinished.
        followers.loadAtRange(1, range, false);
        waitFor(() -> page.get() != null);
        assertEquals(5, page.get().get(0).id);
        assertEquals(2, page.get().size());

        VkApiFriendList list = new VkApiFriendList();
        list.name = "Family";
        // After the second call the provider holds one row, so the two lists stored by the first
        // call are not kept alongside it.
        repositories.relativeship().storeFriendsList(1, 1, Arrays.asList(list, list)).blockingGet();
        repositories.relativeship().storeFriendsList(1, 1, Collections.singletonList(list)).blockingGet();
        try (Cursor cursor = resolver.query(MessengerContentProvider.getFriendListsContentUriFor(1), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void audioAndFaveLoaders() {
        // Audios 1 and 2 belong to owner 1 and audio 3 to owner 2; they are inserted straight
        // through the provider.
        for (int id = 1; id <= 3; id++) {
            VKApiAudio audio = new VKApiAudio();
            audio.id = id;
            audio.owner_id = id == 3 ? 2 : 1;
            resolver.insert(MessengerContentProvider.getAudiosContentUriFor(1), AudiosColumns.getCV(audio));
        }

        AtomicReference<List<SelectableAudioWrapper>> all = new AtomicReference<>();
        AtomicReference<List<SelectableAudioWrapper>> page = new AtomicReference<>();
        AudiosLoader audios = new AudiosLoader(RuntimeEnvironment.getApplication(), 1, 1, new AudiosLoader.Callback() {
            public void onLoadFinished(List<SelectableAudioWrapper> list) {
                all.set(list);
            }

            public void onLoadFinished(List<SelectableAudioWrapper> list, DatabaseIdRange range, boolean clear) {
                page.set(list);
            }
        });
        audios.loadAll();
        waitFor(() -> all.get() != null);
        // The loader's arguments filter out audio 3, which leaves two wrappers.
        assertEquals(2, all.get().size());
        // Of the rows in range 2 to 3, only audio 2 passes the owner filter, so one wrapper comes
        // back.
        audios.loadAtRange(new DatabaseIdRange(2, 3), false);
        waitFor(() -> page.get() != null);
        assertEquals(2, page.get().get(0).getAudio().getId());
        assertEquals(1, page.get().size());

        // The fave row built by buildCV carries just the id 7, yet the loader's result has the
        // name "Fave", which comes from the owner inserted here.
        repositories.owners().insertOwnersData(1, Collections.singletonList(user(7, "Fave")), false);
        resolver.insert(MessengerContentProvider.getFaveUsersContentUriFor(1), FaveUsersColumns.buildCV(7));
        AtomicReference<List<VKApiUser>> fave = new AtomicReference<>();
        new FaveUsersLoader(RuntimeEnvironment.getApplication(), 1, fave::set).loadAll();
        waitFor(() -> fave.get() != null);
        assertEquals("Fave", fave.get().get(0).first_name);
    }

    @Test
    public void ownersMergeAndCompositeBatch() {
        VKApiCommunity group = new VKApiCommunity();
        group.id = 100;
        group.name = "Club";
        // A user and a community go in together. The second insert for user 2 overwrites its name
        // instead of adding a second row.
        repositories.owners().insertOwnersData(1, Arrays.asList(user(2, "Old"), group), false);
        repositories.owners().insertOwnersData(1, Collections.singletonList(user(2, "New")), false);

        // Communities are looked up by negative id, so group 100 is found as -100. Id 9 was never
        // stored and comes back null without failing the other lookups.
        OwnerBundle bundle = repositories.owners().findOwnersAnywhere(1, Arrays.asList(2, -100, 9));
        assertEquals("New", ((VKApiUser) bundle.getById(2)).first_name);
        assertEquals("Club", bundle.getById(-100).getFullName());
        assertNull(bundle.getById(9));

        VkApiDialog dialog = new VkApiDialog();
        dialog.unread = 3;
        dialog.message = new VKApiMessage();
        dialog.message.id = 50;
        dialog.message.peer_id = 2;
        dialog.message.from_id = 2;
        dialog.message.body = "hello";
        // apply runs the queued steps in order. The dialogs clear comes first, so it does not
        // remove the dialog appended after it.
        repositories.composite().apply(repositories.composite().createBuilder()
                .appendDialogsClear(1)
                .appendOwners(1, Collections.singletonList(user(2, "Batch")), false)
                .appendDialog(1, dialog)
                .appendApiMessage(1, dialog.message)).blockingGet();

        assertTrue(repositories.messages().isMessageExist(1, 50).blockingGet());
        // getMissingMessages returns only the ids that are not stored: 50 was written by the batch
        // and 51 was not.
        assertEquals(Collections.singletonList(51), repositories.messages().getMissingMessages(1, Arrays.asList(50, 51)).blockingGet());
        assertEquals("Batch", ((VKApiUser) repositories.owners().findOwnerById(1, 2, false)).first_name);
        // The dialog row is keyed by peer id, so peer 2 is found as _id = 2 and keeps the dialog's
        // unread count of 3.
        try (Cursor cursor = resolver.query(MessengerContentProvider.getDialogsContentUriFor(1), null, "_id = 2", null, null)) {
            cursor.moveToFirst();
            assertEquals(3, cursor.getInt(cursor.getColumnIndex("unread")));
        }
    }

    @Test
    public void savedMessageReadsBackAsTheSendReadsIt() {
        VKApiSticker sticker = new VKApiSticker();
        sticker.id = 9;
        // Saves one local message for account 1 and peer 2, carrying a body, one sticker, two
        // forwarded ids and a voice path.
        Message saved = repositories.messages().saveNewMessage(new SaveMessageBuilder(1, 2)
                .setBody("hi")
                .setAttachments(new VkApiAttachments().append("sticker", sticker))
                .setForwardMessages(Arrays.asList(5, 6))
                .setVoiceMessagePath("/tmp/v.ogg")).blockingGet();

        try (Cursor cursor = resolver.query(MessengerContentProvider.getMessageContentUriFor(1), null, "messages._id = ?",
                new String[]{String.valueOf(saved.getId())}, null)) {
            cursor.moveToNext();
            assertEquals("hi", cursor.getString(cursor.getColumnIndex("body")));
            assertEquals(2, cursor.getInt(cursor.getColumnIndex("peer_id")));
            assertEquals(2, cursor.getInt(cursor.getColumnIndex("fwd_count")));
            // The voice path is stored in the extras column as JSON under the key "1".
            assertEquals("{\"1\":\"/tmp/v.ogg\"}", cursor.getString(cursor.getColumnIndex("extras")));
        }

        IMessagesRepository messages = repositories.messages();
        assertEquals(9, ((VKApiSticker) messages.getMessageAttachments(1, saved.getId()).blockingGet().entryList().get(0).attachment).id);
        assertEquals(Arrays.asList(5, 6), messages.getForwardMessageIds(1, saved.getId()).blockingGet());
        // The call with status 1 and id 70 returns true, and afterwards the message is found under
        // id 70, so the last argument becomes the id that isMessageExist checks.
        assertTrue(messages.changeMessageStatus(1, saved.getId(), 1, 70).blockingGet());
        assertEquals(1, (int) messages.getMessageStatus(1, saved.getId()).blockingGet());
        assertTrue(messages.isMessageExist(1, 70).blockingGet());
    }

    @Test
    public void decryptsWithAStoredKeyOnly() throws Exception {
        // The same key bytes are later stored under session 7, and the body can be decrypted only
        // once they are stored.
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] secret = cipher.doFinal("secret".getBytes("UTF-8"));
        // The payload is 32 bytes: 16 leading bytes, then the single 16-byte block that PKCS5
        // padding makes from the 6-byte text. The body is "AES:", the session id 7, and the Base64
        // of that payload.
        byte[] data = new byte[32];
        System.arraycopy(secret, 0, data, 16, 16);
        String body = "AES:7:" + Base64.encodeToString(data, Base64.NO_WRAP);

        // No key is stored for session 7 yet, and this call returns status 3 instead of throwing.
        assertEquals(3, repositories.messages().decryptMessageBody(1, body, true).getStatus());

        ContentValues cv = new ContentValues();
        cv.put("session_id", 7);
        cv.put("key", Base64.encodeToString(key, Base64.NO_WRAP));
        // The key is stored as Base64 under session_id, which matches the number between the
        // colons of the body.
        resolver.insert(MessengerContentProvider.getKeysContentUriFor(1), cv);
        IMessagesRepository.IDecrypted decrypted = repositories.messages().decryptMessageBodyRx(1, body, true).blockingGet();
        assertEquals(2, decrypted.getStatus());
        assertEquals("secret", decrypted.getDecryptedBody());
        // A body without the AES prefix gets status 0.
        assertEquals(0, repositories.messages().decryptMessageBody(1, "plain", true).getStatus());
    }
}
