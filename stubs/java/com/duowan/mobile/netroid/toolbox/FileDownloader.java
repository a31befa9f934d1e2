// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Downloads a URL into a file through the queue, reporting progress to the listener. */
public class FileDownloader {
    private final RequestQueue requestQueue;

    public FileDownloader(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public DownloadController add(final String storeFilePath, String url, final Listener<Void> listener) {
        Request<Void> request = new Request<Void>(url, listener) {
            @Override
            public Void handleResponse(InputStream body, final long length, String charset) throws IOException {
                File target = new File(storeFilePath);
                File temp = new File(storeFilePath + ".tmp");
                byte[] buf = new byte[8192];
                long done = 0;
                try (OutputStream out = new FileOutputStream(temp)) {
                    for (int n; (n = body.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final long downloaded = done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressChange(length, downloaded);
                            }
                        });
                    }
                }
                if (!temp.renameTo(target)) throw new IOException("cannot store " + target);
                return null;
            }
        };
        requestQueue.add(request);
        return new DownloadController(request);
    }

    /**
     * This controller only holds the request: unlike Netroid's DownloadController, it cannot
     * pause, resume or discard a download.
     */
    public class DownloadController {
        final Request<Void> request;

        DownloadController(Request<Void> request) {
            this.request = request;
        }
    }
}
