/*
 * Checks the start-up and login screens under Robolectric against the test `server` shared through
 * AppTest: which screen follows the splash, and what a login leaves in PreferenceManager and on
 * the server. Each test first creates its member, then drives the screens, waiting for background
 * work before it asserts.
 */
package com.rensatra.knatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rensatra.knatree.activity.LoginActivity;
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.activity.SplashScreen;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.models.response.UsersModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A1 the start and A2 logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void startWithoutAUserOpensTheLoginScreen() {
        // With no stored user the login screen is reached; the non-null LoginActivity returned by
        // start() is the whole check.
        assertNotNull(start());
    }

    @Test
    public void startWithAStoredUserOpensTheFeed() throws Exception {
        UsersModel user = member("Anna", "Joseph", "anna@parish.example", 2);
        // Storing the member's details before the splash is built is what makes the splash treat
        // the app as logged in.
        PreferenceManager.getInstance().setUserDetails(RuntimeEnvironment.getApplication(), user);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash moves on only when the main looper runs its delayed work, so one second of
        // looper time is idled before the started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(NewsFeedActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash must finish itself after starting the feed, so it is not left under the feed.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginStoresTheMemberRegistersTheDeviceAndOpensTheFeed() throws Exception {
        // The member belongs to parish 1, which the parish id and device-group key checks below
        // rely on.
        UsersModel user = member("Mathew", "Kurian", "mathew@parish.example", 1);
        NewsFeedActivity feed = logIn("mathew@parish.example");

        PreferenceManager prefs = PreferenceManager.getInstance();
        assertEquals(user.getMemberId().intValue(), prefs.getMemberId(feed));
        assertEquals("Mathew", prefs.getUserDetails(feed).getFirstName());
        assertEquals(1, prefs.getLoginStatus(feed));
        assertEquals(1, prefs.getMember_parish_id(feed));
        // The stored password must not hold the typed password as plain text.
        assertFalse(prefs.getPassword(feed).contains("secret1"));
        String token = prefs.getFirebaseToken(feed);
        // The token reaches the server in the background, so the test waits for the member's node
        // under fcm_tokens_live before comparing it with the token kept on the device.
        waitFor(() -> server.database.get("fcm_tokens_live/" + user.getMemberId()) != null);
        assertEquals(token, server.database.get("fcm_tokens_live/" + user.getMemberId() + "/token").getAsString());
        // The parish's device group is created with this device in it.
        waitFor(() -> !prefs.getNotification_key(feed).isEmpty());
        // The key stored on the device must be the one the fake messaging server issued for parish
        // 1's group.
        assertEquals(server.fcm.keyOf("1"), prefs.getNotification_key(feed));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        LoginActivity login = start();
        type(login, R.id.txt_email, "mathew@parish.example");
        type(login, R.id.txt_password, "wrong1");
        click(login, R.id.btn_login);
        // The refusal only arrives as a toast once the server has answered, hence the wait before
        // reading it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect username or password", ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceManager.getInstance().getUserDetails(login));
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
        // The next try shows the progress again.
        type(login, R.id.txt_password, "secret1");
        click(login, R.id.btn_login);
        // Read straight after the click with no wait, so the progress dialog must be shown by the
        // click itself.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        next(login, NewsFeedActivity.class);
    }
}
