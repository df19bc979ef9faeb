/*
 * Bridges the native game logic loaded from "hulugames" to an ARGameFilter that draws it. The
 * constructor installs the filter, and gameStart then starts the native game at the real screen
 * size. Each update call feeds the first face to native code, reads the score, and turns it into
 * digit cells in the digit texture. It then gathers per-object logic values from native code for
 * the ids registered through addObject and renders. gameStop tears down native and filter state at
 * once, but the running flag only clears at the end of the next update.
 */
package com.raltalix.argame;

import android.graphics.Point;
import android.graphics.PointF;

import com.raltalix.argame.effect.ARGame2DElement;
import com.raltalix.argame.effect.ARGame2DEngine;
import com.raltalix.effect.face.ZZFaceResult;
import com.raltalix.effect.utils.ScreenUtils;
import com.raltalix.qsapp.LibApp;
import com.superd.gpuimage.android.AndroidSize;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//对接控制引擎
public class ARGameControl {
    static {
        System.loadLibrary("hulugames");
    }
    /**
     * While false, update does no native work and returns the input texture with -1.
     */
    boolean running;
    boolean stopRequested;
    /**
     * Despite its name, this holds the wall-clock time of the previous update once frames run, so
     * native steps are per-frame deltas.
     */
    long startTimeMillis;
    /**
     * The native clock at start or restart; render time is measured from it.
     */
    long nativeStartTime;
    /**
     * Maps an object id to its render elements; iteration order fixes the order of logicValues and
     * elementLists.
     */
    Map<Integer,ObjectEntry> objects = new LinkedHashMap<>();
    /**
     * A flat list holding ten floats per object, so object k starts at index k*10.
     */
    List<Float> logicValues = new ArrayList<Float>();
    List<List<ARGame2DElement>> elementLists = new ArrayList<List<ARGame2DElement>>();
    public ARGameFilter gameFilter;
    int screenWidth;
    int screenHeight;
    boolean guideShown=false;


    public native void gameStartNative(float width,float height,boolean bRecording);

    public native void resetGameNative();

    public native void updateNative(float timeStep,int faceState,float[] facePosition);


    public native GameLogicObject getGameLogicObjectNative(int id);

    public native long getTimeNowNative();
    public native void clearNative();
    public native void misRecordingNative(boolean isRecording);
    public native GameScoreInfo getScoreInfoNative();

    /**
     * Set to true by onGuide when eatType is 2; it is static, so it is shared by all instances.
     */
    public static boolean isAte = false;

    public ARGameControl(String dirPath,AndroidSize bufferSize,final AndroidSize frameSize,int vipType){
        gameFilter = new ARGameFilter(dirPath,bufferSize,frameSize,vipType);
        gameFilter.install();

        // The real screen size in pixels is what gameStart passes to native code as the play area.
        Point realSize = ScreenUtils.getScreenRealSize(LibApp.getAppContext());
        screenWidth = realSize.x;
        screenHeight = realSize.y;
    }

    public void gameStart(boolean bRecording){
        gameStartNative(screenWidth, screenHeight, bRecording);
        // The clocks are read after the native start, so the first step and render time begin near
        // zero.
        startTimeMillis = System.currentTimeMillis();
        running = true;
        nativeStartTime = getTimeNowNative();
        stopRequested = false;
        // Resets the trigger timer and score, and starts the "backsound" audio.
        gameFilter.startRunning();
    }

    /**
     * @return {my_ttid, 渲染后的纹理ID}
     */
    public int[] update(List<ZZFaceResult> faceResultList, int my_ttid ){
        // The default result when not running is {my_ttid, -1}.
        int[] outFb = new int[2];
        outFb[0]=my_ttid;
        outFb[1]=-1;
        if (!running) return outFb;
        long now = System.currentTimeMillis();
        // Only the first detected face is used; with no face, status 1 and the engine's default
        // points keep the native game ticking.
        if(faceResultList!=null && faceResultList.size()>0){
            ZZFaceResult faceResult = faceResultList.get(0);
            int faceStatus = faceResult.getFaceStatus();
            float[] facePos= pointsToFloats(faceResult.getPoints());
            // The step is in seconds since the previous update, e.g. 33 ms elapsed gives 0.033.
            updateNative((now-startTimeMillis)/1000f,faceStatus,facePos);
        }else{ //假数据
            int faceStatus = 1;
            float[] facePos= pointsToFloats(ARGame2DEngine.defaultPoints);
            updateNative((now-startTimeMillis)/1000f,faceStatus,facePos);
        }
        GameScoreInfo currentInfo = getScoreInfoNative();
        int currentScore = currentInfo.score;
        int currentEatCnt = currentInfo.addScoreCount;
        int currentComboNum = currentInfo.comboNumber;

        // The eat counts are mirrored into the ARGameScore singleton for other readers.
        ARGameScore.getInstance().eatFishCount = currentEatCnt;
        ARGameScore.getInstance().eatShitCount = currentInfo.deductScoreCount;
        int[] digitPairs = scoreToDigitPairs(currentScore);
        //收集对象信息
        collectObjectStates();

        gameFilter.updateColsAndRows(digitPairs,currentScore,(now-startTimeMillis)/1000f,currentComboNum);
        //更新触发效果
        gameFilter.updateTriggerEffect((now-startTimeMillis)/1000f);

        // The render time is native elapsed time divided by 1000, and it is independent of the
        // per-frame step.
        outFb = gameFilter.renderWithTime((getTimeNowNative()-nativeStartTime)/1000f,elementLists,logicValues,faceResultList,my_ttid);

        // Makes the next update's step measure from this frame.
        startTimeMillis = now;
        // Stopping is deferred, so one more frame is simulated and rendered after gameStop.
        if(stopRequested){
            running = false;
        }
        return outFb;
    }

