/*
 * Lets a logged-in user choose a user name and, optionally, an avatar. Each edit restyles the
 * submit button. Submit validates the trimmed name, sends it to the user service and, on success,
 * opens SetUserSexActivity. The avatar path runs through activity results: a camera or gallery
 * image goes to the system crop screen, and its square JPEG output is previewed and uploaded.
 * getImageFile keeps one timestamp per key in HuluConfig, so the crop request and its result
 * resolve the same file.
 */
package com.raltalix.qsapp.settings;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.SetUserSexActivity;
import com.raltalix.qsapp.fragment.DialogForAvatarFrag;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.StringUtils;
import com.raltalix.qsapp.utils.UploadUtils;
import com.raltalix.qsapp.view.InputEmojiFilter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;

import retrofit2.Call;
import retrofit2.Response;

public class SetUserNameActivity extends BaseActivity{

    private static final String TAG = SetUserNameActivity.class.getSimpleName();
    private Map<String,Object> params = new HashMap<String, Object>();

    @BindView(R.id.set_username_ed)
    EditText ed;

    @BindView(R.id.set_username_btn)
    TextView btn;

    @BindView(R.id.iv_clear)
    View iv_clear;

    @BindView(R.id.avatar)
    ImageView avatar;

    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_name_new);
        setupNameInput();
    }

    /**
     * Overridden with an empty body, so the base class's implementation of this hook does not run
     * on this screen.
     */
    @Override
    protected void notifyForgroundAndTryToAutoLogin() {
    }

    /**
     * setFilters replaces any input filters set from the layout, leaving only the emoji filter.
     */
    private void setupNameInput() {
        ed.setFilters(new InputFilter[]{new InputEmojiFilter()});
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button only looks enabled (purple, white text) when isMatchUserSize accepts
                // the text; it stays clickable either way, and onChangeClick repeats the real
                // checks.
                if (StringUtils.isMatchUserSize(s.toString())) {
                    btn.setBackgroundResource(R.drawable.radius4_purple);
                    btn.setTextColor((Color.argb(255, 255, 255, 255)));
                } else {
                    btn.setBackgroundResource(R.drawable.radius4_login);
                    btn.setTextColor((Color.argb(255, 204, 204, 204)));
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so the field does not
                    // shift as it empties.
                    iv_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void showBackAnimation() {
    }

    @OnClick({R.id.set_username_btn, R.id.iv_clear ,R.id.avatar,R.id.tv_set_head})
    void onClickView(View v){
        switch (v.getId()){
            case R.id.avatar:
            case R.id.tv_set_head:
                DialogForAvatarFrag.newInstance()
                        .show(this, getSupportFragmentManager(), "getAvatar");
                break;
            case R.id.iv_clear:
                ed.setText("");
                break;
            case R.id.set_username_btn:
                onChangeClick();
                break;
        }

    }

    /**
     * Checks run in the order login, empty, leading digit, pattern. The empty check must come
     * before the digit check because substring(0, 1) throws on an empty string. Each failure shows
     * a toast and returns without a request.
     */
    public void onChangeClick() {
        if (Account.getUser() == null) {
            showToast("还未登录,请先登录");
            return;
        }
        username = ed.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            showToast("用户名不能为空！");
            return;
        }
        // Rejects names starting with an ASCII digit: "9abc" yields "9", which the digit string
        // contains.
        if ("0123456789".contains(username.substring(0, 1))) {
            showToast(getString(R.string.user_name_first_num));
            return;
        }
        if (!StringUtils.isMatchUsename(username)) {
            showToast(getString(R.string.warn_about_user_name));
            return;
        }

        ServiceManager.userService.setUserName(username).enqueue(new AbstractSafeCallback<Data<User, Object>>(this) {
            @Override
            public void onSafeResponse(Call<Data<User, Object>> call, Response<Data<User, Object>> response) {
                // On success the cached account user is replaced by the server's copy. finish()
                // then drops this screen, so back from the next screen does not return here.
                if (response.body().isOk()) {
                    ed.setText("");
                    Account.updateUser(response.body().data);
                    startActivity(new Intent(SetUserNameActivity.this, SetUserSexActivity.class));
                    finish();
                } else {
                    showToast(response.body().errmsg);
                }
                DialogUtil.cancel();
            }

            @Override
            public void onSafeFailure(Call<Data<User, Object>> call, Throwable t) {
                ed.setText("");
                showToast(t.getMessage());
                DialogUtil.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File f;
        switch (requestCode){
            case 1066:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // The photo path is rebuilt from the timestamp stored under
                    // avatar_camera_timestamp, not read from the result intent.
                    f = getImageFile("HuluAvatarCamera", "avatar_camera_timestamp");
                    Uri uri =  Uri.fromFile(f);
                    startCrop(uri);
                }catch (Exception e){
                    L.e(TAG, "获取拍照文件出错:", e);
                    showToast("获取拍照文件出错,请稍后重试!");
                }
                break;
            case 1067:
                // A null result intent is only logged, and nothing is cropped.
                if (data != null){
                    Uri uri = data.getData();
                    L.d(TAG, "从相册返回的图片uri:" + uri.getPath());
                    startCrop(uri);
                }else {
                    L.d(TAG, "从相册返回的data==null");
                }
                break;
            case 1068:
                if (resultCode != RESULT_OK) {
                    break;
                }
                f = getImageFile("HuluAvatarCrop", "avatar_crop_timestamp");
                // A missing or zero-length file means there is nothing to preview or upload.
                if (f.exists() && f.length() > 0) {
                    L.d(TAG, "要上传的图片:" + f.getPath() + ",大小in kB:" + f.length()/1024);
                    ImageLoader.loadImage(this, f.getAbsolutePath(), avatar);
                    uploadAvatar(f);
                } else {
                    showToast("存储裁剪后的头像失败,请稍后重试!");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns a file in the public Pictures directory named prefix + timestamp + ".jpg". A new
     * yyyyMMdd_HHmmss timestamp is made only when the stored value for timestampKey is empty, and
     * the value is written back each time. Because a stored value is reused, startCrop and the
     * 1068 branch resolve the same crop file.
     */
    File getImageFile(String prefix, String timestampKey){
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String timeStamp = (String) HuluConfig.getParam(timestampKey, "");
        if (TextUtils.equals(timeStamp, "")){
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        }
        L.i(TAG, "timeStamp is " + timeStamp);
        HuluConfig.setParam(timestampKey, timeStamp);
        return  new File(storageDir, prefix + timeStamp +".jpg");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getAvatarFromGallery(){
        Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }

        intent.setType("image/*");
        startActivityForResult(intent, 1067);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStoragePermissionDenied(){
        L.i(TAG, "onRequestPermissionDenied");
        showToast(getString(R.string.permission_storage_denied));
    }


    /**
     * Starts an external activity for the com.android.camera.action.CROP action, asking for a 1:1
     * box scaled to 250 by 250 JPEG. With return-data false, the image is written to the
     * EXTRA_OUTPUT file instead of being put in the result intent, and the 1068 branch reads it
     * back. The grant flags let the crop activity read and write the URI.
     */
    private void startCrop(Uri uri) {
        L.i(TAG, "crop Uri:" + uri.getPath());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);// 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
        intent.putExtra("noFaceDetection", true);
        File f = getImageFile("HuluAvatarCrop", "avatar_crop_timestamp");
        Uri outputUri =  Uri.fromFile(f);
        if (outputUri != null) {
            L.i(TAG, "outputUri=" + outputUri.getPath());
            intent.putExtra("return-data", false);//若为false则表示不返回数据
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(intent, 1068);
        }
    }

    /**
     * The preview is already shown before upload. On success the local crop file is deleted,
     * HuluConfig is flagged to refresh the avatar, the account's avatar URL and timestamp are
     * updated, and RESULT_OK is set for the caller. Failure only dismisses the dialog and shows a
     * toast.
     */
    private void uploadAvatar(final File file) {
        UploadUtils.uploadImage(1, file, new UploadUtils.UploadListener() {
            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onOK(String fileKey, String url, String timestamp) {
                DialogUtil.cancel();
                FileUtils.deleteFile(file);
                HuluConfig.setNeedRefreshAvatar(true);
                Account.updateAvatar(url, timestamp);
                setResult(RESULT_OK);
            }

            @Override
            public void onNotOk(String msg) {
                DialogUtil.cancel();
                showToast("网络异常");
            }
        });
    }
}
