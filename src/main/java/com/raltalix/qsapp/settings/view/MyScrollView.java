/*
 * Plain ScrollView that has only the two-argument constructor, which is the one layout inflation
 * uses.
 */
package com.raltalix.qsapp.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The red-packet details' scrolling frame.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
