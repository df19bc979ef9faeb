package com.raltalix.qsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The screens' title bar: back on the left, title in the middle, an action on the right.
 */
public class ToolBarView extends RelativeLayout {

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
