package com.raltalix.effect.utils;

/**
 * How an input texture is turned before it is drawn.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
