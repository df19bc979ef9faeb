/*
 * Hosts two QR-code pages in one container, the user's own code and a scanner, chosen by the
 * "page" extra: 1 gives the scanner and any other value the own code. It also decodes a QR code
 * from a gallery image. The picked Uri is turned into a file path and decoded off the main thread,
 * and the first run of digits in the decoded text is taken as a user id. That id opens the
 * signed-in user's own profile, the profile of a stored friend with status 4, or else sends a
 * server add-friend request that opens the new friend's profile when it succeeds.
 */
package com.raltalix.qsapp.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.fragment.MyQrCodeFrag;
import com.raltalix.qsapp.fragment.ScanQrCodeFrag;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.ucenter.decode.QRCodeDecoder;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;

public class QrcodeActivity extends BaseActivity {
    private static final String TAG = "QrcodeActivity";
    /**
     * Tags used to find and reuse an already attached page instead of creating a new one; QC_0 is
     * the scanner and QC_1 the own code.
     */
    private static final String FRG_TAG_1 = "QC_0";
    private static final String FRG_TAG_2 = "QC_1";

    public void back(View v) {
        finish();
    }

    /**
     * Puts no page extra, so the screen opens on the own QR code (page 0).
     */
    public static void startQrcodeActivity(@NonNull Activity activity, String uid) {
        Intent intent = new Intent(activity, QrcodeActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.myqrcode);
        // Defaults to 0, the own-code page, when the extra is absent.
        int page = getIntent().getIntExtra("page", 0);
        page(page);
    }

    /**
     * Replaces the container contents with the chosen page. A fragment already under the tag is
     * reused only if it has the right type; otherwise a new one is made. For example, page(1) with
     * no QC_0 fragment creates a ScanQrCodeFrag and commits it under QC_0.
     */
    public void page(int item) {
        if (item == 1) {
            Fragment scanQrCodeFrag = getSupportFragmentManager().findFragmentByTag(FRG_TAG_1);
            if (scanQrCodeFrag == null || !(scanQrCodeFrag instanceof ScanQrCodeFrag)) {
                scanQrCodeFrag = ScanQrCodeFrag.newInstance();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, scanQrCodeFrag, FRG_TAG_1).commit();

        } else {
            Fragment myQrCodeFrag = getSupportFragmentManager().findFragmentByTag(FRG_TAG_2);
            if (myQrCodeFrag == null || !(myQrCodeFrag instanceof MyQrCodeFrag)) {
                myQrCodeFrag = MyQrCodeFrag.newInstance();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, myQrCodeFrag, FRG_TAG_2).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1066:
                try {
                    getTimestampImageFile("HuluAvatarCamera", "avatar_camera_timestamp");
                } catch (Exception e) {
                }
                break;
            case 1067:
                // A null data intent means nothing usable came back and is only logged.
                if (data != null) {
                    Uri headUri = data.getData();
                    // The decoder takes a file path, so the picked Uri is resolved to one first.
                    String path = UriUtils.getRealPathFromUri(this, headUri);
                    final String filePath = path;
                    // Decoding runs in doInBackground off the main thread; onPostExecute handles
                    // the result on the main thread, where starting activities and showing toasts
                    // are allowed.
                    AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

                        @Override
                        protected String doInBackground(Void... params) {
                            return decodeInBackground(params);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            handleDecodeResult(result);
                        }

                        protected String decodeInBackground(Void... params) {
                            return QRCodeDecoder.syncDecodeQRCode(filePath);
                        }


                        // An empty result shows a no-code toast, and a result with no digits does
                        // nothing. Otherwise the first digit run is the target user id.
                        protected void handleDecodeResult(String result) {
                            if (TextUtils.isEmpty(result)) {
                                showToast("未发现二维码");
                            } else if (!TextUtils.isEmpty(getNumbers(result))) {
                                // Scanning one's own code opens the own profile and closes this
                                // screen.
                                if (TextUtils.equals(getNumbers(result), Account.getUser().uid)) {
                                    Intent intent = new Intent(QrcodeActivity.this, UserProfileActivity.class);
                                    intent.putExtra("uid", Account.getUser().uid);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Friend queryById = DbManager2.getInstance().getFriendByID(getNumbers(result));
                                    // A stored friend with status 4 opens the profile with isadd 1
                                    // and no network call. Any other case, including no stored
                                    // friend, asks the server to add the friend.
                                    if (queryById != null && queryById.getStatus() == 4) {
                                        Intent intent = new Intent(QrcodeActivity.this, UserProfileActivity.class);
                                        intent.putExtra("uid", getNumbers(result));
                                        intent.putExtra("isadd", 1);
                                        startActivity(intent);
                                    } else {
                                        // The progress dialog stays up until one of the callbacks
                                        // cancels it.
                                        DialogUtil.getDialog(QrcodeActivity.this);
                                        FriendDataSource.getInstance().addFriendFoScanQr(getNumbers(result), new HuluDataSourceCallback() {
                                            @Override
                                            protected void onSafeSuccess(Object data) {
                                                onFriendAdded((Friend) data);
                                            }

                                            protected void onFriendAdded(Friend f) {
                                                DialogUtil.cancel();
                                                startUserProfile(f, false);
                                            }

                                            @Override
                                            protected void onSafeFaile(DataSourceError dataSourceError) {
                                                DialogUtil.cancel();
                                                QrcodeActivity.this.showToast("网络异常");
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    };
                    task.execute();
                } else {
                    L.d(TAG, "从相册返回的data==null");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Opens the profile of the friend returned by the add call, with isadd 0.
     */
    private void startUserProfile(Friend f, boolean fromSearch) {
        Intent intent = new Intent(QrcodeActivity.this, UserProfileActivity.class);
        intent.putExtra("uid", f.getUid());
        intent.putExtra("isadd", 0);
        startActivity(intent);
    }

    /**
     * Returns the first maximal run of ASCII digits, or an empty string when there is none; for
     * "id:204,v2" this is "204".
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Same rule as the avatar screen's helper: a saved stamp for the tag is reused, otherwise a
     * new yyyyMMdd_HHmmss stamp is saved. Repeated calls therefore return the same
     * Pictures/<base><stamp>.jpg.
     */
    File getTimestampImageFile(String baseImageName, String timeStampTag) {
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String timeStamp = (String) HuluConfig.getParam(timeStampTag, "");

        if (TextUtils.equals(timeStamp, "")) {
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        }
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
        // Below API 19 GET_CONTENT is used, otherwise the document picker; both report back under
        // 1067, the branch that decodes the picked image.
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
        // Logs the denial and shows the storage-denied message.
        L.i(TAG, "onRequestPermissionDenied");
        showToast(getString(R.string.permission_storage_denied));
    }
}
