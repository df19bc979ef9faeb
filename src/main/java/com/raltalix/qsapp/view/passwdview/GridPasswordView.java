/*
 * An EditText limited to six numeric password characters. After every change it reports the text
 * to a listener, and when the length reaches six it also reports the full password.
 */
package com.raltalix.qsapp.view.passwdview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The six-digit wallet password field: digits only, shown as dots. The listener hears each change
 * and, once the sixth digit is in, the whole password.
 */
public class GridPasswordView extends EditText {

    private static final int LENGTH = 6;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number class with the password variation asks for a numeric keyboard and masks what
        // is typed.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter cuts off typing or pasting beyond six characters, so reaching exactly six is
        // the finish signal.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes pass silently.
                if (listener == null) {
                    return;
                }
                listener.onTextChanged(s.toString());
                // onTextChanged always comes first, so at six digits the listener hears both calls
                // in that order.
                if (s.length() == LENGTH) {
                    listener.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return getText().toString();
    }

    public void clearPassword() {
        // This also runs the watcher, so a set listener hears an empty string.
        setText("");
    }
}
