/*
 * Exercises the address-book calls of MKConsigneeCenter against a stub backend that setUp starts
 * before each test. Each call hands the center a fresh Reply, and await names the callback the
 * test expects and returns the object delivered with it. The add and find helpers drive the
 * happy-path test through add, update, set-default and delete, re-reading the server list after
 * each step. The other two tests check that a server failure code reaches the fail callback with
 * its message, and that an unreachable server reaches the error callback.
 */
package com.brilelia.lib.business.consignee;

import com.brilelia.lib.business.base.MKBaseObject;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MKConsigneeCenterTest {

    @Before
    public void setUp() {
        Backend.start(RuntimeEnvironment.getApplication());
    }

    /**
     * Fetches the whole list on every call and scans it by uid, so each lookup shows current
     * server state; returns null when the uid is absent, which the delete check relies on.
     */
    private static MKConsignee find(String uid) throws Exception {
        Reply reply = new Reply();
        MKConsigneeCenter.getConsigneeList(reply);
        for (MKConsignee consignee : ((MKConsigneeListResponse) reply.await("success")).getData().getConsignee_list()) {
            if (consignee.getConsignee_uid().equals(uid)) {
                return consignee;
            }
        }
        return null;
    }

    /**
     * Only the fields set below are sent; the returned uid is the one the server assigned, which
     * find later matches on.
     */
    private static String add(String name) throws Exception {
        MKConsignee consignee = new MKConsignee();
        consignee.setConsignee(name);
        consignee.setMobile("13800000000");
        consignee.setProvince("浙江省");
        consignee.setAddress("文三路1号");
        Reply reply = new Reply();
        MKConsigneeCenter.addConsignee(consignee, reply);
        return ((MKAddConsigneeResponse) reply.await("success")).getData().getConsignee_uid();
    }

    @Test
    public void addressBookAddUpdateSetDefaultDelete() throws Exception {
        String first = add("张三");
        String second = add("李四");
        assertEquals("李四", find(second).getConsignee());

        // Takes a fresh copy from the list and sends it back whole with only the address changed,
        // so the update carries the server's other fields unchanged.
        MKConsignee changed = find(second);
        changed.setAddress("文二路2号");
        Reply reply = new Reply();
        MKConsigneeCenter.updateConsignee(changed, reply);
        reply.await("success");
        assertEquals("文二路2号", find(second).getAddress());

        reply = new Reply();
        MKConsigneeCenter.setDefaultConsignee(second, reply);
        reply.await("success");
        assertTrue(find(second).getIs_default());
        // Checks that the default flag is exclusive: marking the second entry clears it on the
        // first.
        assertFalse(find(first).getIs_default());

        reply = new Reply();
        MKConsigneeCenter.deleteConsignee(new String[]{first}, reply);
        reply.await("success");
        assertNull(find(first));
    }

    @Test
    public void failureCodeReachesOnFailWithItsMessage() throws Exception {
        Reply reply = new Reply();
        MKConsigneeCenter.setDefaultConsignee("no-such-uid", reply);
        MKBaseObject fail = reply.await("fail");
        assertEquals("收货地址不存在", fail.getMsg());
    }

    @Test
    public void deadServerReachesOnError() throws Exception {
        // Binding to port 0 picks a free port, and closing it at once leaves that port with no
        // listener, so the request fails at connection level instead of coming back with a failure
        // code.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        Backend.pointAt(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + socket.getLocalPort());
        Reply reply = new Reply();
        MKConsigneeCenter.getConsigneeList(reply);
        reply.await("error");
    }
}
