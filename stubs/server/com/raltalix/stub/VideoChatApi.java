package com.raltalix.stub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The video chat's calls: where a received video is downloaded from, and the task calls: a task's
 * beauty result, the link that shares one of its videos, and the reward for a share (added to the
 * user's share money).
 */
public class VideoChatApi implements ApiServer.Area {

    private final ApiServer server;
    private final Map<String, Map<String, Object>> beauty = new HashMap<>();
    public VideoChatApi(ApiServer server) {
        this.server = server;
    }

    /**
     * The result of task taskId's beauty test, as the server scored it.
     */
    public synchronized void setBeautyResult(String taskId, String title, String desc, int style, int score) {
        Map<String, Object> info = new HashMap<>();
        info.put("title", title);
        info.put("desc", desc);
        info.put("style", style);
        info.put("score", score);
        beauty.put(taskId, info);
    }

    /**
     * A video as its sender uploaded it, under its key (the message's videoId).
     */
    public void putVideo(String videoId, byte[] data) {
        server.files.put(videoId, data);
    }

    @Override
    public synchronized Object api(String path, Map<String, String> p, ApiServer.User me) {
        if (path.equals("file/getDownloadUrl")) {
            String videoId = p.get("videoid");
            if (me == null || videoId == null || !server.files.containsKey(videoId)) {
                return ApiServer.error(1002, "视频不存在");
            }
            return ApiServer.ok(Collections.singletonMap("download_url", server.url() + "file/" + videoId));
        }
        if (!path.equals("task/getBeautifulInfo") && !path.equals("task/getShareUrl")) {
            return null;
        }
        if (me == null) {
            return ApiServer.error(1001, "请重新登录");
        }
        String taskId = p.get("taskid");
        switch (path) {
            case "task/getBeautifulInfo":
                return beauty.containsKey(taskId) ? ApiServer.ok(beauty.get(taskId)) : ApiServer.error(1002, "任务不存在");
            case "task/getShareUrl":
                if (!beauty.containsKey(taskId)) {
                    return ApiServer.error(1002, "任务不存在");
                }
                Map<String, Object> share = new HashMap<>();
                share.put("url", server.url() + "task/share?taskid=" + taskId + "&video=" + p.get("cluser"));
                share.put("title", beauty.get(taskId).get("title"));
                share.put("desc", beauty.get(taskId).get("desc"));
                share.put("thumburl", server.url() + "file/thumb/" + p.get("cluser"));
                return ApiServer.ok(share);
            default:
                return null;
        }
    }
}
