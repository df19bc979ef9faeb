/*
 * Extra details of one download: category, message uuid, file path.
 */
package com.sankuai.xm.im.download2;

// 下载的附加描述
public class IDownloadDescription {
    public int category;
    public String msgUuid;
    public String filePath;
}
