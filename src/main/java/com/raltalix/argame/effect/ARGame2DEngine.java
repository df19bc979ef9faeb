package com.raltalix.argame.effect;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.raltalix.argame.ARGameCommon;
import com.raltalix.effect.effectimp.ZZEffectTextureManager;
import com.raltalix.effect.face.ZZFaceResult;
import com.raltalix.qsapp.camera.gles.GlUtil;
import com.superd.gpuimage.android.AndroidSize;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the game's objects and score into a texture of the buffer's size, over a clear
 * background, for the filter to lay over the camera frame. Object positions and sizes are
 * fractions of the game's width and height (top left is 0, 0).
 */
public class ARGame2DEngine {
    /**
     * The face the game plays with while none is tracked: a mouth in the lower middle of the
     * game's design size (ARGameCommon.androidSize).
     */
    public static PointF[] defaultPoints = {new PointF(340, 900), new PointF(360, 910), new PointF(380, 900)};

    private static final String VERTEX = "attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate;\n}";
    private static final String FRAGMENT = "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float alpha;\nvoid main()\n{\n    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n    gl_FragColor = vec4(c.rgb, c.a * alpha);\n}";
    /**
     * The key index of the item whose picture holds the score's digits (8 columns, 2 rows).
     */
    static final int SCORE_KEY = 0;

    /**
     * Per key index (as a string), the item's logic properties.
     */
    public Map<String, Map<String, String>> objectsLogic = new HashMap<>();

    private final AndroidSize bufferSize;
    private final int vipType;
    private final Map<Integer, ARGame2DItem> items = new HashMap<>();
    private int[] scoreDigits = new int[0];
    private int comboNumber;
    private boolean triggered;
    private int program;
    private int frameBuffer;
    private int texture;

    public ARGame2DEngine(AndroidSize bufferSize, int vipType) {
        this.bufferSize = bufferSize;
        this.vipType = vipType;
    }

    public void initWithItems(List<ARGame2DItem> item2ds) {
        for (ARGame2DItem item : item2ds) {
            items.put(item.getKeyIndex(), item);
            objectsLogic.put(String.valueOf(item.getKeyIndex()),
                    new LinkedHashMap<>(ARGameCommon.getObjectProperty(item.getLogic() == null ? "" : item.getLogic())));
        }
    }

    /**
     * The pictures of the objects of one key index, each a whole picture.
     */
    public List<ARGame2DElement> getSametypeElements(int keyIndex) {
        List<ARGame2DElement> elements = new ArrayList<>();
        ARGame2DItem item = items.get(keyIndex);
        if (item == null) {
            return elements;
        }
        for (String path : imagePaths(item)) {
            elements.add(new ARGame2DElement(ZZEffectTextureManager.getZZEffectTextureManager().loadTextureByPath(path),
                    new float[]{0, 0, 1, 1}));
        }
        return elements;
    }

    /**
     * The score as (col, row) cells of the digits picture, most significant first.
     */
    public void updateColsAndRows(int[] digitPairs, int score, float timeStep, int comboNumber) {
        this.scoreDigits = digitPairs;
        this.comboNumber = comboNumber;
    }

    public void updateComboColsAndRows(int comboNumber) {
        this.comboNumber = comboNumber;
    }

    public void resetTrigger() {
        triggered = false;
    }

    /**
     * Binds the game's texture as the target and clears it.
     */
    public void renderStart() {
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX, FRAGMENT);
            texture = GlUtil.createTexture2D(bufferSize.width, bufferSize.height);
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            frameBuffer = fb[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, bufferSize.width, bufferSize.height);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
    }

    /**
     * Draws each object's first picture where its logic values (10 a object, see
     * ARGameControl) put it, then the score. A trigger (something eaten) shows the score larger.
     */
    public void render(float time, List<List<ARGame2DElement>> elementObjects, List<Float> posObjects, ZZFaceResult face, boolean trigger) {
        triggered = trigger;
        for (int i = 0; i < elementObjects.size() && i * 10 + 6 < posObjects.size(); i++) {
            List<ARGame2DElement> elements = elementObjects.get(i);
            if (elements == null || elements.isEmpty()) {
                continue;
            }
            float x = posObjects.get(i * 10), y = posObjects.get(i * 10 + 1);
            float w = posObjects.get(i * 10 + 5), h = posObjects.get(i * 10 + 6);
            ARGame2DElement e = elements.get(0);
            drawQuad(e.textureId, x - w / 2, y - h / 2, x + w / 2, y + h / 2, e.cell, 1f);
        }
        ARGame2DItem digits = items.get(SCORE_KEY);
        if (digits != null && digits.getImageNames() != null && scoreDigits.length > 0) {
            int tex = ZZEffectTextureManager.getZZEffectTextureManager().loadTextureByPath(imagePaths(digits).get(0));
            float cw = triggered ? 0.07f : 0.05f;
            for (int i = 0; i * 2 + 1 < scoreDigits.length; i++) {
                float col = scoreDigits[i * 2], row = scoreDigits[i * 2 + 1];
                float[] cell = {col / 8f, row / 2f, (col + 1) / 8f, (row + 1) / 2f};
                drawQuad(tex, 0.5f + (i - scoreDigits.length / 4f) * cw, 0.05f, 0.5f + (i + 1 - scoreDigits.length / 4f) * cw, 0.05f + cw * 1.5f, cell, 1f);
            }
        }
    }

    /**
     * Ends the frame; returns the texture the game was drawn into.
     */
    public int renderEnd() {
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture;
    }

    public void reset() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            program = 0;
        }
        scoreDigits = new int[0];
        comboNumber = 0;
        triggered = false;
    }

    private List<String> imagePaths(ARGame2DItem item) {
        List<String> paths = new ArrayList<>();
        if (vipType > 0 && item.getImageNameEx() != null) {
            paths.add(item.getDirPath() + item.getImageNameEx());
        } else if (item.getImageNames() != null) {
            for (String name : item.getImageNames()) {
                paths.add(item.getDirPath() + name);
            }
        }
        return paths;
    }

    /**
     * A textured rectangle given in fractions of the buffer (top left 0, 0).
     */
    private void drawQuad(int textureId, float left, float top, float right, float bottom, float[] cell, float alpha) {
        FloatBuffer cube = GlUtil.floatBuffer(new float[]{
                left * 2 - 1, 1 - bottom * 2, right * 2 - 1, 1 - bottom * 2,
                left * 2 - 1, 1 - top * 2, right * 2 - 1, 1 - top * 2});
        FloatBuffer tex = GlUtil.floatBuffer(new float[]{
                cell[0], cell[3], cell[2], cell[3], cell[0], cell[1], cell[2], cell[1]});
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, tex);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "alpha"), alpha);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
