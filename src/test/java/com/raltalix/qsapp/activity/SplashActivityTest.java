/*
 * Checks where the splash screen sends the user once its delay runs out, for three stored account
 * states: logged out, logged in with a valid user name, and logged in with a name flagged invalid.
 * Each check builds a new splash screen on the same application, so a state set earlier carries
 * into the later checks.
 */
package com.raltalix.qsapp.activity;

import android.content.Intent;
import android.os.Looper;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Launches the splash screen, lets its delay run out, and returns the route it opened. */
    private String routeAfterSplash() {
        // setup() runs the screen through create, start and resume, so the splash delay is already
        // posted on the main looper.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock 600 ms so the posted delay fires and the screen starts its
        // next route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.raltalix.qsapp", next.getPackage());
        return next.getDataString();
    }

    @Test
    public void routesByStoredUser() {
        HuluConfig.setLoginStatus(RuntimeEnvironment.getApplication(), false);
        assertEquals("hulu://account", routeAfterSplash());

        User user = new User();
        user.uid = "1001";
        user.username = "tom";
        user.isunamevalid = 1;
        Account.updateUser(user);
        HuluConfig.setLoginStatus(RuntimeEnvironment.getApplication(), true);
        assertEquals("hulu://home", routeAfterSplash());

        // The login flag set to true above is still stored, so only the user-name flag changes the
        // route here.
        user.isunamevalid = 0;
        Account.updateUser(user);
        assertEquals("hulu://setUsername", routeAfterSplash());
    }
}
