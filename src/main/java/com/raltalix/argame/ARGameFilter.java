/*
 * Loads a game config from a directory and builds from it a 2D render engine, a tips map, an
 * optional audio engine and a two-input blend filter. ARGameControl calls install once and then,
 * each frame, updateColsAndRows, updateTriggerEffect and renderWithTime; blend then combines the
 * camera texture with the game texture. triggerTimer is state shared between setTriggerTime, the
 * per-frame countdown and the trigger flag passed to the engine. uninstall releases the textures,
 * audio and blend filter.
 */
package com.raltalix.argame;

import android.support.annotation.NonNull;

import com.raltalix.argame.effect.ARGame2DElement;
import com.raltalix.argame.effect.ARGame2DEngine;
import com.raltalix.argame.effect.ARGame2DItem;
import com.raltalix.argame.effect.ARGameConfig;
import com.raltalix.effect.Filter.GPUImageFilter;
import com.raltalix.effect.Filter.GPUImageTwoInputFilter;
import com.raltalix.effect.effectimp.ZZEffectAudioEngine_v2;
import com.raltalix.effect.effectimp.ZZEffectBlendEngine_v2;
import com.raltalix.effect.effectimp.ZZEffectTextureManager;
import com.raltalix.effect.face.ZZFaceResult;
import com.raltalix.qsapp.utils.StringUtils;
import com.superd.gpuimage.android.AndroidSize;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.Map;

public class ARGameFilter extends GPUImageFilter{
    /**
     * When this is null, install skips textures, engine, tips and audio, and only the blend filter
     * is built.
     */
    ARGameConfig gameConfig;
    ARGame2DEngine engine;
    GPUImageFilter blendFilter;
    Map<String,String>   gameTips;
    AndroidSize bufferSize;
    AndroidSize frameSize;
    ZZEffectAudioEngine_v2 audioEngine;
    String dirPath;
    /**
     * Seconds left of the trigger effect; any positive value means the trigger is on.
     */
    float triggerTimer;
    /**
     * Values above 0 make loadTextures prefer an item's alternate image.
     */
    int vipType;
    public ARGameFilter(@NonNull String dirPath,@NonNull AndroidSize bufferSize,AndroidSize frameSize,int vipType){
        this.bufferSize = bufferSize;
        this.frameSize = frameSize;
        this.dirPath = dirPath;
        gameConfig = ARGameConfig.getEffectConfig(dirPath);
        this.vipType=vipType;
    }

    public void install(){
        if(gameConfig!=null){
            // Textures are loaded before the engine is created from the same item list.
            loadTextures();
            engine = new ARGame2DEngine(bufferSize,vipType);
            if(gameConfig.getResource()!=null && gameConfig.getResource().getItem2ds()!=null
                    && gameConfig.getResource().getItem2ds().size()>0){
                engine.initWithItems(gameConfig.getResource().getItem2ds());
            }
            if (gameConfig.getResource() != null && gameConfig.getResource().getTips()!=null){
                gameTips = ARGameCommon.getGameTipsString(gameConfig.getResource().getTips());
            }

            if(gameConfig.getResource()!=null && gameConfig.getResource().getAudioItems()!=null
                    && gameConfig.getResource().getAudioItems().size()>0){
                audioEngine = new ZZEffectAudioEngine_v2();
                audioEngine.initWithItems(gameConfig.getResource().getAudioItems());

            }
        }

        // The blend filter is built whatever the config holds, with its display size, input size
        // and init applied in that order.
        blendFilter = ZZEffectBlendEngine_v2.genBlendFilterWithItem(null,2);
        blendFilter.onDisplaySizeChanged(bufferSize.width,bufferSize.height);
        blendFilter.onInputSizeChanged(frameSize.width,frameSize.height);
        blendFilter.init();

    }

