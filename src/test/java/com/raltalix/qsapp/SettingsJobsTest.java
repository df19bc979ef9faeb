/*
 * Each test starts a fresh ApiServer and points both the config preferences and ServiceManager at
 * it. It then logs a user in through the API and opens the real screen, mostly from the home
 * drawer. It acts on views and on dialogs found by fragment tag, and checks both the UI and the
 * server's stored user. Launching, clicking and polling come from SignInJobsTest. The local
 * helpers draw QR codes into PNG files, decode a code shown on screen and answer the scanner's
 * album pick.
 */
package com.raltalix.qsapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.main.MainActivity;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.ucenter.QrcodeActivity;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import static com.raltalix.qsapp.SignInJobsTest.click;
import static com.raltalix.qsapp.SignInJobsTest.launch;
import static com.raltalix.qsapp.SignInJobsTest.loginByApi;
import static com.raltalix.qsapp.SignInJobsTest.nextRoute;
import static com.raltalix.qsapp.SignInJobsTest.text;
import static com.raltalix.qsapp.SignInJobsTest.type;
import static com.raltalix.qsapp.SignInJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J36 (settings, privacy, blacklist, cache, name) and J37 (my QR code, scanning one) through
 * the real screens against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        api.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", 0).edit().putString("api_base_url", api.url()).commit();
        ServiceManager.init(api.url());
        // Order matters here: the preferences and ServiceManager point at this test's server
        // first, and then the database singleton is dropped, so the next getInstance starts fresh.
        DbManager2.releaseInstance();
    }

    @After
    public void tearDown() {
        // The home logs in to the IM: no login outlives the test.
        IMSDKManager.getInstance().logoff();
        api.stop();
    }

    /**
     * The home drawer's "setting" entry.
     */
    private FragmentActivity openSettings() throws Exception {
        // The settings screen is a FragmentActivity, and its dialogs are later found through its
        // fragment managers.
        return (FragmentActivity) launch(fromDrawer(R.id.setting));
    }

    /**
     * The logged-in user's home, its drawer opened and an entry tapped: the route it starts.
     */
    private Intent fromDrawer(int entry) throws Exception {
        MainActivity main = (MainActivity) launch(HuluNavigator.buildHomeIntent(null, false, false));
        main.showDrawer();
        // The home has to be launched first. The drawer entry's click only records a started
        // route, which nextRoute then takes without launching it.
        click(main, entry);
        return nextRoute();
    }

    @Test
    public void j36_settingsShowsTheUserAndEachChoiceIsSentAndKept() throws Exception {
        api.addUser("13800000020", "小红");
        loginByApi(api, "13800000020");
        // A 1 MiB file of zeros in the external cache is what the clear-cache row must report:
        // 1024 * 1024 bytes is shown as 1.00M.
        File cached = new File(FileUtils.getExternalCacheAbsolutePath(app), "pic");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1024 * 1024]);
        }
        FragmentActivity settings = openSettings();
        assertEquals("设置", text(settings, R.id.toolbar_title_view));
        assertEquals("小红", text(settings, R.id.name_view));
        assertEquals("13800000020", text(settings, R.id.setPhone));
        assertEquals("版本号 2.6.4.264", text(settings, R.id.setting_version_text));
        assertEquals("1.00M", text(settings, R.id.clear));

        // me is the server's own record, so its fields show what the switches actually sent, while
        // Account.getUser holds the app's local copy.
        ApiServer.User me = api.user("13800000020");
        ((Switch) settings.findViewById(R.id.switchForSearchByPhone)).setChecked(false);
        ((Switch) settings.findViewById(R.id.switchForVerifyWhenAdd)).setChecked(false);
        ((Switch) settings.findViewById(R.id.switchFor)).setChecked(false);
        // Switch changes reach the server asynchronously. The wait polls the local user until all
        // three fields are 0, and the next line checks the server agrees by summing them.
        waitUntil(() -> Account.getUser().matchphone == 0 && Account.getUser().dealreqway == 0 && Account.getUser().is_recommend == 0);
        assertEquals(0, me.matchphone + me.dealreqway + me.is_recommend);
        ((Switch) settings.findViewById(R.id.switchForSearchByPhone)).setChecked(true);
        // Turning one switch back on checks that the value 1 is sent as well, not only 0.
        waitUntil(() -> Account.getUser().matchphone == 1);
        assertEquals(1, me.matchphone);

        // The avatar row opens my avatar, where it can be changed.
        click(settings, R.id.setavar_layout);
        Intent preview = nextRoute();
        // The preview route carries the uid as a string extra, and it must be the logged-in user's
        // uid.
        assertEquals(Account.getUser().uid, preview.getStringExtra("uid"));
        assertEquals(View.VISIBLE, launch(preview).findViewById(R.id.umore).getVisibility());

        click(settings, R.id.rl_permisson);
        // setPermisson sits on the activity's own fragment manager, unlike the cache dialog below,
        // which lives under the settings fragment.
        dialog(settings, "setPermisson").getDialog().findViewById(R.id.btnPermissionFriend).performClick();
        waitUntil(() -> "朋友可见".equals(text(settings, R.id.tv_permission)));
        // The friends-only choice is stored in the app's config as 1.
        assertEquals(1, HuluConfig.getViewFcPermission());

        click(settings, R.id.layout_clear);
        childDialog(settings, "delCache").getDialog().findViewById(R.id.btn_sure).performClick();
        // The label resets at once, but the file's removal is polled rather than asserted right
        // away.
        assertEquals("0.00M", text(settings, R.id.clear));
        waitUntil(() -> !cached.exists());
    }

    @Test
    public void j36_aNewNameIsSavedAndAnEmptyOneIsRefused() throws Exception {
        api.addUser("13800000021", "旧名字");
        // A second user already holds the name the test tries to take later, so the server refuses
        // that rename.
        api.addUser("13800000028", "别人");
        loginByApi(api, "13800000021");
        FragmentActivity settings = openSettings();
        click(settings, R.id.set_name);
        assertEquals("旧名字", text(settings, R.id.edit_view));
        type(settings, R.id.edit_view, "");
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.toolbar_right_view).getVisibility());
        click(settings, R.id.toolbar_right_view);
        // With the name empty, the save action is hidden and a click on it sends nothing: the
        // server counted 0 rename requests.
        assertEquals(0, api.count("user/setUserName"));

        // A name someone else has is refused by the server: the screen says so and stays.
        type(settings, R.id.edit_view, "别人");
        click(settings, R.id.toolbar_right_view);
        waitUntil(() -> "修改昵称失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("旧名字", Account.getUser().username);
        assertEquals("别人", text(settings, R.id.edit_view));

        type(settings, R.id.edit_view, "新名字");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.toolbar_right_view).getVisibility());
        click(settings, R.id.toolbar_right_view);
        // This waits for the settings page, not the edit page, to show the new name. Until
        // name_view can be found again, the condition stays false.
        waitUntil(() -> settings.findViewById(R.id.name_view) != null && "新名字".equals(text(settings, R.id.name_view)));
        assertEquals("新名字", Account.getUser().username);
        assertEquals("新名字", api.user("13800000021").username);
    }

    @Test
    public void j36_theInviteLinkTakesTheCodeOfWhoInvitedMeAndShowsIt() throws Exception {
        ApiServer.User inviter = api.addUser("13800000029", "邀请人");
        api.addUser("13800000022", "小明");
        loginByApi(api, "13800000022");
        FragmentActivity settings = openSettings();
        click(settings, R.id.tv_go_invite);
        Intent route = nextRoute();
        // launch sets the package on the intent it gets, so a copy is launched and route stays as
        // it was started, ready to be matched by receiveResult below.
        Activity invite = launch(new Intent(route));
        ((EditText) invite.findViewById(R.id.et_invite_code)).setText(inviter.myincode);
        click(invite, R.id.tv_login_invite);
        // The invite screen finishes itself once the server has accepted the code.
        waitUntil(invite::isFinishing);
        assertEquals(inviter.myincode, api.user("13800000022").fincode);
        // The OK result is handed back to settings by hand; settings then shows the stored code
        // and hides the invite link.
        shadowOf(settings).receiveResult(route, Activity.RESULT_OK, null);
        assertEquals(inviter.myincode, text(settings, R.id.tv_invite_code));
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.tv_go_invite).getVisibility());
    }

    @Test
    public void j36_theBlacklistListsABlockedUserAndUnblocksThem() throws Exception {
        ApiServer.User other = api.addUser("13800000023", "老张");
        // This phone was never added with addUser; it logs in as a new number, as the sign-in
        // tests show.
        loginByApi(api, "13800000022");
        // Blocked as the friend settings screen blocks.
        FriendDataSource.getInstance().blockfriend(other.uid, new HuluDataSourceCallback<Object>() {
            @Override
            protected void onSafeSuccess(Object data) {
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
            }
        });
        // The callback is empty, so completion is judged by the local blacklist reaching exactly
        // one entry.
        waitUntil(() -> DbManager2.getInstance().getBlacklist().size() == 1);

        FragmentActivity settings = openSettings();
        click(settings, R.id.setBlack_layout);
        assertEquals("黑名单", text(settings, R.id.toolbar_title_view));
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recycler_view);
        // Measured and laid out by hand at 1000 by 1000, so that the RecyclerView creates its
        // first row as a child view that getChildAt can return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("老张", ((android.widget.TextView) row.findViewById(R.id.name_view)).getText().toString());
        row.findViewById(R.id.btn_unblock).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // Exactly one unblock request reached the server, and the empty view and the database must
        // agree with the emptied list.
        assertEquals(1, api.count("user/remblock"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.empty_view).getVisibility());
        assertTrue(DbManager2.getInstance().getBlacklist().isEmpty());
    }

    @Test
    public void j37_myQrCodeHoldsMyPageAndIsSaved() throws Exception {
        loginByApi(api, "13800000024");
        Activity qr = launch(fromDrawer(R.id.iv_qrcode));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The code on screen is read back from its pixels and must hold the server's mypage value
        // for this user.
        assertEquals(api.user("13800000024").mypage, decode(code));

        // Storage access is granted beforehand because the save writes into the public pictures
        // directory.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(qr, R.id.more);
        dialog((FragmentActivity) qr, "saveQr").getDialog().findViewById(R.id.tv_save).performClick();
        // ButterKnife takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("二维码已保存到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one non-empty file must be in the pictures directory after the save.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void j37_scanningAnAlbumQrOfAnotherUserAddsThemOrOpensTheirProfile() throws Exception {
        ApiServer.User other = api.addUser("13800000026", "阿明");
        loginByApi(api, "13800000025");

        // The first scan of a stranger's code sends one add request. The profile route it returns
        // has isadd 0; 3 is only the default that would show the extra was missing.
        Intent profile = scanAlbum(qrPicture(other.mypage));
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.uid, profile.getStringExtra("uid"));
        assertEquals(0, profile.getIntExtra("isadd", 3));
        assertEquals(1, api.count("user/scanQrAddFriend"));
        // After the scan, the local friend record for the other user has status 4.
        assertEquals(4, DbManager2.getInstance().getFriendByID(other.uid).getStatus());

        // Now a friend: the profile opens without another request.
        profile = scanAlbum(qrPicture(other.mypage));
        assertEquals(other.uid, profile.getStringExtra("uid"));
        assertEquals(1, profile.getIntExtra("isadd", 3));
        assertEquals(1, api.count("user/scanQrAddFriend"));

        // My own code opens my own profile.
        profile = scanAlbum(qrPicture(api.user("13800000025").mypage));
        assertEquals(Account.getUser().uid, profile.getStringExtra("uid"));
    }

    @Test
    public void j37_aPictureWithoutAQrShowsTheMessage() throws Exception {
        loginByApi(api, "13800000027");
        File plain = new File(app.getCacheDir(), "plain.png");
        // A new 200 by 200 BufferedImage is all black and holds no code; ImageIO writes it as a
        // PNG file.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", plain);
        Activity qr = openScanner();
        pickFromAlbum(qr, plain);
        waitUntil(() -> "未发现二维码".equals(ShadowToast.getTextOfLatestToast()));
        // No route was started and the scanner stays open after the message.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(qr.isFinishing());
    }

    private Activity openScanner() throws Exception {
        // The scanner is opened directly with the page extra set to 1 rather than through the
        // drawer.
        return launch(new Intent(app, QrcodeActivity.class).putExtra("page", 1));
    }

    private Intent scanAlbum(File picture) throws Exception {
        // A new scanner is opened for every picture, so repeated scans in one test each start from
        // a freshly launched screen.
        pickFromAlbum(openScanner(), picture);
        return nextRoute();
    }

    private void pickFromAlbum(Activity qr, File picture) throws Exception {
        click(qr, R.id.tv_album);
        Intent pick = nextRoute();
        // The album button starts the system document picker; the test answers it with a file Uri
        // as the picked image.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(qr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private File qrPicture(String text) throws Exception {
        // The 300 by 300 BitMatrix is copied pixel by pixel into an RGB image, black for set
        // modules and white otherwise, so that ImageIO can write it as a PNG.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // createTempFile gives each picture a new name, so scanning the same user twice in one
        // test reads two separate files.
        File file = File.createTempFile("qrcode", ".png", app.getCacheDir());
        ImageIO.write(image, "png", file);
        return file;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills ARGB ints row by row. RGBLuminanceSource turns them into grey levels and
        // HybridBinarizer thresholds them for the reader, which throws if it finds no code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null when no fragment has the tag, and the caller's getDialog would then throw.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static DialogFragment childDialog(FragmentActivity settings, String tag) {
        // Dialogs shown from inside the settings fragment sit in its child fragment manager, so
        // that fragment is looked up first by its tag.
        Fragment frag = settings.getSupportFragmentManager().findFragmentByTag("settings");
        return (DialogFragment) frag.getChildFragmentManager().findFragmentByTag(tag);
    }
}
