/*
 * Holds shared layout constants and parses strings of the form key:value|key:value into ordered
 * maps, with getGameTipsString delegating to getObjectProperty.
 */
package com.raltalix.argame;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.utils.StringUtils;
import com.superd.gpuimage.android.AndroidSize;

import java.util.LinkedHashMap;
import java.util.Map;

public class ARGameCommon {

    public static final int NUMBER_NSNUMBER = 10;
    public static final int ScoresUnitSize = 2;
    public static final int PositionUnitSize = 2;
    public static final int DirectionUnitSize = 2;
    public static final int SizeUnitSize = 2;

    public static final float COMBO_BACK_ROW = 3f;
    public static final float COMBO_BACK_COL = 3f;
    public static final float LOGO_COL = 0f;
    public static final float LOGO_ROW = 1f;

    public static final float CAT_LOGO_ROW = 1f;
    public static final float CAT_LOGO_COL = 1f;

    public static final int[] ENumberPositionType = {0,1,2};

    public static final int ZZMaxCountOfShaderExtraArray = 128;

    public static final AndroidSize androidSize = new AndroidSize(720,1280);

    public static boolean isContainString(@NonNull String typeName,@NonNull String parent){
       return parent.contains(typeName);
    }

    //按照引号中内容进行分割,key=:value|
    public static Map<String,String> getObjectProperty(@NonNull String property){
        // A LinkedHashMap keeps keys in input order, and an empty or null-per-StringUtils input
        // returns this empty map.
        Map<String,String> stringStringMap = new LinkedHashMap<>();
        if (!StringUtils.isEmpty(property)){
            if (property.contains("|")){
                // Empty strings at the end of the split are dropped, so "a|" gives one entry,
                // while "|a" yields an empty-string key mapped to itself.
                String[] split = property.split("\\|");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains(":")){
                        // The -1 limit keeps trailing empties, so "a:" maps a to "", but in
                        // "a:b:c" only a and b are used and c is lost; a repeated key overwrites
                        // its value but keeps its first position.
                        String[] split1 = split[i].split("\\:", -1);
                        stringStringMap.put(split1[0],split1[1]);
                    }else {
                        // A segment with no colon becomes both key and value, e.g. "bomb" maps
                        // bomb to bomb.
                        stringStringMap.put(split[i],split[i]);
                    }
                }

            }else {
                // A single pair without "|" takes the same rules as one segment above.
                if (property.contains(":")){
                    String[] split = property.split("\\:", -1);
                    stringStringMap.put(split[0],split[1]);
                }else {
                    stringStringMap.put(property,property);
                }
            }
        }
        return stringStringMap;
    }

    //按照 key:value| 格式解析游戏提示
    public static Map<String,String> getGameTipsString(@NonNull String gameTips){
        Map<String, String> stringStringMap = getObjectProperty(gameTips);
        return stringStringMap;
    }
}
