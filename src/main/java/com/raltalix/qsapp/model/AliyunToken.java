package com.raltalix.qsapp.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Aliyun OSS upload grant. callbackVars go with the upload to the server's callback.
 */
public class AliyunToken {
    /**
     * 1 image, 2 video.
     */
    public int uploadType;
    public Map<String, String> callbackVars;

    public Map<String, String> getVideoVars(String key) {
        return vars(key, "video");
    }

    public Map<String, String> getThumbVars(String key) {
        return vars(key, "thumb");
    }

    private Map<String, String> vars(String key, String kind) {
        Map<String, String> vars = new HashMap<>();
        vars.put("x:key", key);
        vars.put("x:kind", kind);
        return vars;
    }
}
