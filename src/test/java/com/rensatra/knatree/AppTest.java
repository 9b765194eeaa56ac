package com.rensatra.knatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rensatra.knatree.activity.LoginActivity;
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.activity.SplashScreen;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.LoginRequest;
import com.rensatra.knatree.models.request.OtpValidationRequest;
import com.rensatra.knatree.models.request.SignUpRequest;
import com.rensatra.knatree.models.response.UsersModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import knatree.server.Mail;
import knatree.server.StubServer;

/**
 * Each test gets a fresh stand-in server on a free port, and the app is pointed at it through
 * the knatree.server setting. Helpers drive the app as a user would, from its launcher.
 */
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("knatree.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; replies and database events arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen that `from` started, as the system would start it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last number of the given length mailed to the address (an OTP). */
    protected String mailedCode(String email) {
        String code = null;
        for (Mail mail : server.backend.mails()) {
            Matcher m = Pattern.compile("\\b(\\d{6})\\b").matcher(mail.body);
            if (mail.to.equals(email) && m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** A verified member of parish 1, signed up as the sign-up screen does; returns the login reply's user. */
    protected UsersModel member(String first, String last, String email, int gender) throws IOException {
        SignUpRequest request = new SignUpRequest();
        request.setMemberSuffixId(gender == 1 ? "1" : "2");
        request.setFirstName(first);
        request.setLastName(last);
        request.setMemberEmail(email);
        request.setMemberPassword("secret1");
        request.setMemberDob("1980-05-01");
        request.setMemberNickname("");
        request.setMemberFamilyName(last);
        request.setMemberParishId("1");
        request.setMemberGender(gender);
        request.setMemberPhone("9847012345");
        request.setMemberMarried(2);
        request.setAccept(0);
        request.setMember_id(0);
        assertTrue(ApiManager.getService().signUp(request).execute().isSuccessful());
        OtpValidationRequest otp = new OtpValidationRequest();
        otp.setEmail(email);
        otp.setOtp(mailedCode(email));
        assertTrue(ApiManager.getService().validateOtp(otp).execute().isSuccessful());
        LoginRequest login = new LoginRequest();
        login.setEmail(email);
        login.setPassword("secret1");
        return ApiManager.getService().login(login).execute().body().getUsers().get(0);
    }

    /** The login screen, opened from the launcher with no stored user. */
    protected static LoginActivity start() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash, LoginActivity.class);
    }

    /** Logs in from the launcher with the member's e-mail and password; returns the feed. */
    protected static NewsFeedActivity logIn(String email) {
        LoginActivity login = start();
        type(login, R.id.txt_email, email);
        type(login, R.id.txt_password, "secret1");
        click(login, R.id.btn_login);
        NewsFeedActivity feed = next(login, NewsFeedActivity.class);
        assertNotNull(feed);
        return feed;
    }
}
