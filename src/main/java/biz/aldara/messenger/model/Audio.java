/*
 * Holds one audio track's ids, artist, title, duration, URL and flags. Each setter returns this,
 * so a track can be built in one chained expression, e.g. new
 * Audio().setId(1).setOwnerId(2).setTitle(t). Fields left unset keep the Java defaults of 0, null
 * and false.
 */
package biz.aldara.messenger.model;

public class Audio {

    /**
     * The int ids default to 0 when their setter is never called, and this class does not tell
     * that apart from a real 0.
     */
    private int id;
    private int ownerId;
    private String artist;
    private String title;
    private int duration;
    private String url;
    private int lyricsId;
    private int albumId;
    private int genre;
    private String accessKey;
    private boolean deleted;

    public int getId() {
        return id;
    }

    public Audio setId(int id) {
        this.id = id;
        return this;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public Audio setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public Audio setArtist(String artist) {
        this.artist = artist;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Audio setTitle(String title) {
        this.title = title;
        return this;
    }

    public Audio setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Audio setUrl(String url) {
        this.url = url;
        return this;
    }

    public Audio setLyricsId(int lyricsId) {
        this.lyricsId = lyricsId;
        return this;
    }

    public Audio setAlbumId(int albumId) {
        this.albumId = albumId;
        return this;
    }

    public Audio setGenre(int genre) {
        this.genre = genre;
        return this;
    }

    public Audio setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public Audio setDeleted(boolean deleted) {
        this.deleted = deleted;
        return this;
    }
}
