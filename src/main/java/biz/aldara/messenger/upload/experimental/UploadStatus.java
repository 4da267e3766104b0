package biz.aldara.messenger.upload.experimental;

/**
 * One step of an upload: the progress so far and, on the last step, the server's answer.
 */
public class UploadStatus {

    private final int progress;
    private final Object response;

    public UploadStatus(int progress, Object response) {
        this.progress = progress;
        this.response = response;
    }

    public int getProgress() {
        return progress;
    }

    public Object getResponse() {
        return response;
    }
}
