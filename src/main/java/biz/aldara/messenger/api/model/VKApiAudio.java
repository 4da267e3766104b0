/*
 * Plain holder for an audio track: its ids, artist, title, duration, url, and lyrics, album and
 * genre ids.
 */
package biz.aldara.messenger.api.model;

public class VKApiAudio {

    public int id;
    public int owner_id;
    public String artist;
    public String title;
    public int duration;
    public String url;
    public int lyrics_id;
    public int album_id;
    public int genre_id;
    public String access_key;
}