    /**
     * Returns {my_ttid, game texture}, with -1 when there is no engine; only the first face, or
     * null when there is none, reaches the engine.
     */
    public int[] renderWithTime(float time, List<List<ARGame2DElement>> elementObjects, List<Float> posObjects, List<ZZFaceResult> faceResult, int my_ttid){
        int textureID = -1;
        if(engine!=null){
            engine.renderStart();
            boolean trigger = triggerTimer>0;
            engine.render(time,elementObjects,posObjects,faceResult!=null && faceResult.size()>0 ?
                    faceResult.get(0):null,trigger);
            textureID = engine.renderEnd();
        }
        return new int[]{my_ttid,textureID};
    }

    /**
     * Counts the trigger down by the frame step; e.g. 1.3 s at 0.033 s per frame lasts 40 frames,
     * then it clamps to 0 and resets the engine trigger once.
     */
    public void updateTriggerEffect(float timeStep){
        if(triggerTimer>0){
            triggerTimer-=timeStep;
            if (triggerTimer<=0){
                triggerTimer=0;
                if(engine!=null){
                    engine.resetTrigger();
                }
            }
        }
    }
    public void setTriggerTime(float time){
        triggerTimer = time;
    }
    public void updateColsAndRows(int[] currentScore,int score,float timeStep,int comboNumber){
        if(engine!=null){
            engine.updateColsAndRows(currentScore,score,timeStep,comboNumber);
        }

    }

    public void updateComboColsAndRows(int comboNumber){
        engine.updateComboColsAndRows(comboNumber);
    }

    public void playSound(String key){
       // Silently does nothing for an empty key or when the config had no audio items.
       if (!StringUtils.isEmpty(key) && audioEngine!=null){
           audioEngine.playSound(key);
       }
    }

    public List<ARGame2DElement> getSametypeElements(int eatType){
        return engine!=null ? engine.getSametypeElements(eatType) : null;
    }

    public String getCurrentGameType(){
        return gameConfig.getGameType();
    }

    /**
     * outPutTex[0] is the first input and outPutTex[1] the second; blendFilter must be a
     * GPUImageTwoInputFilter. The caller's geometry buffers are used only when both are given,
     * otherwise the filter's own are used.
     */
    public  void blend(int[] outPutTex, FloatBuffer mGLCubeBuffer, FloatBuffer mGLTextureBuffer){
        ((GPUImageTwoInputFilter)blendFilter).mFilterSourceTexture2 = outPutTex[1];
        if (mGLCubeBuffer != null && mGLTextureBuffer != null)
            blendFilter.onDrawFrame(outPutTex[0],mGLCubeBuffer,mGLTextureBuffer);
        else
            blendFilter.onDrawFrame(outPutTex[0]);

    }

    //加载所有纹理
    void loadTextures(){
        // For vipType > 0, an item with an alternate image loads only that image and skips its
        // normal list; paths are dirPath and name joined directly, with no separator added.
        if(gameConfig.getResource()==null || gameConfig.getResource().getItem2ds()==null) return;
        for(ARGame2DItem item:gameConfig.getResource().getItem2ds()){
            if (vipType>0 && item.getImageNameEx()!=null ){
                String mp = item.getDirPath() +item.getImageNameEx();
                ZZEffectTextureManager.getZZEffectTextureManager().loadTextureByPath(mp);
                continue;
            }
            if(item.getImageNames()==null) continue;
            for(int i =0;i<item.getImageNames().length;i++){
                String imageName = item.getImageNames()[i];
                String mp =  item.getDirPath() + imageName;
                ZZEffectTextureManager.getZZEffectTextureManager().loadTextureByPath(mp);
            }

        }
    }

    //清除纹理
    void releaseTextures(){
        // Clears the shared texture manager obtained from its singleton accessor.
        ZZEffectTextureManager.getZZEffectTextureManager().clear();

    }

    public void startRunning(){
        // Resets the trigger and score before starting the looping "backsound" key.
        triggerTimer = 0;
        ARGameScore.getInstance().reset();
        playSound("backsound");
    }

    public void stopRunning(){
        uninstall();
    }

    public  void uninstall(){
        // Fields are not set to null after release, so this is not undone by a later startRunning;
        // install must run again.
        releaseTextures();

        if(engine!=null){
            engine.reset();
        }
        if (audioEngine!=null){
            audioEngine.destroy();
        }
        if (blendFilter!=null){
            blendFilter.destroy();
        }
    }
}
