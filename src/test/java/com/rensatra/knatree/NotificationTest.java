/*
 * Robolectric tests that drive the app's notification features against the test server: the
 * request list with its Accept, Reject and Cancel buttons, pushes turned into system notifications
 * and a badge count, token refresh, and the parish FCM device group. Each test first builds server
 * state through the API calls members' apps make, then logs in and taps through the screens. The
 * helpers at the end read the results: row lays out the list, receive hands the last recorded push
 * to the messaging service, and opens and badge inspect a notification's target and count. The
 * server's views and the PreferenceManager singleton carry state between steps, so receive needs a
 * registered token and a recorded push.
 */
package com.rensatra.knatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.arturogutierrez.Badges;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.rensatra.knatree.Notifications.APIManager3;
import com.rensatra.knatree.Notifications.AddDevice;
import com.rensatra.knatree.Notifications.ApiManager2;
import com.rensatra.knatree.Notifications.ApiManager5;
import com.rensatra.knatree.Notifications.ParishGroupNot;
import com.rensatra.knatree.Notifications.Sender1;
import com.rensatra.knatree.activity.DetailsMemberActivity;
import com.rensatra.knatree.activity.LoginActivity;
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.activity.NotificationLists;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.ChatMessages;
import com.rensatra.knatree.models.request.AddMemberRequest;
import com.rensatra.knatree.models.request.FindMemberRequest;
import com.rensatra.knatree.models.request.LogoutRequest;
import com.rensatra.knatree.models.request.MemberAcceptRequest;
import com.rensatra.knatree.models.request.NotifyListsRequest;
import com.rensatra.knatree.models.request.OtpValidationRequest;
import com.rensatra.knatree.models.request.SetMemberRelationRequest;
import com.rensatra.knatree.models.request.SignUpRequest;
import com.rensatra.knatree.models.response.NotificationListItems;
import com.rensatra.knatree.models.response.UsersModel;
import com.rensatra.knatree.services.FirebaseIDService;
import com.rensatra.knatree.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import knatree.server.Fcm;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** N1 the notification list, N2 pushes, N3 the token refresh, N4 the parish device group. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTest {

    /**
     * Anna and Mary each ask that Mathew be their spouse, and Mathew asks that Joseph be his
     * father, so his list holds two received rows and one sent row. The test cancels the sent row,
     * accepts Anna's, rejects Mary's and opens Anna's card. It then checks that a freshly loaded
     * list keeps both outcomes.
     */
    @Test
    public void theListShowsRequestsToAndFromTheMemberWhoAcceptsRejectsAndCancels() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel mary = member("Mary", "Thomas", "mary@parish.example", 2);
        UsersModel joseph = member("Joseph", "Kurian", "joseph@parish.example", 1);
        // A width of 37 pixels is distinctive enough that photoWidth can tell Mathew's uploaded
        // photo from any default image further down.
        photo(mathew, 37);
        relate(anna, mathew, "3", 1);
        relate(mary, mathew, "3", 1);
        // This is the only request Mathew sends himself, and it becomes the single row with a
        // Cancel button.
        relate(mathew, joseph, "1", 3);

        NewsFeedActivity feed = logIn("mathew@parish.example");
        click(feed, R.id.img_action_count);
        NotificationLists list = next(feed, NotificationLists.class);
        RecyclerView rows = list.findViewById(R.id.notify_list);
        waitFor(() -> rows.getAdapter() != null);
        // The three rows are the two requests Mathew received plus the one he sent. The asserts
        // below show the newest first: Joseph's request is row 0 and Anna's, the oldest, is row 2.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Request send Joseph Kurian to add as father", text(row(rows, 0), R.id.txt_name));
        // A sent request can only be withdrawn, so its row shows Cancel and hides the
        // Accept/Reject layout.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.layout_options).getVisibility());
        assertEquals("Request received from Mary Thomas to add as husband", text(row(rows, 1), R.id.txt_name));
        assertEquals("Request received from Anna Joseph to add as husband", text(row(rows, 2), R.id.txt_name));
        assertEquals("anna@parish.example", text(row(rows, 2), R.id.txtEmail));
        // The request was created during this run, so its date renders as today rather than as a
        // calendar date.
        assertEquals("Today", text(row(rows, 2), R.id.txt_date));
        assertEquals("Request Pending", text(row(rows, 2), R.id.txt_type));
        // the requested person (Mathew) shows his photo, Anna her default one
        waitFor(() -> photoWidth(row(rows, 2).findViewById(R.id.img_user)) == 37);
        // A result of 0 means photoWidth found a placeholder or no Picasso bitmap; Anna never
        // uploaded a photo.
        assertEquals(0, photoWidth(row(rows, 2).findViewById(R.id.change_image)));

        row(rows, 0).findViewById(R.id.btn_cancel).performClick();
        // The cancelled row is dropped from the adapter, leaving the received requests at position
        // 0 (Mary) and position 1 (Anna).
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Mary's row, now bound to the cancelled row's holder, offers Accept and Reject only.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.layout_options).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.btn_cancel).getVisibility());
        // Position 1 is Anna's request; once the server accepts it, the same row switches its
        // status text in place.
        row(rows, 1).findViewById(R.id.btn_accept).performClick();
        waitFor(() -> text(row(rows, 1), R.id.txt_type).equals("Request approved"));
        row(rows, 0).findViewById(R.id.btn_reject).performClick();
        waitFor(() -> text(row(rows, 0), R.id.txt_type).equals("Request Rejected"));

        // Tapping the name opens the requester's card. The family name "Joseph" shows the card is
        // Anna's, and edit_profile stays hidden because she is not the logged-in member.
        row(rows, 1).findViewById(R.id.txt_name).performClick();
        DetailsMemberActivity card = next(list, DetailsMemberActivity.class);
        waitFor(() -> text(card.getWindow().getDecorView(), R.id.txt_family).equals("Joseph"));
        assertEquals(View.GONE, card.findViewById(R.id.edit_profile).getVisibility());

        // back on the feed, the menu opens the list as the server now keeps it
        list.onBackPressed();
        // Going back starts a new feed activity rather than returning to an old one, so next picks
        // it up from the list.
        NewsFeedActivity home = next(list, NewsFeedActivity.class);
        shadowOf(home).clickMenuItem(R.id.item4);
        RecyclerView again = next(home, NotificationLists.class).findViewById(R.id.notify_list);
        waitFor(() -> again.getAdapter() != null);
        // This list is fetched anew from the server, so two rows with these statuses prove that
        // the accept and the reject were stored, not only shown. The cancelled request is gone for
        // good.
        assertEquals(2, again.getAdapter().getItemCount());
        assertEquals("Request Rejected", text(row(again, 0), R.id.txt_type));
        assertEquals("Request approved", text(row(again, 1), R.id.txt_type));
    }

    /**
     * Three kinds of push are covered. A family request counts toward the badge. A new post opens
     * the feed and leaves the count alone. A chat message makes the app mark the message delivered
     * in the realtime database.
     */
    @Test
    public void pushesPostNotificationsKeepTheCountOnTheBadgeAndMarkChatsDelivered() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        String token = PreferenceManager.getInstance().getFirebaseToken(feed);
        // Pushes reach the device only after the login flow has registered its FCM token with the
        // backend for Mathew, so nothing is sent before this wait.
        waitFor(() -> server.backend.deviceTokens(mathew.getMemberId()).contains(token));
        NotificationManager manager = (NotificationManager) feed.getSystemService(Context.NOTIFICATION_SERVICE);

        relate(anna, mathew, "3", 1);
        // relate makes the server record a push of type "Request" for Mathew's token; receive
        // asserts that type before delivering it.
        receive(token, "Request");
        // The notification is read under id 1. The post push below is read under the same id, so
        // it replaces this one rather than adding a second.
        Notification request = shadowOf(manager).getNotification(1);
        assertEquals("Anna Joseph sent you a family request about Mathew Kurian",
                request.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping a request notification opens the notification list; opens also checks the
        // PendingIntent's flags.
        assertEquals(NotificationLists.class.getName(), opens(request).getComponent().getClassName());
        // The unread count is kept as a string in preferences and mirrored on the launcher badge,
        // so one request gives "1" and 1.
        assertEquals("1", PreferenceManager.getInstance().getNotCount(feed));
        assertEquals(1, badge());

        MultipartBody.Part text = MultipartBody.Part.createFormData("post_description", "Feast on Sunday");
        // The empty image list makes this a text-only post. The server then records a "Post" push
        // for Mathew's token, which receive checks.
        assertTrue(ApiManager.getService().uploadPost(MultipartBody.Part.createFormData("user_id", "" + anna.getMemberId()),
                MultipartBody.Part.createFormData("session_id", anna.getSessionId()), text,
                Collections.<MultipartBody.Part>emptyList()).execute().isSuccessful());
        receive(token, "Post");
        Intent post = opens(shadowOf(manager).getNotification(1));
        assertEquals(NewsFeedActivity.class.getName(), post.getComponent().getClassName());
        // This extra tells the feed to reload so that the new post appears.
        assertEquals("refresh", post.getStringExtra("refresh"));
        // A post push does not raise the count, which stays at the one pending request.
        assertEquals("1", PreferenceManager.getInstance().getNotCount(feed));
        assertEquals(1, badge());

        // Anna's chat screen writes her message and pushes it to Mathew's device
        String time = "2024-03-01 10:15:00";
        // The chat path joins the receiver's member id and then the sender's, as the test writes
        // it.
        String chat = "messages_live/" + mathew.getMemberId() + "_" + anna.getMemberId();
        DatabaseReference message = FirebaseDatabase.getInstance().getReference(chat).push();
        // The message starts with the status "unread", and the test later waits for the app to
        // change it.
        message.setValue(new ChatMessages("u1", "" + anna.getMemberId(), "" + mathew.getMemberId(), "Hello", "Anna Joseph",
                time, "unread", "", "", "k1"));
        String path = chat + "/" + message.getKey() + "/status";
        // The message must be stored before the push arrives, or the app would have no status to
        // update.
        waitFor(() -> server.database.get(path) != null);
        Map<String, String> data = new HashMap<>();
        data.put("type", "1");
        data.put("sender_id", "" + anna.getMemberId());
        data.put("time", time);
        // The push's data carries type "1", the sender's id and the message's time, and Sender1
        // addresses it to Mathew's token.
        assertTrue(ApiManager5.getService().sendNotification(new Sender1(data, token)).execute().isSuccessful());
        receive(token, "1");
        // Handling the type "1" push rewrites the status from "unread" to "deliver" in the
        // realtime database.
        waitFor(() -> server.database.get(path).getAsString().equals("deliver"));
    }

    /**
     * When FCM renews the token, FirebaseIDService must store the new token in preferences and
     * write it under the signed-in member in fcm_tokens_live.
     */
    @Test
    public void aRefreshedTokenIsSavedAndRegistered() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        Context app = RuntimeEnvironment.getApplication();
        // Mathew is signed in on this device with the token it had before FCM renewed it
        PreferenceManager prefs = PreferenceManager.getInstance();
        // Both the user details and the member id are set, as login would set them, so the service
        // knows whose token entry to write.
        prefs.setUserDetails(app, mathew);
        prefs.setMemberId(app, mathew.getMemberId());
        // Putting an old token in preferences lets the final assert show that it was overwritten.
        prefs.setFirebaseToken(app, "token-before-the-refresh");

        // setupService runs the service's creation lifecycle, and then onTokenRefresh is called
        // directly.
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
        // The token FCM now reports is the one the service must have picked up.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, prefs.getFirebaseToken(app));
        String path = "fcm_tokens_live/" + mathew.getMemberId() + "/token";
        // The database write is asynchronous, hence the wait before comparing.
        waitFor(() -> server.database.get(path) != null);
        assertEquals(token, server.database.get(path).getAsString());
    }

    /**
     * Parish 1's group already exists at FCM with one other device, but no key is in the database.
     * Login must therefore find the group by its name "1", add this device and record the key.
     * Logging out removes only this device. Once the group is empty, FCM drops it and the next
     * login creates a fresh one.
     */
    @Test
    public void theParishGroupIsLookedUpJoinedLeftAndCreated() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        // another member's phone made parish 1's group, but its key never reached the database
        ParishGroupNot create = new ParishGroupNot();
        create.setOperation("create");
        create.setNotification_key_name("1");
        create.setRegistration_ids(new String[]{"token-of-annas-phone"});
        // This is the key FCM returns for the group named "1", and everything below is compared
        // with it.
        String key = ApiManager2.getService().CreateGroup(create).execute().body().getNotification_key();

        NewsFeedActivity feed = logIn("mathew@parish.example");
        String token = PreferenceManager.getInstance().getFirebaseToken(feed);
        // Clearing the queued start lets next find LoginActivity after logout instead of the
        // permission screen.
        shadowOf(feed).clearNextStartedActivities(); // the feed's permission request
        // Joining happens in the background after login, so the test waits on server.fcm's device
        // list for the key.
        waitFor(() -> server.fcm.devicesOf(key).contains(token));
        // The joined key is written to the database and also stored in preferences.
        assertEquals(key, groupKeyInDatabase());
        assertEquals(key, PreferenceManager.getInstance().getNotification_key(feed));

        // Accepting item2's confirmation dialog removes this device from the group and starts
        // LoginActivity.
        shadowOf(feed).clickMenuItem(R.id.item2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.fcm.devicesOf(key).contains(token));
        // Only the other phone remains, so the group and its key survive the logout.
        assertEquals(Collections.singletonList("token-of-annas-phone"), server.fcm.devicesOf(key));

        // her phone leaves too, so FCM drops the group; the next login makes a new one
        AddDevice leave = new AddDevice();
        leave.setOperation("remove");
        leave.setNotification_key(key);
        leave.setNotification_key_name("1");
        leave.setRegistration_ids(new String[]{"token-of-annas-phone"});
        // This is the raw remove operation, sent as the other phone's app would send it.
        assertTrue(APIManager3.getService().AddtoGroup(leave).execute().isSuccessful());
        // With no devices left, server.fcm has no key for the name "1".
        assertNull(server.fcm.keyOf("1"));
        LoginActivity login = next(feed, LoginActivity.class);
        type(login, R.id.txt_email, "mathew@parish.example");
        type(login, R.id.txt_password, "secret1");
        click(login, R.id.btn_login);
        next(login, NewsFeedActivity.class);
        // The new login finds no group, creates one and writes its key to the database; the wait
        // covers both the create and the write.
        waitFor(() -> server.fcm.keyOf("1") != null && server.fcm.keyOf("1").equals(groupKeyInDatabase()));
        // FCM gives the recreated group a different key.
        assertNotEquals(key, server.fcm.keyOf("1"));
        // The new group holds this device only.
        assertEquals(Collections.singletonList(token), server.fcm.devicesOf(server.fcm.keyOf("1")));
    }

    /**
     * With no requests, the list shows its warning and never sets an adapter. A request Anna
     * withdraws while Mathew's list is open makes his Accept fail with the generic error. After a
     * logout elsewhere, opening the list fails the same way.
     */
    @Test
    public void anEmptyListWarnsAndARequestWithdrawnMeanwhileCannotBeAccepted() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        click(feed, R.id.img_action_count);
        NotificationLists empty = next(feed, NotificationLists.class);
        waitFor(() -> empty.findViewById(R.id.txt_warning).getVisibility() == View.VISIBLE);
        // The adapter stays null on an empty list, which is how the later waits tell a filled list
        // apart.
        assertNull(((RecyclerView) empty.findViewById(R.id.notify_list)).getAdapter());

        relate(anna, mathew, "3", 1);
        // The feed is still the current screen, so a second tap starts another list activity, this
        // time with Anna's request in it.
        click(feed, R.id.img_action_count);
        RecyclerView rows = next(feed, NotificationLists.class).findViewById(R.id.notify_list);
        waitFor(() -> rows.getAdapter() != null);
        // Anna cancels it from her own list before Mathew taps Accept
        NotifyListsRequest hers = new NotifyListsRequest();
        hers.setUser_id(anna.getMemberId());
        hers.setSession_id(anna.getSessionId());
        // Anna's list holds only the request she sent, so get(0) supplies its id and type for the
        // cancel below.
        NotificationListItems sent = ApiManager.getService().getNotificationLists(hers).execute().body().getData().get(0);
        MemberAcceptRequest cancel = new MemberAcceptRequest();
        cancel.setAccept_status("3");
        // Taking the id and type from Anna's row makes the server update that same request, the
        // one Mathew's open list still shows.
        cancel.setRequest_id("" + sent.getId());
        cancel.setRequest_type("" + sent.getRequestType());
        assertTrue(ApiManager.getService().setAcceptRequest(cancel).execute().isSuccessful());

        // Counting toasts first lets the wait detect a new toast rather than an older one.
        int toasts = ShadowToast.shownToastCount();
        row(rows, 0).findViewById(R.id.btn_accept).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(feed.getString(R.string.someerror), ShadowToast.getTextOfLatestToast());
        // The failed accept leaves the row pending instead of switching it to approved.
        assertEquals("Request Pending", text(row(rows, 0), R.id.txt_type));

        // Once the session has ended elsewhere, the list's 403 says so.
        LogoutRequest logout = new LogoutRequest();
        logout.setSessionId(PreferenceManager.getInstance().getSessionId(feed));
        // This ends, on the server, the session id the app holds, while the app still treats
        // itself as signed in.
        assertTrue(ApiManager.getService().logout(logout).execute().isSuccessful());
        int before = ShadowToast.shownToastCount();
        click(feed, R.id.img_action_count);
        next(feed, NotificationLists.class);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals(feed.getString(R.string.someerror), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Mathew adds his father Ouseph, who has no account, and signing up as that existing member
     * sends Mathew a separate-login request. Until Mathew accepts, both ways into Ouseph's list
     * only toast a waiting message. Mathew then sees the request and accepts it.
     */
    @Test
    public void aSeparateLoginWaitsForTheMemberWhoAddedHimAndHisListIsClosedMeanwhile() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        AddMemberRequest father = new AddMemberRequest();
        father.setUserId(mathew.getMemberId());
        father.setSessionId(mathew.getSessionId());
        father.setRelationshipId("1");
        father.setAddedToId("" + mathew.getMemberId());
        father.setFirstName("Ouseph");
        father.setLastName("Kurian");
        father.setFamily_name("Kurian");
        father.setMemberParishId(1);
        father.setMemberGender(1);
        // addMember creates Ouseph as a member without an account, so the search below can find
        // his id.
        assertTrue(ApiManager.getService().addMember(father).execute().isSuccessful());
        FindMemberRequest find = new FindMemberRequest();
        find.setUserId(mathew.getMemberId());
        find.setSessionId(mathew.getSessionId());
        find.setKeyword("Ouseph");
        find.setGender(1);
        // Ouseph is the only member matching this keyword and gender, so the first hit is his.
        int fatherId = ApiManager.getService().findMember(find).execute().body().getData().get(0).getMemberId();
        // claim signs up with Ouseph's member id, which ties the new account to him instead of
        // creating a new member.
        claim(fatherId, "Ouseph", "Kurian", "ouseph@parish.example");

        NewsFeedActivity feed = logIn("ouseph@parish.example");
        shadowOf(feed).clearNextStartedActivities(); // the feed's permission request
        int toasts = ShadowToast.shownToastCount();
        click(feed, R.id.img_action_count);
        shadowOf(feed).clickMenuItem(R.id.item4);
        // Exactly two toasts appear, one per tap, and the later one is the waiting message; no
        // list screen is started.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Waiting for approvel", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feed).getNextStartedActivity());

        shadowOf(feed).clickMenuItem(R.id.item2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(feed, LoginActivity.class);
        type(login, R.id.txt_email, "mathew@parish.example");
        type(login, R.id.txt_password, "secret1");
        click(login, R.id.btn_login);
        NewsFeedActivity home = next(login, NewsFeedActivity.class);
        click(home, R.id.img_action_count);
        RecyclerView rows = next(home, NotificationLists.class).findViewById(R.id.notify_list);
        waitFor(() -> rows.getAdapter() != null);
        // The request row names the claimant and shows his e-mail, and its status stays pending
        // until Mathew accepts.
        assertEquals("Request received for separate login from Ouseph Kurian", text(row(rows, 0), R.id.txt_name));
        assertEquals("ouseph@parish.example", text(row(rows, 0), R.id.txtEmail));
        assertEquals("Request Pending", text(row(rows, 0), R.id.txt_type));
        row(rows, 0).findViewById(R.id.btn_accept).performClick();
        // Accepting a separate login shows "Request Accepted" rather than the "Request approved"
        // of a family request.
        waitFor(() -> text(row(rows, 0), R.id.txt_type).equals("Request Accepted"));
    }

    /**
     * Returns the parish group's key as stored in the realtime database, or null when none has
     * been written.
     */
    private String groupKeyInDatabase() {
        JsonElement key = server.database.get("parish_fcm_tokens_live/1/notification_Key");
        return key == null ? null : key.getAsString();
    }

    /** Signs up as the member someone added (the sign-up screen's pick) and verifies the e-mail. */
    private void claim(int memberId, String first, String last, String email) throws IOException {
        // Every sign-up field is filled in. member_id ties the account to the member someone
        // already added, and the OTP step then verifies the e-mail.
        SignUpRequest request = new SignUpRequest();
        request.setMemberSuffixId("1");
        request.setFirstName(first);
        request.setLastName(last);
        request.setMemberEmail(email);
        request.setMemberPassword("secret1");
        request.setMemberDob("1950-05-01");
        request.setMemberNickname("");
        request.setMemberFamilyName(last);
        request.setMemberParishId("1");
        request.setMemberGender(1);
        request.setMemberPhone("9847012345");
        request.setMemberMarried(1);
        request.setAccept(1);
        request.setMember_id(memberId);
        assertTrue(ApiManager.getService().signUp(request).execute().isSuccessful());
        OtpValidationRequest otp = new OtpValidationRequest();
        otp.setEmail(email);
        otp.setOtp(mailedCode(email));
        assertTrue(ApiManager.getService().validateOtp(otp).execute().isSuccessful());
    }

    /** Asks, as the actor's app does, that member be related to him (relationship 1 father, 3 spouse). */
    private static void relate(UsersModel actor, UsersModel member, String relationship, int requestRelation) throws IOException {
        // The actor is both the requester and added_to. The parent ids stay "0", and
        // requestRelation is passed through unchanged.
        SetMemberRelationRequest request = new SetMemberRelationRequest();
        request.setUserId(actor.getMemberId());
        request.setSessionId(actor.getSessionId());
        request.setMemberId("" + member.getMemberId());
        request.setAddedToId("" + actor.getMemberId());
        request.setRelationshipId(relationship);
        request.setFather_id("0");
        request.setMother_id("0");
        request.setRequestRelation(requestRelation);
        assertTrue(ApiManager.getService().setMemberRelation(request).execute().isSuccessful());
    }

    /** Sets the member's photo, a PNG the given number of pixels wide, as his app uploads it. */
    private static void photo(UsersModel member, int width) throws IOException {
        // Only the width is checked later; the height is fixed at 20 pixels, and the image is
        // written as a PNG into memory.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        String id = "" + member.getMemberId();
        // The image is uploaded as the member's own photo, with user_id and member_id naming the
        // same member.
        assertTrue(ApiManager.getService().uploadImage(
                MultipartBody.Part.createFormData("image", "me.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())),
                MultipartBody.Part.createFormData("user_id", id),
                MultipartBody.Part.createFormData("session_id", member.getSessionId()),
                MultipartBody.Part.createFormData("member_id", id)).execute().isSuccessful());
    }

    /** The row at the position, laid out as the screen shows it. */
    private static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition only finds holders for rows that have been laid out.
        // The list is therefore measured and laid out at 1080 by 6000 pixels, tall enough for
        // every row these tests create. An unbound position would give null and a
        // NullPointerException.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 6000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The width of the photo Picasso loaded into the view, 0 for a placeholder or none. */
    private static int photoWidth(View image) {
        Drawable drawable = ((ImageView) image).getDrawable();
        // Only a drawable set by Picasso counts as loaded, checked by its simple class name. The
        // cast relies on that drawable being a BitmapDrawable. A placeholder or an empty view
        // gives 0.
        boolean loaded = drawable != null && drawable.getClass().getSimpleName().equals("PicassoDrawable");
        return loaded ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    /** Hands the device's last recorded push to the app, as FCM would. */
    private void receive(String token, String type) {
        // Takes the most recent push server.fcm recorded for the token; if there is none, get
        // fails, so a push must have been sent first.
        List<Fcm.Message> sent = server.fcm.sentTo(token);
        Fcm.Message push = sent.get(sent.size() - 1);
        // Checking the type keeps an older push from being delivered when the expected one was
        // never sent.
        assertEquals(type, push.data.get("type"));
        Bundle bundle = new Bundle();
        // The push's data entries become string extras of the bundle that RemoteMessage wraps,
        // next to "from".
        bundle.putString("from", "knatree");
        push.data.forEach(bundle::putString);
        // setupService creates the service through its lifecycle, and the message is then handed
        // in as FCM would deliver it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    /** What tapping the notification opens; the target SDK asks for an immutable PendingIntent. */
    private static Intent opens(Notification notification) {
        PendingIntent tap = notification.contentIntent;
        // Fails unless FLAG_IMMUTABLE is among the PendingIntent's flags.
        assertTrue((shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        Intent intent = shadowOf(tap).getSavedIntent();
        // The flags must be exactly new task plus clear task, so the tapped screen replaces
        // whatever task is open.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        return intent;
    }

    /** The count the launcher shows (the Badges stand-in keeps it). */
    private static int badge() throws ReflectiveOperationException {
        // count is a static field, so it is made accessible and then read with a null receiver.
        Field count = Badges.class.getDeclaredField("count");
        count.setAccessible(true);
        return count.getInt(null);
    }
}
