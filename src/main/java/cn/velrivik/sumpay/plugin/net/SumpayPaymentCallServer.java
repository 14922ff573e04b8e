/*
 * Sends a payment parameter object to a server as a UTF-8 form POST and returns the response body
 * as a string. The public entry points choose a URL and hand off to a private post method. That
 * method reads each named field of the parameter object through invokeMethod and skips null or
 * empty values. It then executes the request on a fresh client with 30-second timeouts. Callers
 * get the body, null after a 404 or an I/O error, or the TIME_OUT_EXCEPTION marker after a connect
 * timeout.
 */
package cn.velrivik.sumpay.plugin.net;

import android.content.Context;

import cn.velrivik.sumpay.plugin.config.Config;
import cn.velrivik.sumpay.plugin.data.param.SumpayPaymentBaseParam;
import cn.velrivik.sumpay.plugin.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

public class SumpayPaymentCallServer {

    /**
     * Returned in place of a response body when the connection attempt times out, so callers must
     * check for it before parsing the result.
     */
    public static final String TIME_OUT_EXCEPTION = "timeoutException";

    /**
     * Milliseconds, so 30,000 ms. Both clients use it as the connection timeout and as the socket
     * read timeout.
     */
    private int connectionTimeout = 30 * 1000;

    /**
     * A new client is built on every call, so no connection state is shared between requests.
     */
    private HttpClient getHttpClient() {
        HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
        httpClient.getParams().setIntParameter("http.connection.timeout", connectionTimeout);
        httpClient.getParams().setIntParameter("http.socket.timeout", connectionTimeout);

        return httpClient;
    }

    /**
     * Built from the caller's Context and given the same two timeouts as the plain client.
     */
    private DefaultHttpClient getHttpsClient(Context context) {
        DefaultHttpClient httpsClient = new SumpayPaymentHttpsClient(context);
        httpsClient.getParams().setIntParameter("http.connection.timeout", connectionTimeout);
        httpsClient.getParams().setIntParameter("http.socket.timeout", connectionTimeout);

        return httpsClient;
    }

    private String goHttpPost(String httpUrl, SumpayPaymentBaseParam parmas) {
        Log.LogI("http is : " + httpUrl);
        HttpPost httppost = new HttpPost(httpUrl);
        String resp = null;

        try {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();

            String fieldStr[] = parmas.getFieldsName();
            // get the param of request and setting to the httppost
            for (int i = 0; i < fieldStr.length; i++) {
                // The field's value is fetched by name, with null passed as the argument list.
                Object tmp = parmas.invokeMethod(parmas, fieldStr[i], null);
                if (tmp != null && !"".equals(tmp.toString())) {
                    Log.LogI("param is : " + fieldStr[i] + " = "
                            + parmas.invokeMethod(parmas, fieldStr[i], null));
                    if (tmp != null && !"".equals(tmp)) {
                        postParams.add(new BasicNameValuePair(fieldStr[i], tmp.toString()));
                    }
                }
            }

            // Only non-empty pairs reach the body: fields a="1" and b="" encode as just "a=1".
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams, "utf-8");
            httppost.setEntity(entity);

            // request server
            DefaultHttpClient mclient = (DefaultHttpClient) getHttpClient();
            // add http head value
            Log.LogI("post:" + httppost.getRequestLine().toString());
            requestHeadersInitialization(httppost);

            HttpResponse httpResponse = mclient.execute(httppost);

            Log.LogI("response_code:" + httpResponse.getStatusLine().getStatusCode());

            // Every status except 404 has its body read, including server errors such as 500. A
            // 404 leaves resp null.
            if (httpResponse.getStatusLine().getStatusCode() != 404) {
                resp = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            } else {
                Log.LogI("" + httpResponse.getStatusLine().getStatusCode());
            }

        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException is a subclass of IOException, so this catch must come first.
            // A read timeout is not caught here; it falls to the IOException branch and yields
            // null.
            Log.LogE("ConnectTimeoutException catched");
            resp = TIME_OUT_EXCEPTION;
            return resp;
        } catch (IOException e) {
            e.printStackTrace();
            Log.LogE("CallServer | " + e.getMessage());
            resp = null;
            return resp;
        } finally {
            // Runs on every exit, including the early returns in both catch blocks.
            httppost.abort();
        }

        Log.LogI("请求服务器返回数据 : " + resp);
        return resp;
    }

    private String goHttpsPost(String httpsURL, SumpayPaymentBaseParam parmas, Context context) {
        Log.LogI("https url is : " + httpsURL);
        HttpPost httppost = new HttpPost(httpsURL);
        String resp = null;

        try {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();

            String fieldStr[] = parmas.getFieldsName();
            // get the param of request and setting to the httppost
            for (int i = 0; i < fieldStr.length; i++) {
                // Entries with a null or empty field name are skipped before any value is looked
                // up.
                if (fieldStr[i] != null && !"".equals(fieldStr[i])) {
                    Log.LogI("param is : " + fieldStr[i] + " = "
                            + parmas.invokeMethod(parmas, fieldStr[i], null));
                    Object values = parmas.invokeMethod(parmas, fieldStr[i], null);
                    // Here a value is dropped only when it is null or equal to the empty String.
                    // The HTTP path also drops any value whose toString() is empty.
                    if (values != null && !"".equals(values)) {
                        postParams.add(new BasicNameValuePair(fieldStr[i], values.toString()));
                    }
                }
            }

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams, "utf-8");
            httppost.setEntity(entity);

            // add http head value
            requestHeadersInitialization(httppost);

            // request server
            DefaultHttpClient mclient = getHttpsClient(context);
            // Unlike the HTTP path, headers are set before the client is created, and neither the
            // request line nor the status code is logged before the check.
            HttpResponse httpResponse = mclient.execute(httppost);

            if (httpResponse.getStatusLine().getStatusCode() != 404) {
                resp = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            } else {
                Log.LogI("" + httpResponse.getStatusLine().getStatusCode());
            }

        } catch (ConnectTimeoutException e) {
            Log.LogE("ConnectTimeoutException catched");
            resp = TIME_OUT_EXCEPTION;
            return resp;
        } catch (IOException e) {
            e.printStackTrace();
            resp = null;
            return resp;
        } finally {
            httppost.abort();
        }
        Log.LogI("https请求服务器返回数据 : " + resp);
        return resp;
    }

    /**
     * Plain-HTTP entry point. Its URL comes from getHttpURL.
     */
    public String callServerHttpPost(SumpayPaymentBaseParam parmas) {
        String requestURL = getHttpURL();

        return goHttpPost(requestURL, parmas);
    }

    /**
     * The Context is used only to construct the HTTPS client.
     */
    public String callServerHttpsPost(SumpayPaymentBaseParam parmas, Context context) {
        String requestURL = getHttpsURL();

        return goHttpsPost(requestURL, parmas, context);
    }

    private void requestHeadersInitialization(HttpPost httppost) {

    }

    /**
     * A non-null gateway URL in Config takes precedence. Otherwise a release build gets one fixed
     * endpoint and a non-release build gets another.
     */
    private String getHttpURL() {
        if (Config.getInstabce().getGatewayURL() != null) {
            return Config.getInstabce().getGatewayURL();
        }
        String url ="https://open.gateway.example/api.htm";
        if (!Config.getInstabce().isRelease()) {
            url = "http://203.0.113.10:8007/gatewayapi/api.htm";
        }
        return url;
    }

    private String getHttpsURL() {
        return "";
    }
}
