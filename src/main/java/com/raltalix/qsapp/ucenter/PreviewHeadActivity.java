/*
 * Shows a user's avatar at full size and, when that user is the signed-in account, lets them
 * replace it. The avatar URL comes from the launching intent or, if that is empty, from the local
 * group-member table. A replacement image comes from the camera file (request 1066) or the gallery
 * (1067) and goes to the system crop activity, which writes to a file whose path is rebuilt from a
 * saved timestamp (1068). A non-empty cropped file is previewed and uploaded, and a successful
 * upload updates the account avatar and returns RESULT_OK to the caller.
 */
package com.raltalix.qsapp.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.fragment.DialogForAvatarFrag;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.UploadUtils;
import com.raltalix.qsapp.view.SquareImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PreviewHeadActivity extends BaseActivity {
    private static final String TAG = PreviewHeadActivity.class.getSimpleName();
    private SquareImageView prehead;

    private ImageButton umore;

    /**
     * Starts with request code 9001, so the caller receives the RESULT_OK set after a successful
     * upload; onCreate reads the uid and headurl extras.
     */
    public static void startPreviewHeadActivityForResult(@NonNull Activity activity, String uid, String headurl) {
        Intent intent = new Intent(activity, PreviewHeadActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("headurl", headurl);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_head);
        prehead = (SquareImageView) findViewById(R.id.prehead);
        umore = (ImageButton) findViewById(R.id.umore);

        String headurl = getIntent().getStringExtra("headurl");
        String uid = getIntent().getStringExtra("uid");
        // With no URL passed, falls back to the cached group member's head URL; an unknown uid
        // leaves headurl empty.
        if (TextUtils.isEmpty(headurl)) {
            MyGroupOne friend = DbManager2.getInstance().getGroupMemberByUID(uid);
            if (friend != null) {
                headurl = friend.getHeadurl();
            }
        }

        // The more button opens the avatar-source dialog and shows only for the signed-in user's
        // own uid; a null uid compares unequal and hides it.
        if (Account.getUser().uid.equals(uid)) {
            umore.setVisibility(View.VISIBLE);
        } else {
            umore.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(PreviewHeadActivity.this, headurl, prehead);
        umore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogForAvatarFrag fragment = DialogForAvatarFrag.newInstance();
                fragment.show(PreviewHeadActivity.this, getSupportFragmentManager(), "getAvatar");
            }
        });
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code matches one launched screen: 1066 the camera image file, 1067 the
        // gallery picker, 1068 the crop screen. Any other code goes to the base class.
        switch (requestCode) {
            case 1066:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // Uses the saved camera timestamp, so this names the file for the stored stamp
                    // rather than a new one; any exception is swallowed and no crop starts.
                    Uri contentUri = Uri.fromFile(getTimestampImageFile("HuluAvatarCamera", "avatar_camera_timestamp"));
                    startCrop(contentUri);
                } catch (Exception e) {
                }
                break;
            case 1067:

                // A returned data intent goes to cropping; a null one is only logged.
                if (data != null) {
                    Uri headUri = data.getData();
                    L.d(TAG, "从相册返回的图片uri:" + headUri.getPath());
                    startCrop(headUri);
                } else {
                    L.d(TAG, "从相册返回的data==null");
                }
                break;
            case 1068:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Same base name and tag as startCrop, so this is the file the crop screen was
                // told to write.
                File file = getTimestampImageFile("HuluAvatarCrop", "avatar_crop_timestamp");
                // A missing or zero-length file counts as a failed crop and shows an error toast
                // instead of uploading.
                if (file.exists() && file.length() > 0) {
                    L.d(TAG, "要上传的图片:" + file.getPath() + ",大小in kB:" + (file.length() / 1024));
                    ImageLoader.loadImage(this, file.getAbsolutePath(), prehead);
                    uploadAvatar(file);
                } else {
                    showToast("存储裁剪后的头像失败,请稍后重试!");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Builds Pictures/<base><stamp>.jpg on external storage. If a stamp is already saved for the
     * tag it is reused; otherwise one is made from the current time as yyyyMMdd_HHmmss (8 digits,
     * an underscore and 6 digits, 15 characters). The stamp is then saved back, so later calls for
     * the same tag rebuild the same path, and the result branch finds the file another screen was
     * told to write.
     */
    File getTimestampImageFile(String baseImageName, String timeStampTag) {
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String timeStamp = (String) HuluConfig.getParam(timeStampTag, "");

        if (TextUtils.equals(timeStamp, "")) {
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        }
        L.i(TAG, "timeStamp is " + timeStamp);
        HuluConfig.setParam(timeStampTag, timeStamp);
        File file = new File(storageDir,
                baseImageName + timeStamp + ".jpg");
        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void getAvatarFromGallery() {
        Intent sintent;
        // Below API 19 the generic GET_CONTENT picker is used, otherwise the document picker; both
        // report back under request 1067.
        if (Build.VERSION.SDK_INT < 19) {
            sintent = new Intent();
            sintent.setAction(Intent.ACTION_GET_CONTENT);
        }
        // Add Category.OPENABLE for >= Android 4.4
        else {
            sintent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            sintent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        sintent.setType("image/*");
        startActivityForResult(sintent, 1067);
    }

    @OnPermissionDenied({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onStoragePermissionDenied() {
        L.i(TAG, "onRequestPermissionDenied");
        showToast(getString(R.string.permission_storage_denied));
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 250x250 JPEG. With return-data false,
     * the image is written to the crop timestamp file instead of coming back in the intent, and
     * the result arrives under 1068.
     */
    private void startCrop(Uri inputUri) {
        L.i(TAG, "crop Uri:" + inputUri.getPath());
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Grants the crop activity read and write access to the input Uri.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        Uri mImageCaptureUri = Uri.fromFile(getTimestampImageFile("HuluAvatarCrop", "avatar_crop_timestamp"));
        if (mImageCaptureUri != null) {
            L.i(TAG, "outputUri=" + mImageCaptureUri.getPath());
            intent.putExtra("return-data", false);
            intent.putExtra("output", mImageCaptureUri);
            startActivityForResult(intent, 1068);
        }
    }

    /**
     * Uploads the cropped file with type 1; progress updates are ignored.
     */
    private void uploadAvatar(final File file) {
        UploadUtils.uploadImage(1, file, new UploadUtils.UploadListener() {
            @Override
            public void onProgress(double percentageValue) {

            }

            @Override
            public void onOK(String key, String url, String lastModifyTime) {
                DialogUtil.cancel();
                // On success the local crop is deleted, the avatar is flagged for refresh and the
                // account stores the new URL and modification time. RESULT_OK is set for the 9001
                // caller.
                FileUtils.deleteFile(file);
                HuluConfig.setNeedRefreshAvatar(true);
                Account.updateAvatar(url, lastModifyTime);
                setResult(RESULT_OK);
                showToast("上传成功!");
            }

            @Override
            public void onNotOk(String reason) {
                DialogUtil.cancel();
                showToast("网络异常");
            }
        });
    }
}
