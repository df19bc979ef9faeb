/*
 * A plain holder for the score state returned by the native game, read each frame by
 * ARGameControl.
 */
package com.raltalix.argame;

public class GameScoreInfo {
    public int score;
    public int addScoreCount;     //正得分个数
    public int deductScoreCount;  //扣分个数
    public int comboNumber;       //连击数
    public int[] eatCount; //各种物品吃了各自的数量


    public GameScoreInfo() {
        score = 0;
        addScoreCount = 0;
        deductScoreCount = 0;
    }

    /**
     * Unlike the constructor, this also zeroes comboNumber; eatCount is left untouched.
     */
    public void init() {
        score = 0;
        addScoreCount = 0;
        deductScoreCount = 0;
        comboNumber = 0;
    }
}
