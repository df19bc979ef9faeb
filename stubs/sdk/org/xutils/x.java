package org.xutils;

import org.xutils.image.ImageManager;

/**
 * Stand-in for xUtils 3's entry point (org.xutils:xutils, not served by a registry).
 */
public class x {

    private static final ImageManager IMAGE = new ImageManager();

    public static ImageManager image() {
        return IMAGE;
    }
}
