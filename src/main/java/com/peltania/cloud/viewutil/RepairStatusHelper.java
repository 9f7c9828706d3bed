/*
 * Turns integer repair codes into display text. setPriorityView writes a localized label and color
 * into a TextView for priorities 1 to 3. getStatusText returns localized status strings for codes
 * -1 to 4, and the static getStatusLabel returns hard-coded Chinese labels. The two status
 * mappings give the same numbers different meanings: for example, 1 maps to have_to_dispatch in
 * one and to 维修中 in the other. Callers must pick the mapping that matches the source of their
 * codes.
 */
package com.peltania.cloud.viewutil;

import android.content.Context;
import android.widget.TextView;

import com.peltania.R;

public class RepairStatusHelper {
    private Context context;

    public RepairStatusHelper(Context context) {
        this.context = context;
    }

    /**
     * Priorities outside 1 to 3 leave the TextView's text and color untouched, so a reused view
     * keeps whatever it showed before.
     */
    public void setPriorityView(TextView textView, int priority) {
        switch (priority) {
            case 1:
                textView.setText(context.getString(R.string.common));
                textView.setTextColor(context.getResources().getColor(R.color.repair_has_finish));
                break;
            case 2:
                textView.setText(context.getString(R.string.emergent));
                textView.setTextColor(context.getResources().getColor(R.color.repair_emergent));
                break;
            case 3:
                textView.setText(context.getString(R.string.extra_urgent));
                textView.setTextColor(context.getResources().getColor(R.color.repair_extra_urgent));
                break;
        }
    }

    /**
     * Unknown codes yield an empty string, never null.
     */
    public String getStatusText(int status) {
        switch (status) {
            case 0:
                return getString(R.string.wate_to_dispatch);
            case 1:
                return getString(R.string.have_to_dispatch);
            case 2:
                return getString(R.string.under_repair);
            case 3:
                return getString(R.string.to_be_suggest);
            case 4:
                return getString(R.string.has_finish);
            case -1:
                return getString(R.string.have_cancle);
            default:
                return "";
        }
    }

    private String getString(int resourceId) {
        return context.getString(resourceId);
    }

    /**
     * Needs no Context, and the labels are fixed rather than taken from resources.
     */
    public static String getStatusLabel(int status) {

        switch (status) {
            case 0:
                return "待接单";
            case 1:
                return "维修中";
            case 2:
                return "转单中";
            case 3:
                return "已完工";
            case 4:
                return "挂单中";
            case -1:
                return "取消";
            default:
                return "";
        }
    }
}
