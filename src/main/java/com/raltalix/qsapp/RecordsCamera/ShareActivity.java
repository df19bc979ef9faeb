/*
 * Handles four share buttons through one onClick. On every tap it builds the same fixed title,
 * description, link and bitmap, then branches on the button id. The shareqq and sharesina buttons
 * hand off to FUtil. Both shareweichat2 and sharefriends first check whether the com.tencent.mm
 * package is installed and show a toast if it is not. If it is, shareweichat2 sends a local video
 * through a chooser limited to that package, and sharefriends calls FUtil.wechatShare. haswe holds
 * only the result of the latest check.
 */
package com.raltalix.qsapp.RecordsCamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.RecordsCamera.Utils.FUtil;
import com.yixia.camera.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity implements View.OnClickListener {

    protected ImageButton sharesina;
    protected ImageButton shareqq;
    protected ImageButton shareweichat2;
    protected ImageButton sharefriends;

    /**
     * Overwritten by the install check in each branch that reads it, so a value from an earlier
     * tap never decides a share.
     */
    private boolean haswe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        shareqq = (ImageButton) findViewById(R.id.shareqq);
        shareweichat2 = (ImageButton) findViewById(R.id.shareweichat2);
        sharesina = (ImageButton) findViewById(R.id.sharesina);
        sharefriends = (ImageButton) findViewById(R.id.sharefriends);

        sharesina.setOnClickListener(this);
        shareweichat2.setOnClickListener(this);
        shareqq.setOnClickListener(this);
        sharefriends.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Decoded on every click, including the shareweichat2 branch, which does not use it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sharefriends);
        String title="分享测试";
        String des = "视频";
        String surl = "http://www.baidu.com";
        String imgurl  = "http://www.baidu.com";
        switch (v.getId()) {
            // QQ
            case R.id.shareqq:
                Log.e("aaa", "wei qq");
                new FUtil(ShareActivity.this).qqshare(1, title, des, surl, imgurl,
                        ShareActivity.this);

                break;
            // 微信好友（分享视频）
            case R.id.shareweichat2:
                try{
                    // getApplicationInfo throws NameNotFoundException when the package is absent,
                    // and that exception is what sets haswe to false.
                    getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                    haswe = true;
                }catch (PackageManager.NameNotFoundException e){
                    haswe = false;
                    Toast.makeText(ShareActivity.this, "您还没有安装微信，请赶紧去下载吧！", Toast.LENGTH_SHORT).show();
                }

                if(haswe) {
                    // The list holds one intent. remove(0) makes it the chooser's main intent and
                    // leaves the list empty, so EXTRA_INITIAL_INTENTS receives an empty array.
                    List<Intent> targetedShareIntents = new ArrayList<Intent>();
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    targeted.setAction(Intent.ACTION_SEND);// 设置分享行为
                    targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/sdcard/videos.mp4")));
                    targeted.setType("video/*");// 分享内容的类型

                    // setPackage restricts the send intent to that single package, so the chooser
                    // offers no other targets.
                    targeted.setPackage(
                            "com.tencent.mm");
                    targetedShareIntents.add(targeted);
                    Intent chooserIntent = Intent.createChooser(
                            targetedShareIntents.remove(0),
                            "分享到微信好友");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivity(chooserIntent);
                }
                break;
            // 微博
            case R.id.sharesina:

                Log.e("aaa", "wei bo");

                // reqMsg gets only the description, link and bitmap; the title is not passed.
                new FUtil(ShareActivity.this).reqMsg(des, surl, bitmap);

                break;
            // 微信
            case R.id.sharefriends:

                Log.e("aaa", "wei xin");
                try{
                    getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                    haswe = true;
                }catch (PackageManager.NameNotFoundException e){
                    haswe = false;
                    Toast.makeText(ShareActivity.this, "您还没有安装微信，请赶紧去下载吧！", Toast.LENGTH_SHORT).show();
                }
                if(haswe) {
                    // Reached only when the install check succeeded. Otherwise the toast above is
                    // the only result of the tap.
                    new FUtil(ShareActivity.this).wechatShare(1, title, des, surl, bitmap);
                }

                Log.e("aaa", "qqq");

                break;

            default:
                break;
        }

    }
}
