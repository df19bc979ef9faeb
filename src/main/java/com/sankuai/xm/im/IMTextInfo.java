/*
 * Text message body: the text and the cipher type it uses.
 */
package com.sankuai.xm.im;

import java.io.Serializable;

// 文本消息 (type 1)
public class IMTextInfo implements Serializable {
    public String text;
    public short cipher_type;
}
