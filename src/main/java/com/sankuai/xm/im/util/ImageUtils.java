/*
 * Static image helpers for a messaging client: they read width and height from URL query
 * parameters, map image type codes to and from names, write scaled thumbnails to disk, and decode
 * files or byte arrays into downsampled bitmaps. Decoding takes two passes. getBoundOptionByUri or
 * getBoundOptionByBytes first reads only the dimensions into an Options object. One of the two
 * sample-size finders turns those dimensions into a power-of-two sample size. A loadSampled method
 * then reuses the same Options to decode the pixels at that size.
 */
package com.sankuai.xm.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.raltalix.qsapp.utils.FileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final int WIDTH_HEIGHT_RATIO_LIMIT = 10;
    private static final int BITMAP_OPTIONS_TEMP_SIZE = 16 * 1024;
    public static final String PREFIX = "image/";

    public static String getImageCacheFileName(String fileKey){
        return "IMG_" + System.currentTimeMillis() + "_" + fileKey;
    }


    /**
     * Returns the value of the "w" query parameter, or 0 when the URL or the parameter is empty; a
     * non-numeric value makes Integer.valueOf throw NumberFormatException to the caller.
     */
    public static int getImageWidthFromUrl(String imageUrl) {
        int width = 0;
        if(!TextUtils.isEmpty(imageUrl)){
            Uri uri = Uri.parse(imageUrl);
            String widthStr = uri.getQueryParameter("w");
            if(!TextUtils.isEmpty(widthStr)){
                width = Integer.valueOf(widthStr);
            }
        }
        return width;
    }

    /**
     * Same as getImageWidthFromUrl but reads the "h" query parameter, returning 0 when it is
     * absent.
     */
    public static int getImageHeightFromUrl(String imageUrl) {
        int height = 0;
        if(!TextUtils.isEmpty(imageUrl)){
            Uri uri = Uri.parse(imageUrl);
            String heightStr = uri.getQueryParameter("h");
            if(!TextUtils.isEmpty(heightStr)){
                height = Integer.valueOf(heightStr);
            }
        }
        return height;
    }

    /**
     * Any code outside 1 to 4 falls back to "jpg", the same default that imageTypeString2Int uses.
     */
    public static String imageTypeInt2String(int imgType) {
        String fileType = "jpg";
        switch (imgType) {
            case 1:
                fileType = "png";
                break;
            case 2:
                fileType = "jpg";
                break;
            case 3:
                fileType = "bmp";
                break;
            case 4:
                fileType = "gif";
                break;
        }
        return fileType;
    }

    /**
     * Expects a MIME-style value such as "image/PNG", matched case-insensitively; anything
     * unmatched, including "image/jpeg" and bare suffixes, yields 2.
     */
    public static int imageTypeString2Int(String imgType) {
        // 1 = png, 2 = jpg, 3 = bmp, 4 = gif
        int imageType = 2;
        if (!TextUtils.isEmpty(imgType)) {
            imgType = imgType.toLowerCase();
            if (TextUtils.equals(imgType, PREFIX + "png")) {
                imageType = 1;
            } else if (TextUtils.equals(imgType, PREFIX + "jpg")) {
                imageType = 2;
            } else if (TextUtils.equals(imgType, PREFIX + "bmp")) {
                imageType = 3;
            } else if (TextUtils.equals(imgType, PREFIX + "gif")) {
                imageType = 4;
            }
        }
        return imageType;
    }
    
    /**
     * Takes a bare suffix without the dot, compared case-insensitively; null or empty gives false.
     */
    public static boolean isAvalidImageType(String suffix) {
    	boolean isAvalid = false;
        if (!TextUtils.isEmpty(suffix)) {
            suffix = suffix.toLowerCase();
            if (suffix.equals("jpg") || suffix.equals("jpeg")
                    || suffix.equals("bmp") || suffix.equals("gif")
                    || suffix.equals("png")) {
            	isAvalid = true;
            }
        }
        return isAvalid;
	}

    /**
     * Keeps the source aspect ratio by shrinking the short side of the requested box: an 800x400
     * bitmap with a 200x200 request becomes 200x100 (200*400/800, integer division); a square
     * source uses the box as given. Only the new thumbnail is recycled, so the caller still owns
     * bmp, and failures are logged rather than thrown.
     */
    public static void createThumbnail(Bitmap bmp, String path,
                                       int thumbnailWidth, int thumbnailHeight) {
        try {
            if (bmp.getWidth() > bmp.getHeight()) {
                thumbnailHeight = thumbnailWidth * bmp.getHeight()
                        / bmp.getWidth();
            } else if (bmp.getWidth() < bmp.getHeight()) {
                thumbnailWidth = thumbnailHeight * bmp.getWidth()
                        / bmp.getHeight();
            }

            Bitmap bitmap = ThumbnailUtils.extractThumbnail(bmp,
                    thumbnailWidth, thumbnailHeight);
            FileOutputStream outputStream = new FileOutputStream(path);
            try {
                // PNG is lossless, so the quality value of 70 only affects the JPEG branch.
                if (bitmap.hasAlpha()) {
                    //有alpha，一定是png
                   bitmap.compress(Bitmap.CompressFormat.PNG,70,outputStream);
                }else{
                    bitmap.compress(Bitmap.CompressFormat.JPEG,70,outputStream);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            IMLog.log("ImageMsgHandler.createThumbnail, path = " + path);
        } catch (Exception e) {
            IMLog.error("ImageMsgHandler.createThumbnail, exception = " + e.toString());
        }
    }

    /**
     * The chosen sample size makes the decoded image fit inside the reference box (see
     * findSampleSizeSmallerThanDesire); null only when the file does not exist.
     */
    public static Bitmap getCompressBitmap(int refWidth, int refHeight,String path) {
        BitmapFactory.Options options = getBoundOptionByUri(path);
        if (options == null) {
            return null;
        }
        return loadSampledBitmapFromPath(path, options, findSampleSizeSmallerThanDesire(options.outWidth, options.outHeight,
                refWidth, refHeight));
    }

    /**
     * Differs from getCompressBitmap only in keeping both decoded sides at or above the reference
     * size (see findSampleSizeLargerThanDesire).
     */
    public static Bitmap getCompressBitmap2(int refWidth, int refHeight,String path) {
        BitmapFactory.Options options = getBoundOptionByUri(path);
        if (options == null) {
            return null;
        }
        return loadSampledBitmapFromPath(path, options, findSampleSizeLargerThanDesire(options.outWidth, options.outHeight,
                refWidth, refHeight));
    }

    /**
     * Reuses the bounds-only Options from getBoundOptionByUri and switches it to a full decode, so
     * calling it with fresh Options would lose nothing but skip no work either.
     */
    @SuppressWarnings("resource")
    private static Bitmap loadSampledBitmapFromPath(String path, BitmapFactory.Options options, int sampleSize) {
        FileInputStream fileInputStream = null;
        Bitmap bitmap = null;
        if(!FileUtils.exists(path) ){
            return bitmap;
        }
        try{
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[BITMAP_OPTIONS_TEMP_SIZE];
            // RGB_565 uses 2 bytes per pixel instead of 4 but drops any alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            fileInputStream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options);
        }catch (Exception ex) {
            IMLog.error("ImageUtils.getBitmapByUri,Exception____" + ex.getMessage());
        } catch (OutOfMemoryError e) {
            IMLog.error("ImageUtils.getBitmapByUri,OutOfMemoryError___" + e.getMessage());
        } finally {
            if(fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Byte-array counterpart of getCompressBitmap, with the same fit-inside sample size.
     */
    public static Bitmap getCompressBitmapByBytes(byte[] bytes, int refWidth, int refHeight) {
        BitmapFactory.Options options = getBoundOptionByBytes(bytes);
        if (options == null) {
            return null;
        }
        return loadSampledBitmapFromBytes(bytes, options, findSampleSizeSmallerThanDesire(options.outWidth, options.outHeight,
                refWidth, refHeight));
    }

    /**
     * Byte-array counterpart of getCompressBitmap2, keeping both decoded sides at or above the
     * reference size.
     */
    public static Bitmap getCompressBitmapByBytes2(byte[] bytes, int refWidth, int refHeight) {
        BitmapFactory.Options options = getBoundOptionByBytes(bytes);
        if (options == null) {
            return null;
        }
        return loadSampledBitmapFromBytes(bytes, options, findSampleSizeLargerThanDesire(options.outWidth, options.outHeight,
                refWidth, refHeight));
    }

    private static Bitmap loadSampledBitmapFromBytes(byte[] bytes, BitmapFactory.Options options, int sampleSize) {
        Bitmap bitmap = null;
        // An empty array is skipped and gives null; only OutOfMemoryError is caught here.
        if (bytes != null && bytes.length > 0) {
            try {
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
     * pixels; the method returns null only when the file is missing, so callers treat a non-null
     * result as the dimensions.
     */
    public static BitmapFactory.Options getBoundOptionByUri(String path) {
         if (!FileUtils.exists(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        return options;
    }

    /**
     * Bounds-only read of an in-memory image, filling outWidth and outHeight for the sample-size
     * finders.
     */
    public static final BitmapFactory.Options getBoundOptionByBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return options;
    }

    /**
     * Rounds the larger of the two shrink ratios up to a power of two. Example: 4000x3000 raw into
     * 1000x1000 gives ratios 4 and 3, so retSize doubles 1, 2, 4 and stops, decoding to 1000x750.
     */
    public static int findSampleSizeSmallerThanDesire(int rawWidth, int rawHeight,
                                        int desireWidth, int desireHeight) {
        // When the two ratios differ by more than 10, as with 100x5000 into 100x100 (ratios 1 and
        // 50), no downsampling is done at all.
        if (Math.abs((double) rawHeight / desireHeight - (double) rawWidth / desireWidth) > WIDTH_HEIGHT_RATIO_LIMIT) {
            return 1;
        }
        int retSize = 1;
        double myXSampleSize = (double) rawWidth / desireWidth;
        double myYSampleSize = (double) rawHeight / desireHeight;

        double sampleSize = Math.max(myXSampleSize, myYSampleSize);
        while (retSize < sampleSize) {
            retSize <<= 1;
        }

        return retSize;
    }
    /**
     * Takes the largest power of two not above the smaller ratio. Example: 4000x3000 into
     * 1000x1000 gives a minimum ratio of 3, so retSize goes 1, 2 and stops because 4 > 3, decoding
     * to 2000x1500.
     */
    public static int findSampleSizeLargerThanDesire(int rawWidth, int rawHeight,
                                                      int desireWidth, int desireHeight) {
        if (Math.abs((double) rawHeight / desireHeight - (double) rawWidth / desireWidth) > WIDTH_HEIGHT_RATIO_LIMIT) {
            return 1;
        }
        int retSize = 1;
        double myXSampleSize = (double) rawWidth / desireWidth;
        double myYSampleSize = (double) rawHeight / desireHeight;

        double min = Math.min(myXSampleSize, myYSampleSize);
        while ((retSize << 1) <= min) {
            retSize <<= 1;
        }

        return retSize;
    }
}
