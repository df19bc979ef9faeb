/*
 * Video message body exchanged with the app. IMMsgHelper.body fills it from a stored row, and
 * VideoMsgHandler.sendMessage maps it back into row columns.
 */
package com.sankuai.xm.im;

import java.io.Serializable;

// 视频消息
public class IMVideoInfo implements Serializable {
    public String msgUuid;
    public String type;
    public String subDict;
    public String subType;
    public String version;
    public int duration;
    public String videoId;
    public String thumbCache;
    public String thumbUrl;
    public String gifCache;
    public String gifThumb;
    public String moneyType;
    public long timestamp;
    public int fileStatus;

    /**
     * moneyType as a number (2 an official video); 0 when the message has none.
     */
    public int getMoneyType() {
        try {
            return Integer.parseInt(moneyType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
