package com.sensetime.stmobileapi;

import android.graphics.PointF;

/**
 * Stand-in for SenseTime's point helpers: turns a landmark of a width x height sensor frame by
 * 90 or 270 degrees clockwise.
 */
public class STUtils {

    public static PointF RotateDeg90(PointF p, int width, int height) {
        return new PointF(height - p.y, p.x);
    }

    public static PointF RotateDeg270(PointF p, int width, int height) {
        return new PointF(p.y, width - p.x);
    }
}
