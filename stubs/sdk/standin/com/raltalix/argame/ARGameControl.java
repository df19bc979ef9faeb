package com.raltalix.argame;

/**
 * Stands in for the AR game loop (src/main/java/com/raltalix/argame/ARGameControl.java, which
 * stays out of the build with its native game and GL filters until the game's issue brings it in)
 * with only the flag CameraFragment reads. Delete this file when the real class is built.
 */
public class ARGameControl {
    public static boolean isAte = false;
}
