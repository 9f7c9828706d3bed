/*
 * Shows an entry screen with three ways to apply for cleaning (phone, audio and video) and, once
 * the server returns a phone-number list, switches to that list in place. A tap on the phone entry
 * only sends the request to CloudHttpDataMode. The reply arrives later in onEventMainThread, which
 * fills the adapter, hides the three entries and sets listState to 2. The back button reads
 * listState: in state 1 it closes the activity, and in state 2 it restores the entries. Audio and
 * "mine" open other screens directly, while video first goes through a permission check.
 */
package com.peltania.cloud.activity.clean;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.clean.CleanApplyCleanAdapter;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.PermissionUtils;

import java.util.List;

/**
 * 申请保洁
 */
public class CleanApplyCleanAct extends ActBase implements View.OnClickListener {
    private RecyclerView phoneList;
    private RelativeLayout phoneApplyLayout;
    private RelativeLayout audioApplyLayout;
    private RelativeLayout videoApplyLayout;
    private CleanApplyCleanAdapter cleanApplyAdapter;
    /**
     * Only 1 and 2 are ever written. Back navigation decides from this field alone, so every place
     * that swaps the visible views must update it too.
     */
    private int listState = 1;// 1：申请入口   2：手机号列表
    /**
     * Created lazily on the first video tap and reused afterwards, so the listener and the
     * permission list are fixed at that first call.
     */
    private PermissionUtils permissionUtils;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_apply_clean);
        initView();
    }

    private void initView() {
        phoneApplyLayout = (RelativeLayout) findView(R.id.act_cac_phone_apply);
        audioApplyLayout = (RelativeLayout) findView(R.id.act_cac_audio_apply);
        videoApplyLayout = (RelativeLayout) findView(R.id.act_cac_video_apply);
        phoneList = (RecyclerView) findView(R.id.act_cac_phone_list);
        phoneList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts empty and only receives data in onEventMainThread.
        cleanApplyAdapter = new CleanApplyCleanAdapter(activity);
        phoneList.setAdapter(cleanApplyAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_cac_back:
                // In list mode, back undoes the switch made in onEventMainThread instead of
                // leaving the screen: state 2 becomes list hidden, three entries shown and state
                // 1.
                if (listState == 1) {
                    finish();
                } else {
                    phoneList.setVisibility(View.GONE);
                    phoneApplyLayout.setVisibility(View.VISIBLE);
                    audioApplyLayout.setVisibility(View.VISIBLE);
                    videoApplyLayout.setVisibility(View.VISIBLE);
                    listState = 1;
                }
                break;
            case R.id.act_cac_mine:
                startActivityOf(CleanMyCleanApplyAct.class);
                break;
            case R.id.act_cac_audio_apply:
                startActivityOf(CleanAudioApply.class);
                break;
            case R.id.act_cac_video_apply:
                startVideoApply();
                break;
            case R.id.act_cac_phone_apply:
                // Only the request is sent here. A failed reply or a null list leaves the entry
                // screen unchanged.
                CloudHttpDataMode.getInstance(activity).getCleanApplyCleanPhoneList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Only successful replies with event id 226 are handled; any other event posted to this
        // activity is ignored.
        if (event.success && event.event == 226) {
            List datas = (List) event.data;
            // A null payload keeps the entry screen. An empty but non-null list still switches to
            // list mode and shows an empty list.
            if (datas != null) {
                cleanApplyAdapter.setData(datas);
                phoneList.setVisibility(View.VISIBLE);
                phoneApplyLayout.setVisibility(View.GONE);
                audioApplyLayout.setVisibility(View.GONE);
                videoApplyLayout.setVisibility(View.GONE);
                listState = 2;
            }
        }
    }

    // 视频申请
    private void startVideoApply() {
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils(activity, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    startActivityOf(CleanVideoApplyAct.class);
                }

                @Override
                public void onPermissionFail() {
                    showToast("权限没有开启，请前去开启");
                }

                @Override
                public int continuePermissionRequest() {
                    return R.string.request_audio_permission;
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // checkPermission runs on every tap. The listener opens CleanVideoApplyAct on success and
        // shows a toast on failure.
        permissionUtils.checkPermission();
    }

}
