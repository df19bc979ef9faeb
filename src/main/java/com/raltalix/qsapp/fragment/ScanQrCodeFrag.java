/*
 * Runs a camera QR scanner and turns a scanned code into a user profile screen. onResume opens the
 * camera on the preview surface, either at once if the surface still exists or later from
 * surfaceCreated, and onPause closes it again. hasSurface and the CaptureActivityHandler field
 * carry that state between the callbacks. Decoded results reach handleDecode, which keeps only QR
 * codes and takes the first run of digits as a uid. It opens the profile directly for the current
 * user or a known friend, or asks FriendDataSource to add the user first. The hosting activity
 * must be a QrcodeActivity for the tab and album taps.
 */
package com.raltalix.qsapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.camera.camerautil.CameraController;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.ucenter.QrcodeActivity;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.ucenter.decode.CaptureActivityHandler;
import com.raltalix.qsapp.ucenter.decode.InactivityTimer;
import com.raltalix.qsapp.ucenter.qrcode.CameraManager;
import com.raltalix.qsapp.ucenter.view.ViewfinderView;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.NetworkUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanQrCodeFrag extends BaseFragment implements SurfaceHolder.Callback {
    /**
     * Compared with the text of the decoded barcode format; any other format is ignored.
     */
    final String qrCodeFormat = "QR_CODE";
    View rootView;
    @BindView(R.id.rb_my_code)
    RadioButton rb_my_code;
    @BindView(R.id.rb_sync_code)
    RadioButton rb_sync_code;
    /**
     * Created once the camera driver opens, and cleared in releaseCamera so the next initCamera
     * creates a fresh one.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    public ScanQrCodeFrag() {

    }

    public static ScanQrCodeFrag newInstance() {
        Bundle args = new Bundle();
        ScanQrCodeFrag fragment = new ScanQrCodeFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // CameraManager is set up here, before onResume first calls CameraManager.get().
        CameraManager.init(HuLuApplication.getAppContext());
        viewfinderView = (ViewfinderView) contentView.findViewById(R.id.viewfinder_view);
        rootView = contentView;
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        // A missing network only shows a hint; the scanner still starts.
        if (!NetworkUtils.isNetworkConnected(HuLuApplication.getAppContext())) {
            showToast(R.string.scan_no_net_hint);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_scan_qrcode;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @OnClick({R.id.back, R.id.rb_my_code, R.id.tv_album})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            // Switches the host activity to page 0, then resets the radio pair so rb_sync_code is
            // checked and rb_my_code is not.
            case R.id.rb_my_code:
                ((QrcodeActivity) getActivity()).page(0);
                rb_sync_code.setChecked(true);
                rb_my_code.setChecked(false);
                break;
            case R.id.tv_album:
                ((QrcodeActivity) getActivity()).getAvatarFromGallery();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // These fields are only ever null in this class, so CaptureActivityHandler always receives
        // null formats and charset.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * Quits the decode handler synchronously before closing the driver and drops it, so a later
     * initCamera creates a new handler.
     */
    private void releaseCamera() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        // Shuts down the timer made in onInflated.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public String getPage() {
        return null;
    }

    /**
     * 处理扫描结果
     */
    public void handleDecode(Result rawResult) {
        if (!rawResult.getBarcodeFormat().toString().equals(qrCodeFormat)) {
            return;
        }
        inactivityTimer.onActivity();

        String codeStr = rawResult.getText();
        // A code without digits is ignored. Otherwise its first digit run is the uid, e.g. text
        // "uid:10086&x=7" yields "10086".
        if (TextUtils.isEmpty(getNumbers(codeStr))) return;

        if (TextUtils.equals(getNumbers(codeStr), Account.getUser().uid)) {
            Intent intent = new Intent(getActivity(), UserProfileActivity.class);
            intent.putExtra("uid", Account.getUser().uid);
            startActivity(intent);
            getActivity().finish();
        } else {
            Friend friend = DbManager2.getInstance().getFriendByID(getNumbers(codeStr));
            // A local friend with status 4 opens the profile with isadd set to 1 and skips the
            // server call; other friends and strangers fall through to the add request.
            if (null != friend && friend.getStatus() == 4) {
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                intent.putExtra("uid", getNumbers(codeStr));
                intent.putExtra("isadd", 1);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            // The dialog shown here is dismissed by DialogUtil.cancel in both the success and the
            // failure path.
            DialogUtil.getDialog(getActivity());
            FriendDataSource.getInstance().addFriendFoScanQr(getNumbers(codeStr), new HuluDataSourceCallback() {
                @Override
                protected void onSafeSuccess(Object o) {
                    Friend friend = (Friend) o;
                    onFriendAdded(friend);
                }

                @Override
                protected void onSafeFaile(DataSourceError error) {
                    onAddFriendFiled();
                }

                private void onAddFriendFiled() {
                    DialogUtil.cancel();
                    showToast("网络异常");
                }

                protected void onFriendAdded(Friend friend) {
                    DialogUtil.cancel();
                    startProfileActivity(friend, false);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    private void startProfileActivity(Friend friend, boolean hasNewMessage) {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("uid", friend.getUid());
        intent.putExtra("isadd", 0);
        startActivity(intent);
    }

    /**
     * Returns the first run of decimal digits in content, or an empty string when there is none.
     * The loop returns on its first match, so later runs such as the 42 in "7a42" are never
     * reached.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");

        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * 初始化扫描处理
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Both camera holders are closed first so openDriver starts from a released camera.
        CameraController.getInstance().release();
        CameraManager.get().closeDriver();
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice for one surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }


    public void back() {
        getActivity().finish();
    }
}
