/*
 * Drives the address screens from an account that starts with one address: the list, the add form
 * with its local and server-side refusals, setting a default, editing, deleting the default, and
 * picking a row. Form fields are filled through fill(), and row texts are read through texts(),
 * which returns "" while a row is unavailable so the polling waits keep retrying.
 */
package com.peltania.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.AddAddressAct;
import com.peltania.activity.AddressListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** List, add (the form's and the server's refusals), set default, edit, delete, pick one for an order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressTest {

    /**
     * Writes straight into the view's text, as typing would, without going through the keyboard.
     */
    static void fill(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void addEditDefaultDeleteAndPick() throws Exception {
        CanteenSteps.login();
        Activity list = AppDriver.start(AddressListAct.class, new Intent().putExtra("adresslist", "adresslist"));
        RecyclerView rows = list.findViewById(R.id.aal_listview);
        // The logged-in account starts with exactly one address.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 1, 20000);

        list.findViewById(R.id.aal_add_adress).performClick();
        Activity form = AppDriver.next(list, 5000);
        assertEquals(AddAddressAct.class, form.getClass());
        form.findViewById(R.id.aaa_save).performClick();
        // Saving an empty form is refused on the device, starting with the recipient field.
        assertEquals("请填写收件人", CanteenSteps.toast());
        fill(form, R.id.aaa_name, "李护士");
        // Five digits is not a valid phone number; this is caught only at the later save.
        fill(form, R.id.aaa_phone, "12345");
        fill(form, R.id.aaa_louming, "门诊楼");
        fill(form, R.id.aaa_fangjianhao, "201");
        form.findViewById(R.id.aaa_louceng).performClick();       // the dictionary arrives, then the floor picker
        // The picker's option list exists only once the dictionary has arrived.
        AppDriver.waitFor(() -> form.findViewById(R.id.rcl_options1) != null, 20000);
        // Index 1 in each of the three pickers gives 外科 and 2楼二病区, the values in the row text
        // checked below.
        CanteenSteps.pick(form, 1);
        form.findViewById(R.id.aaa_quyu).performClick();
        CanteenSteps.pick(form, 1);
        form.findViewById(R.id.aaa_area).performClick();
        CanteenSteps.pick(form, 1);
        AppDriver.screenshot(form.getWindow().getDecorView(), "address-form");
        form.findViewById(R.id.aaa_save).performClick();
        // Polled because this refusal comes from the server, after the other fields pass.
        AppDriver.waitFor(() -> "手机号码格式不正确".equals(CanteenSteps.toast()), 20000);
        assertEquals("手机号码格式不正确", CanteenSteps.toast());
        fill(form, R.id.aaa_phone, "13700137003");
        form.findViewById(R.id.aaa_save).performClick();
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 2, 20000);
        assertTrue(form.isFinishing());
        // Row text is building, area, floor area and room joined by single spaces.
        assertEquals("门诊楼 外科 2楼二病区 201", texts(rows, 1));

        CanteenSteps.row(rows, 1, R.id.ia_default_check).performClick();
        // Making the new row the default clears the default flag ("0") on the address that had it.
        AppDriver.waitFor(() -> "0".equals(((com.peltania.bean.AddressBean) ((com.peltania.adapter.AddressListAdapter) rows.getAdapter()).getItem(0)).getIs_default()), 20000);

        CanteenSteps.row(rows, 1, R.id.ia_modify_tv).performClick();
        Activity edit = AppDriver.next(list, 5000);
        // The edit screen is the same form opened with the row's data and its own title.
        assertEquals("修改收货地址", ((TextView) edit.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("李护士", ((TextView) edit.findViewById(R.id.aaa_name)).getText().toString());
        fill(edit, R.id.aaa_fangjianhao, "202");
        edit.findViewById(R.id.aaa_save).performClick();
        AppDriver.waitFor(() -> texts(rows, 1).endsWith("202"), 20000);

        // Deleting asks for confirmation in a dialog first.
        CanteenSteps.row(rows, 1, R.id.ia_delete_tv).performClick();   // the default one: the list reloads with none
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 1, 20000);
        CanteenSteps.row(rows, 0, R.id.ia_default_check).performClick();   // the first one is the default again
        // After the default is removed, the remaining row takes the flag again only when it is
        // tapped.
        AppDriver.waitFor(() -> "1".equals(((com.peltania.bean.AddressBean) ((com.peltania.adapter.AddressListAdapter) rows.getAdapter()).getItem(0)).getIs_default()), 20000);
        assertTrue(CanteenSteps.row(rows, 0, R.id.ia_default_check).isSelected());

        CanteenSteps.row(rows, 0, 0).performClick();             // picked for the order: the list closes
        assertTrue(list.isFinishing());
    }

    /**
     * Returns the row's address text, or "" on any exception, such as while the row is not yet
     * laid out.
     */
    static String texts(RecyclerView rows, int pos) {
        try {
            return ((TextView) CanteenSteps.row(rows, pos, R.id.iadres_content)).getText().toString();
        } catch (Exception e) {
            return "";
        }
    }
}
