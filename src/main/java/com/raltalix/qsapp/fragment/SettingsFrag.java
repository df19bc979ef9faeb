/*
 * Runs the account settings screen. When the layout is inflated it fills in the name, phone,
 * invite code, avatar, version and three privacy switches from Account.getUser(), and it routes
 * clicks to child fragments, dialogs or activities. Changing the avatar is a chain of activity
 * results: a gallery pick (1067) or camera shot (1066) goes to cropAvatar, and the crop result
 * (1068) is read back from a file named by a timestamp kept in HuluConfig. uploadAvatar then
 * fetches a token, and uploadToQiniu sends the file under its MD5. Each switch toggle calls the
 * server first and writes the cached user only after an ok response.
 */
package com.raltalix.qsapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.activity.InviteLoginActivity;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.ucenter.PreviewHeadActivity;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.FileMD5;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.SystemUtils;
import com.raltalix.qsapp.view.RoundImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings("deprecation")
@RuntimePermissions
public class SettingsFrag extends BaseFragment implements CompoundButton.OnCheckedChangeListener, DialogForDelCacheFrag.delCacheListener {

    /**
     * Camera shots and cropped results use different prefixes and separate timestamp keys in
     * getAvatarFile, so their file names cannot collide.
     */
    public static final String PREFIX_CAMERA = "HuluAvatarCamera";
    public static final String PREFIX_CROP = "HuluAvatarCrop";
    /**
     * ButterKnife fills these fields in onCreateView, so they stay null until that call has run.
     */
    @BindView(R.id.avatar)
    RoundImageView avatar;
    @BindView(R.id.name_view)
    TextView tvNickname;
    @BindView(R.id.setting_version_text)
    TextView tvVersion;

    @BindView(R.id.switchForSearchByPhone)
    Switch switchForSearch;

    @BindView(R.id.switchForVerifyWhenAdd)
    Switch switchForVerify;

    /**
     * The id is generic, but this switch mirrors user.is_recommend and is handled under
     * R.id.switchFor in onCheckedChanged.
     */
    @BindView(R.id.switchFor)
    Switch switchForRecommend;

    @BindView(R.id.clear)
    TextView clearData;

    @BindView(R.id.tv_permission)
    TextView tvPermisson;
    @BindView(R.id.tv_invite_code)
    TextView mTvInviteCode;
    @BindView(R.id.tv_go_invite)
    TextView mTvGoInvite;
    @BindView(R.id.iv_invite_point)
    ImageView mIvInvitePoint;
    @BindView(R.id.rl_invite)
    RelativeLayout rlInvite;
    @BindView(R.id.setPhone)
    TextView tvPhone ;
    @BindView(R.id.tv_invite_lbl)
    TextView mTvInviteLbl;

