package com.raltalix.stub;

import android.os.SystemClock;

import com.raltalix.argame.ARGameControl;
import com.raltalix.argame.GameLogicObject;
import com.raltalix.argame.GameScoreInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the AR game's native engine, libhulugames (the native methods of ARGameControl;
 * not in the project, and a game engine): a Robolectric shadow, named in robolectric.properties,
 * that plays a plain game so the Java side runs. One object falls at a time: a food (key index 1)
 * from above the mouth, every third one a bad thing (key index 2) beside it. An object that meets
 * the mouth (the mean of the face points) is eaten: its "score" is added, ARGameControl hears
 * deleteObject, setScore, playSound with its "sound" and, for the first food, onGuide(2). One
 * that falls past the mouth is missed and ends the combo. Positions are fractions of the game's
 * width and height; the logic of each kind ("score", "speed" a second, "size") comes from
 * ARGameControl.addObject, that is from the game's config.
 */
@Implements(ARGameControl.class)
public class HulugamesShadow {

    private static class Thing {
        int keyIndex;
        float x, y, size, speed, born;
        int score;
        String sound;
    }

    @RealObject
    private ARGameControl control;

    private float width = 1, height = 1;
    private float clock;
    private int spawned;
    private boolean guided;
    private final Map<Integer, Thing> things = new LinkedHashMap<>();
    private final GameScoreInfo score = new GameScoreInfo();

    @Implementation
    protected void gameStartNative(float width, float height, boolean bRecording) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        resetGameNative();
    }

    @Implementation
    protected void resetGameNative() {
        for (Integer id : new ArrayList<>(things.keySet())) {
            control.deleteObject(id);
        }
        things.clear();
        score.init();
        clock = 0;
        guided = false;
    }

    @Implementation
    protected void updateNative(float timeStep, int faceState, float[] facePosition) {
        clock += timeStep;
        float mx = 0, my = 0;
        int n = facePosition.length / 2;
        for (int i = 0; i < n; i++) {
            mx += facePosition[2 * i];
            my += facePosition[2 * i + 1];
        }
        mx = n == 0 ? 0.5f : mx / n / width;
        my = n == 0 ? 0.7f : my / n / height;
        if (things.isEmpty()) {
            spawn(mx, my);
        }
        List<Integer> gone = new ArrayList<>();
        for (Map.Entry<Integer, Thing> e : things.entrySet()) {
            Thing t = e.getValue();
            t.y += t.speed * timeStep;
            boolean meets = faceState > 0 && Math.abs(t.x - mx) < t.size / 2 && Math.abs(t.y - my) < t.size / 2;
            if (meets) {
                score.score += t.score;
                if (t.score >= 0) {
                    score.addScoreCount++;
                    score.comboNumber++;
                } else {
                    score.deductScoreCount++;
                    score.comboNumber = 0;
                }
                gone.add(e.getKey());
                control.setScore(t.keyIndex);
                control.playSound(t.sound);
                if (t.keyIndex == 1 && !guided) {
                    guided = true;
                    control.onGuide(2);
                }
            } else if (t.y - t.size / 2 > my) {
                if (t.score > 0) {
                    score.comboNumber = 0;
                }
                gone.add(e.getKey());
            }
        }
        for (Integer id : gone) {
            things.remove(id);
            control.deleteObject(id);
        }
    }

    private void spawn(float mouthX, float mouthY) {
        int id = ++spawned;
        int keyIndex = id % 3 == 0 ? 2 : 1;
        Map<String, String> logic = control.addObject(id, keyIndex, true);
        Thing t = new Thing();
        t.keyIndex = keyIndex;
        t.score = number(logic, "score", keyIndex == 1 ? 10 : -5);
        t.speed = number(logic, "speed", 50) / 100f;
        t.size = number(logic, "size", 12) / 100f;
        t.sound = logic == null ? null : logic.get("sound");
        t.x = keyIndex == 1 ? mouthX : (mouthX + 0.35f) % 1f;
        t.y = Math.max(0, mouthY - 0.4f);
        t.born = clock;
        things.put(id, t);
    }

    private static int number(Map<String, String> logic, String key, int otherwise) {
        try {
            return Integer.parseInt(logic.get(key));
        } catch (Exception e) {
            return otherwise;
        }
    }

    @Implementation
    protected GameLogicObject getGameLogicObjectNative(int id) {
        GameLogicObject o = new GameLogicObject();
        Thing t = things.get(id);
        if (t != null) {
            o.currentPos = new float[]{t.x, t.y};
            o.timeBornStamp = t.born;
            o.timeDeadStamp = -1;
            o.size = new float[]{t.size, t.size * width / height};
            o.dir = new float[]{0, 1};
            o.life = 1;
        }
        return o;
    }

    @Implementation
    protected long getTimeNowNative() {
        return SystemClock.uptimeMillis();
    }

    @Implementation
    protected void clearNative() {
        things.clear();
    }

    /**
     * The game plays the same whether it is recorded or not.
     */
    @Implementation
    protected void misRecordingNative(boolean isRecording) {
    }

    @Implementation
    protected GameScoreInfo getScoreInfoNative() {
        GameScoreInfo copy = new GameScoreInfo();
        copy.score = score.score;
        copy.addScoreCount = score.addScoreCount;
        copy.deductScoreCount = score.deductScoreCount;
        copy.comboNumber = score.comboNumber;
        return copy;
    }
}
