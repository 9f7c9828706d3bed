/*
 * Lets the user toggle preset remarks in a four-column grid and type a free-text remark, then
 * returns both as one map keyed by position. initData picks one of two string arrays from the
 * "type" extra and replays any map passed as "remark". Confirming posts event 92 with the
 * adapter's selection plus the text under key 4, then hides the keyboard and closes the screen.
 */
package com.peltania.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.RemarkAdapter;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.LimitEditTextUtil;
import com.peltania.view.EhEditText;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemarksAct extends ActBase {
    private final String tag = RemarksAct.class.getSimpleName();
    EhEditText etRemark;
    RecyclerView rvRemarks;
    RemarkAdapter remarkAdapter;
    private TextView tvTextNum;
    /**
     * Filled from the incoming map in initData, but confirmRemarks replaces it with the adapter's
     * own map before posting.
     */
    private LinkedHashMap<Integer,String> selectedRemarks = new LinkedHashMap<>();

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_remark);
        onExtraInt(R.color.color_07_bg);
        // Unchecked cast; a missing "remark" extra yields null, which ends initData just before
        // the restore loop, after the grid is already set up.
        HashMap<Integer,String> map = (HashMap<Integer,String>)getIntent().getSerializableExtra("remark");
        initRemarkViews();
        String type = getIntent().getStringExtra("type");
        // Type "13" selects the reservations array and its own hint; any other value uses the
        // default array. type is dereferenced here, so the extra must be supplied.
        String[] remarks = type.equals("13")? getResources().getStringArray(R.array.remark_reservations):getResources().getStringArray(R.array.remark);
        if(type.equals("13")){
            etRemark.setHint(R.string.qingtianxienindexuqiu);
        }
        List<String> list = Arrays.asList(remarks);
        remarkAdapter = new RemarkAdapter(activity,list);
        rvRemarks.setLayoutManager(new GridLayoutManager(activity,4));
        rvRemarks.setAdapter(remarkAdapter);

        remarkAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String data) {
                remarkAdapter.toggleRemark(position);
            }
        });
        if(map == null) return;
        selectedRemarks.putAll(map);

        Set<Map.Entry<Integer,String>> set = map.entrySet();
        for(Map.Entry<Integer,String> mapEntry : set){
            String remark = mapEntry.getValue();
            Integer position = mapEntry.getKey();
            // Empty values are skipped, and keys above 4 are neither shown nor toggled. Example:
            // the map {1:"a", 4:"note"} toggles grid position 1 back on and puts "note" in the
            // text field.
            if(AbStrUtil.isEmpty(remark))continue;
            if(position==4){//自定义文本框
               etRemark.setText(remark);
            }else if(position<4){
                remarkAdapter.toggleRemark(position);
            }
        }
    }

    private void initRemarkViews() {
        etRemark = (EhEditText) findViewById(R.id.ar_remark);
        etRemark.requestFocus();
        rvRemarks = (RecyclerView) findView(R.id.ar_recyclerview);
        tvTextNum = (TextView) findView(R.id.ar_text_num);
        LimitEditTextUtil.setLimitEditText(etRemark,tvTextNum,70);
        findViewById(R.id.acod_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(R.id.al_confirm).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRemarks();
            }
        }));
    }

    void back() {
        hideKeyboardAndClose(activity);
    }
    void confirmRemarks(){
        String remark = etRemark.getText().toString();
        // Key 4 is always put, even when the text is empty, and it overwrites any key-4 entry that
        // came from the adapter.
        selectedRemarks = remarkAdapter.getSelectedRemarks();
        selectedRemarks.put(4,remark);
        postEvent(new EventMessage(92,selectedRemarks));
        hideKeyboardAndClose(activity);
    }
    /**
     * 隐藏小键盘并且跳转
     * @param act
     */
    public void  hideKeyboardAndClose(Activity act){
        // When the input method is active, the keyboard is hidden and goBack runs 300 ms later,
        // posted back to the main thread from a worker thread; otherwise goBack runs at once. If
        // an exception is thrown before that, it is printed and the screen stays open.
        if(act==null)return;
        try{
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()) {
                imm.hideSoftInputFromWindow(etRemark.getApplicationWindowToken(),0);
                new Thread(new Runnable() {
                    @Override
                    public void run(){
                        try {
                            // 延时300毫秒后在主线程返回
                            Thread.sleep(300);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run(){
                                    goBack();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else{
                goBack();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty: this screen sends no requests, so there are no replies to handle.
     */
    @Override
    public void onEventMainThread(HttpMessage2 event) {
    }
}
