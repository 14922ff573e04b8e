/*
 * Checks that a session fetched through MKNetworkWrap, once saved, is what the common request
 * parameters carry. The listener writes the raw JSON into a one-slot array, and the replied
 * Callable polls that slot, which is how Backend.await learns the asynchronous call has returned.
 * onError leaves the slot null, so an error shows only as the wait never being satisfied.
 */
package com.brilelia.lib.business.wrap;

import android.app.Application;

import com.brilelia.lib.business.base.MKResponseCode;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.lib.utils.ApiUtils;
import com.lorbefen.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MKNetworkWrapTest {

    /**
     * A one-element array lets the anonymous listener write into a final field.
     */
    private final JSONObject[] reply = new JSONObject[1];

    private final MKNetwork.NetworkListener listener = new MKNetwork.NetworkListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            reply[0] = jsonObject;
        }

        @Override
        public void onError() {
        }
    };

    private final Callable<Boolean> replied = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return reply[0] != null;
        }
    };

    @Before
    public void setUp() {
        Backend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void refreshedSessionIsSavedAndSentWithEveryCall() throws Exception {
        MKNetworkWrap.getInstance().refreshSessionToken(listener);
        Backend.await(replied);
        MKNetworkWrap.MKSessionResponse response = MKNetworkWrap.MKSessionResponse.parseModel(reply[0].toString(),
                MKNetworkWrap.MKSessionResponse.class);
        assertEquals(MKResponseCode.SUCCESS, response.getCode());
        // Saving is a step separate from the refresh, and both assertions below hold only after
        // it.
        MKNetworkWrap.getInstance().saveSessionInfo(response.getData());

        assertEquals(response.getData().getSession_token(), ApiUtils.getCommonParams().get("session_token"));
        // Saving the session info also sets the HigoMark flag in the business storage.
        assertTrue(MKStorage.getBizInfo().peekIsHigoMark());
    }
}
