/*
 * Uploads one photo from the background thread of an AsyncTask. It reads the file, encodes it as
 * Base64 into the common request parameters, signs the parameters and posts them as a URL-encoded
 * form. It then parses the reply as JSON. Any read, network or parse failure becomes an error
 * object instead of an exception. The result, or a cancellation, goes to the listener on the main
 * thread.
 */
package com.lorbefen.mall.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.utils.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the photo at the path it is executed with to the backend, signed like every request. The
 * reply is {code, data:{url}}, code 10000 on success; a failed upload gives {code:-1, msg}.
 */
public class UpLoadPhotoTask extends AsyncTask<String, Void, JSONObject> {

    /**
     * This path is appended to MKUrl.BASE_URL to give the upload endpoint.
     */
    public static final String PATH_UPLOAD = "/upload/image";

    public interface onUploadListener {
        void onPostExecute(JSONObject obj, UpLoadPhotoTask upLoadPhotoTask);

        void onCancelled(JSONObject obj, UpLoadPhotoTask upLoadPhotoTask);
    }

    /**
     * This may stay null; the callbacks check for null before they use it.
     */
    private onUploadListener listener;
    /**
     * This is set from the first execute argument when the background work starts. It stays null
     * until then.
     */
    private String path;
    /**
     * This becomes true only in onPostExecute, so a cancelled task never reports as finished.
     */
    private boolean finish;

    public UpLoadPhotoTask(Context context) {
    }

    public void setListener(onUploadListener listener) {
        this.listener = listener;
    }

    public String getPath() {
        return path;
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * Only paths[0] is used. Calling execute with no argument makes paths[0] throw
     * ArrayIndexOutOfBoundsException, which the catch below does not handle.
     */
    @Override
    protected JSONObject doInBackground(String... paths) {
        path = paths[0];
        try {
            HashMap<String, String> params = ApiUtils.getCommonParams();
            // The image is added before signing, so api_sign covers the photo's bytes as well as
            // the common parameters.
            params.put("image", Base64.encodeToString(read(new FileInputStream(path)), Base64.NO_WRAP));
            // api_sign is computed while it is not yet in the map, so the signature never covers
            // itself.
            params.put("api_sign", ApiUtils.getApiSign(params));
            StringBuilder form = new StringBuilder();
            // The first pair gets no leading "&". HashMap order decides the order of the pairs.
            // URLEncoder turns the Base64 characters "+", "/" and "=" into "%2B", "%2F" and "%3D",
            // so "ab+/=" is sent as "ab%2B%2F%3D".
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(MKUrl.BASE_URL + PATH_UPLOAD).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status, getInputStream throws IOException, so that case also ends
            // in the code -1 reply.
            return new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
        } catch (IOException | JSONException e) {
            // getMessage may be null; String.valueOf turns it into the text "null".
            try {
                return new JSONObject().put("code", -1).put("msg", String.valueOf(e.getMessage()));
            } catch (JSONException impossible) {
                // put with a non-null key and an int or String value does not throw, so this only
                // turns the checked exception into an unchecked one.
                throw new IllegalStateException(impossible);
            }
        }
    }

    /**
     * Reads the stream to its end and always closes it, on success or on failure. It closes both
     * the file stream and the connection's stream.
     */
    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream. With a nonzero buffer it never returns 0, so "> 0"
            // stops exactly at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(JSONObject obj) {
        finish = true;
        if (listener != null) {
            listener.onPostExecute(obj, this);
        }
    }

    /**
     * This runs in place of onPostExecute when the task is cancelled, so finish stays false.
     */
    @Override
    protected void onCancelled(JSONObject obj) {
        if (listener != null) {
            listener.onCancelled(obj, this);
        }
    }
}
