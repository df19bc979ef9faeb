package com.raltalix.qsapp.chat.ui.uitil;

import android.media.ExifInterface;
import android.text.TextUtils;

public class ExifUtils {

    private static final String TAG = "ExifUtils";

    /**
     * 获取EXIF里面的Orientation信息
     */
    public static int getExifOrientation(String imgPath) {
        // Stays 0 when the file can't be read, has no orientation tag, or has a value other than
        // 90, 180 or 270 rotation.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (!TextUtils.isEmpty(orientation)) {
                int or = Integer.parseInt(orientation);
                switch (or) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Walks the JPEG markers to find the EXIF orientation. Returns clockwise degrees (0, 90, 180
     * or 270), or 0 on null, malformed or missing data.
     */
    public static int getExifOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;

        // Scan the JPEG markers for the APP1 EXIF segment.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                // Fill byte: offset is not moved past it, so the next pass reads it as the prefix.
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = readEndianInt(jpeg, offset, 2, false);
            if (length < 2 || offset + length > jpeg.length) {
                ProtoLog.e("ExifUtils.getExifOrientation,Invalid length");
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8
                    && readEndianInt(jpeg, offset + 2, 4, false) == 0x45786966
                    && readEndianInt(jpeg, offset + 6, 2, false) == 0) {
                // Skips "Exif" and its two zero bytes, so offset lands on the TIFF header and
                // length is what is left of the segment.
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            length = 0;
        }

        // Parse the TIFF header inside the EXIF segment.
        if (length > 8) {
            // Identify the byte order.
            int tag = readEndianInt(jpeg, offset, 4, false);
            boolean littleEndian;
            if (tag == 0x49492A00) {
                littleEndian = true;
            } else if (tag == 0x4D4D002A) {
                littleEndian = false;
            } else {
                ProtoLog.e("ExifUtils .getExifOrientation,Invalid byte order");
                return 0;
            }
            // Get the offset and check if it is reasonable.
            int count = readEndianInt(jpeg, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                ProtoLog.e("ExifUtils.getExifOrientation,Invalid offset");
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = readEndianInt(jpeg, offset - 2, 2, littleEndian);
            // Each IFD entry is 12 bytes: tag 2, type 2, count 4, value 4. A SHORT value sits in
            // the first two value bytes, at offset + 8.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = readEndianInt(jpeg, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    // We do not really care about type and count, so we just get
                    // the orientation value directly.
                    int orientation = readEndianInt(jpeg, offset + 8, 2, littleEndian);
                    // EXIF values 1, 3, 6 and 8 map to rotations. Mirrored values such as 2, 5 or
                    // 7 fall through and give 0.
                    switch (orientation) {
                        case 1:
                            return 0 ;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    ProtoLog.i("ExifUtils.getExifOrientation,Unsupported orientation");
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }
        return 0;
    }

    /**
     * Packs length bytes into an int. For little-endian it starts at the last byte and walks back,
     * so bytes 2A 00 read as 0x002A.
     */
    private static int readEndianInt(byte[] data, int offset, int length, boolean littleEndian) {
        int delta = littleEndian ? -1 : 1;
        int value = 0;
        offset += littleEndian ? length - 1 : 0;
        while (length-- > 0) {
            value = (value << 8) | (data[offset] & 0xFF);
            offset += delta;
        }
        return value;
    }
}
