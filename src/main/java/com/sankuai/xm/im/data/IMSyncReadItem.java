/*
 * Read-position record for one chat, holding read and other timestamps for the text and video
 * streams. Identity is the triple chatId, chatType and peerAppid: equals and hashCode use only
 * these, so two items that differ only in their stamps count as the same key in hash-based
 * collections.
 */
package com.sankuai.xm.im.data;

public class IMSyncReadItem {
    public long chatId = 0; // 会话ID
    public int chatType = 0; // 会话类型
    public short peerAppid = 0; // 对方appId
    public long lstamp = 0;
    public long lstampVideo = 0; // 视频流
    public long rstamp = 0; // 已读时间戳(文本流)
    public long rstampVideo = 0; // 已读时间戳(视频流)

    public IMSyncReadItem() {

    }

    @Override
    public String toString() {
        // The output omits lstampVideo and rstampVideo.
        final StringBuilder sb = new StringBuilder("IMSyncReadItem{");
        sb.append("peerAppid=").append(peerAppid);
        sb.append(", chatId=").append(chatId);
        sb.append(", chatType=").append(chatType);
        sb.append(", lstamp=").append(lstamp);
        sb.append(", rstamp=").append(rstamp);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final IMSyncReadItem that = (IMSyncReadItem) o;

        if (this.chatId != that.chatId) return false;
        if (this.chatType != that.chatType) return false;
        if (this.peerAppid != that.peerAppid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit chatId into 32 bits by XORing its high and low halves, then mixes in
        // chatType and peerAppid with the usual 31 multiplier. It uses the same fields as equals,
        // so equal items always hash alike.
        int result = (int) (this.chatId ^ (this.chatId >>> 32));
        result = 31 * result + this.chatType;
        result = 31 * result + this.peerAppid;
        return result;
    }

    /**
     * Requires positive chatId and chatType and a non-zero rstamp, and ignores the video stamps.
     * For example, chatId 5, chatType 1 and rstamp 0 gives false.
     */
    public boolean isVaild() {
        return chatId > 0 && chatType > 0 && 0 != rstamp;
    }
}
