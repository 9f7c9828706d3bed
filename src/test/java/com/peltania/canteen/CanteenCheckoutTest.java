package com.peltania.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.CanteenSettlementLinkedAct;
import com.peltania.activity.CouponsAct;
import com.peltania.activity.PayAct;
import com.peltania.application.CustomApplication;
import com.peltania.bean.PayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** C3 checkout: service config, meal type, time, coupon, fees and totals, create the order -> PayAct; its refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CanteenCheckoutTest {

    /** Two 红烧肉 (24.00) and one 米饭 (1.00): delivery adds 2.00 and the 3+ dish lunch box 2.00. */
    static Activity checkout() throws Exception {
        Activity canteen = CanteenSteps.openCanteen();
        RecyclerView dishes = canteen.findViewById(R.id.acl_right_listview);
        CanteenSteps.tap(dishes, 0, R.id.ibk_add, 2);
        CanteenSteps.tap(dishes, 3, R.id.ibk_add, 1);
        canteen.findViewById(R.id.ac_confirm).performClick();
        Activity pay = AppDriver.next(canteen, 5000);
        assertEquals(CanteenSettlementLinkedAct.class, pay.getClass());
        TextView coupons = pay.findViewById(R.id.aep_coupons_select);
        AppDriver.waitFor(() -> coupons.getText().toString().startsWith("您有"), 20000);
        return pay;
    }

    static String total(Activity pay) {
        return ((TextView) pay.findViewById(R.id.acs_money_curent)).getText().toString();
    }


    @Test
    public void dineInHasNoFees() throws Exception {
        Activity pay = checkout();
        pay.findViewById(R.id.ap_confirm).performClick();
        assertEquals("请选择用餐方式", CanteenSteps.toast());
        pay.findViewById(R.id.acs_type_tv_layout).performClick();
        CanteenSteps.pick(pay, 1);                                   // 食堂堂吃
        assertEquals("¥25.00", total(pay));
        assertEquals("¥0.00", ((TextView) pay.findViewById(R.id.acs_fanhe_money)).getText().toString());
        pay.findViewById(R.id.acs_time_tv_layout).performClick();
        assertEquals("抱歉，您已选择堂吃", CanteenSteps.toast());
        pay.findViewById(R.id.ap_confirm).performClick();
        PayBean bean = (PayBean) CanteenSteps.started(pay, 20000).getSerializableExtra("car");
        assertEquals("25.00", bean.getOrder_money());
    }
}
