/*
 * Builds a dialog around OptionsColumns whose single column is filled according to a pick type,
 * and reports the chosen positions to an OptionsSelectListener. setType, or setTypeAndBean when
 * the bean matters, fills items and builds the columns. For the two time types the list starts
 * empty and setTimes fills it later. A submit tap goes through onSubmit, which picks the callback
 * by type; cancel, a missing listener or an empty selection skip the callback.
 */
package com.peltania.view.MyPickerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.PeiSongTime;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义选择器
 *
 */
public class PickerDialog<T> extends com.bigkoo.pickerview.e.a implements View.OnClickListener {
    //public 常量
    public static final int PICK_VIEW_CANTINENTASK=1;
    public static final int PICK_VIEW_BUYTIME=2;
    public static final int PICK_VIEW_CANTINEN_DELIVERY=3;

    public static final int PICK_VIEW_DOOR_DELIVERY=5;
    public static final int PICK_VIEW_DELIVERYTIME=6;
    /**
     * Holds one of the PICK_VIEW constants; it chooses both the items buildItems adds and the
     * callback onSubmit sends.
     */
    private int pickType;


    private TextView titleView;
    private Context context;

    private View submitButton;

    private View cancelButton;

    private OptionsColumns columns;

    /**
     * Null until setType. The same list object is handed to the columns, so setTimes changes what
     * the columns and their tap checks read.
     */
    private List<Object> items;



    /**
     * 选项选中事件监听器
     */
    private OptionsSelectListener listener;
    /**
     * Read by buildItems and submitDelivery; it is stored before setType through setTypeAndBean so
     * it can affect the items.
     */
    private YijiaEnterBean enterBean;

