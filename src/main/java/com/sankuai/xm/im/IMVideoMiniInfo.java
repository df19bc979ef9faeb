/*
 * Short video message body: uuid, video id and thumbnail fields.
 */
package com.sankuai.xm.im;

import java.io.Serializable;

// 小视频消息 (type 41)
public class IMVideoMiniInfo implements Serializable {
    public String msgUuid;
    public String videoId;
    public String thumbCache;
    public String thumbUrl;
}
