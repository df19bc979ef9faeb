package com.raltalix.effect.effectimp;

import android.opengl.GLES20;

import com.raltalix.effect.utils.OpenGlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The GL textures of effect pictures, loaded once per path on the GL thread and shared by the
 * effects that draw them.
 */
public class ZZEffectTextureManager {
    private static final ZZEffectTextureManager INSTANCE = new ZZEffectTextureManager();

    private final Map<String, Integer> textures = new HashMap<>();

    public static ZZEffectTextureManager getZZEffectTextureManager() {
        return INSTANCE;
    }

    /**
     * The texture of the picture at path, loading it the first time; OpenGlUtils.NO_TEXTURE when
     * it cannot be decoded.
     */
    public synchronized int loadTextureByPath(String path) {
        Integer id = textures.get(path);
        if (id == null) {
            id = OpenGlUtils.loadTexture(path);
            if (id != OpenGlUtils.NO_TEXTURE) {
                textures.put(path, id);
            }
        }
        return id;
    }

    /**
     * Deletes every texture loaded.
     */
    public synchronized void clear() {
        for (int id : textures.values()) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
        textures.clear();
    }
}
