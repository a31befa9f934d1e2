package mobi.quarador.music.standard.util;

/**
 * Told on the main thread whether an upload to S3 worked, with the uploaded file's address.
 */
public interface UploadCallback {
    void onUploadSuccess(String url);

    void onUploadFailure();
}
