/*
 * Serializable data holder for an image message body, with local and remote paths for the original
 * and the thumbnail.
 */
package com.sankuai.xm.im;

import java.io.Serializable;

// 图片消息 (type 4)
public class IMImageInfo implements Serializable {
    public String msgUuid;
    public String localPath;
    public String type;
    public String originUrl;
    public String thumbSize; // JSON, 宽高
    public String thumbnailPath;
    public String thumbnailUrl;
    public boolean uploadOrigin;
}
