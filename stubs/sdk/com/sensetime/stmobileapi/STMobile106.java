package com.sensetime.stmobileapi;

import android.graphics.PointF;

/**
 * Stand-in for SenseTime's 106-point face: its landmarks in frame coordinates.
 */
public class STMobile106 {
    private final PointF[] points;

    public STMobile106(PointF[] points) {
        this.points = points;
    }

    public PointF[] getPointsArray() {
        return points;
    }
}
