package com.raltalix.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The camera's calls: the effect catalogue (its zips are served by the upload host under
 * "file/effect/") and the upload tokens of a recorded video and its thumbnail. The thumbnail goes
 * under "file/thumb/<video key>", the encrypted video under "file/<video key>".
 */
class CameraApi implements ApiServer.Area {
    static final String VIDEO = "video";
    static final String THUMB = "vimg";

    private final ApiServer server;

    CameraApi(ApiServer server) {
        this.server = server;
        server.files.put("effect/maozi.zip", zip("maozi/config.json", "{\"name\":\"maozi\",\"face\":true}"));
        server.files.put("effect/huaban.zip", zip("huaban/config.json", "{\"name\":\"huaban\",\"face\":false}"));
    }

    @Override
    public Object api(String path, Map<String, String> p, ApiServer.User me) {
        switch (path) {
            case "file/getUploadVIMGToken":
                if (me == null) {
                    return ApiServer.error(1001, "请重新登录");
                }
                Map<String, String> qiniu = new HashMap<>();
                qiniu.put("token", server.uploadToken(me, VIDEO));
                qiniu.put("tokenimg", server.uploadToken(me, THUMB));
                return ApiServer.ok(Collections.singletonMap("qiniu", qiniu));
            case "user/effectIndex":
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("version", "3");
                data.put("categories", Collections.singletonList(category("1", "热门", "1",
                        effect("11", "帽子", "maozi", "张嘴试试"), effect("12", "花瓣", "huaban", ""))));
                return ApiServer.ok(data);
            default:
                return null;
        }
    }

    private Map<String, Object> category(String id, String name, String orderby, Object... resources) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("categoryId", id);
        c.put("categoryName", name);
        c.put("categoryIcon", server.url() + "file/effect/" + id + ".png");
        c.put("orderby", orderby);
        List<Object> list = new ArrayList<>();
        Collections.addAll(list, resources);
        c.put("resources", list);
        return c;
    }

    private Map<String, Object> effect(String id, String name, String source, String tip) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("resId", id);
        e.put("resName", name);
        e.put("resIcon", server.url() + "file/effect/" + source + ".png");
        e.put("resUrl", server.url() + "file/effect/" + source + ".zip");
        e.put("resSourcename", source);
        e.put("tip", tip);
        return e;
    }

    private static byte[] zip(String entry, String content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
