// Stand-in for bartoszlipinski's ViewPropertyObjectAnimator (not served by Maven Central): the
// called members only, building a plain ObjectAnimator over the view's properties.
package com.bartoszlipinski.viewpropertyobjectanimator;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewPropertyObjectAnimator {

    private final View view;
    private final List<PropertyValuesHolder> values = new ArrayList<>();
    private long duration = -1;

    private ViewPropertyObjectAnimator(View view) {
        this.view = view;
    }

    public static ViewPropertyObjectAnimator animate(View view) {
        return new ViewPropertyObjectAnimator(view);
    }

    /**
     * Moves the view to this absolute y.
     */
    public ViewPropertyObjectAnimator y(float y) {
        values.add(PropertyValuesHolder.ofFloat(View.Y, y));
        return this;
    }

    public ViewPropertyObjectAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ObjectAnimator get() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, values.toArray(new PropertyValuesHolder[0]));
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        return animator;
    }
}
