package com.raltalix.qsapp.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small view animations.
 */
public class AnimatiorUtils {

    /**
     * A heart shown at (x, y) in the group that floats up, fades and is taken away.
     */
    public static void setLikeAnimation(final ViewGroup group, float x, float y) {
        final TextView heart = new TextView(group.getContext());
        heart.setText("\u2665");
        heart.setTextSize(36);
        heart.setTextColor(Color.RED);
        heart.setX(x);
        heart.setY(y);
        group.addView(heart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        heart.animate().translationYBy(-300).alpha(0).setDuration(800).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                group.removeView(heart);
            }
        });
    }
}
