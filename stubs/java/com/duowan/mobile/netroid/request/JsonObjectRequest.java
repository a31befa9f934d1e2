// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid.request;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A GET whose body is delivered as a JSON object. */
public class JsonObjectRequest extends Request<JSONObject> {
    public JsonObjectRequest(String url, Listener<JSONObject> listener) {
        super(url, listener);
    }

    @Override
    public JSONObject handleResponse(InputStream body, long length, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = body.read(buf)) > 0; ) out.write(buf, 0, n);
        try {
            return new JSONObject(out.toString(charset));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
