package mobi.quarador.music.standard.util;

import android.content.Context;
import android.util.Log;

import java.io.FileDescriptor;

/**
 * Decrypts a bundled song into a file through the native library. Where that library is not
 * present, decoding reports -1, the failure its callers check for.
 */
public final class AESDecrypt {
    private static AESDecrypt instance;
    private static boolean libraryLoaded;

    static {
        try {
            System.loadLibrary("AESDecrypt");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("AESDecrypt", "native library not loaded: " + e);
        }
    }

    public Context context;

    public static synchronized AESDecrypt getInstance() {
        if (instance == null) {
            instance = new AESDecrypt();
        }
        return instance;
    }

    /** Returns -1 on failure. */
    public int decodeFileFdFromJNI(String outPath, FileDescriptor fd, int offset, int length) {
        return libraryLoaded ? decodeFileFd(outPath, fd, offset, length) : -1;
    }

    private native int decodeFileFd(String outPath, FileDescriptor fd, int offset, int length);
}