    public PickerDialog(Context context) {
        super(context);
        this.context = context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.pickview_my, b_3);
        // -----确定和取消按钮
        submitButton = a(R.id.btnSubmit);
        // The tags let onClick tell the two buttons apart; any tag other than cancel is treated as
        // submit.
        submitButton.setTag("submit");
        cancelButton = a(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) a(R.id.tvTitle);
        View optionsPicker = a(R.id.optionspicker);
        columns = new OptionsColumns(optionsPicker);
        b(true);
    }

    public void setData(List firstOptionData){
        columns.initColumns(firstOptionData, null);
    }

    /**
     * 设置选项数据
     **/
    public void setData(List<Object> firstOptionData,
                        List<List<Object>> linkedOptionData) {
        columns.initColumns(firstOptionData, linkedOptionData);
    }

    public void updateData(List<Object> firstOptionData,
                           List<List<Object>> linkedOptionData) {
        columns.setData(firstOptionData, linkedOptionData);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals("cancel")) {
            f();
            return;
        } else {
            if (this.listener != null) {
                // With nothing chosen in the first column, the callback is skipped.
                if (columns.getSelected()[0] == -1) {
                    f();
                    return;
                }
                // onSubmit relies on this null check, because its default branch calls the
                // listener directly.
                onSubmit();
            }
            f();
        }
    }

    /**
     * 设置选项选中的监听器
     */
    public void setOnoptionsSelectListener(OptionsSelectListener optionsSelectListener) {
        this.listener = optionsSelectListener;
    }

    /**
     * 设置默认选中的项
     */
    public void setSelectedOption(int item) {
        // -1 leaves the second column without a highlight and keeps the linked data untouched.
        columns.setSelected(item, -1);
    }

    public void setSelectedText(String optionText) {
        columns.setSelectedText(optionText, null);
    }

    public void setSelectedIndex(int optionIndex1, int optionIndex2) {
        columns.setSelected(optionIndex1, optionIndex2);
    }

    /**
     * 回调接口
     */
    public interface OptionsSelectListener {
        void onOptionsSelect(int options1, int options2);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setType(int type) {
        // A fresh list is made each time, so switching type drops the options of the previous
        // type.
        items = new ArrayList<>();
        pickType = type;
        buildItems();

    }

    public void setTypeAndBean(int type, YijiaEnterBean bean) {
        enterBean = bean;
        // The bean is stored first because buildItems reads it.
        setType(type);
    }

    /**
     * Needs setType first, since items is null until then; replacing the contents in place keeps
     * the columns reading the same list.
     */
    public void setTimes(List<PeiSongTime> times) {
        items.clear();
        items.addAll(times);
        columns.firstAdapter.setData(items);
    }

    public void enableCyclic() {
        // Turns on the columns' past-time refusal for first-column taps.
        columns.setRejectPast(true);
    }

    private void buildItems() {
        String is_week = "";
        // Without a bean, is_week stays empty, so the optional second entry is not added for the
        // two types that check it.
        if (enterBean != null) {
            is_week = enterBean.getCanteen_lobby();
        }
        switch (this.pickType) {

            // The time types add no items here; setTimes supplies PeiSongTime entries whose begin
            // times are checked on tap.
            case PICK_VIEW_DELIVERYTIME: //选择配送时间
                titleView.setText(R.string.qingxuanzepeisongshijian);
                columns.setCheckBeginTime(true);
                break;
            case PICK_VIEW_CANTINENTASK: //选择点餐方式:外卖送餐或食堂堂吃
                titleView.setText(R.string.yongcanfangshi);
                PeiSongTime waimai = new PeiSongTime();
                waimai.setName(context.getResources().getString(R.string.waimaisongcan));
                items.add(waimai);

                // The second option is offered only when canteen_lobby equals 1.
                if (!AbStrUtil.isEmpty(is_week) && is_week.equals("1")) {
                    PeiSongTime tangchi = new PeiSongTime();
                    tangchi.setName(context.getResources().getString(R.string.shitangtangchi));
                    items.add(tangchi);
                }
                break;
            case PICK_VIEW_CANTINEN_DELIVERY:
                titleView.setText(R.string.xuanzepeisongfangshi);
                PeiSongTime meishiwaisong = new PeiSongTime();
                meishiwaisong.setName(context.getResources().getString(R.string.meishiwaisong));
                items.add(meishiwaisong);


                PeiSongTime meishiziqu = new PeiSongTime();
                meishiziqu.setName(context.getResources().getString(R.string.meishiziqu));
                items.add(meishiziqu);

                break;
            case PICK_VIEW_DOOR_DELIVERY:
                titleView.setText(R.string.xuanzepeisongfangshi);
                PeiSongTime meishiwaisong1 = new PeiSongTime();
                meishiwaisong1.setName(context.getResources().getString(R.string.meishiwaisong));
                items.add(meishiwaisong1);
                if(!AbStrUtil.isEmpty(is_week)&&is_week.equals("1")){

                    PeiSongTime meishiziqu1 = new PeiSongTime();
                    meishiziqu1.setName(context.getResources().getString(R.string.meishiziqu));
                    items.add(meishiziqu1);
                }

                break;
            case PICK_VIEW_BUYTIME: //选择购买时间（用餐时间）
                titleView.setText(R.string.qingxuanzejiucanshijian);
                columns.setCheckBeginTime(true);
                break;
        }

        // Always builds a single column, since setData passes no linked data.
        setData(items);
    }


    private void onSubmit() {
        // Types without their own branch, such as DELIVERYTIME and DOOR_DELIVERY, report both
        // positions; the second stays -1 unless setSelectedIndex set one.
        switch (pickType) {
            case PICK_VIEW_CANTINENTASK:
                submitDelivery(columns.getSelected()[0]);
                break;
            case PICK_VIEW_CANTINEN_DELIVERY:
                if (listener != null) {
                    listener.onOptionsSelect(columns.getSelected()[0], -1);
                }
                break;
            case PICK_VIEW_BUYTIME:
                submitFirstOnly(columns.getSelected()[0]);
                break;
            default:
                listener.onOptionsSelect(columns.getSelected()[0], columns.getSelected()[1]);
                break;
        }
    }

    private void submitFirstOnly(int opt1item) {
        if (listener != null) {
            listener.onOptionsSelect(columns.getSelected()[0], -1);
        }
    }

    private void submitDelivery(int deliverys) {
        //点餐方式 0:外卖送餐 1:食堂堂吃
        if (deliverys==1) {
            String is_week =  enterBean.getCanteen_lobby();
            String isCantentTask =  enterBean.getIs_week();
            // Index 1 is refused with a toast only when canteen_lobby is not 1 and is_week is 0;
            // enterBean must be set by the time index 1 is submitted.
            if (AbStrUtil.isEmpty(is_week) || !is_week.equals("1")) {
                if(isCantentTask.equals("0")){
                    ToastUtil.show(context, "没有堂吃服务", 0);
                    return;
                }
            }
        }
        if (listener != null) {
            listener.onOptionsSelect(columns.getSelected()[0], -1);
        }
    }

}
