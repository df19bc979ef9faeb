package com.raltalix.effect.face;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces last tracked in the camera preview, for effects that follow a face. Tracking runs
 * only while an effect that needs faces is on (canTrack).
 */
public class ZZFaceManager_v2 {
    private static final ZZFaceManager_v2 INSTANCE = new ZZFaceManager_v2();

    public volatile boolean canTrack = false;
    private List<ZZFaceResult> results = new ArrayList<>();

    public static ZZFaceManager_v2 getZZFaceManager() {
        return INSTANCE;
    }

    public synchronized void updateZZFaceResults(List<ZZFaceResult> faces) {
        results = new ArrayList<>(faces);
    }

    public synchronized List<ZZFaceResult> getZZFaceResults() {
        return new ArrayList<>(results);
    }
}
