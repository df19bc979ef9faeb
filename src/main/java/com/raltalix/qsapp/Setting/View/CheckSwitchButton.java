package com.raltalix.qsapp.Setting.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The on/off switch of the privacy settings.
 */
public class CheckSwitchButton extends CheckBox {

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
