/*
 * Walks the app screen by screen inside one Robolectric test. The addresses of the local API and
 * IM servers go into the config preferences before the network layer is initialised. Each step
 * resolves an intent through the package manager, builds and sets up that activity, drains the
 * main looper, dumps and draws its decor view, then advances the clock and takes whatever activity
 * was started next as the following step. The walk stops after ten screens, when nothing new
 * starts, or when an intent resolves to nothing.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.main.HomeJobsTest;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.ImDelivery;
import com.raltalix.stub.ImHttpServer;
import com.raltalix.stub.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, played by Robolectric: starts the stand-in servers on 127.0.0.1,
 * logs a user in when the system property start.user names a phone, launches the manifest's
 * MAIN/LAUNCHER activity, follows each activity the app starts, and for
 * each screen prints its visible texts and saves a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer api = new ApiServer();
        api.start();
        ImServer im = new ImServer(api::checkToken);
        ImHttpServer imHttp = new ImHttpServer(new ImDelivery(im, api::groupMembers));
        // The app reads its endpoints from these preferences. commit writes them synchronously, so
        // they are in place before ServiceManager.init and the IM environment are set up below.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("api_base_url", api.url()).putString("upload_host", api.url() + "upload")
                .putString("agreement_url", api.url() + "License.txt").putString("im_tcp_addr", im.getAddress())
                .putString("im_http_host", imHttp.url()).commit();
        ServiceManager.init(api.url());
        IMSDKManager.getInstance().setRunEnv(IMSDKManager.getInstance().getEnvType());
        String phone = System.getProperty("start.user");
        if (phone != null) {
            // The display name is a fixed prefix plus the phone's last four digits; for example,
            // 13800000020 gives a name ending in 0020. A value shorter than four characters would
            // throw here.
            HomeJobsTest.signIn(api, phone, "用户" + phone.substring(phone.length() - 4));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent next = launch;
        // At most ten screens are visited. The loop also ends when a screen starts nothing,
        // because getNextStartedActivity then returns null.
        for (int screen = 1; next != null && screen <= 10; screen++) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            // An intent that no activity of the app resolves ends the test with a printed message
            // rather than a failure.
            if (info == null) {
                System.out.println("[start] nothing handles " + next);
                return;
            }
            // activityInfo.name is the fully qualified class name, loaded by reflection;
            // asSubclass throws at once if that class is not an Activity.
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            System.out.println("[start] screen " + screen + ": " + cls.getName() + " <- " + next);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            // Runs the work queued on the main looper, so posted layout and data callbacks have
            // taken effect before the texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            save(root, screen + "-" + cls.getSimpleName());
            // Advancing the paused clock by one second lets delayed posts fire, so a screen that
            // moves on after a delay is still followed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree, so hidden texts
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, String name) {
        try {
            // A view that was never laid out reports 0, and the 1080 by 1920 fallback still gives
            // a bitmap to draw into.
            int w = root.getWidth() > 0 ? root.getWidth() : 1080;
            int h = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start]   saved target/screens/" + name + ".png");
        } catch (Throwable t) {
            System.out.println("[start]   no picture: " + t);
        }
    }
}
