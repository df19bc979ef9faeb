package com.sensetime.stmobileapi;

/**
 * Stand-in for SenseTime's tracked face with its actions.
 */
public class STMobileFaceAction {
    private final STMobile106 face;

    public STMobileFaceAction(STMobile106 face) {
        this.face = face;
    }

    public STMobile106 getFace() {
        return face;
    }
}
