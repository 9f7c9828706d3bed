/*
 * Shows the user's repair records in two tabs, audio-submitted and scan-submitted, switched by a
 * radio group. Each tab's fragment is created on first selection under a fixed tag, and afterwards
 * the fragments are only hidden and shown. The audio tab is opened as soon as the views are bound.
 */
package com.peltania.cloud.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.fragment.AudioFormFrag;
import com.peltania.cloud.fragment.ScanFormFrag;
import com.peltania.event.HttpMessage2;

//我的报修
public class MyRepairAct extends ActBase {
    private FragmentManager fragmentManager;//fragment 管理
    /**
     * -1 means nothing is shown yet, so the initial switchTab(0) always builds the audio tab.
     */
    private int currentTab = -1;
    private AudioFormFrag audioFrag;//音频报修记录页面
    private ScanFormFrag scanFrag;//扫码报修记录页面
    private RadioGroup tabGroup;

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleView.setText(R.string.my_repair);
        setupToolbarBack();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_my_repair);
        bindViews();
    }

    private void bindViews() {
        fragmentManager = getSupportFragmentManager();
        tabGroup = (RadioGroup) findView(R.id.amr_rg);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.amr_audio:
                        switchTab(0);
                        break;
                    case R.id.amr_scan:
                        switchTab(1);
                        break;
                }
            }
        });
        // Opens the audio tab directly; the radio group's listener is not relied on for the first
        // tab.
        switchTab(0);
    }

    private void switchTab(int which) {
        // Reselecting the current tab does nothing, so no transaction is opened.
        if (currentTab == which) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        currentTab = which;
        switch (which) {
            case 0://音频报修
                // Looking up by tag first reuses a fragment the FragmentManager already holds
                // rather than adding a duplicate.
                audioFrag = (AudioFormFrag) fragmentManager.findFragmentByTag("TAG_MYREPAIR_1");
                if (audioFrag == null) {
                    audioFrag = new AudioFormFrag();
                    transaction.add(R.id.amr_frag_lay, audioFrag, "TAG_MYREPAIR_1");
                } else {
                    transaction.show(audioFrag);
                }
                break;
            case 1://扫码报修
                scanFrag = (ScanFormFrag) fragmentManager.findFragmentByTag("TAG_MYREPAIR_2");
                if (scanFrag == null) {
                    scanFrag = new ScanFormFrag();
                    transaction.add(R.id.amr_frag_lay, scanFrag, "TAG_MYREPAIR_2");
                } else {
                    transaction.show(scanFrag);
                }
                break;
        }
        // The commit is allowed after the state has been saved; a change made then can be lost if
        // the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Both fragments are hidden if they exist, and then the selected one is added or shown.
        if (audioFrag != null) {
            transaction.hide(audioFrag);
        }
        if (scanFrag != null) {
            transaction.hide(scanFrag);
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 responseMessage) {
    }
}
