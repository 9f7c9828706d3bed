/*
 * Caps an EditText at num characters and keeps a TextView showing the count as n/num followed by
 * 字, in the normal text colour below the cap and in red once the cap is reached.
 */
package com.peltania.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.peltania.R;

public class LimitEditTextUtil {
    public static void setLimitEditText(final EditText editText, final TextView textView, final int num) {
        // The length filter stops the text from going past num, so the else branches only ever
        // show the full cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int editStart = editText.getText().toString().length();
                if (editStart < num) {
                    textView.setText(editStart + "/" + num + "字");
                    textView.setTextColor(textView.getResources().getColor(R.color.color_05_text));
                } else {
                    textView.setText(num + "/" + num + "字");
                    textView.setTextColor(textView.getResources().getColor(R.color.red));
                }
            }
        });
        // Draws the counter once for the existing text, because the watcher runs only on later
        // edits.
        setLimitNumText(editText, textView, num);
    }

    public static void setLimitNumText(EditText editText, TextView textView, int num) {
        int currCount = editText.getText().toString().length();
        if (currCount < num) {
            textView.setText(currCount + "/" + num + "字");
            textView.setTextColor(textView.getResources().getColor(R.color.color_05_text));
        } else {
            textView.setText(num + "/" + num + "字");
            textView.setTextColor(textView.getResources().getColor(R.color.red));
        }
    }
}
