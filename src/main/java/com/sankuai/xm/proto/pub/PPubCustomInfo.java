/*
 * Holds a templated custom message: a template name, a title, a body, a link label and a link
 * target. All five are strings written with pushString16 in that order under a fixed URI and read
 * back in the same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubCustomInfo extends ProtoPacket {
    /**
     * Fields are public and are set directly before marshall.
     */
    public String templateName; // 模板名称
    public String contentTitle; // 消息标题
    public String content;
    public String linkName;     // 链接名称
    public String link;

    @Override
    public byte[] marshall() {
        setUri(26869793);

        // All five fields use the same string encoding. If two are swapped on one side, parsing
        // does not fail; each value just lands in the wrong field.
        pushString16(templateName);
        pushString16(contentTitle);
        pushString16(content);
        pushString16(linkName);
        pushString16(link);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The pops must follow the push order in marshall exactly, because the bytes alone cannot
        // tell the fields apart.
        templateName = popString16();
        contentTitle = popString16();
        content = popString16();
        linkName = popString16();
        link = popString16();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubCustomInfo{");
        // Each value is wrapped in single quotes, and an unset field prints as 'null'.
        sb.append("templateName='").append(templateName).append('\'');
        sb.append(", contentTitle='").append(contentTitle).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", linkName='").append(linkName).append('\'');
        sb.append(", link='").append(link).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
