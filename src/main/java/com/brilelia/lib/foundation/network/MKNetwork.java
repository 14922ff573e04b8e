/*
 * Sends HTTP requests through one shared Volley queue and hands the reply back as a JSON object.
 * init must run before any request, since send adds to requestQueue. get folds the params into the
 * URL's query, while post hands them to Volley as form fields through getParams. Both end in send,
 * which turns Volley's string reply into a JSONObject or reports onError.
 */
package com.brilelia.lib.foundation.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP over Volley: GET with the params as query, POST with them as a form; a JSON object reply
 * reaches onSuccess on the main thread, anything else onError.
 */
public class MKNetwork {

    private static MKNetwork mInstance;

    private RequestQueue requestQueue;

    /**
     * Created lazily; synchronized so two threads asking at once still share one instance.
     */
    public static synchronized MKNetwork getInstance() {
        if (mInstance == null) {
            mInstance = new MKNetwork();
        }
        return mInstance;
    }

    /**
     * A second call stops the old queue before building a new one on the application context, so
     * no earlier queue's threads keep running.
     */
    public void init(Context context) {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void get(String url, Map<String, String> params, NetworkListener listener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // The null form makes getParams return null, so a GET carries no body and its params
        // travel only in the query.
        send(Request.Method.GET, builder.build().toString(), null, listener);
    }

    public void post(String url, Map<String, String> params, NetworkListener listener) {
        send(Request.Method.POST, url, params, listener);
    }

    private void send(int method, String url, final Map<String, String> form, final NetworkListener listener) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    // Text that is not a JSON object, such as an array or an HTML page, goes to
                    // onError instead of onSuccess.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    listener.onError();
                    return;
                }
                listener.onSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    public interface NetworkListener {
        void onSuccess(JSONObject jsonObject);

        void onError();
    }
}
