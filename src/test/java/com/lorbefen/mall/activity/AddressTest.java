/*
 * Drives the address screens through Robolectric against the Backend, which setUp starts with a
 * new user for each test. add fills in and saves the edit screen, waits for it to finish, and
 * reads the saved MKConsignee from its result intent. The main test saves two addresses, then
 * opens the manage screen with the first one as the incoming choice. There it uses long-press
 * menus to make one row the default and to delete another, and finally picks the remaining address
 * from a fresh manage screen. The second test checks that saving with an empty name or mobile
 * shows the matching toast.
 */
package com.lorbefen.mall.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brilelia.lib.business.consignee.MKConsignee;
import com.lorbefen.mall.R;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book reached from checkout: adding with the region from the region database,
 * listing, setting the default, deleting and picking.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from a new user, so the address book starts empty and the list counts
        // below (2, then 1) hold.
        Reply.newUser(Backend.start(RuntimeEnvironment.getApplication()));
    }

    /**
     * Returns null right after the save click when the name or mobile is empty, because the screen
     * is expected to refuse and stay open, so waiting for it to finish would never end.
     */
    private static MKConsignee add(String name, String mobile) throws Exception {
        AddressEditActivity2 edit = Robolectric.buildActivity(AddressEditActivity2.class).setup().get();
        ((EditText) edit.findViewById(R.id.consignee_name)).setText(name);
        ((EditText) edit.findViewById(R.id.consignee_mobile)).setText(mobile);
        ((Spinner) edit.findViewById(R.id.spinner_province)).setSelection(1);
        // Idling the main looper lets work posted by the province selection run before the street
        // is typed and the address is saved.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.consignee_address)).setText("科技园1号");
        edit.findViewById(R.id.button_save).performClick();
        if (name.isEmpty() || mobile.isEmpty()) {
            return null;
        }
        // The save goes to the backend asynchronously, and the edit screen finishing marks that it
        // has come back.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // The saved address comes back in the result intent under "consignee", and the cast
        // expects a serialized MKConsignee.
        return (MKConsignee) shadowOf(edit).getResultIntent().getSerializableExtra("consignee");
    }

    @Test
    public void addressesAreAddedListedMadeDefaultDeletedAndPicked() throws Exception {
        MKConsignee first = add("李四", "13800000001");
        assertEquals("广东省", first.getProvince());
        assertEquals("广州市", first.getCity());
        MKConsignee second = add("王五", "13800000002");

        // The manage screen is opened with the first address as the currently chosen one, which
        // decides what it returns once that address is deleted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class).putExtra("consignee", first);
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
        final ListView list = (ListView) manage.findViewById(R.id.list);
        // The addresses load asynchronously, so the count must reach 2 before the long-presses can
        // target rows.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 2;
            }
        });

        // Long-pressing row 1 and taking menu item 0 makes that row the default, and the wait
        // polls until its is_default flag turns true.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((MKConsignee) list.getItemAtPosition(1)).getIs_default();
            }
        });

        // Long-pressing row 0 and taking menu item 2 deletes it, so the list shrinks from 2 to 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 1;
            }
        });
        // The address that came in is gone, so leaving returns none.
        manage.onBackPressed();
        // This holds both when no extra is set and when the extra is present but null.
        assertFalse(shadowOf(manage).getResultIntent().hasExtra("consignee") 
                && shadowOf(manage).getResultIntent().getSerializableExtra("consignee") != null);

        // This second manage screen gets no incoming address, and clicking its only row must
        // return the second address, the one that was not deleted.
        manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        final ListView again = (ListView) manage.findViewById(R.id.list);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.getCount() == 1;
            }
        });
        again.performItemClick(again.getChildAt(0), 0, 0);
        assertEquals(second.getConsignee_uid(),
                ((MKConsignee) shadowOf(manage).getResultIntent().getSerializableExtra("consignee")).getConsignee_uid());
    }

    @Test
    public void emptyNameOrMobileIsRefused() throws Exception {
        // Each call returns right after the click because a field is empty, so the latest toast is
        // that screen's refusal.
        add("", "13800000003");
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        add("赵六", "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }
}
