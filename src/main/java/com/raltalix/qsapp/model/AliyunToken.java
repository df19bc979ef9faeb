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
    /**
     * Where and as whom to upload: the OSS endpoint and bucket, STS credentials, and the server's
     * callback (URL and body).
     */
    public String endpoint;
    public String bucket;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String callbackUrl;
    public String callbackBody;

    public Map<String, String> getVideoVars(String key) {
        return vars(key, "video");
    }

    public Map<String, String> getThumbVars(String key) {
        return vars(key, "thumb");
    }

    private Map<String, String> vars(String key, String kind) {
        Map<String, String> vars = new HashMap<>();
        if (callbackVars != null) {
            vars.putAll(callbackVars);
        }
        vars.put("x:key", key);
        vars.put("x:kind", kind);
        return vars;
    }
}