    private float[] pointsToFloats(PointF[] points){
        // Interleaves coordinates as x0,y0,x1,y1…, e.g. 3 points give 6 floats.
        float[] outs = new float[points.length*2];
        for (int i = 0; i < points.length; i++) {
            PointF p = points[i];
            outs[2*i] = p.x;
            outs[2*i+1] = p.y;
        }
        return outs;
    }

    //把分数的每一位转换为数字纹理中的列和行
    static int scoreDigitCount=7;
    /**
     * Produces seven digits, most significant first, each as (col,row) in an 8-column digit atlas;
     * e.g. 1234 gives digits 0,0,0,1,2,3,4, and digit 9 maps to col 1, row 1. Scores of 10,000,000
     * or more lose their higher digits to the %10.
     */
    private int[] scoreToDigitPairs(int score){
        int[] listOut = new int[scoreDigitCount*2];
        int[] digits= new int[]{
                (score/1000000)%10,
                (score/100000)%10,
                (score/10000)%10,
                (score/1000)%10, //千位
                (score/100)%10,   //百位
                (score/10)%10,   //十位
                (score/1)%10

        };
        for (int i = 0; i < scoreDigitCount; i++) {
            int col = digits[i]%8; //0-7 共8列
            int row = digits[i]/8; //0-1
            listOut[i*2] = col;
            listOut[i*2+1] = row;
        }
        return listOut;
    }

    /**
     * Rebuilds logicValues and elementLists in parallel by querying native state for each
     * registered id, in the order posX, posY, born, dead, status, sizeW, sizeH, dirX, dirY, life.
     */
    private void collectObjectStates(){
        if(elementLists!=null&& elementLists.size()>0){
            elementLists.clear();
        }
        if (logicValues!=null && logicValues.size()>0){
            logicValues.clear();
        }
        //取出所有现存对象
        for(int id:objects.keySet()){
            //现存对象的逻辑状态
            GameLogicObject logicObject = getGameLogicObjectNative(id);
            float[] objPos = logicObject.currentPos;
            float bornStamp = logicObject.timeBornStamp;
            float deadStamp = logicObject.timeDeadStamp;
            int status = logicObject.status;
            float[] objSize = logicObject.size;
            float[] dir = logicObject.dir;
            float life = logicObject.life;

            logicValues.add(objPos[0]);
            logicValues.add(objPos[1]);
            logicValues.add(bornStamp);
            logicValues.add(deadStamp);
            logicValues.add((float)status);
            logicValues.add(objSize[0]);
            logicValues.add(objSize[1]);
            logicValues.add(dir[0]);
            logicValues.add(dir[1]);
            logicValues.add(life);

            //对象水果的渲染属性
            try {
                // elements may be null when the filter has no engine, and it is still added to
                // keep lists aligned.
                elementLists.add(objects.get(id).elements);
            }
            catch (Exception e)
            {

            }
        }


    }

    /**
     * Resets native state, the native clock, the trigger and the score, but not startTimeMillis,
     * so the first step after a restart spans the time since the last update.
     */
    public void restartGame(){
        resetGameNative();
        nativeStartTime = getTimeNowNative();
        running = true;
        stopRequested = false;
        gameFilter.setTriggerTime(0);
        ARGameScore.getInstance().reset();
    }

    public void gameStop(){
        // The filter is uninstalled here (textures, audio and blend filter released) and the
        // object registry is emptied, while running stays true until the next update.
        stopRequested = true;
        clearNative();
        gameFilter.stopRunning();
        objects.clear();
        logicValues.clear();
        elementLists.clear();
        nativeStartTime=0;
    }

    public void playSound(String key){
        gameFilter.playSound(key);
    }


    /**
     * Returns the logic property map configured for keyIndex, looked up by its decimal string, or
     * null without an engine. A render entry is registered under index only when bNeedElement is
     * set, and a repeated index replaces the earlier entry.
     */
    public  LinkedHashMap<String,String>  addObject(int index,int keyIndex,boolean bNeedElement){
        List<ARGame2DElement> renderElements=null;

        String keyStr=""+keyIndex;
        Map<String, String> map = gameFilter.engine != null ? gameFilter.engine.objectsLogic.get(keyStr) : null;
        if (bNeedElement){
            renderElements = gameFilter.getSametypeElements(keyIndex);
            ObjectEntry objectEntry = new ObjectEntry();
            objectEntry.elements = renderElements;
            objectEntry.fishId=index;

            objects.put(index,objectEntry);
        }
        return (LinkedHashMap<String, String>) map;
    }

    public void deleteObject(int id){
        if (objects!=null){
            if (objects.containsKey(id)){
                // An unknown id is ignored.
                objects.remove(id);
            }
        }
    }

    public void setScore(int shitType){
        // The argument is unused; every call restarts a 1.3-second trigger effect that the filter
        // counts down each frame.
        gameFilter.setTriggerTime(1.3f);
    }
    public void onGuide(int eatType){
        if (eatType==2){
            isAte=true;
        }
    }
    private static class ObjectEntry{
        int fishId;

        List<ARGame2DElement> elements;
    }
}
