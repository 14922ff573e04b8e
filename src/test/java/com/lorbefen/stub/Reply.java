package com.lorbefen.stub;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.user.MKUserCenter;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Tests' listener for a library call: which callback came, with what; await waits for it.
 */
public class Reply implements MKBusinessListener {

    public String outcome;
    public MKBaseObject object;

    @Override
    public void onSuccess(MKBaseObject mkBaseObject) {
        object = mkBaseObject;
        outcome = "success";
    }

    @Override
    public void onFail(MKBaseObject mkBaseObject) {
        object = mkBaseObject;
        outcome = "fail";
    }

    @Override
    public void onError() {
        outcome = "error";
    }

    /** Waits for the reply and checks its callback; returns the object as the caller casts it. */
    @SuppressWarnings("unchecked")
    public <T> T await(String expected) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome != null;
            }
        });
        assertEquals(object == null ? outcome : outcome + ": " + object.getMsg(), expected, outcome);
        return (T) object;
    }

    /** Registers a new user through the library, with the SMS code the stand-in sent; returns the mobile. */
    public static String newUser(ShopServer server) throws Exception {
        String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
        MKUserCenter.sendMsg(mobile, "1", new Reply());
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.api(UserApi.class).smsCode(mobile, "1") != null;
            }
        });
        Reply reply = new Reply();
        MKUserCenter.register(mobile, "secret1", server.api(UserApi.class).smsCode(mobile, "1"), null, reply);
        reply.await("success");
        return mobile;
    }
}
