/*
 * Requests runtime permissions through Dexter and reports the outcome to a PerListener.
 * Constructing the object, or calling setPermission, immediately runs checkPermission, which uses
 * Dexter's single-permission call for one name and its multi-permission call otherwise. Success
 * needs every requested permission granted, and each denied permission is toasted by name before
 * onPermissionFail. When Android asks for a rationale, a DialogEh whose content comes from the
 * listener lets the user continue or cancel the pending request.
 */
package com.peltania.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.peltania.R;
import com.peltania.http.LogUtil;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;

public class PermissionUtils {
    Context mContext;
    private String[] permission;
    PerListener mListener;
    private final String TAG = PermissionUtils.class.getSimpleName();

    /**
     * continuePermissionRequest returns the int that the rationale dialog passes to setContent.
     */
    public interface PerListener {
        void onPermissionSuccess();

        void onPermissionFail();
        int continuePermissionRequest();
    }

    public PermissionUtils(Context context, PerListener listener, String... permission) {
        mListener = listener;
        this.mContext = context;
        this.permission = permission;
        checkPermission();
    }

    public void setPermission(String[] permission) {

        this.permission = permission;
        checkPermission();
    }

    public void checkPermission() {
        // With no context, listener or permission list, nothing is requested and no callback
        // fires.
        if (mContext == null || mListener == null || permission == null) return;
        // Dexter runs one request at a time, so a call made while one is pending is dropped rather
        // than queued, and no callback comes for it.
        if (Dexter.isRequestOngoing()) {
            return;
        }
        if (permission.length == 1) {
            LogUtil.i(true, TAG, "PermissionUtils: PermissionUtils: [000000000]=");
            Dexter.checkPermission(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    LogUtil.i(true, TAG, "PermissionUtils: onPermissionGranted: [1111111]=" + response);
                    mListener.onPermissionSuccess();
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    toast(response.getPermissionName());
                    mListener.onPermissionFail();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    LogUtil.i(true, TAG, "PermissionUtils: onPermissionRationaleShouldBeShown: [2222222]=" + permission);
                    continueRequestPermission(token);
                }

            }, permission[0]);
        } else {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Success is judged by count: for example, three permissions requested and two
                    // granted fails, toasting the one denied name.
                    if (report.getGrantedPermissionResponses().size() == permission.length) { //全部授权才成功
                        LogUtil.i(true, TAG, "PermissionUtils: onPermissionsChecked: [3333333]=" + report);
                        mListener.onPermissionSuccess();
                    } else {
                        List<PermissionDeniedResponse> deniedResponses = report.getDeniedPermissionResponses();
                        for (PermissionDeniedResponse errorResponse : deniedResponses) {
                            toast(errorResponse.getPermissionName());
                        }
                        mListener.onPermissionFail();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    continueRequestPermission(token);
                }

            }, permission);
        }
    }

    /**
     * Shows the permission name with a second line saying the grant failed.
     */
    private void toast(String name) {
        ToastUtil.show(mContext, name + "\n授权失败", Toast.LENGTH_SHORT);
    }

    /**
     * Dismissing or cancelling the dialog cancels the pending request; only confirming continues
     * it, after which Dexter reports the result to the listeners above.
     */
    private void continueRequestPermission(final PermissionToken token) {
        DialogEh mDialogEh = new DialogEh(mContext);
        mDialogEh.setTitle(R.string.permission_rationale_title);
        mDialogEh.setContent(mListener.continuePermissionRequest());
        mDialogEh.setClickListener(new DialogEh.ClickListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                token.cancelPermissionRequest();
            }

            @Override
            public void onCacel(View v) {
                token.cancelPermissionRequest();
            }

            @Override
            public void onConfirm(View v) {
                token.continuePermissionRequest();
            }
        });
        mDialogEh.setConfirmText(android.R.string.ok);
        mDialogEh.show();
    }
}
