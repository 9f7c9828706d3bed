/*
 * Drives a grid of home-page service entries, where each item is a numeric service type held as a
 * string. Icons come from a fixed type-to-drawable map. Names come from a map loaded from the
 * local database, overlaid with fixed names for types 0, 50, 51 and 52 and backed by a string
 * array for low types. The constructor reads the user and the string array before it calls
 * loadServiceNames, because that method uses both. Calling loadServiceNames again later reloads
 * the names and refreshes the list.
 */
package com.peltania.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.application.CustomApplication;
import com.peltania.bean.UserInfoBean;
import com.peltania.net.DbDataManager;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.SharedXmlUtil;

import java.util.Arrays;
import java.util.List;

public class HomePageConfigAdapter extends BaseRecyclerAdp {
    private UserInfoBean userInfo;
    private String[] defaultServiceNames;
    private SparseArray<String> serviceNames = new SparseArray<>(14);
    private String[] serviceTypes = new String[]{"0", "50", "51", "52"};
    /**
     * Keys are service types. Keys 8, 15 and 16 to 49 have no entry, and SparseIntArray.get
     * returns 0 for them.
     */
    private SparseIntArray iconResIds = new SparseIntArray();
    private int selectedPosition;

    public HomePageConfigAdapter(Context context, List items) {
        super(context, items);

        iconResIds.put(0, R.drawable.home_page_coupons);
        iconResIds.put(1, R.drawable.shitang);
        iconResIds.put(2, R.drawable.xiaozao);
        iconResIds.put(3, R.drawable.xiawucha);
        iconResIds.put(4, R.drawable.taocan);
        iconResIds.put(5, R.drawable.dache);
        iconResIds.put(6, R.drawable.xiche);
        iconResIds.put(7, R.drawable.ic_more_attendance);
        iconResIds.put(9, R.drawable.ic_house_keeping);
        iconResIds.put(10, R.drawable.ic_cleaning);
        iconResIds.put(11, R.drawable.ic_maintain);
        iconResIds.put(12, R.drawable.ic_wash);
        iconResIds.put(13, R.drawable.ic_more_reserve);
        iconResIds.put(14, R.drawable.ic_around_store);
        iconResIds.put(50, R.drawable.home_page_ecard);
        iconResIds.put(51, R.drawable.ic_home_page_exchange);
        iconResIds.put(52, R.drawable.ic_home_page_recharge);
        userInfo = CustomApplication.getInstance().userInfo;
        defaultServiceNames = this.context.getResources().getStringArray(R.array.servicetype);
        loadServiceNames();
    }

    public List<String> getServiceTypes() {
        // Arrays.asList returns a fixed-size view backed by serviceTypes, so callers can't add or
        // remove entries through it.
        return Arrays.asList(serviceTypes);
    }

    public void loadServiceNames() {
        // Because of the clone, the puts below change only this adapter's copy and not the map
        // returned by DbDataManager.
        serviceNames = DbDataManager.getInstance(context).getServiceTypes(userInfo.getId()).clone();
        // Index 0 of the fallback array is overwritten too, so type 0 gets the same name from
        // either source.
        defaultServiceNames[0]=context.getResources().getString(R.string.lingquanzhongxin);
        serviceNames.put(0,defaultServiceNames[0]);
        serviceNames.put(50, context.getResources().getString(R.string.yijiaka));
        serviceNames.put(51, context.getResources().getString(R.string.duihuanshangcheng));
        serviceNames.put(52, context.getResources().getString(R.string.chongzhi));

        notifyDataSetChanged();
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_home_page_config);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void bindService(final HomePageConfigHolder holder, String item, int position, int viewtype) {
        // Items are parsed with Integer.valueOf; strings that AbStrUtil.isEmpty reports as empty
        // are skipped before parsing.
        if(AbStrUtil.isEmpty(item))return;

        int serviceType = Integer.valueOf(item);
        holder.iconView.setImageResource(iconResIds.get(serviceType));
        // Types below 16 fall back to the string-array entry at the same index when the database
        // holds no name. Higher types rely on the fixed names set in loadServiceNames. For
        // example, type 3 with no stored name shows defaultServiceNames[3].
        if (serviceType < 16) {
            holder.nameView.setText(serviceNames.get(serviceType, defaultServiceNames[serviceType]));
        } else {
            holder.nameView.setText(serviceNames.get(serviceType));
        }

        // The rest of this block runs only for type 50, only while selectedPosition is negative,
        // and only while the stored guide flag is still set; the flag reads as true when it is
        // absent.
        if (serviceType == 50) {
            if (selectedPosition >= 0) {
                return;
            }
            //是否已经引导过
            SharedXmlUtil share = new SharedXmlUtil(context);
            if (!share.read("novice_guide_index_2.0.5", true)) {
                return;
            }


            ((Activity) context).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first layout pass. It uses the renamed
                    // removal method on API 16 and later and the older name before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        ((Activity) context).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        ((Activity) context).getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    public HomePageConfigHolder newHolder(BaseAdapterEh helper, int viewType) {
        return new HomePageConfigHolder(helper, viewType);
    }

    public class HomePageConfigHolder extends ViewHolder {
        ImageView iconView;
        TextView nameView;

        View parentView;

        public HomePageConfigHolder(BaseRecyclerAdp<String, HomePageConfigHolder>.BaseAdapterEh<HomePageConfigHolder> helper, int viewType) {
            super(helper, viewType);
            // Views are resolved only for view type 0; any other type leaves all three fields
            // null.
            switch (viewType) {
                case 0:
                    iconView = (ImageView) helper.findView(R.id.is_photo);
                    nameView = (TextView) helper.findView(R.id.ihpc_name_tv);
                    parentView = (View) helper.findView(R.id.ihpc_parent_lay);
                    break;
            }
        }
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position, int viewtype) {
        bindService((HomePageConfigHolder) holder, (String) item, position, viewtype);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh helper, int viewType) {
        return newHolder(helper, viewType);
    }
}
