package com.brilelia.lib.business.wrap;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKResponseCode;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.session.BizInfo;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.lib.utils.ApiUtils;
import com.brilelia.lib.utils.JSONUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The centers' way to the API, and the session: its token and the shop's biz info are kept in
 * MKStorage and go out with the common params.
 */
public class MKNetworkWrap {

    /**
     * These are MKStorage keys that ApiUtils and MKStorage also read, so changing a value strands
     * what is already stored under the old one.
     */
    public static final String SESSION_TOKEN = "session_token";
    public static final String BIZ_INFO = "biz_info";

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final MKNetworkWrap mInstance = new MKNetworkWrap();

    public static MKNetworkWrap getInstance() {
        return mInstance;
    }

    /**
     * Raw calls: the params go out as given and the listener gets the bare JSON and must check the
     * code itself.
     */
    public void get(String url, HashMap<String, String> params, MKNetwork.NetworkListener listener) {
        MKNetwork.getInstance().get(url, params, listener);
    }

    public void post(String url, HashMap<String, String> params, MKNetwork.NetworkListener listener) {
        MKNetwork.getInstance().post(url, params, listener);
    }

    /**
     * A center's call: the reply is parsed as type; the SUCCESS code goes to onSuccess, any other
     * code to onFail, no reply to onError.
     */
    public <T extends MKBaseResponse> void get(String url, HashMap<String, String> params, Class<T> type,
                                               MKBusinessListener listener) {
        get(url, params, reporting(type, listener));
    }

    public <T extends MKBaseResponse> void post(String url, HashMap<String, String> params, Class<T> type,
                                                MKBusinessListener listener) {
        post(url, params, reporting(type, listener));
    }

    /**
     * A reply that is JSON but has a code other than SUCCESS still reaches onFail as the parsed
     * response, so the listener can read its code.
     */
    private static <T extends MKBaseResponse> MKNetwork.NetworkListener reporting(final Class<T> type,
                                                                                  final MKBusinessListener listener) {
        return new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                T response = MKBaseResponse.parseModel(jsonObject.toString(), type);
                if (MKResponseCode.SUCCESS.equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(response);
                }
            }

            @Override
            public void onError() {
                listener.onError();
            }
        };
    }

    /**
     * Asks the server for a new session; the reply is an MKSessionResponse.
     */
    public void refreshSessionToken(MKNetwork.NetworkListener listener) {
        HashMap<String, String> params = ApiUtils.getCommonParams();
        // The signature is taken last, over every param already in the map including the session
        // token. A param added after this line is not covered by api_sign.
        params.put("api_sign", ApiUtils.getApiSign(params));
        post(MKUrl.SESSION_REFRESH, params, listener);
    }

    /**
     * At the app's start: refreshes the session and keeps only its biz info; the stored token stays,
     * as a logged-in user's token must match it.
     */
    public void refreshBizInfo() {
        // A failed request or a failure code leaves the stored biz info as it was.
        refreshSessionToken(new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                MKSessionResponse response = MKBaseResponse.parseModel(jsonObject.toString(), MKSessionResponse.class);
                if (MKResponseCode.SUCCESS.equals(response.getCode())) {
                    // Stored as Gson JSON, which MKStorage.getBizInfo reads back with the same
                    // mapping.
                    MKStorage.setStringValue(BIZ_INFO, JSONUtil.objectToJson(response.getData().getBiz_info()));
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Overwrites both keys, so from the next call on the common params carry this session's token.
     */
    public void saveSessionInfo(MKSession session) {
        MKStorage.setStringValue(SESSION_TOKEN, session.getSession_token());
        MKStorage.setStringValue(BIZ_INFO, JSONUtil.objectToJson(session.getBiz_info()));
    }

    public static class MKSessionResponse extends MKBaseResponse {
        private MKSession data;

        @Override
        public MKSession getData() {
            return data;
        }
    }

    /**
     * Field names match the reply's keys, which Gson maps onto them.
     */
    public static class MKSession implements Serializable {
        private String session_token;
        private BizInfo biz_info;

        public String getSession_token() {
            return session_token;
        }

        public BizInfo getBiz_info() {
            return biz_info;
        }
    }
}
