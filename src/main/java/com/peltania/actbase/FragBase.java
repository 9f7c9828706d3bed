/*
 * Gives fragments the host activity captured at attach time, which the progress dialog, toasts and
 * slide-in navigation all use, and ties the fragment's EventBus subscription to its
 * create-to-destroy span, so neither abstract handler runs after onDestroy.
 */
package com.peltania.actbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.peltania.R;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.DialogProgress;

import de.greenrobot.event.EventBus;

/**
 * 所有Fragment的基类: registered on EventBus from onCreate to onDestroy; answers of requests come
 * to onEventMainThread(HttpMessage2), app events to onEventMainThread(EventMessage).
 */
public abstract class FragBase extends Fragment {

    protected Activity activity;
    private DialogProgress progress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the fragment's whole life; it is null before onAttach, which showProgress
        // checks for.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment itself, so the two abstract onEventMainThread methods become its
        // subscribers and run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Dismissed first so no dialog stays on screen once the fragment is gone.
        dismissProgress();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public abstract void onEventMainThread(HttpMessage2 message);

    public abstract void onEventMainThread(EventMessage message);

    public void showProgress() {
        // A pager may make a page visible before it is attached: no dialog then.
        if (activity == null) {
            return;
        }
        if (progress == null) {
            progress = new DialogProgress(activity);
        }
        // Over a finishing activity the dialog is not shown, but the object is kept and reused on
        // the next call.
        if (!activity.isFinishing()) {
            progress.show();
        }
    }

    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public void postEvent(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    /**
     * @param slide whether the new page slides in
     */
    public void startActivityOf(Class<?> cls, boolean slide) {
        startIntentTo(new Intent(), cls, slide);
    }

    /**
     * @param slide whether the new page slides in
     */
    public void startIntentTo(Intent intent, Class<?> cls, boolean slide) {
        intent.setClass(activity, cls);
        startActivity(intent);
        if (slide) {
            // The transition has to follow startActivity at once to apply to this launch.
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
        }
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }
}
