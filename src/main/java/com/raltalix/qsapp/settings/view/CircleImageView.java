package com.raltalix.qsapp.settings.view;

import android.content.Context;
import android.util.AttributeSet;

import com.raltalix.qsapp.view.RoundImageView;

/**
 * A round avatar view.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
