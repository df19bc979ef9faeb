package com.raltalix.qsapp.settings.view;

import android.content.Context;
import android.util.AttributeSet;

import com.raltalix.qsapp.view.RoundImageView;

/**
 * The settings screens' round avatar view: RoundImageView's circle clip.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
