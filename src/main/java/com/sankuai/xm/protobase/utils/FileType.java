/*
 * Reads only the first four bytes of the file and closes it, then compares them with the JPEG,
 * PNG, GIF and BMP signatures in that order and returns the first match.
 */
package com.sankuai.xm.protobase.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileType {

    /**
     * Image type by the file's first bytes: "jpg", "png", "gif" or "bmp"; null if unknown or
     * unreadable.
     */
    public static String getFileType(String path) {
        byte[] h = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // A file shorter than four bytes ends here with null, before any signature is checked.
            if (in.read(h) < 4) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Java bytes are signed, so & 0xFF turns a stored -1 back into 0xFF before it is compared
        // with an unsigned value such as 0xD8.
        if ((h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8) {
            return "jpg";
        } else if ((h[0] & 0xFF) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
            return "png";
        } else if (h[0] == 'G' && h[1] == 'I' && h[2] == 'F') {
            return "gif";
        } else if (h[0] == 'B' && h[1] == 'M') {
            return "bmp";
        }
        return null;
    }
}
