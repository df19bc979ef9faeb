/*
 * Shows the user's profile settings: name and phone from shared preferences, an avatar, and
 * entries for the wallet, the username editor and a privacy page. Changing the avatar goes through
 * the camera or the gallery and then the system crop activity. The 250×250 result is saved as
 * USERIMG_FILENAME and uploaded with the Qiniu UploadManager, using a token fetched from the
 * server. After a successful upload, the file's MD5 is stored as "imgmd5", the returned URL as
 * "Headurl", and a copy of the file as USERIMG_FILENAME_LAST. onCreate and onStart compare the
 * current file's MD5 with "imgmd5" to decide whether to upload again and which local image to
 * display.
 */
package com.raltalix.qsapp.Setting;

import com.raltalix.qsapp.settings.WalletActivity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.FullActivity;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.Setting.Bean.GetUpLoadTokenBean;
import com.raltalix.qsapp.Setting.Bean.QiNiuBean;
import com.raltalix.qsapp.Setting.View.ActionSheetDialog;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.FileMD5;
import com.raltalix.qsapp.Utils.FileUtils;
import com.raltalix.qsapp.Utils.ServerUtils;
import com.raltalix.qsapp.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.xutils.x;

public class SettingActivity extends FullActivity implements View.OnClickListener {
    Dialog dialog;
    View setting_lay;
    TextView setting_version;//版本信息
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    static SettingActivity settingActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
        settingActivity = this;
        // imgmd5 is written only after a successful upload, so a differing hash means the saved
        // avatar has not been uploaded and the upload is retried here; the current hash is passed
        // as getParam's fallback argument. A missing file or any other exception skips this
        // silently.
        File f = new File(Environment.getExternalStorageDirectory() + "/" + Constants.USERIMG_FILENAME);
        try {
            String key = FileMD5.getFileMD5(f);
            if (!key.equals(SharedPreferencesUtil.getParam(this, "imgmd5", key))) {
                uploadimg(f);
            }
        } catch (Exception e) {

        }
    }

    String uname;
    String uphone;

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every onStart, so values changed while another screen was in front appear on
        // return.
        uname = (String) SharedPreferencesUtil.getParam(this, "Username", "");
        uphone = (String) SharedPreferencesUtil.getParam(this, "Phone", "");
        File f = new File(Environment.getExternalStorageDirectory() + "/" + Constants.USERIMG_FILENAME);

        username.setText(uname);
        userphone.setText(uphone);

        // Avatar source order: the current file if its hash matches imgmd5, else the last uploaded
        // copy, else, when no local file exists, the Headurl remote image loaded through xUtils.
        if (f.exists()) {
            try {
                String key = FileMD5.getFileMD5(f);
                if (key.equals(SharedPreferencesUtil.getParam(this, "imgmd5", key))) {
                    Bitmap bitmap = getLoacalBitmap(f.getAbsolutePath());
                    userimg.setImageBitmap(bitmap);
                } else {
                    // USERIMG_FILENAME_LAST is written by uploadimg only after a successful
                    // upload, so this shows the last image the server accepted; if it is missing,
                    // getLoacalBitmap returns null and the view receives null.
                    File f1 = new File(Environment.getExternalStorageDirectory() + "/" + Constants.USERIMG_FILENAME_LAST);
                    try {
                        Bitmap bitmap = getLoacalBitmap(f1.getAbsolutePath());
                        userimg.setImageBitmap(bitmap);
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }
        } else {
            x.image().bind(userimg, (String) SharedPreferencesUtil.getParam(this, "Headurl", ""));
        }
    }

    ImageView userimg;
    RelativeLayout userimg_lay;
    RelativeLayout wallet_lay;
    TextView username;
    TextView userphone;

    private void init() {
        setting_lay = findViewById(R.id.setting_lay);
        mgTop(findViewById(R.id.setting_title_lay));
        userimg = (ImageView) findViewById(R.id.setting_userimg);
        userimg_lay = (RelativeLayout) findViewById(R.id.setting_userimg_lay);
        wallet_lay = (RelativeLayout) findViewById(R.id.setting_wallet_lay);
        username = (TextView) findViewById(R.id.setting_username);
        userphone = (TextView) findViewById(R.id.setting_userphone);
        // These three views route to onClick, which dispatches on the view id.
        username.setOnClickListener(this);
        userimg_lay.setOnClickListener(this);
        wallet_lay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void back(View view) {
        finish();
    }

    public void ToSetting(View view) {
        Intent in = new Intent(this, SettingPrivacyActivity.class);
        startActivity(in);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_userimg_lay:
                // Two-item sheet: the first item opens the camera, the second the gallery; both
                // paths end in crop via onActivityResult.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        camera();
                                    }
                                })
                        .addSheetItem("从相册中选取", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        gallery();
                                    }
                                }).show();
                break;
            case R.id.setting_username:
                Intent in = new Intent(this, EditUserNameActivity.class);
                startActivity(in);
                break;
            case R.id.setting_wallet_lay:
                Intent in1 = new Intent(this, WalletActivity.class);
                startActivity(in1);
                break;
            default:
                break;
        }
    }
    /* 头像名称 */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Camera photo file, reopened in onActivityResult and deleted after the crop result has been
     * saved.
     */
    private File tempFile;

    /*
     * 从相册获取
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Accepts any image MIME type; the picked Uri comes back as data.getData().
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /*
     * 从相机获取
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to temp_photo.jpg in external storage instead of
        // returning it in the result Intent, so the result branch reopens that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Request codes 1–3 tell onActivityResult which step has returned.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    private Bitmap bitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch checks only that data is non-null, not resultCode.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            // 从相机返回的数据
            // 判断存储卡是否可以用，可用进行存储
            if (hasSdcard()) {
                // Rebuilds tempFile from the photo name so the crop branch can delete it
                // afterwards.
                tempFile = new File("sdcard/" + PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(SettingActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            try {
                // Crop was started with return-data true, so the cropped bitmap arrives in the
                // "data" extra; saveBitmap writes it and starts the upload before the preview is
                // set.
                bitmap = data.getParcelableExtra("data");
                this.saveBitmap(bitmap);
                userimg.setImageBitmap(bitmap);
                tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 剪切图片
     * @param uri
     *          需要剪切图片的存储路径
     */
    private void crop(Uri uri) {
        // Asks for a square (1:1) crop scaled to 250×250 and returned inline as a Bitmap rather
        // than written to a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // X方向上的比例
        intent.putExtra("aspectX", 1);
        // Y方向上的比例
        intent.putExtra("aspectY", 1);
        // 裁剪区的宽
        intent.putExtra("outputX", 250);
        // 裁剪区的高
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);

        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Decodes the file at the given path; returns null when the file is missing or cannot be
     * decoded, and closes the stream it opened.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /*
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; read-only and other states return false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches an upload token first, then uploads on a new thread. The file's MD5 is stored as
     * "imgmd5" after the upload succeeds.
     */
    private void uploadimg(final File f) {
        // The dialog opened here is cancelled on each ending path listed below: token error,
        // network error, null token, null upload response, and upload success or failure.
        DialogUtil.getDialog(this, "");
        new ServerUtils().post(true, Url.GET_QINIU_UPOLOADTOKEN + "?token=" + Constants.TOKEN, null, new ServerUtils.ServerCallback() {
            @Override
            public void success(String res) {
                Log.i("success ", "  success     " + res);
                Gson gson = new Gson();
                final GetUpLoadTokenBean httpRequest = gson.fromJson(res, GetUpLoadTokenBean.class);
                if (httpRequest.getErrno() == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String token = httpRequest.getData().getToken();
                            String s = Environment.getExternalStorageDirectory() + "/" + Constants.USERIMG_FILENAME;
                            if (null != token) {
                                // The upload key is the file's MD5, the same value later stored as
                                // imgmd5, so the stored hash and the uploaded object's key match.
                                String key = FileMD5.getFileMD5(f);
                                // Sets the MIME type to image/jpg and enables CRC checking, with
                                // no extra params, progress handler or cancellation signal.
                                UploadOptions uoloadoptions = new UploadOptions(null, "image/jpg", true, null,null);
                                UploadManager uploadManager = HuLuApplication.getUploadManager();
                                final String finalKey = key;
                                UpCompletionHandler upCompletionHandler=new UpCompletionHandler() {
                                    @Override
                                    public void complete(String arg0, ResponseInfo info, JSONObject response) {
                                        Log.i("qiniu", info.toString());
                                        // A null response leaves imgmd5 unchanged, so the next
                                        // onCreate sees a hash mismatch and retries the upload.
                                        if (response == null) {
                                            DialogUtil.cancel();
                                            return;
                                        }
                                        QiNiuBean re = new Gson().fromJson(response.toString(), QiNiuBean.class);
                                        // Success is decided only by errmsg equalling the literal
                                        // here, not by the status in info.
                                        if ("sucess".equals(re.getErrmsg())) {
                                            Bitmap bitmap = getLoacalBitmap(f.getAbsolutePath());
                                            userimg.setImageBitmap(bitmap);
                                            DialogUtil.cancel();
                                            re.getData().getModifytime();
                                            String url = re.getData().getUrl();
                                            // Once imgmd5 matches the file, onStart shows the
                                            // current file; the copy to USERIMG_FILENAME_LAST
                                            // gives it a fallback for the next time the file
                                            // changes before an upload succeeds.
                                            SharedPreferencesUtil.setParam(SettingActivity.this, "Headurl", url);
                                            SharedPreferencesUtil.setParam(SettingActivity.this, "imgmd5", finalKey);
                                            try {
                                                FileUtils.copyFile(f, new File(Environment.getExternalStorageDirectory(), Constants.USERIMG_FILENAME_LAST));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }else {
                                            DialogUtil.cancel();
                                        }
                                    }
                                };
                                uploadManager.put(f, finalKey, token,
                                        upCompletionHandler, uoloadoptions);
                            } else {
                                DialogUtil.cancel();
                                show("上次头像失败！");
                            }
                        }
                    }).start();
                } else {
                    DialogUtil.cancel();
                    show(httpRequest.getErrmsg());
                }
            }

            @Override
            public void error(String error) {
                Log.i("error ", "  error     " + error);
                DialogUtil.cancel();
                show(error);
            }
        });
    }

    public void saveBitmap(Bitmap bm) {
        // Replaces the single avatar file that onCreate, onStart and uploadimg all read.
        File f = new File(Environment.getExternalStorageDirectory(), Constants.USERIMG_FILENAME);
        if (f.exists()) {
            f.delete();
        }
        Log.i(" saveBitmap", "    " + f.getAbsolutePath());
        try {
            FileOutputStream out = new FileOutputStream(f);
            // JPEG at quality 90, matching the image/jpg type sent with the upload.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.i(" saveBitmap", "    " + f.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Called after the stream is closed, so the hash taken in uploadimg covers the newly
        // written bytes.
        uploadimg(f);
    }
}
