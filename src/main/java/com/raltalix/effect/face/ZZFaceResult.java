package com.raltalix.effect.face;

import android.graphics.PointF;

/**
 * One tracked face: its landmarks mapped from the camera frame onto the display.
 */
public class ZZFaceResult {
    public final boolean isFront;
    public final int frameWidth;
    public final int frameHeight;
    public PointF[] points;
    public int faceIndex;

    public ZZFaceResult(boolean isFront, int frameWidth, int frameHeight) {
        this.isFront = isFront;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /**
     * Scales points of the upright frame (frameHeight wide, frameWidth high) to a display of
     * displayWidth x displayHeight, and tags them with the face's index.
     */
    public void turn(PointF[] framePoints, int displayWidth, int displayHeight, int index) {
        float sx = frameHeight == 0 ? 0 : (float) displayWidth / frameHeight;
        float sy = frameWidth == 0 ? 0 : (float) displayHeight / frameWidth;
        points = new PointF[framePoints.length];
        for (int i = 0; i < framePoints.length; i++) {
            points[i] = new PointF(framePoints[i].x * sx, framePoints[i].y * sy);
        }
        faceIndex = index;
    }

    /**
     * 1 while the face is tracked, 0 before its landmarks are known.
     */
    public int getFaceStatus() {
        return points == null ? 0 : 1;
    }

    public PointF[] getPoints() {
        return points;
    }
}
