package biz.aldara.messenger.api.model.upload;

/**
 * The upload host's answer; file is passed on to docs.save.
 */
public class UploadDocDto {

    public String file;
}
