package com.raltalix.qsapp.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A name label drawn over covers.
 */
public class BroderTextView extends TextView {

    public BroderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
