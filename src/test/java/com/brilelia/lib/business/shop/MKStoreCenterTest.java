/*
 * Checks MKStoreCenter's paged seller-store list and that a store's detail matches its list entry,
 * against a stub backend started before the test. The page helper fetches five stores from a given
 * offset.
 */
package com.brilelia.lib.business.shop;

import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MKStoreCenterTest {

    @Before
    public void setUp() {
        Backend.start(RuntimeEnvironment.getApplication());
    }

    /**
     * Fetches up to five stores starting at offset; the other two arguments are fixed at 1 for
     * every page.
     */
    private static MKStoreSellerListResponse page(long offset) throws Exception {
        Reply reply = new Reply();
        MKStoreCenter.getStoreSellerList(offset, 5, 1, 1, reply);
        return reply.await("success");
    }

    @Test
    public void sellerStoresComePagedAndEachHasItsDetail() throws Exception {
        MKStoreSellerListResponse first = page(0);
        long total = first.getData().getTotal_count();
        List<MKStore> stores = first.getData().getStore_list();
        assertEquals(5, stores.size());
        // The second page holds the remainder, so the test holds only when the backend has between
        // 5 and 10 stores.
        assertEquals(total - 5, page(5).getData().getStore_list().size());

        Reply reply = new Reply();
        MKStoreCenter.getStoreSellerDetail(stores.get(1).getStore_uid(), reply);
        MKStore store = ((MKStoreDetailResponse) reply.await("success")).getData().getStore();
        assertEquals(stores.get(1).getStore_name(), store.getStore_name());
        // Name and phone from the detail call must match the list entry it was looked up by.
        assertEquals(stores.get(1).getPhone(), store.getPhone());
    }
}
