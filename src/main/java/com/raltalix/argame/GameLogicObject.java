package com.raltalix.argame;

/**
 * One game object's state as the native game reports it: position, birth and death times,
 * status, size, direction and remaining life.
 */
public class GameLogicObject {
    public float[] currentPos = new float[2];
    public float timeBornStamp;
    public float timeDeadStamp;
    public int status;
    public float[] size = new float[2];
    public float[] dir = new float[2];
    public float life;
}
