/*
 * Robolectric tests that drive the real account screens from login onwards: sign-up with its
 * suggestion list and OTP mail, the OTP screen, forgotten and changed passwords, logout from the
 * feed and the chat list, the menu pages, the session report sent on going to the background, and
 * the store-version prompt. Clicks and typing go through the screens, while some set-up and checks
 * call ApiManager directly. Results are read back from the shared preferences and from
 * server.backend, which keeps the mails, session tracks and device tokens. Private helpers at the
 * end bundle the steps several tests repeat.
 */
package com.rensatra.knatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.rensatra.knatree.activity.ChatlistActivity;
import com.rensatra.knatree.activity.LoginActivity;
import com.rensatra.knatree.activity.MemberListActivity;
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.activity.OtpPopupActivity;
import com.rensatra.knatree.activity.OtpVerifyActivity;
import com.rensatra.knatree.activity.PrivacyActivity;
import com.rensatra.knatree.activity.SignupActivity;
import com.rensatra.knatree.activity.SplashScreen;
import com.rensatra.knatree.activity.SupportActivity;
import com.rensatra.knatree.activity.TermsActivity;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.AddMemberRequest;
import com.rensatra.knatree.models.request.LoginRequest;
import com.rensatra.knatree.models.request.LogoutRequest;
import com.rensatra.knatree.models.request.OtpValidationRequest;
import com.rensatra.knatree.models.request.SignUpRequest;
import com.rensatra.knatree.models.response.UsersModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A3-A11: sign-up, OTP, passwords, logout, the menu pages, session tracking, the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
    /**
     * The singleton the screens write to, so checks read the same stored state.
     */
    private final PreferenceManager prefs = PreferenceManager.getInstance();
    /**
     * Application context for preference reads and system services outside any screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opened directly with no login, so this checks only the URL its WebView last loaded.
     */
    @Test
    public void termsPageLoadsTheTermsUrl() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        WebView web = terms.findViewById(R.id.webTerms);
        assertEquals("https://testapi.example/common/uploads/terms-and-conditions.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void supportShowsTheEmailAndPhoneItIsGiven() {
        // Built with the two extras the menu passes, so the display is checked apart from the
        // server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class)
                .putExtra("support_email", "help@parish.example")
                .putExtra("support_mob", "+91 98470 12345");
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        assertEquals("help@parish.example", ((TextView) support.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals("+91 98470 12345", ((TextView) support.findViewById(R.id.txtWhatsapp)).getText().toString());
    }

    // A3 sign up

    @Test
    public void signUpFromTheLoginScreenThenVerifyAndLogIn() {
        // Runs the whole path: form, suggestion list, OTP popup, back to login, then the
        // unverified login that leads to the OTP screen.
        LoginActivity login = start();
        SignupActivity signup = signUpScreen(login);
        fill(signup, "Thomas", "Varghese", "thomas@parish.example");
        click(signup, R.id.txtNext);
        MemberListActivity list = next(signup, MemberListActivity.class);
        // A name with no match on the server leaves the list empty with this message; Next then
        // creates the account.
        waitFor(() -> shown("No suggestions found, please click Next to create the account"));
        click(list, R.id.txtNext);
        OtpPopupActivity popup = next(list, OtpPopupActivity.class);
        // The popup ends with the address the code was mailed to.
        assertTrue(text(popup.getWindow().getDecorView(), R.id.txt_msg).endsWith("thomas@parish.example"));
        click(popup, R.id.button_submit);
        login = next(popup, LoginActivity.class);

        // The new account is not verified yet, so logging in opens the OTP screen instead of the
        // feed.
        OtpVerifyActivity otp = otpScreen(login, "thomas@parish.example");
        login = verify(otp, "thomas@parish.example", mailedCode("thomas@parish.example"));
        NewsFeedActivity feed = enter(login, "thomas@parish.example", "secret1");
        UsersModel user = prefs.getUserDetails(feed);
        // The stored user mirrors the form: the date shown as 05-03-1990 is kept as 1990-03-05,
        // and the picked parish is expected to be id 1.
        assertEquals("Thomas", user.getFirstName());
        assertEquals("1990-03-05", user.getMemberDob());
        assertEquals(1, prefs.getMember_parish_id(feed));
    }

    @Test
    public void signUpClaimsASuggestedMember() throws Exception {
        // The son is created first so that he can add his father as a member record.
        UsersModel son = member("Mathew", "Kurian", "mathew@parish.example", 1);
        AddMemberRequest father = new AddMemberRequest();
        father.setUserId(son.getMemberId());
        father.setSessionId(son.getSessionId());
        father.setRelationshipId("1");
        father.setAddedToId(String.valueOf(son.getMemberId()));
        father.setFirstName("Joseph");
        father.setLastName("Kurian");
        father.setFamily_name("Kurian");
        father.setMemberParishId(1);
        father.setMemberGender(1);
        // The father is now a member record the son added.
        assertTrue(ApiManager.getService().addMember(father).execute().isSuccessful());

        LoginActivity login = start();
        SignupActivity signup = signUpScreen(login);
        fill(signup, "Joseph", "Kurian", "joseph@parish.example");
        click(signup, R.id.txtNext);
        MemberListActivity list = next(signup, MemberListActivity.class);
        ListView rows = list.findViewById(R.id.member_list);
        // One row, as only the father matches the typed first and last name; drawn lets the list
        // lay out its rows.
        waitFor(() -> drawn(rows.getChildCount() == 1));
        assertEquals("Joseph Kurian", text(rows.getChildAt(0), R.id.txt_sibling).trim());
        // The row's tag holds the suggested member's id, compared below with the id the login
        // returns.
        Object claimed = rows.getChildAt(0).findViewById(R.id.txt_sibling).getTag();
        // Picking the row claims that record and leads straight to the OTP popup, without Next.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        next(list, OtpPopupActivity.class);

        // The claimed record gets the account; it waits for the approval of the member who added it.
        OtpValidationRequest otp = new OtpValidationRequest();
        // Verified through the API; the first test already covers the OTP screens.
        otp.setEmail("joseph@parish.example");
        otp.setOtp(mailedCode("joseph@parish.example"));
        assertTrue(ApiManager.getService().validateOtp(otp).execute().isSuccessful());
        UsersModel joseph = apiLogin("joseph@parish.example", "secret1");
        // 2 is the login state the test expects while approval is pending.
        assertEquals(2, joseph.getMemberLogin().intValue());
        assertEquals(claimed, joseph.getMemberId());
    }

    @Test
    public void signUpRefusesAnIncompleteFormAFutureDateAndATakenEmail() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        LoginActivity login = start();
        SignupActivity signup = signUpScreen(login);
        // Waits for the suffix list, so the form has loaded before Next is pressed on it empty.
        waitFor(() -> ((Spinner) signup.findViewById(R.id.txt_suffix)).getAdapter() != null);
        click(signup, R.id.txtNext);
        assertNotNull(((TextView) signup.findViewById(R.id.txt_fname)).getError());
        assertNotNull(((TextView) signup.findViewById(R.id.txt_email)).getError());

        click(signup, R.id.txt_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 1 January of next year is in the future whatever day the test runs.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's callback and the toast run on the main looper, so it is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Date of Birth can not be a future date", ShadowToast.getTextOfLatestToast());
        // The refused date leaves the field empty.
        assertEquals("", text(signup.getWindow().getDecorView(), R.id.txt_dob));

        // The email of the member made at the start is already taken.
        fill(signup, "Mathew", "Kurian", "mathew@parish.example");
        click(signup, R.id.txtNext);
        waitFor(() -> shown("Please select another email for registration"));
        // Idled so any pending start would be recorded; none is, so sign-up stays on its screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    // A4 OTP

    @Test
    public void anUnverifiedLoginLeadsToTheOtpScreenWhichRefusesAWrongCodeAndResends() throws Exception {
        // Made through the API, so the test starts from an unverified account without the sign-up
        // screens.
        SignUpRequest request = new SignUpRequest();
        request.setMemberSuffixId("1");
        request.setFirstName("Anna");
        request.setLastName("Joseph");
        request.setMemberEmail("anna@parish.example");
        request.setMemberPassword("secret1");
        request.setMemberDob("1985-01-20");
        request.setMemberFamilyName("Joseph");
        request.setMemberParishId("1");
        request.setMemberGender(2);
        request.setMemberPhone("9847012345");
        request.setMemberMarried(2);
        request.setAccept(0);
        request.setMember_id(0);
        assertTrue(ApiManager.getService().signUp(request).execute().isSuccessful());

        OtpVerifyActivity otp = otpScreen(start(), "anna@parish.example");
        type(otp, R.id.txt_email, "anna@parish.example");
        // A code the server refuses for this account.
        type(otp, R.id.txt_otp, "12345");
        click(otp, R.id.btn_verify);
        TextView code = otp.findViewById(R.id.txt_otp);
        // The error comes with the server's answer, so the test waits for it.
        waitFor(() -> code.getError() != null);
        assertEquals("Invalid OTP", code.getError().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());

        click(otp, R.id.txt_resend);
        // Two mails: the sign-up's code and the resent one.
        waitFor(() -> server.backend.mails().size() == 2);
        assertEquals("A new OTP has been sent to anna@parish.example", waitForToast());
        // The code read from the mails is accepted, and the login that follows reaches the feed.
        LoginActivity login = verify(otp, "anna@parish.example", mailedCode("anna@parish.example"));
        enter(login, "anna@parish.example", "secret1");
    }

    // A5 forgot password

    @Test
    public void forgotPasswordMailsANewPasswordThatLogsIn() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        LoginActivity login = start();
        type(login, R.id.txt_email, "nobody@parish.example");
        click(login, R.id.txt_forgot);
        // An unknown address gets a toast.
        assertEquals("No account with this email", waitForToast());
        // Reset so waitForToast below waits for the next toast instead of returning this one.
        ShadowToast.reset();

        type(login, R.id.txt_email, "mathew@parish.example");
        click(login, R.id.txt_forgot);
        assertEquals("A new password has been sent to mathew@parish.example", waitForToast());
        // Mail 1 is the new password: mail 0 is the member's sign-up mail, and the unknown address
        // added none. The pattern takes the word after "password is" without the closing full
        // stop.
        Matcher m = Pattern.compile("password is (\\S+)\\.").matcher(server.backend.mails().get(1).body);
        assertTrue(m.find());
        assertEquals("mathew@parish.example", server.backend.mails().get(1).to);
        enter(login, "mathew@parish.example", m.group(1));
    }

    // A6 change password

    @Test
    public void changePasswordTwiceFromTheFeedAndFromTheChatList() throws Exception {
        // Two changes per screen, so the second must use the password the first set.
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        changePassword(feed, "secret1", "secret2");
        changePassword(feed, "secret2", "secret3");
        click(feed, R.id.nav_chat);
        ChatlistActivity chats = next(feed, ChatlistActivity.class);
        changePassword(chats, "secret3", "secret4");
        changePassword(chats, "secret4", "secret5");
        // The preference does not hold the new password as plain text, yet the server accepts it.
        assertFalse(prefs.getPassword(chats).contains("secret5"));
        assertNotNull(apiLogin("mathew@parish.example", "secret5"));

        // secret4 is no longer the password, so the dialog refuses it.
        shadowOf(chats).clickMenuItem(R.id.item3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.oldpassword)).setText("secret4");
        ((TextView) dialog.findViewById(R.id.newpassword)).setText("secret6");
        ((TextView) dialog.findViewById(R.id.confirmpassword)).setText("secret6");
        dialog.findViewById(R.id.submit).performClick();
        // Read without waitForToast: the refusal is already shown when performClick returns.
        assertEquals("Incorrect Old password", ShadowToast.getTextOfLatestToast());
    }

    // A7 log out

    @Test
    public void logOutFromTheFeedAndFromTheChatList() throws Exception {
        UsersModel user = member("Mathew", "Kurian", "mathew@parish.example", 1);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        // logOut checks the app and the server each time; logging back in shows the password still
        // works.
        LoginActivity login = logOut(feed, user.getMemberId());
        feed = enter(login, "mathew@parish.example", "secret1");
        click(feed, R.id.nav_chat);
        logOut(next(feed, ChatlistActivity.class), user.getMemberId());
    }

    // A8 terms and privacy, A9 support

    @Test
    public void termsAndPrivacyOpenFromTheMenu() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        // Menu item6 opens the terms page and item5 the privacy page.
        shadowOf(feed).clickMenuItem(R.id.item6);
        WebView terms = next(feed, TermsActivity.class).findViewById(R.id.webTerms);
        assertEquals("https://testapi.example/common/uploads/terms-and-conditions.html", shadowOf(terms).getLastLoadedUrl());
        shadowOf(feed).clickMenuItem(R.id.item5);
        WebView privacy = next(feed, PrivacyActivity.class).findViewById(R.id.webPrivacy);
        assertEquals("http://testapi.example/common/uploads/privacy-policy.html", shadowOf(privacy).getLastLoadedUrl());
    }

    @Test
    public void supportFromTheMenuShowsTheServersContact() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        // An array so the lambda can hand the intent out.
        Intent[] intent = new Intent[1];
        // Clicks the menu item again until the support reply is in and the started intent carries
        // the email.
        waitFor(() -> {
            shadowOf(feed).clickMenuItem(R.id.item7);
            intent[0] = shadowOf(feed).getNextStartedActivity();
            return intent[0].getStringExtra("support_email") != null;
        });
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent[0]).setup().get();
        // These values come from the test server, not from extras set by hand.
        assertEquals("support@knatree.example", text(support.getWindow().getDecorView(), R.id.txtEmail));
        assertEquals("+91 94470 12345", text(support.getWindow().getDecorView(), R.id.txtWhatsapp));
    }

    // A10 session tracking

    @Test
    public void goingToTheBackgroundReportsTheSessionAndStopsTheLocationPolling() throws Exception {
        UsersModel user = member("Mathew", "Kurian", "mathew@parish.example", 1);
        // Background work runs at once, so each location refresh is done when the looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Seeds the last known GPS fix before the feed reads it.
        locate(9.59);

        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // A second of looper time lets the splash start the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        type(login.get(), R.id.txt_email, "mathew@parish.example");
        type(login.get(), R.id.txt_password, "secret1");
        click(login.get(), R.id.btn_login);
        // Login finishes once its reply is in; its started intent then builds the feed.
        waitFor(() -> login.get().isFinishing());
        ActivityController<NewsFeedActivity> feed = Robolectric.buildActivity(NewsFeedActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        // The feed stored the seeded latitude as text.
        assertEquals("9.59", prefs.getLatitude(app));
        locate(9.61);
        // Ten seconds later the stored latitude follows the new fix, so the feed polls while in
        // front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("9.61", prefs.getLatitude(app));

        // Tearing down splash and login sends no session report.
        splash.pause().stop().destroy();
        login.pause().stop().destroy();
        assertTrue(server.backend.sessionTracks().isEmpty());
        // Pause and stop alone, without destroy, send one track.
        feed.pause().stop();
        waitFor(() -> server.backend.sessionTracks().size() == 1);
        JsonObject track = server.backend.sessionTracks().get(0);
        // The track carries the stored session, the member id and the latest latitude.
        assertEquals(prefs.getSessionId(app), track.get("session_id").getAsString());
        assertEquals(String.valueOf(user.getMemberId()), track.get("user_id").getAsString());
        assertEquals("9.61", track.get("latitude").getAsString());
        String starts = track.get("session_starts").getAsString();
        String ends = track.get("session_ends").getAsString();
        // Both times are yyyy-MM-dd HH:mm:ss, a format that sorts as text, so compareTo checks
        // that the start is not after the end.
        assertTrue(starts + " " + ends, starts.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") && starts.compareTo(ends) <= 0);

        // After the stop, a new fix at 9.63 and 30 seconds leave 9.61 stored: polling has ended.
        locate(9.63);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("9.61", prefs.getLatitude(app));
    }

    // A11 update prompt

    @Test
    public void aNewerStoreVersionPromptsAnUpdate() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        // The store reports 1.7, which the test takes as newer than the app.
        server.backend.setStoreVersion("1.7");
        // The feed opens while the store is slow to answer; the prompt comes with the answer.
        CountDownLatch store = new CountDownLatch(1);
        // The backend holds the store page until the latch is counted down.
        server.backend.holdStorePage(store);
        logIn("mathew@parish.example");
        // No prompt while the store page is held, so the feed opened without waiting for it.
        assertFalse(shown("A new version off app is available in Play Store Do you want to Update ?"));
        store.countDown();
        waitFor(() -> shown("A new version off app is available in Play Store Do you want to Update ?"));
    }

    @Test
    public void noUpdatePromptForTheSameVersionOrAFailedLookUp() throws Exception {
        // Each look-up runs at once; its answer is in when the looper is next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        logIn("mathew@parish.example");
        // With no store version set, the look-up finds none.
        server.backend.setStoreVersion(null);
        // logIn left a stored session, so the splash goes on to the feed.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, NewsFeedActivity.class);
        // Idled once more so a late answer would have shown its prompt by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown("A new version off app is available in Play Store Do you want to Update ?"));
    }

    // Helpers

    private static SignupActivity signUpScreen(LoginActivity login) {
        click(login, R.id.txt_signup);
        return next(login, SignupActivity.class);
    }

    /** Fills the sign-up form as a user would, picking the parish, suffix and date from their lists. */
    private void fill(SignupActivity signup, String first, String last, String email) {
        Spinner suffix = signup.findViewById(R.id.txt_suffix);
        // The suffix list comes with the parish and suffix reply; typing waits for it.
        waitFor(() -> suffix.getAdapter() != null);
        type(signup, R.id.txt_fname, first);
        type(signup, R.id.txt_lname, last);
        // The family name is set to the last name.
        type(signup, R.id.txt_family, last);
        type(signup, R.id.txt_phone, "9847012345");
        type(signup, R.id.txt_email, email);
        type(signup, R.id.txt_password, "secret1");
        type(signup, R.id.txt_confirmed, "secret1");
        // Waits until the spinner has drawn a selected row. Position 1 below is the first server
        // suffix, after the --select-- entry at 0.
        waitFor(() -> drawn(suffix.getSelectedView() != null));
        // Robolectric's setSelection(int) reports the choice without its row; this one goes through layout.
        suffix.setSelection(1, false);
        AutoCompleteTextView parish = signup.findViewById(R.id.txt_parish);
        parish.setText("Kaipuzha");
        // Typing filters the parish suggestions down to one match.
        waitFor(() -> parish.getAdapter().getCount() == 1);
        // Robolectric marks no window visible, so the field leaves its suggestions hidden; a device shows them.
        parish.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The dropdown list is drawn before its only row is clicked to pick the parish.
        waitFor(() -> drawn(suggestions.getChildCount() == 1));
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        click(signup, R.id.txt_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so 2 is March: 5 March 1990, shown as 05-03-1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-03-1990", text(signup.getWindow().getDecorView(), R.id.txt_dob));
        // Clicks the first radio button, unmarried and the accept box.
        for (int id : new int[]{R.id.radioButton1, R.id.unmarried, R.id.chBkAccept}) {
            signup.findViewById(id).performClick();
        }
        // Idled so the clicks' effects land before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An unverified login: the popup with the server's message, then its OK to the OTP screen. */
    private OtpVerifyActivity otpScreen(LoginActivity login, String email) {
        type(login, R.id.txt_email, email);
        type(login, R.id.txt_password, "secret1");
        click(login, R.id.btn_login);
        OtpPopupActivity popup = next(login, OtpPopupActivity.class);
        // The popup shows the server's not-verified message, ending in the address.
        assertEquals("Your email is not verified yet. Please enter the OTP sent to " + email,
                text(popup.getWindow().getDecorView(), R.id.txt_msg));
        click(popup, R.id.button_submit);
        return next(popup, OtpVerifyActivity.class);
    }

    private LoginActivity verify(OtpVerifyActivity otp, String email, String code) {
        type(otp, R.id.txt_email, email);
        type(otp, R.id.txt_otp, code);
        click(otp, R.id.btn_verify);
        return next(otp, LoginActivity.class);
    }

    private NewsFeedActivity enter(LoginActivity login, String email, String password) {
        type(login, R.id.txt_email, email);
        type(login, R.id.txt_password, password);
        click(login, R.id.btn_login);
        return next(login, NewsFeedActivity.class);
    }

    private UsersModel apiLogin(String email, String password) throws Exception {
        LoginRequest login = new LoginRequest();
        login.setEmail(email);
        login.setPassword(password);
        // Logs in through the API alone and takes the first user of the reply.
        return ApiManager.getService().login(login).execute().body().getUsers().get(0);
    }

    private void changePassword(Activity screen, String old, String changed) {
        // Menu item3 opens the change-password dialog.
        shadowOf(screen).clickMenuItem(R.id.item3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.oldpassword)).setText(old);
        ((TextView) dialog.findViewById(R.id.newpassword)).setText(changed);
        ((TextView) dialog.findViewById(R.id.confirmpassword)).setText(changed);
        // Reset so the wait below sees this change's toast, not the previous one's.
        ShadowToast.reset();
        // performClick returns true only when the button has a click listener.
        assertTrue(dialog.findViewById(R.id.submit).performClick());
        assertEquals("Password changed successfully", waitForToast());
    }

    /** Logs out from the screen's menu and checks what the app and the server forget. */
    private LoginActivity logOut(Activity screen, int memberId) throws Exception {
        // Waits for the notification key, so the device token has been registered before it is
        // checked.
        waitFor(() -> !prefs.getNotification_key(screen).isEmpty());
        String session = prefs.getSessionId(screen);
        String token = prefs.getFirebaseToken(screen);
        // Before logout the server holds this device's token for the member.
        assertEquals(token, server.backend.deviceTokens(memberId).get(0));
        // The feed's storage and camera permission request was started before.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        // The loop above drains every queued start, so next below finds the login screen.
        shadowOf(screen).clickMenuItem(R.id.item2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
        // Logout clears the user and session but keeps the device token in the preferences, while
        // the server drops it.
        assertNull(prefs.getUserDetails(login));
        assertEquals("", prefs.getSessionId(login));
        assertEquals(token, prefs.getFirebaseToken(login));
        assertTrue(server.backend.deviceTokens(memberId).isEmpty());
        // These removals are waited for, as they may finish after the login screen starts.
        waitFor(() -> server.fcm.keyOf("1") == null);
        waitFor(() -> server.database.get("fcm_tokens_live") == null
                || server.database.get("fcm_tokens_live").getAsJsonObject().size() == 0);
        LogoutRequest again = new LogoutRequest();
        again.setUserId(memberId);
        again.setSessionId(session);
        again.setDeviceToken(token);
        // The old session is refused with 403: it has ended on the server.
        assertEquals(403, ApiManager.getService().logout(again).execute().code());
        return login;
    }

    /**
     * Sets the emulated last known GPS fix; only latitude varies, so the checks read that.
     */
    private void locate(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(76.52);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Whether a dialog showing this message (or description) has been shown. */
    private static boolean shown(String message) {
        // Looks at every dialog shown so far, not just the latest, in both the platform message
        // view and the app's own description view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            for (int id : new int[]{android.R.id.message, R.id.txtDes}) {
                TextView view = dialog.findViewById(id);
                // A dialog may lack either view, hence the null check.
                if (view != null && message.equals(view.getText().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The condition, after the next frames are drawn (layout and window visibility come with them). */
    private static boolean drawn(boolean condition) {
        // The argument was read before this idles, so it reflects the state before these frames;
        // the next try of waitFor sees their effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return condition;
    }

    private static String waitForToast() {
        // Returns as soon as any toast exists, so callers reset first when an earlier toast may be
        // there.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
