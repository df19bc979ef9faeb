package com.raltalix.qsapp.camera.filter;

import android.content.Context;

/**
 * The camera's filters: each colour filter is a 4x4 colour matrix applied to the preview; TX and
 * YX are downloaded effects drawn over the frame.
 */
public class QSFilterManager {

    public enum FilterType {
        Normal, Meiyan, TX, YX, Shuibingyue, Abao, Zhigyx, Kbge, Grass, Recoco, Moss, Blackwhite, Nashville, Fenhong
    }

    /**
     * The type stored under its name, Zhigyx when the name is unknown.
     */
    public static FilterType getFilterType(String tag) {
        for (FilterType type : FilterType.values()) {
            if (type.name().equals(tag)) {
                return type;
            }
        }
        return FilterType.Zhigyx;
    }

    /**
     * The program that draws the camera's external texture through the type's colour matrix.
     */
    public static CameraFilter getCameraFilter(FilterType type, Context context) {
        return new CameraFilter(colorMatrix(type));
    }

    /**
     * Column-major colour matrix (as GLSL mat4 reads it); the effects draw the plain frame.
     */
    static float[] colorMatrix(FilterType type) {
        switch (type) {
            case Meiyan:
                return scale(1.08f, 1.06f, 1.04f);
            case Shuibingyue:
                return scale(1.1f, 0.95f, 1.15f);
            case Abao:
                return scale(1.12f, 1.12f, 1.12f);
            case Zhigyx:
                return scale(1.08f, 1.02f, 0.92f);
            case Kbge:
                return scale(0.95f, 1.0f, 1.08f);
            case Grass:
                return scale(0.92f, 1.1f, 0.9f);
            case Recoco:
                return scale(1.15f, 0.95f, 0.95f);
            case Moss:
                return scale(0.9f, 1.05f, 0.95f);
            case Blackwhite:
                return new float[]{0.299f, 0.299f, 0.299f, 0, 0.587f, 0.587f, 0.587f, 0, 0.114f, 0.114f, 0.114f, 0, 0, 0, 0, 1};
            case Nashville:
                return scale(1.1f, 1.0f, 0.85f);
            case Fenhong:
                return scale(1.12f, 0.96f, 1.04f);
            default:
                return scale(1f, 1f, 1f);
        }
    }

    private static float[] scale(float r, float g, float b) {
        return new float[]{r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, 0, 1};
    }
}