    private static final String TAG = "SettingsFrag";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
        L.w(TAG,"onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @OnClick({R.id.toolbar_left_view, R.id.set_name, R.id.setting_logout_btn, R.id.setavar_layout, R.id.setBlack_layout,R.id.rl_permisson,R.id.layout_clear,R.id.tv_go_invite})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_view:
                // getActivity() returns null once the fragment is detached, so the back press is
                // only forwarded while the fragment is added.
                if (isAdded()) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.set_name:
                showFragment(new EditSingleLineFrag(), "setUsername");
                break;
            case R.id.setting_logout_btn:
                new DialogQuitFrag().show(this, getChildFragmentManager(), "quitDialog");
                break;
            case R.id.setavar_layout:
                // The preview screen receives the current headurl and uid from the cached user.
                Intent intent = new Intent(getContext(), PreviewHeadActivity.class);
                intent.putExtra("headurl", Account.getUser().headurl)
                        .putExtra("uid", Account.getUser().uid);
                // On return, request code 9001 reloads the avatar from Account, so any headurl
                // stored during the preview is shown.
                startActivityForResult(intent, 9001);
                break;
            case R.id.setBlack_layout:
                BlacklistFrag blacklistFrag = new BlacklistFrag();
                showFragment(blacklistFrag, "showBlacklist");
                break;
            case R.id.rl_permisson:
                DialogPermissonFrag dialogPermissonFrag = new DialogPermissonFrag();
                showFragment(dialogPermissonFrag, "setPermisson");
                break;
            case R.id.layout_clear:
                DialogForDelCacheFrag dialogForDelCacheFrag = new DialogForDelCacheFrag();
                // Registers this fragment as the listener so that the dialog's confirmation calls
                // back into delCache().
                dialogForDelCacheFrag.setDelCacheListener(this);
                dialogForDelCacheFrag.show(this,getChildFragmentManager(),"delCache");
                break;
            case R.id.tv_go_invite:
                // Request code 8000 is answered in onActivityResult, which locks the invite row
                // once the cached user has a fincode.
                startActivityForResult(new Intent(getContext(), InviteLoginActivity.class).putExtra("isgame", true), 8000);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.e(TAG, "onActivityResult,value:" + requestCode);
        // Every branch needs RESULT_OK, so a cancelled picker, camera or cropper leaves all state
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1067://从相册选图返回
                    // The gallery returns the Uri of the picked image in data, and a null intent
                    // is only logged.
                    if (data != null) {
                        Uri imageUri = data.getData();
                        L.d(TAG, "从相册返回的图片uri:" + imageUri.getPath());
                        cropAvatar(imageUri);
                    } else {
                        L.d(TAG, "从相册返回的data==null");
                    }
                    break;
                case 1066://拍照返回
                    // The camera wrote to the path chosen in getAvatarFromCamera. The same key
                    // yields the same path here because that timestamp was persisted.
                    try {
                        File imageFile = getAvatarFile(PREFIX_CAMERA, "avatar_camera_timestamp");
                        Uri imageUri = Uri.fromFile(imageFile);
                        cropAvatar(imageUri);
                    } catch (Exception e) {
                        L.e(TAG, "获取拍照文件出错:", e);
                    }
                    break;
                case 1068://裁剪头像完成
                    // Rebuilds the path that cropAvatar passed as EXTRA_OUTPUT from the stored
                    // crop timestamp. A missing or empty file means nothing was saved, so a toast
                    // is shown instead of uploading.
                    File cropFile = getAvatarFile(PREFIX_CROP, "avatar_crop_timestamp");
                    if (cropFile.exists() && cropFile.length() > 0) {
                        // The size uses integer division, so a 51,300-byte file is logged as 50
                        // kB.
                        L.d(TAG, "要上传的图片:" + cropFile.getPath() + ",大小in kB:" + cropFile.length() / 1024);
                        uploadAvatar(cropFile);
                        break;
                    }
                    showToast("存储裁剪后的头像失败,请稍后重试!");
                    break;
                case 9001: {//从大图浏览回来
                    loadAvatar(Account.getUser().headurl);
                }
                break;
            case 8000://填写邀请码返回
                // Applies the same locked-invite display as onInflated, but only if the invite
                // screen left a non-empty fincode on the cached user.
                String fincode = Account.getUser().fincode;
                if (!TextUtils.isEmpty(fincode)) {
                    mTvGoInvite.setVisibility(View.INVISIBLE);
                    rlInvite.setEnabled(false);
                    mTvInviteCode.setText(fincode);
                    mTvInviteCode.setTextColor(this.getResources().getColor(R.color.title_list));
                    mTvInviteLbl.setText(R.string.setting_invite_lbl);
                }
                break;
            default:
                break;
        }

        }
    }

    /*
   裁剪头像
    */
    private void cropAvatar(Uri imageUri) {
        L.i(TAG, "crop Uri:" + imageUri.getPath());
        // Asks whichever activity handles the CROP action for a square 250x250 JPEG. The result is
        // written to a file rather than returned in the intent.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.setDataAndType(imageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 250);
        cropIntent.putExtra("outputY", 250);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true); // no face detection
        // The output name comes from the crop timestamp key. The key stays fixed until a
        // successful upload clears it, so request code 1068 finds this same file.
        File outputFile = getAvatarFile(PREFIX_CROP, "avatar_crop_timestamp");
        Uri outputUri = Uri.fromFile(outputFile);
        if (null != outputUri) {
            L.i(TAG, "outputUri=" + outputUri.getPath());
            // With return-data false, no bitmap travels in the result intent, and the image
            // arrives only through EXTRA_OUTPUT.
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(cropIntent, 1068);
        }
    }

    /*
       上传头像到七牛
     */
    @Deprecated
    private void uploadAvatar(final File file) {
       // Shows a progress dialog, which is cancelled by the error branches below or later inside
       // uploadToQiniu.
       DialogUtil.getDialog(getContext(),"");
        // This is the first step of the upload: the server returns the upload token in data.token,
        // and a null token ends with an error toast.
        Call<Data<Data, Object>> call = ServiceManager.fileService.getFigureUploadToken();
        call.enqueue(new AbstractSafeCallback<Data<Data, Object>>(this) {
            @Override
            public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                if (response.body().isOk()) {
                    String token = response.body().data.token;
                    User user = Account.getUser();
                    if (token != null) {
                        // The phone number is used in uploadToQiniu only as the HuluConfig key
                        // under which the file's MD5 is saved.
                        uploadToQiniu(file, token, user.phone);
                    } else {
                        DialogUtil.cancel();
                        showToast("上传头像失败！");
                    }
                } else {
                    DialogUtil.cancel();
                    showToast(response.body().errmsg);
                }
            }

            @Override
            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                DialogUtil.cancel();
                showToast(t.getMessage());
            }
        });
    }


    /*
    MD5检验并上传七牛
     */
    private void uploadToQiniu(final File file, String token, final String phone) {
        // The MD5 becomes the storage key passed to UploadManager.put. If it cannot be computed,
        // the upload stops here.
        String md5 = null;
        try{
            md5 = FileMD5.getFileMD5(file);
        }catch (Exception e){
            DialogUtil.cancel();
            L.d(TAG,e.getMessage());
        }
        if (md5 == null) {//没有计算出来MD5,
            return;
        } else {
            // Records the MD5 of the latest uploaded avatar under the user's phone number.
            HuluConfig.setParam(phone, md5);
        }
        // Sets the MIME type to image/jpg and passes null for the parameter map and the two
        // handler slots.
        UploadOptions opt = new UploadOptions(null, "image/jpg", true, null, null);

        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, md5, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        DialogUtil.cancel();
                        L.d(TAG, "上传图片到七牛后返回的res:" + res);
                        // A null res or a missing data.url or data.modifytime throws inside the
                        // try, so url stays null and the failure toast is shown.
                        String url = null;
                        String modifyTime = null;
                        try{
                            url = res.getJSONObject("data").getString("url");
                            modifyTime = res.getJSONObject("data").getString("modifytime");
                        }catch (Exception e){
                            L.d(TAG,e.getMessage());
                        }

                        // On success, Account stores the new avatar, and the crop timestamp is
                        // reset so the next crop gets a fresh file name. The local crop file is
                        // also deleted.
                        if (!TextUtils.isEmpty(url)) {
                            DialogUtil.cancel();
                            Account.updateAvatar(url, modifyTime);
                            HuluConfig.setParam("avatar_crop_timestamp", "");//清空时间戳
                            FileUtils.deleteFile(file);//删除缓存文件
                        } else {
                            showToast(getString(R.string.upload_failed));
                        }
                    }
                }, opt);
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_setting;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    protected void onInflated(View v, Bundle savedInstanceState) {
        final User user = Account.getUser();
        setTitle(R.string.title_settings);
        String username = user.username;
        String phone = user.phone;
        tvNickname.setText(username);
        tvPhone.setText(phone);
        // Shows the cache size as the text returned by FileUtils.checkDirSize(). delCache later
        // replaces it with 0.00M.
        clearData.setText(FileUtils.checkDirSize());
        tvPermisson.setText(HuluConfig.getViewFcPermissionText());
        String fincode = user.fincode;
        // If an invite code already exists, the row shows the code, hides the action and is
        // disabled.
        if(!TextUtils.isEmpty(fincode)){
            mTvGoInvite.setVisibility(View.INVISIBLE);
            rlInvite.setEnabled(false);
            mTvInviteCode.setText(fincode);
            mTvInviteCode.setTextColor(this.getResources().getColor(R.color.title_list));
            mTvInviteLbl.setText(R.string.setting_invite_lbl);
        }
        loadAvatar(user.headurl);

        // The text is the label, versionName, a dot and versionCode, with the
        // development-environment label added when HuluConfig reports debug mode.
        StringBuilder sb = new StringBuilder();
        sb.append("版本号 ").append(SystemUtils.getVersionName(getContext()))
                .append(".")
                .append(SystemUtils.getVersionCode(getContext()));
        if (HuluConfig.isDebugMode()) {
            sb.append("开发环境");
        }
        tvVersion.setText(sb.toString());

        // The initial states are set before the listeners are attached, so these setChecked calls
        // do not trigger server requests. Keep this order.
        switchForSearch.setChecked(user.matchphone == 1);
        switchForVerify.setChecked(user.dealreqway == 1);
        switchForRecommend.setChecked(user.is_recommend == 1);

        switchForSearch.setOnCheckedChangeListener(this);
        switchForVerify.setOnCheckedChangeListener(this);
        switchForRecommend.setOnCheckedChangeListener(this);

        applyUserSettings(user);
        initDebugSwitch();
    }

    private void applyUserSettings(User user) {


    }

    private void initDebugSwitch() {
        if (HuLuApplication.getInstance().isDebugBuild()) {
            // The debug mode switch sits in a ViewStub that is only inflated on debug builds. A
            // stub can inflate only once, so this runs once per created view.
            View debugSwitchContaner = getView().findViewById(R.id.vs_switch_model);
            ViewStub vsSwitchModel = (ViewStub) debugSwitchContaner;
            View inflatedView = vsSwitchModel.inflate();
            View debugView = inflatedView.findViewById(R.id.switch_model);
            final Switch switchModel = (Switch) debugView;
            switchModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the environment to the opposite of HuluConfig.isDebugMode(), then
                    // calls Account.onClickedOff() and closes the hosting activity.
                    HuLuApplication.getInstance().switchDevelopMode(!HuluConfig.isDebugMode());
                    Account.onClickedOff();
                    getActivity().finish();
                }
            });
            // setChecked does not fire an OnClickListener, so setting the state after attaching
            // the listener changes nothing; only a user click toggles the mode.
            switchModel.setChecked(HuluConfig.isDebugMode());

        }
    }


    private void loadAvatar(String url) {
        // Glide ties the load to the activity and fades the image in over 1000 ms.
        Glide.with(getActivity())
                .load(url)
                .crossFade(1000)
                .into(avatar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields are only set after this bind call on the view that the base class
        // created.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onVisible(Bundle args) {
        // Each time the page becomes visible, it refreshes only the name and the visibility text
        // from the cached user; the switches and avatar stay as they are.
        User user = Account.getUser();
        tvNickname.setText(user.username);
        tvPermisson.setText(HuluConfig.getViewFcPermissionText());
        SystemUtils.hideKeyboardFromFragment(getContext(), getView());
    }

    //需要运行时权限处理，代码生成
     @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         // The dispatcher calls the matching @NeedsPermission method when permission is granted,
         // or onStoragePermissionDenied when it is refused.
         SettingsFragPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /*
           从相册选头像
         */
    @NeedsPermission({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getAvatarFromGallery() {
        Intent intent;
        // Below API 19 the legacy GET_CONTENT picker is used. From API 19 on, OPEN_DOCUMENT is
        // used, limited to openable documents.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setType("image/*");
        startActivityForResult(intent, 1067);
    }

    /**
     * 从相机中取头像
     */
    @NeedsPermission({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getAvatarFromCamera() {
        // resolveActivity returns null when no app can take pictures, and in that case nothing is
        // launched and no message is shown.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用照相机
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = getAvatarFile(PREFIX_CAMERA, "avatar_camera_timestamp");
                // Removes any leftover file at the stored camera path, so an old photo is not read
                // back as the new shot.
                FileUtils.deleteFile(imageFile);//删除已存在的旧文件
            } catch (Exception e) {
                L.e(TAG, "getAvatarFromCamera:ex" + e.getMessage());
            }
            // Pass the output path only if the file was obtained
            if (imageFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }
            startActivityForResult(intent, 1066);
        }
    }

    /**
     * 在公共图片目录中获取头像文件
     */
    File getAvatarFile(String prefix, String key) {
        // Files go into the shared Pictures directory, named prefix + timestamp + .jpg.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        // A timestamp already stored under key is reused, so calls return the same file until that
        // key is set back to empty. Otherwise the current time, formatted yyyyMMdd_HHmmss, is
        // generated and saved. For example, with avatar_crop_timestamp empty a new stamp S is
        // saved and HuluAvatarCropS.jpg is returned, and the next call reads S and returns the
        // same file.
        String timeStamp = (String) HuluConfig.getParam(key, "");
        if (TextUtils.equals(timeStamp, "")) {//头像缓存时间戳不存在
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        }
        L.i(TAG, "timeStamp is " + timeStamp);
        HuluConfig.setParam(key, timeStamp);//设置头像文件的时间戳
        File imageFile = new File(storageDir, prefix + timeStamp + ".jpg");

        return imageFile;
    }

    //用户未同意权限
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        // The dispatcher calls this when either storage permission is refused, and it only shows a
        // toast.
        L.i(TAG, "onRequestPermissionDenied");
        showToast(getString(R.string.permission_storage_denied));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case compares the cached value with the new state and calls the server only when
        // they differ. The cached user is changed only after an ok response.
        final User user = Account.getUser();
        final Map<String, Integer> params = new HashMap<>();
        switch (buttonView.getId()) {
            case R.id.switchForSearchByPhone://是否允许通过手机号被添加

                if ((user.matchphone == 1) != isChecked) {
                    // The checked state maps to the server flag: checked sends 1, unchecked sends
                    // 0.
                    final int flag = isChecked ? 1 : 0;
                    params.put("matchphone", flag);
                    ServiceManager.userService.matchPhone(flag)
                            .enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
                                @Override
                                public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                                    if (response.body().isOk()) {
                                        user.matchphone = flag;
                                        Account.updateUser(user);
                                    } else {
                                        showToast(response.body().errmsg);
                                    }
                                }

                                @Override
                                public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                                    showToast(t.getMessage());
                                }
                            });
                }
                break;
            case R.id.switchForVerifyWhenAdd://加好友是否需要验证
                // In the same pattern, dealreqway is updated through directAgreeAdd.
                if ((user.dealreqway == 1) != isChecked) {

                    final int flag = isChecked ? 1 : 0;
                    params.put("status", flag);
                    ServiceManager.userService.directAgreeAdd(flag)
                            .enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
                                @Override
                                public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                                    if (response.body().isOk()) {
                                        user.dealreqway = flag;
                                        Account.updateUser(user);
                                    } else {
                                        showToast(response.body().errmsg);
                                    }
                                }

                                @Override
                                public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                                    showToast(t.getMessage());
                                }
                            });
                }
                break;
            case R.id.switchFor://是否允许被推荐
                // In the same pattern, is_recommend is updated through setIsRecommend, whose
                // response is typed with User.
                if ((user.is_recommend == 1) != isChecked) {
                    final int flag = isChecked ? 1 : 0;
                    params.put("status", flag);
                    ServiceManager.userService.setIsRecommend(flag)
                            .enqueue(new AbstractSafeCallback<Data<User, Object>>() {
                                @Override
                                public void onSafeResponse(Call<Data<User, Object>> call, Response<Data<User, Object>> response) {
                                    if (response.body().isOk()) {
                                        user.is_recommend = flag;
                                        Account.updateUser(user);
                                    } else {
                                        showToast(response.body().errmsg);
                                    }
                                }

                                @Override
                                public void onSafeFailure(Call<Data<User, Object>> call, Throwable t) {
                                    showToast(t.getMessage());
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void delCache() {
        // Clearing runs on the application's thread pool, and the label is set to 0.00M right away
        // without waiting for it to finish.
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                FileUtils.userClearCache();
            }
        });
        clearData.setText("0.00M");
    }
    /**
     * Maps visibility codes 0, 1 and 2 to the labels for everyone, friends only and only me. Any
     * other value leaves the text unchanged.
     */
    private void setPermissionText(int permission){

        switch (permission){
            case 0:
                tvPermisson.setText("所有人可见");
                break;
            case 1:
                tvPermisson.setText("朋友可见");
                break;
            case 2:
                tvPermisson.setText("仅自己可见");
                break;
            default:
                break;
        }
    }
}
