/*
 * Builds a multipart form with one file part and posts it to the server's upload URL with the
 * shared HTTP client, turning the request body's progress callbacks into a stream of UploadStatus
 * values. The request runs only when the Observable is subscribed, and it blocks the subscribing
 * thread until the response is read.
 */
package biz.aldara.messenger.upload.experimental;

import biz.aldara.messenger.api.PercentageListener;
import biz.aldara.messenger.api.impl.ApiClient;
import biz.aldara.messenger.api.model.server.UploadServer;
import biz.aldara.messenger.api.model.upload.UploadDocDto;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;

/**
 * Posts files to an upload server as multipart form data.
 */
public class UploadService {

    /**
     * Emits the progress while the file is sent, then a last status whose response is the
     * parsed UploadDocDto.
     */
    public static Observable<UploadStatus> uploadVoiceMessage(UploadServer server, File file) {
        return Observable.create(emitter -> {
            // Each chunk the body writes emits a status with a null response, on the thread doing
            // the upload.
            RequestBody fileBody = new ProgressBody(file, percentage -> emitter.onNext(new UploadStatus(percentage, null)));
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), fileBody)
                    .build();

            Request request = new Request.Builder().url(server.upload_url).post(body).build();
            // The response is closed whether parsing ends or fails; an exception thrown inside
            // create reaches subscribers as onError.
            try (Response response = ApiClient.HTTP.newCall(request).execute()) {
                UploadDocDto dto = ApiClient.GSON.fromJson(response.body().charStream(), UploadDocDto.class);
                // The sent chunks may already have reported 100, so only a status with a non-null
                // response marks the end.
                emitter.onNext(new UploadStatus(100, dto));
                emitter.onComplete();
            }
        });
    }

    /**
     * A file body that reports how much of it was written.
     */
    private static class ProgressBody extends RequestBody {

        private final File file;
        private final PercentageListener listener;

        ProgressBody(File file, PercentageListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.get("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // At least 1, so the division below never divides by zero; an empty file sends no
            // chunk and reports nothing.
            long length = Math.max(1, file.length());
            long written = 0;
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(sink.getBuffer(), 8192)) != -1) {
                    sink.flush();
                    written += read;
                    // For a 20000-byte file, chunks of 8192 bytes report 40, 81 and then 100,
                    // because the division truncates.
                    listener.onProgressChanged((int) (written * 100 / length));
                }
            }
        }
    }
}
