package com.raltalix.qsapp.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a link with a title, text and optional picture to one platform through Umeng; the
 * listener hears the result.
 */
public class ShareUtils {

    public static void shareAction(Activity activity, SHARE_MEDIA platform, UMShareListener listener, String url,
                                   String title, String content, UMImage image) {
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(listener)
                .withTitle(title).withText(content).withTargetUrl(url);
        if (image != null) {
            action.withMedia(image);
        }
        action.share();
    }
}
