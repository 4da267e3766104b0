/*
 * Model with a single string, upload_url, filled by Gson from the JSON answer.
 */
package biz.aldara.messenger.api.model.server;

public class UploadServer {

    public String upload_url;
}
