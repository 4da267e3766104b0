package biz.aldara.messenger.model.wrappers;

import biz.aldara.messenger.model.Audio;

/**
 * An audio in a list the user picks from.
 */
public class SelectableAudioWrapper {

    private final Audio audio;

    public SelectableAudioWrapper(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
