package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.stub.ApiServer;
import com.raltalix.stub.FriendsApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J25 to J30: friends, adding friends, contacts, groups, the send-to picker and the
 * profile, through the real screens against the API stand-in. The home screen is not built yet,
 * so each job starts from the route or intent the home's buttons use (MainActivity: the drawer's
 * "friends" opens hulu://contact; the chat list's buttons open hulu://addfriend and
 * CreateGroupActivityV2; the recorder opens hulu://setReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    private ApiServer api;
    private FriendsApi friends;
    private Application app;
    private ApiServer.User me;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        api.start();
        friends = api.area(FriendsApi.class);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", 0).edit().putString("api_base_url", api.url()).commit();
        ServiceManager.init(api.url());
        DbManager2.releaseInstance();
        me = api.addUser("13800000100", "我");
        me.token = "tme";
        User user = new User();
        user.uid = me.uid;
        user.token = me.token;
        user.username = me.username;
        user.myincode = me.myincode;
        Account.onLoginServerSuccess(user);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void j25_contactListsFriendsAndGroupAndOpensProfile() throws Exception {
        ApiServer.User alice = api.addUser("13800000101", "Alice");
        ApiServer.User bob = api.addUser("13800000102", "Bob");
        api.addUser("13800000103", "Stranger");
        friends.befriend(me, alice);
        friends.befriend(me, bob);
        friends.addGroup("周末", me, alice, bob);

        Activity list = launch(HuluNavigator.buildContact(null));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_friends);
        waitUntil(() -> texts(rv).contains("Bob"));
        assertTrue(texts(rv).contains("Alice"));
        assertTrue(!texts(rv).contains("Stranger"));
        assertTrue(texts(rv).contains("(1)"));

        rowWithText(rv, "Alice").performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(alice.uid, profile.getStringExtra("uid"));
    }

    /**
     * Launches the app's screen for the intent as the system would.
     */
    private Activity launch(Intent intent) throws Exception {
        intent.setPackage(app.getPackageName());
        String host = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(host).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The texts shown under the view, depth first.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The list's row that shows the text.
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
