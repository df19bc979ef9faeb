package com.raltalix.qsapp.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.CallRecorder;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.PreviewActivity;
import com.raltalix.qsapp.activity.RecordVideoActivity;
import com.raltalix.qsapp.camera.camerautil.ViewTransformUtil;
import com.raltalix.qsapp.camera.video.TextureMovieEncoder;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.fragment.DialogForPermissionFrag;
import com.raltalix.qsapp.main.fragment.CameraFragment;
import com.raltalix.qsapp.model.EffectRes;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.utils.GifMakerUtils;
import com.raltalix.qsapp.utils.VideoEncryptUtils;
import com.raltalix.qsapp.utils.VideoUtils;
import com.raltalix.qsapp.main.HomeJobsTest;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImPeer;
import com.raltalix.stub.ImServer;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.im.custom.PIMCustomNyedVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job J17: the recorder opened from a chat's record button (route recordVideo2 with the
 * receivers, as ChatFrag builds it) and as the home screen holds it, its effects, the preview
 * (watermark, burn after reading, save, send) and the video message that reaches the receiver.
 * There is no camera frame or encoder under Robolectric: the test plays the device's encoder by
 * writing the clip where the recorder records and telling the recorder's listener it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * Shared by every wait and every recording listener in one test, so calls recorded by an
     * earlier step are still in its list.
     */
    private final CallRecorder rec = new CallRecorder();
    private ApiServer api;
    private Application app;
    private ApiServer.User alice;
    private ApiServer.User bob;
    private ImServer im;
    private ImHttpServer http;
    /**
     * Screens with a camera: paused at the end, which stops their face tracking.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started first because the IM server checks tokens and the HTTP delivery asks for group
        // members through this server.
        api = new ApiServer();
        api.start();
        app = RuntimeEnvironment.getApplication();
        // Every screen here logs in to the IM on coming to the front, so the IM stand-in is up too.
        im = new ImServer(api::checkToken);
        http = new ImHttpServer(new ImDelivery(im, api::groupMembers));
        HomeJobsTest.pointAt(api, im, http);
        alice = api.addUser("13800000031", "Alice");
        bob = api.addUser("13800000032", "Bob");
        alice.token = "ta";
        bob.token = "tb";
        User me = new User();
        me.uid = alice.uid;
        me.token = alice.token;
        me.username = alice.username;
        Account.onLoginServerSuccess(me);
        // Registers the only camera before any recorder screen opens it.
        frontCamera();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // All three permissions start granted; a test that needs a refusal denies one again before
        // building its screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<? extends Activity> screen : screens) {
            // Pausing stops face tracking, which would otherwise keep running past the test.
            screen.pause();
        }
        // Lets the login sync finish before logoff, then stops delivery, the IM server and the API
        // in that order, the reverse of how they depend on each other.
        HomeJobsTest.awaitLoginSync(rec, im, http);
        IMSDKManager.getInstance().logoff();
        http.stop();
        im.close();
        api.stop();
    }

    @Test
    public void j17_recordFromChatPreviewWatermarkBurnSaveAndSendToTheReceiver() throws Exception {
        // The receiver's device connects before anything is sent, so the message can be delivered
        // to it live.
        ImPeer bobDevice = new ImPeer(im, Long.parseLong(bob.uid), bob.token);

        // ChatFrag's record button: its own arguments plus the receiver, on route recordVideo2.
        Bundle args = new Bundle();
        args.putLong("key_chat_id", Long.parseLong(bob.uid));
        args.putString("key_chat_name", "Bob");
        args.putString("key_send_uids", bob.uid);
        args.putString("key_send_uids_name", "Bob");
        Activity chat = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Waiting for the IM link first means the later send does not race the login.
        rec.await(() -> MsgManager.getInstance().isConnected());
        HuluNavigator.navToRecordVideo(chat, args, -1);
        // The navigator starts the route with startActivityForResult, so the shadow records it as
        // a for-result start; request code -1 is passed through as given.
        Intent route = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("hulu://recordVideo2", route.getDataString());
        RecordVideoActivity recorder = (RecordVideoActivity) launch(route);
        assertEquals("To:Bob", text(recorder, R.id.name_view));

        // Effects: the catalogue from the API, one effect downloaded and unpacked.
        rec.await(() -> DbManager2.getInstance().getEffectResCount() == 2);
        click(recorder, R.id.btn_effect);
        RecyclerView effects = (RecyclerView) recorder.findViewById(R.id.tx_rv);
        // A RecyclerView has no child views until it is measured and laid out, so the panel is
        // laid out before its children are read.
        layout(recorder);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.layout_tx).getVisibility());
        assertEquals("热门", ((TextView) ((RecyclerView) recorder.findViewById(R.id.tx_cg_rv)).getChildAt(0)).getText().toString());
        // The second effect in the list is the one with resource id 12; tapping its image starts
        // its download, and the await below ends once its unpack path is stored.
        effects.getChildAt(1).findViewById(R.id.tx_img).performClick();
        rec.await(() -> epathOf("12") != null);
        assertTrue(new File(epathOf("12"), "huaban/config.json").exists());
        // A tap on the preview closes the panel; a colour filter is kept for the next screens.
        click(recorder, R.id.btn_beauty);
        layout(recorder);
        ((RecyclerView) recorder.findViewById(R.id.filter_rv)).getChildAt(9).performClick();
        assertEquals("Nashville", HuluConfig.getFilterTag());

        // Press, hold over a second, release: the recorder asks the encoder to finish.
        TextureMovieEncoder.recordVideoListener = null;
        File clip = record(recorder, 1100);
        rec.await(() -> TextureMovieEncoder.recordVideoListener != null);
        // The device's encoder finishes the file, then tells the listener.
        byte[] movie = mp4(clip);
        // Called on the test thread; the recorder then opens the preview, which the next wait sees
        // as a started activity.
        TextureMovieEncoder.recordVideoListener.onRecordSuccess();
        rec.await(() -> shadowOf(recorder).peekNextStartedActivityForResult() != null);
        Intent toPreview = shadowOf(recorder).getNextStartedActivityForResult().intent;
        // The preview gets the unencrypted take's path and the receivers from the chat route.
        assertEquals(clip.getPath(), toPreview.getStringExtra("key_video_un_enc"));
        assertEquals(bob.uid, toPreview.getStringExtra("key_send_uids"));

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        assertEquals("Bob", text(preview, R.id.tvAllReceiver));
        // Watermark text and burn after reading.
        click(preview, R.id.btn_water_mark);
        ((EditText) preview.findViewById(R.id.ttext)).setText("周末见");
        click(preview, R.id.btn_snap_chat);
        assertTrue(preview.findViewById(R.id.btn_snap_chat).isSelected());
        assertEquals(preview.getString(R.string.video_once_preview_hint), ShadowToast.getTextOfLatestToast());

        // Save: the clip goes into the gallery folder.
        click(preview, R.id.btn_save_video);
        // The expected copy sits in DCIM/IF under the take's own file name.
        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IF"), clip.getName());
        rec.await(() -> preview.getString(R.string.video_save_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);

        // Send: watermark written, encrypted, thumbnail and video uploaded, message delivered.
        rec.await(() -> !preview.findViewById(R.id.btn_send_jump).isEnabled() || gifReady());
        click(preview, R.id.btn_send_jump);
        rec.await(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The upload's replies come back on the main thread: let it run until the message is
        // in Alice's chat list.
        rec.await(() -> api.count("upload") == 2 && hasChat(Long.parseLong(bob.uid)));
        PIMSendMsg got = bobDevice.receive();
        // Type 14 marks the message body as the video packet unmarshalled below.
        assertEquals(14, got.type);
        assertEquals(Long.parseLong(alice.uid), got.fromUid);
        PIMCustomNyedVideo video = new PIMCustomNyedVideo();
        video.unmarshall(got.message);
        assertEquals("1", video.type);
        // Both uploads share one token request.
        assertEquals(1, api.count("file/getUploadVIMGToken"));
        assertTrue(read(api.url() + "file/thumb/" + video.videoId).length > 0);

        // Bob downloads the video and decrypts it with the sender's uid: the clip with its text.
        File download = new File(app.getCacheDir(), "bob_" + video.videoId);
        Files.write(download.toPath(), read(api.url() + "file/" + video.videoId));
        // Decryption needs the sender's uid; the callback only records a call and its result is
        // not checked here.
        VideoEncryptUtils.decryptVideoSync(alice.uid, download, (ok, file, pic) -> rec.listener(Runnable.class).run());
        File plain = new File(download + ".mp4");
        byte[] received = Files.readAllBytes(plain.toPath());
        // Only the first movie.length bytes are compared, so anything after the clip's own bytes
        // is not checked.
        assertArrayEquals(movie, Arrays.copyOf(received, movie.length));
        VideoUtils.showVideoText(null, plain.getPath(), rec.listener(VideoUtils.onReadVideoInfoListener.class));
        // Index 0 of a recorded call is the method name, so index 2 is the listener's second
        // argument, the watermark string.
        String watermark = (String) rec.await("onReadSuccess")[2];
        assertNotNull(ViewTransformUtil.stringtoBit(watermark));

        // Closed by the test itself; tearDown stops the servers but does not close this device.
        bobDevice.close();
    }

    @Test
    public void j17_homeCameraSendsThroughTheReceiverPicker() throws Exception {
        // The home screen holds the recorder with no receivers.
        ActivityController<BaseActivity> homeScreen = Robolectric.buildActivity(BaseActivity.class).setup();
        screens.add(homeScreen);
        BaseActivity home = homeScreen.get();
        // A null argument means no receivers, as the home screen holds the recorder.
        CameraFragment camera = CameraFragment.newInstance(null);
        // commitNow attaches the fragment at once, so its views can be checked on the next lines.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, camera).commitNow();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_to_chat).getVisibility());
        // With no receiver the receiver label stays hidden and the button to pick a chat shows
        // instead.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.name_view).getVisibility());

        TextureMovieEncoder.recordVideoListener = null;
        File clip = record(home, 1100);
        rec.await(() -> TextureMovieEncoder.recordVideoListener != null);
        // The returned bytes are not needed here; the file and its registered metadata are what
        // the preview reads.
        mp4(clip);
        TextureMovieEncoder.recordVideoListener.onRecordSuccess();
        rec.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent toPreview = shadowOf(home).getNextStartedActivityForResult().intent;
        // The default -1 makes the check fail if the extra is missing, since the home recorder
        // must send 0.
        assertEquals(0, toPreview.getIntExtra("key_send_video_type_initial", -1));

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        assertEquals(View.GONE, preview.findViewById(R.id.send_video_layout).getVisibility());
        // Waits for the gif so the send tap is not swallowed by a build in progress.
        rec.await(this::gifReady);
        click(preview, R.id.btn_send_jump);
        // With no receiver the send goes to the receiver picker with the clip.
        rec.await(() -> shadowOf(preview).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals("hulu://setReceiver", picker.getDataString());
        assertEquals(clip.getPath(), picker.getStringExtra("key_video_un_enc"));
        // The default true makes a missing extra fail the check; the take goes to the picker
        // without burn after reading.
        assertFalse(picker.getBooleanExtra("key_is_burn_after_reading", true));
    }

    @Test
    public void j17_releaseUnderOneSecondRecordsNothing() throws Exception {
        RecordVideoActivity recorder = (RecordVideoActivity) launch(recordRoute());
        TextureMovieEncoder.recordVideoListener = null;
        // Zero ms still waits for the take's file to appear, then releases at once, well under the
        // one-second minimum.
        record(recorder, 0);
        rec.await(() -> TextureMovieEncoder.recordVideoListener != null);
        // The take is dropped and the user told; the record button is back, no preview opens.
        rec.await(() -> recorder.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        assertEquals("录制时间太短", ((TextView) recorder.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.btn_record_video).getVisibility());
        // Runs three seconds of main-looper time so a delayed move to the preview would have
        // started by now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(shadowOf(recorder).getNextStartedActivityForResult());
    }

    @Test
    public void j17_refusedCameraShowsThePermissionDialog() throws Exception {
        // Only the camera is refused; audio and storage stay granted from setUp.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        RecordVideoActivity recorder = (RecordVideoActivity) launch(recordRoute());
        touch(recorder, MotionEvent.ACTION_DOWN);
        touch(recorder, MotionEvent.ACTION_UP);
        // Runs the posted work that shows the permission dialog, then finds it by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = recorder.getSupportFragmentManager().findFragmentByTag("getPermission");
        assertTrue(dialog instanceof DialogForPermissionFrag);
        assertTrue(dialog.isAdded());
        // Cancel dismisses the dialog and starts no screen.
        dialog.getView().findViewById(R.id.dialog_per_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertNull(shadowOf(recorder).getNextStartedActivityForResult());
    }

    @Test
    public void j17_saveWithoutStoragePermissionAsksForIt() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File clip = new File(app.getCacheDir(), "clip.mp4");
        mp4(clip);
        PreviewActivity preview = previewForBob(clip);
        click(preview, R.id.btn_save_video);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);
        // The request carries the preview's own request code, checked here as 288.
        assertEquals(288, shadowOf(preview).getLastRequestedPermission().requestCode);
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IF");
        // Nothing is copied into the gallery while the permission is pending.
        assertFalse(new File(gallery, clip.getName()).exists());
    }

    @Test
    public void j17_aSendWhoseGifCannotBeMadeCanBeTappedAgain() throws Exception {
        // A clip the media framework has no pictures for: no gif can be made of it.
        File clip = new File(app.getCacheDir(), "unreadable.mp4");
        // No metadata or frames are registered for this path, so the media shadows have no
        // pictures to build a gif from.
        Files.write(clip.toPath(), "not a movie".getBytes("UTF-8"));
        PreviewActivity preview = previewForBob(clip);
        click(preview, R.id.btn_send_jump);
        rec.await(() -> !GifMakerUtils.INSTANCE.isBuiding()
                && preview.getString(R.string.gif_maker_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The user is told, and send takes the next tap, which tries the gif again.
        assertTrue(preview.findViewById(R.id.btn_send_jump).isEnabled());
    }

    /** The preview as the recorder opens it, for a take to Bob. */
    private PreviewActivity previewForBob(File clip) {
        // Uses the same extra keys the recorder puts on its preview intent, as checked in the
        // first test.
        Intent toPreview = new Intent(app, PreviewActivity.class);
        toPreview.putExtra("key_video_un_enc", clip.getPath());
        toPreview.putExtra("key_send_uids", bob.uid);
        toPreview.putExtra("key_send_uids_name", "Bob");
        return Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
    }

    private Intent recordRoute() {
        Bundle args = new Bundle();
        args.putString("key_send_uids", bob.uid);
        args.putString("key_send_uids_name", "Bob");
        // The route is taken without waiting for the IM link, since these tests never send.
        Activity chat = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HuluNavigator.navToRecordVideo(chat, args, -1);
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    private Activity launch(Intent intent) throws Exception {
        // Setting the package keeps resolution to the app's own screens, which handle the hulu
        // route.
        intent.setPackage(app.getPackageName());
        // The route's host class comes from the manifest, so the test follows the same mapping the
        // navigator relies on.
        String host = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(host).asSubclass(Activity.class), intent).setup();
        // Kept so tearDown pauses this screen and stops its camera.
        screens.add(screen);
        // Runs work the screen posted while starting, such as opening the camera, before the test
        // touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /**
     * Holds the record button for ms (of real time, which the recorder measures), then lets go;
     * returns the file the take records into.
     */
    private File record(Activity screen, long ms) throws Exception {
        return record(rec, screen, ms);
    }

    public static File record(CallRecorder rec, Activity screen, long ms) throws Exception {
        File dir = new File(screen.getCacheDir(), "record");
        // The listing before the press is kept so the take's new file can be told apart from older
        // ones.
        File[] before = dir.listFiles();
        int known = before == null ? 0 : before.length;
        touch(screen, MotionEvent.ACTION_DOWN);
        long start = System.currentTimeMillis();
        // The release waits for two things: a new file in the record folder and ms of wall-clock
        // time, since the recorder measures real time while await moves the looper clock 100 ms
        // per step.
        rec.await(() -> dir.listFiles() != null && dir.listFiles().length > known && System.currentTimeMillis() - start >= ms);
        touch(screen, MotionEvent.ACTION_UP);
        File newest = null;
        for (File f : dir.listFiles()) {
            // Compares each file's modification time and whether it was in the earlier listing to
            // choose which file to return.
            if (newest == null || f.lastModified() >= newest.lastModified() && !Arrays.asList(before == null ? new File[0] : before).contains(f)) {
                newest = f;
            }
        }
        return newest;
    }

    private static void touch(Activity screen, int action) {
        View button = screen.findViewById(R.id.btn_record_video);
        long now = SystemClock.uptimeMillis();
        // One point at (10,10) inside the record button, with no meta state; down and up are sent
        // as separate events.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        button.dispatchTouchEvent(event);
        // Recycled once dispatched, since the obtained event goes back to the pool.
        event.recycle();
    }

    /**
     * The device has one camera, a front one.
     */
    public static void frontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 with front facing is the device's only camera.
        ShadowCamera.addCameraInfo(0, front);
    }

    /**
     * Writes a small mp4 (ftyp and mdat boxes) where the take was recorded, and lets the media
     * framework read it: one video track, and frames for its pictures.
     */
    public static byte[] mp4(File file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        byte[] data = "frame data of the clip".getBytes("UTF-8");
        out.write(ftyp);
        // The mdat box size is 8 bytes of header plus the payload; the 22-byte text gives a size
        // of 30.
        out.write(new byte[]{0, 0, 0, (byte) (8 + data.length), 'm', 'd', 'a', 't'});
        out.write(data);
        byte[] movie = out.toByteArray();
        Files.write(file.toPath(), movie);
        DataSource source = DataSource.toDataSource(file.getPath());
        Bitmap frame = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        // The metadata is keyed by the file's path, so only this file gets a duration of 2000 ms
        // and a 32 by 48 size.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        for (int i = 0; i < 8; i++) {
            // Eight frames at 2,000,000 * i / 8 microseconds, one every 250,000 (0.25 s) across
            // the two seconds, all the same magenta picture.
            ShadowMediaMetadataRetriever.addFrame(source, 2000000L * i / 8, frame);
        }
        // One avc video track whose sample data is the mdat payload, so an extractor finds a video
        // track in the file.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 32, 48), data);
        return movie;
    }

    private static boolean hasChat(long chatId) {
        // True once any chat in the list has this id; false for an empty list.
        for (com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo info : MsgManager.getInstance().getChatListInfos()) {
            if (info.chatId == chatId) {
                return true;
            }
        }
        return false;
    }

    private boolean gifReady() {
        // Set by the gif maker once a gif for the current clip has been built.
        return GifMakerUtils.INSTANCE.isSucceed();
    }

    private static String epathOf(String resId) {
        // Scans every stored effect for the id and returns its unpack path, or null while the
        // effect is not yet unpacked.
        for (EffectRes res : DbManager2.getInstance().getAllEffectRess(true)) {
            if (resId.equals(res.getResId())) {
                return res.getEpath();
            }
        }
        return null;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 1920 measure lays out the whole window, so list children exist for the
        // clicks that follow.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the handler posted before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads in 8192-byte chunks until end of stream; try-with-resources closes the stream
            // even when a read fails.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
