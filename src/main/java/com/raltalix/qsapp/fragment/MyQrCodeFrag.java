/*
 * Shows the signed-in user's avatar, name and a QR code of the user's mypage string with a logo
 * drawn over its centre, and saves the whole card as an image. onCreate builds the QR bitmap
 * before any view exists, and onInflated puts it and the user details into the bound views. The
 * more button opens a dialog whose save callback captures the card layout's drawing cache and
 * writes it through FileUtils. If that save returns false, storage permission is requested, and
 * the handlers tagged 288 retry or report failure. The sync-code button asks the hosting
 * QrcodeActivity to change page.
 */
package com.raltalix.qsapp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.permissionhelp.PermissionFail;
import com.raltalix.qsapp.permissionhelp.PermissionSuccess;
import com.raltalix.qsapp.settings.view.CircleImageView;
import com.raltalix.qsapp.ucenter.QrcodeActivity;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 我的二维码
 */

public class MyQrCodeFrag extends BaseFragment
        implements DialogForQrCodeFrag.onSaveClickListener {

    private static final String TAG = MyQrCodeFrag.class.getSimpleName();
    @BindView(R.id.rb_sync_code)
    RadioButton rb_sync_code;
    @BindView(R.id.rb_my_code)
    RadioButton rb_my_code;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    /**
     * Stays null when user.mypage is null or encoding fails, so the image view is then given null.
     */
    private Bitmap qrCode;
    /**
     * Read once in onCreate and dereferenced there, so Account.getUser() must return a user at
     * that point.
     */
    User user;


    /**
     * The bundle stays empty, and nothing in this class reads its arguments.
     */
    public static MyQrCodeFrag newInstance() {
        Bundle args = new Bundle();

        MyQrCodeFrag fragment = new MyQrCodeFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = Account.getUser();
        // The logo is decoded at its resource size; createQRCodeWithLogo rescales it to the centre
        // box.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mine_logo);
        if(user.mypage!=null){
            qrCode = createQRCodeWithLogo(user.mypage, mBitmap);
        }
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        ImageLoader.loadAvatar(this, user.headurl, avatar);
        tv_nickname.setText(user.username);
        iv_qrcode.setImageBitmap(qrCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_my_qrcode;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @OnClick({R.id.back, R.id.rb_sync_code, R.id.more})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.rb_sync_code:
                ((QrcodeActivity) getActivity()).page(1);
                rb_sync_code.setChecked(false);
                rb_my_code.setChecked(true);
                break;
            case R.id.more:
                more();
                break;
        }
    }

    public void back() {
        getActivity().finish();
    }

    public void more() {
        DialogForQrCodeFrag dialogForQrCodeFrag = DialogForQrCodeFrag.newInstance();
        dialogForQrCodeFrag.setOnSaveClickListener(this);
        dialogForQrCodeFrag.show(this, getActivity().getSupportFragmentManager(), "saveQr");
    }

    //-------------------------带logo二维码-------------------------------------

    private static int IMAGE_HALFWIDTH = 300;
    /**
     * Caches the captured card bitmap; captureQrLayout reuses it until it is recycled.
     */
    private Bitmap mSaveBmp;

    /**
     * Fixed 1000 px side, which makes the logo box half-width 1000 / 10 = 100.
     */
    public static Bitmap createQRCodeWithLogo(String url, Bitmap mBitmap) {
        return createQRCodeWithLogo(url, 1000, mBitmap);
    }

    public static Bitmap createQRCodeWithLogo(String url, int widthAndHeight, Bitmap mBitmap) {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap mQRCodeBitmap = null;
        try {
            // Overwrites a static value shared by every call: half the logo side is a tenth of the
            // output side.
            IMAGE_HALFWIDTH = widthAndHeight / 10;
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();

            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // Level H is the highest QR error-correction level, about 30% recovery, which lets the
            // code still scan with its centre covered by the logo.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE,
                    widthAndHeight, widthAndHeight, hst);

            int width = martix.getWidth();
            int height = martix.getHeight();

            int halfW = width / 2;
            int halfH = height / 2;

            Matrix m = new Matrix();
            // Scale factors that stretch the logo to 2 × half-width per side; a 400 px logo with
            // half-width 100 gives 200 / 400 = 0.5.
            float sx = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getWidth();
            float sy = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getHeight();
            m.setScale(sx, sy);
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, false);

            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    // With a 1000 px matrix, halfW is 500 and the half-width is 100, so the strict
                    // bounds select x and y from 401 to 599 for the logo.
                    if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                            && y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {
                        // Shifts into logo coordinates: x = 401 reads logo column 401 - 500 + 100
                        // = 1.
                        pixels[y * width + x] = mBitmap.getPixel(x
                                - halfW + IMAGE_HALFWIDTH, y - halfH
                                + IMAGE_HALFWIDTH);
                    } else {
                        if (martix.get(x, y)) {
                            // Opaque black for set modules and opaque white elsewhere, in ARGB.
                            pixels[y * widthAndHeight + x] = 0xff000000;
                        } else {
                            pixels[y * widthAndHeight + x] = 0xffffffff;
                        }
                    }
                }
            }

            // ARGB_8888 keeps the alpha values copied from the logo pixels.
            mQRCodeBitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            mQRCodeBitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return mQRCodeBitmap;
    }

    /**
     * The first call turns on and builds layoutQr's drawing cache; later calls return the cached
     * bitmap until it is recycled.
     */
    private Bitmap captureQrLayout() {
        // UI控件 生成截图方式一
        if (mSaveBmp == null || mSaveBmp.isRecycled()) {
            layoutQr.setDrawingCacheEnabled(true);
            layoutQr.buildDrawingCache();
            mSaveBmp = layoutQr.getDrawingCache();
        }


        return mSaveBmp;
    }

    @Override
    public void save() {
        // Any false result leads to a storage permission request rather than an error toast; the
        // outcome arrives through the handlers tagged 288.
        if (FileUtils.saveQrCode(getActivity(), captureQrLayout())) {
            showToast(R.string.qr_save_success_hint);
        } else {
            FileUtils.requestStoragePer(this);
        }
    }

    /**
     * Both handlers carry 288, so they pair with the permission request that uses that code.
     */
    @PermissionSuccess(288)
    public void onRequestSuccess() {
        // Retries the same save once; a second failure shows a toast and asks for nothing more.
        if (FileUtils.saveQrCode(getActivity(), captureQrLayout())) {
            showToast(R.string.qr_save_success_hint);
        } else {
            showToast(getString(R.string.save_fail_hint));
        }
    }

    @PermissionFail(288)
    public void onRequestFail() {
        showToast(getString(R.string.save_fail_hint));
    }
    /**
     * The view that captureQrLayout snapshots, meaning the whole card and not only the QR image.
     */
    @BindView(R.id.layout_my_qrcode)
    View layoutQr;
}
