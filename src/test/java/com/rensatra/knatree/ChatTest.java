/*
 * Drives the app's chat screens end to end against the server that AppTest starts for each test.
 * Other members are signed up through the API, and their side of each conversation is written
 * straight into the database, in the shape their apps would write it. Anna's screens are then
 * driven from login, and two things are checked: the database as the server holds it, read back
 * through stored and keys, and the laid-out list rows and message bubbles. The rows map is the one
 * piece of per-test state, so repeated messages between a pair bump one chat-list row instead of
 * adding another. Pushes are read from server.fcm, and PDF opening is checked by registering a
 * viewer and inspecting the FileProvider intent the screen starts.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensatra.knatree.Notifications.Token;
import com.rensatra.knatree.activity.ChatActivity;
import com.rensatra.knatree.activity.ChatForwardContacts;
import com.rensatra.knatree.activity.ChatlistActivity;
import com.rensatra.knatree.activity.ImageFullView;
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.activity.ParishGroupChatActivity;
import com.rensatra.knatree.activity.SearchUserActivity;
import com.rensatra.knatree.activity.TestGroupChatActivity;
import com.rensatra.knatree.activity.WardGroupChatActivity;
import com.rensatra.knatree.activity.WardListActivity;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.ChatMessages;
import com.rensatra.knatree.models.ChatUsers;
import com.rensatra.knatree.models.response.UsersModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import knatree.server.Fcm;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** C1-C6: the chat list, a new chat, one-to-one chat, forwarding, parish and ward group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {
    /** Chat-list rows the other members' apps have written, by "owner/id". */
    private final Map<String, DatabaseReference> rows = new HashMap<>();

    /**
     * Each test has its own external storage, which FileProvider would not see after the first,
     * since it keeps the folders it read for the process.
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // FileProvider holds its path configuration in a static sCache map for the whole process.
        // Clearing it before each test makes the next getUriForFile read the paths again against
        // this test's external storage directory. setAccessible is needed because the field is
        // reached by reflection from outside the class.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /**
     * Ben writes twice and Cara once to Anna, and Ben has a profile photo. Anna's list must show
     * one row per partner, newest first, with the unread counts 2 and 1, and Ben's photo in both
     * the row and the chat header.
     */
    @Test
    public void chatListShowsEachConversationNewestFirstWithUnreadCountsAndOpensIt() throws Exception {
        // Sign-up order sets the member ids, so Ben, created first, gets the lower id; key(ben,
        // anna) and the row positions checked below depend on that.
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel cara = member("Cara", "Mathew", "cara@parish.example", 2);
        photo(ben);
        // The second say to the same pair finds the row already kept in rows and only bumps its
        // timestamp, so Anna still has one row for Ben, now carrying two unread messages.
        say(ben, anna, "Hello Anna", "");
        say(ben, anna, "Are you there?", "");
        say(cara, anna, "Hi", "");

        // chatList logs in from the launcher and taps the chat entry of the feed, so Anna is the
        // stored user for this screen.
        ChatlistActivity list = chatList("anna@parish.example");
        ListView chats = list.findViewById(R.id.lstChats);
        // Ben's id is lower than Anna's, so his conversation is keyed "<ben>_<anna>".
        waitFor(() -> chats.getAdapter().getCount() == 2 && "Ben Thomas".equals(row(chats, 1, R.id.txtName))
                && "2".equals(row(chats, 1, R.id.txtcount)) && "1".equals(row(chats, 0, R.id.txtcount)));
        // Cara's conversation was written last and sits at position 0, which shows the list puts
        // the newest conversation first.
        assertEquals("Cara Mathew", row(chats, 0, R.id.txtName));
        // getView builds a fresh row, and its ImageView is kept and polled because the photo is
        // set later, off the click path. A PicassoDrawable only appears once the image load has
        // completed.
        ImageView benPhoto = chats.getAdapter().getView(1, null, chats).findViewById(R.id.imgUser);
        waitFor(() -> benPhoto.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        // open clicks the row and waits for the activity that the click starts, then builds it
        // with the same intent.
        ChatActivity chat = open(list, chats, 1, ChatActivity.class);
        assertEquals("Ben Thomas", text(chat.findViewById(R.id.toolbar), R.id.txtName));
        ImageView chatPhoto = chat.findViewById(R.id.imgUser);
        waitFor(() -> chatPhoto.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // bubbles lays the list out again on every poll, so new messages show up as their rows are
        // bound.
        waitFor(() -> bubbles(chat).size() == 2);
        assertEquals("Are you there?", text(bubbles(chat).get(1), R.id.chat_message));
        // Opening the chat reads its messages.
        waitFor(() -> "read".equals(stored(key(ben, anna)).get(1).get("status").getAsString()));
    }

    /**
     * The new-chat screen lists the parish's members and groups, leaves out Anna herself and other
     * parishes, filters by name, and opens a chat. The first message of that chat creates a
     * chat-list row for each of the two members.
     */
    @Test
    public void newChatListsTheParishFiltersByNameAndOpensTheChat() throws Exception {
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        ChatlistActivity list = chatList("anna@parish.example");
        // The floating new-message button opens the member search.
        click(list, R.id.fap_new_message);
        SearchUserActivity search = next(list, SearchUserActivity.class);
        ListView members = search.findViewById(R.id.lst_search);
        // The parish's members load asynchronously, so the assertions wait until Ben's row
        // appears.
        waitFor(() -> names(members).contains("Ben Thomas"));
        // Parish 1's church and ward show as rows of their own beside the members; the ward name
        // keeps its trailing space as the list shows it.
        assertTrue(names(members).contains("St. Mary's Church Kaipuzha"));
        assertTrue(names(members).contains("St. Thomas Ward "));
        assertFalse(names(members).contains("Anna Joseph"));
        // Only parish 1 is listed, so a church of another parish must be absent.
        assertFalse(names(members).contains("Sacred Heart Church Uzhavoor"));

        // The search box belongs to the activity layout here, not to a toolbar menu.
        SearchView query = search.findViewById(R.id.chat_search);
        // The search runs over all members, whose list loads beside the parish's.
        waitFor(() -> {
            // The query is cleared and set again on every poll so the filter runs once more after
            // the full member list arrives. A filter applied before that list loads would stay
            // empty.
            query.setQuery("", false);
            query.setQuery("ben", false);
            return names(members).equals(List.of("Ben Thomas"));
        });
        // A query matching nobody empties the adapter; it does not fall back to the full list.
        query.setQuery("nobody", false);
        assertEquals(0, members.getAdapter().getCount());
        // Setting "ben" again leaves Ben as the only row, so position 0 is his.
        query.setQuery("ben", false);
        ChatActivity chat = open(search, members, 0, ChatActivity.class);
        assertEquals("Ben Thomas", text(chat.findViewById(R.id.toolbar), R.id.txtName));

        // The first message puts the conversation in both members' chat lists.
        click(chat, R.id.btnSend);
        // The send tapped just before, with an empty box, must write nothing. The checks below
        // expect exactly one message and one row per member.
        type(chat, R.id.edtMessage, "Hi Ben");
        click(chat, R.id.btnSend);
        // Each member gets exactly one users_live row, and each row points at the other member.
        waitFor(() -> stored("users_live/" + id(ben)).size() == 1 && stored("users_live/" + id(anna)).size() == 1);
        assertEquals(List.of("Hi Ben"), texts(key(anna, ben)));
        assertEquals(id(anna), stored("users_live/" + id(ben)).get(0).get("id").getAsString());
        assertEquals(id(ben), stored("users_live/" + id(anna)).get(0).get("id").getAsString());
        // Type "1" marks a one-to-one row; the group chats below write "2" for the parish and "3"
        // for the ward.
        assertEquals("1", stored("users_live/" + id(ben)).get(0).get("type").getAsString());
    }

    /**
     * Anna replies to Ben's message. The reply keeps the quoted text, Ben gets a push, and the
     * tick on Anna's bubble follows the status field from unread to deliver to read.
     */
    @Test
    public void oneToOneChatSendsAReplyWithTicksAndAPush() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        // The token is stored under fcm_tokens_live/<Ben's id> as Ben's app would store it, which
        // is where Anna's send has to look it up for the push.
        String benToken = server.fcm.tokenOf("ben-phone");
        db("fcm_tokens_live/" + id(ben)).setValue(new Token(benToken));
        say(ben, anna, "Lunch today?", "");

        // Ben's is the only conversation, so it sits at row 0.
        ChatActivity chat = openChat("anna@parish.example", 0);
        waitFor(() -> bubbles(chat).size() == 1);
        // A long press starts selection mode, which shows the select bar with a count of 1.
        press(chat, 0, true);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.selectLayout).getVisibility());
        assertEquals("1", text(chat.findViewById(R.id.toolbar), R.id.txtSelectCount));
        click(chat, R.id.imgReply);
        // The reply preview sits outside the toolbar, so it is looked up from the content root.
        assertEquals("Lunch today?", text(chat.findViewById(android.R.id.content), R.id.txtReply));
        type(chat, R.id.edtMessage, "Yes, at one");
        click(chat, R.id.btnSend);

        // Two messages: Ben's, then Anna's reply.
        waitFor(() -> stored(key(anna, ben)).size() == 2);
        JsonObject sent = stored(key(anna, ben)).get(1);
        assertEquals("Yes, at one", sent.get("message").getAsString());
        assertEquals(id(anna), sent.get("from_id").getAsString());
        // param1 carries the text of the message being replied to, which Anna's bubble shows as
        // its quote.
        assertEquals("Lunch today?", sent.get("param1").getAsString());
        waitFor(() -> bubbles(chat).size() == 2);
        View bubble = bubbles(chat).get(1);
        assertEquals("Lunch today?", text(bubble, R.id.txt_reply));
        // A new message starts as unread, so it shows the unread tick until its status changes.
        assertEquals(R.drawable.chat_unread, tick(bubble));
        // Ben gets a push.
        waitFor(() -> !server.fcm.sentTo(benToken).isEmpty());
        // The push data carries type "1" for one-to-one, the sender's id and the message text.
        Map<String, String> push = server.fcm.sentTo(benToken).get(0).data;
        assertEquals("1", push.get("type"));
        assertEquals(id(anna), push.get("sender_id"));
        assertEquals("Yes, at one", push.get("message"));

        // Ben's phone marks it delivered, then his chat screen marks it read.
        String sentKey = keys(key(anna, ben)).get(1);
        // Writing the status directly stands for Ben's app. Anna's screen has to pick up the
        // change and swap the tick without being reopened.
        db(key(anna, ben) + "/" + sentKey + "/status").setValue("deliver");
        waitFor(() -> tick(bubbles(chat).get(1)) == R.drawable.chat_deliver);
        db(key(anna, ben) + "/" + sentKey + "/status").setValue("read");
        waitFor(() -> tick(bubbles(chat).get(1)) == R.drawable.chat_read);
    }

    /**
     * Covers attachments in both directions. A text file is refused, and an image and a PDF are
     * sent. Ben's image opens full size from the server. Ben's PDF downloads at the first tap and
     * opens in a viewer at the second.
     */
    @Test
    public void oneToOneChatSendsAndReceivesImagesAndPdfs() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        // upload returns the name the server stored the file under, and messages refer to the file
        // by that name.
        String benPhoto = upload(ben, "IMG1.png", png());
        // An image message is its stored file name wrapped as <[image_url=...]>.
        say(ben, anna, "<[image_url=" + benPhoto + "]>", "");
        ChatActivity chat = openChat("anna@parish.example", 0);

        // Only images and PDFs are accepted. The text file writes nothing, which is why the next
        // wait expects just two stored messages: Ben's and the photo.
        attach(chat, "notes.txt", "notes".getBytes());
        assertEquals("Only images and PDF files can be sent", ShadowToast.getTextOfLatestToast());
        attach(chat, "photo.png", png());
        waitFor(() -> stored(key(anna, ben)).size() == 2);
        attach(chat, "report.pdf", "%PDF-1.4 report".getBytes());
        waitFor(() -> stored(key(anna, ben)).size() == 3 && bubbles(chat).size() == 3);
        // The sent photo's message holds an uploaded file name, not the picked file's name.
        assertTrue(stored(key(anna, ben)).get(1).get("message").getAsString().matches("<\\[image_url=.+\\]>"));
        assertEquals(View.VISIBLE, bubbles(chat).get(1).findViewById(R.id.chat_image).getVisibility());
        // The PDF bubble shows the name without its extension.
        assertEquals("report", text(bubbles(chat).get(2), R.id.file_name));

        // Ben's photo opens full size from the server's chat files.
        assertTrue(bubbles(chat).get(0).findViewById(R.id.recive_chat_image).performClick());
        // The tap on Ben's photo starts ImageFullView with a URL built as the server URL plus
        // uploads/chat_images/ plus the stored name.
        Intent full = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageFullView.class.getName(), full.getComponent().getClassName());
        assertEquals(server.url() + "uploads/chat_images/" + benPhoto, full.getStringExtra("image"));
        // Fetching that URL shows the server serves the same file: the byte count matches the
        // uploaded PNG.
        try (InputStream in = new URL(full.getStringExtra("image")).openStream()) {
            assertEquals(png().length, in.readAllBytes().length);
        }

        // Ben's PDF is downloaded at the first tap and opened at the next, in a PDF viewer.
        String minutes = upload(ben, "minutes.pdf", "%PDF-1.4 minutes".getBytes());
        // A PDF message wraps the stored name as <[pdf_url=...]>.
        say(ben, anna, "<[pdf_url=" + minutes + "]>", "");
        waitFor(() -> bubbles(chat).size() == 4);
        assertEquals("minutes", text(bubbles(chat).get(3), R.id.file_name));
        // Downloads go to external storage, so it has to be reported as mounted before the tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(bubbles(chat).get(3).findViewById(R.id.file_layout).performClick());
        // The download is saved under Gallery/GalleryImages by its stored name, not its display
        // name.
        File saved = new File(Environment.getExternalStorageDirectory(), "Gallery/GalleryImages/" + minutes);
        // 16 is the length of "%PDF-1.4 minutes" (8 + 1 + 7), so the wait ends when the whole file
        // is on disk.
        waitFor(() -> saved.length() == 16);
        // The viewer is registered only after the download, so the second tap, which finds the
        // file saved, can open it.
        pdfViewer(chat);
        assertTrue(bubbles(chat).get(3).findViewById(R.id.file_layout).performClick());
        assertOpens(chat, saved);
    }

    /**
     * Two uploads named agenda.pdf get different stored names, so each downloads to its own file
     * and opens as itself. With no viewer the file is not opened and a toast says so. A download
     * the server cannot serve leaves no file behind.
     */
    @Test
    public void aSecondPdfOfTheSameNameIsItsOwnAndAFailedDownloadLeavesNothing() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        // Same original name, different contents (14 and 16 bytes), so the two files can be told
        // apart on disk.
        String first = upload(ben, "agenda.pdf", "%PDF-1.4 first".getBytes());
        String second = upload(ben, "agenda.pdf", "%PDF-1.4 second!".getBytes());
        say(ben, anna, "<[pdf_url=" + first + "]>", "");
        say(ben, anna, "<[pdf_url=" + second + "]>", "");
        // gone_1.pdf was never uploaded, so the server has nothing at that name.
        say(ben, anna, "<[pdf_url=gone_1.pdf]>", "");
        ChatActivity chat = openChat("anna@parish.example", 0);
        waitFor(() -> bubbles(chat).size() == 3);
        shadowOf(chat).clearNextStartedActivities(); // the storage permission request
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Gallery/GalleryImages");
        // With no PDF viewer on the phone, the downloaded agenda is not opened, and she is told.
        assertTrue(bubbles(chat).get(0).findViewById(R.id.file_layout).performClick());
        // 14 is the length of "%PDF-1.4 first" (8 + 1 + 5).
        waitFor(() -> new File(folder, first).length() == 14);
        assertTrue(bubbles(chat).get(0).findViewById(R.id.file_layout).performClick());
        // The file is present but nothing resolves a PDF view intent yet, so the toast is shown
        // and no activity starts.
        assertEquals("No app to open PDF files", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());

        // Both are called "agenda"; the second downloads and opens as itself.
        pdfViewer(chat);
        // Both bubbles show "agenda", but each tap works with the message's own stored name.
        assertEquals("agenda", text(bubbles(chat).get(1), R.id.file_name));
        assertTrue(bubbles(chat).get(1).findViewById(R.id.file_layout).performClick());
        // The first tap on the second PDF only starts its download, because its file is not yet
        // present.
        assertNull(shadowOf(chat).getNextStartedActivity());
        // 16 is the length of "%PDF-1.4 second!" (8 + 1 + 7).
        waitFor(() -> new File(folder, second).length() == 16);
        assertTrue(bubbles(chat).get(1).findViewById(R.id.file_layout).performClick());
        assertOpens(chat, new File(folder, second));
        // The first agenda file is untouched at 14 bytes, so the second download did not overwrite
        // it.
        assertEquals(14, new File(folder, first).length());

        // A file the server no longer has leaves nothing behind, so a later tap tries again.
        View progress = bubbles(chat).get(2).findViewById(R.id.progress_bar);
        // The progress bar shows while the download runs.
        assertTrue(bubbles(chat).get(2).findViewById(R.id.file_layout).performClick());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The bar hides again when the download fails.
        waitFor(() -> progress.getVisibility() == View.GONE);
        // The failed download leaves no file of that name behind.
        assertFalse(new File(folder, "gone_1.pdf").exists());
        assertTrue(bubbles(chat).get(2).findViewById(R.id.file_layout).performClick());
        // The next tap finds no file, so it downloads again instead of opening, and no viewer
        // starts.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /**
     * Selection mode starts only with a long press. Copy joins the selected texts with newlines.
     * Delete marks a message as deleted for Anna, and removes a message outright once both members
     * have deleted it.
     */
    @Test
    public void selectedMessagesAreCopiedOrDeletedForThisMember() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        say(ben, anna, "One", "");
        say(ben, anna, "Two", "");
        waitFor(() -> stored(key(anna, ben)).size() == 2);
        // Setting delete_id to Ben's id stands for Ben having deleted "One" on his side.
        db(key(anna, ben) + "/" + keys(key(anna, ben)).get(0) + "/delete_id").setValue(id(ben));
        ChatActivity chat = openChat("anna@parish.example", 0);
        waitFor(() -> bubbles(chat).size() == 2);
        // A tap selects nothing until a long press starts the selection.
        press(chat, 0, false);
        // A plain tap before any long press leaves the select bar hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.selectLayout).getVisibility());
        // The long press on 0 starts the selection, and the tap on 1 adds to it, giving 2.
        press(chat, 0, true);
        press(chat, 1, false);
        assertEquals("2", text(chat.findViewById(R.id.toolbar), R.id.txtSelectCount));
        // Copy puts "One\nTwo" on the clipboard in list order and then leaves selection mode.
        click(chat, R.id.imgCopy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("One\nTwo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.selectLayout).getVisibility());

        // Deleting hides a message for Anna; one Ben has deleted too is gone.
        press(chat, 1, true);
        // The long press on 1 and the tap on 0 select both messages again for the delete.
        press(chat, 0, false);
        click(chat, R.id.imgDelete);
        // "One" already had Ben's delete_id, so it is removed from the database. "Two" stays, now
        // carrying Anna's id in delete_id.
        waitFor(() -> stored(key(anna, ben)).size() == 1
                && id(anna).equals(stored(key(anna, ben)).get(0).get("delete_id").getAsString()));
        // The surviving message is still readable for Ben, whose id is not in its delete_id.
        assertEquals(List.of("Two"), texts(key(anna, ben)));
        // Neither message shows for Anna after the delete.
        waitFor(() -> bubbles(chat).isEmpty());
    }

    /**
     * Forwarding to a single contact writes the message into that chat, adds the chat-list rows,
     * opens that chat and closes the source chat. Forwarding to several contacts, with one of them
     * picked through the search, writes to each and closes the forward screen.
     */
    @Test
    public void forwardSendsTheSelectedMessagesToOneContactOrToSeveral() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        UsersModel cara = member("Cara", "Mathew", "cara@parish.example", 2);
        UsersModel dan = member("Dan", "Varghese", "dan@parish.example", 1);
        say(dan, anna, "Meet at six", "");
        ChatActivity chat = openChat("anna@parish.example", 0);
        waitFor(() -> bubbles(chat).size() == 1);
        press(chat, 0, true);
        click(chat, R.id.imgForward);
        ChatForwardContacts forward = next(chat, ChatForwardContacts.class);
        ListView contacts = forward.findViewById(R.id.lstContacts);
        // Three contacts are listed: the other members, without Anna.
        waitFor(() -> contacts.getAdapter().getCount() == 3);
        // The send button stays hidden until a contact is picked.
        assertEquals(View.GONE, forward.findViewById(R.id.btn_send_message).getVisibility());
        contact(contacts, "Cara Mathew").performClick();
        click(forward, R.id.btn_send_message);

        waitFor(() -> stored(key(anna, cara)).size() == 1);
        assertEquals("Meet at six", stored(key(anna, cara)).get(0).get("message").getAsString());
        assertEquals(id(anna), stored(key(anna, cara)).get(0).get("from_id").getAsString());
        // Anna now has two rows, Dan and Cara, and Cara has one row for Anna, of the one-to-one
        // type.
        waitFor(() -> stored("users_live/" + id(cara)).size() == 1 && stored("users_live/" + id(anna)).size() == 2);
        assertEquals("1", stored("users_live/" + id(cara)).get(0).get("type").getAsString());
        // With exactly one recipient, the forward screen opens that chat and finishes the chat the
        // message came from.
        ChatActivity caraChat = next(forward, ChatActivity.class);
        assertTrue(chat.isFinishing());
        waitFor(() -> "Cara Mathew".equals(text(caraChat.findViewById(R.id.toolbar), R.id.txtName)));

        // From Cara's chat to Ben and Dan, Dan found by the search; Ben's list has no row for Anna yet.
        waitFor(() -> bubbles(caraChat).size() == 1);
        // caraChat's only bubble is the forwarded message.
        press(caraChat, 0, true);
        click(caraChat, R.id.imgForward);
        ChatForwardContacts again = next(caraChat, ChatForwardContacts.class);
        ListView all = again.findViewById(R.id.lstContacts);
        waitFor(() -> all.getAdapter().getCount() == 3);
        // Here the search lives in the toolbar menu as an action view.
        SearchView find = (SearchView) ((Toolbar) again.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.chat_search).getActionView();
        // "var" matches only Dan Varghese's surname.
        find.setQuery("var", false);
        assertEquals(1, all.getAdapter().getCount());
        // Dan is picked while the list is filtered, and clearing the query must keep that pick.
        contact(all, "Dan Varghese").performClick();
        find.setQuery("", false);
        contact(all, "Ben Thomas").performClick();
        click(again, R.id.btn_send_message);
        // Dan's chat already held his own message, so it ends with two; Ben's chat is new and has
        // one. Each gets a single row for Anna, and the last message in each chat is the forwarded
        // text.
        for (UsersModel to : List.of(ben, dan)) {
            waitFor(() -> stored(key(anna, to)).size() == (to == dan ? 2 : 1)
                    && stored("users_live/" + id(to)).size() == 1);
            List<JsonObject> held = stored(key(anna, to));
            assertEquals("Meet at six", held.get(held.size() - 1).get("message").getAsString());
            assertEquals(id(anna), stored("users_live/" + id(to)).get(0).get("id").getAsString());
        }
        // With several recipients, no chat is opened and the forward screen closes.
        assertTrue(again.isFinishing());
    }

    /**
     * An image handed to ChatForwardContacts through the share_image extra is uploaded and sent as
     * an image message to every contact picked.
     */
    @Test
    public void anImageSharedToTheAppGoesToEachChosenContact() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        UsersModel cara = member("Cara", "Mathew", "cara@parish.example", 2);
        NewsFeedActivity feed = logIn("anna@parish.example");
        File picture = new File(feed.getCacheDir(), "view.png");
        Files.write(picture.toPath(), png());
        // Read, write and camera permissions are granted up front so the share screen can read the
        // picture without asking.
        shadowOf(feed.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatForwardContacts share = Robolectric.buildActivity(ChatForwardContacts.class, new Intent(feed, ChatForwardContacts.class)
                .putExtra("share_image", Uri.fromFile(picture).toString())).setup().get();
        ListView contacts = share.findViewById(R.id.lstContacts);
        // Two contacts, Ben and Cara, besides Anna.
        waitFor(() -> contacts.getAdapter().getCount() == 2);
        contact(contacts, "Ben Thomas").performClick();
        contact(contacts, "Cara Mathew").performClick();
        click(share, R.id.btn_send_message);
        for (UsersModel to : List.of(ben, cara)) {
            waitFor(() -> stored(key(anna, to)).size() == 1);
            // The shared picture is sent under a new name of the form IMG_<digits>.jpg, not as
            // view.png.
            assertTrue(stored(key(anna, to)).get(0).get("message").getAsString().matches("<\\[image_url=IMG_\\d+\\.jpg\\]>"));
        }
        assertTrue(share.isFinishing());
    }

    /**
     * TestGroupChatActivity needs no login. One send writes three rows under users/1, whose ids in
     * key order are parish1, ward1 and 1.
     */
    @Test
    public void theTestGroupChatScreenOpensAndWritesItsChatListRows() {
        TestGroupChatActivity screen = Robolectric.buildActivity(TestGroupChatActivity.class).setup().get();
        click(screen, R.id.btnSend);
        waitFor(() -> stored("users/1").size() == 3);
        List<String> ids = new ArrayList<>();
        for (JsonObject row : stored("users/1")) {
            ids.add(row.get("id").getAsString());
        }
        assertEquals(List.of("parish1", "ward1", "1"), ids);
    }

    /**
     * Screens that are paused and resumed, or whose search changes several times, and are then
     * destroyed must stop updating. The same screens opened later and still open keep following
     * new data.
     */
    @Test
    public void closedChatScreensStopFollowingTheDatabase() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        // logIn stores Anna as the current member, so the screens built directly below act for
        // her.
        logIn("anna@parish.example");
        // The chat list, left for a chat and come back to twice; the new-chat search, cleared twice.
        ActivityController<ChatlistActivity> list = Robolectric.buildActivity(ChatlistActivity.class).setup();
        // Each resume of the list must not leave an extra listener behind once the screen is
        // destroyed.
        list.pause().resume().pause().resume();
        ActivityController<SearchUserActivity> search = Robolectric.buildActivity(SearchUserActivity.class).setup();
        ListView found = search.get().findViewById(R.id.lst_search);
        waitFor(() -> names(found).contains("Ben Thomas"));
        SearchView query = search.get().findViewById(R.id.chat_search);
        // Each change of query reruns the search, which must not leave a live listener behind
        // after destroy.
        for (String text : List.of("ben", "", "thomas", "")) {
            query.setQuery(text, false);
        }
        ActivityController<WardListActivity> wards = Robolectric.buildActivity(WardListActivity.class).setup();
        // The same screens, open again and left open; then the first ones close.
        ListView openList = Robolectric.buildActivity(ChatlistActivity.class).setup().get().findViewById(R.id.lstChats);
        // These second screens stay open, so they show whether new data still reaches a live
        // screen.
        ListView openSearch = Robolectric.buildActivity(SearchUserActivity.class).setup().get().findViewById(R.id.lst_search);
        ListView openWards = Robolectric.buildActivity(WardListActivity.class).setup().get().findViewById(R.id.lst_wards);
        // Waiting for Ben shows the open search has loaded before the first screens close.
        waitFor(() -> names(openSearch).contains("Ben Thomas"));
        // Destroying the first screens comes before any new data is written, so none of that data
        // may reach them.
        list.pause().stop().destroy();
        search.pause().stop().destroy();
        wards.pause().stop().destroy();

        // Three changes follow, one for each kind of screen: a new parish member, a new
        // conversation for Anna, and a new ward row.
        member("Cara", "Mathew", "cara@parish.example", 2);
        say(ben, anna, "Hello", "");
        // The ward row is written in the database shape the ward list reads, with type "3".
        db("test_development/ward_901").setValue(Map.of("id", "901", "first_name", "St. Paul", "last_name", "Ward", "type", "3"));
        // The open screens pick up all three changes, which shows the data did arrive.
        waitFor(() -> names(openSearch).contains("Cara Mathew") && openList.getAdapter().getCount() == 1
                && openWards.getAdapter().getCount() == 1);
        // The closed screens keep what they showed when destroyed: no chat rows, no Cara, and no
        // wards.
        assertEquals(0, ((ListView) list.get().findViewById(R.id.lstChats)).getAdapter().getCount());
        assertFalse(names(found).contains("Cara Mathew"));
        assertEquals(0, ((ListView) wards.get().findViewById(R.id.lst_wards)).getAdapter().getCount());
    }

    /**
     * A parish group message shows its sender's name, and Anna's reply goes to the group path,
     * adds her chat-list row and sends a push. A message forwarded from the group to one contact
     * then opens that chat and closes the group chat.
     */
    @Test
    public void parishGroupChatShowsSendersAndNotifiesTheParishGroup() throws Exception {
        member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        // Ben's message is pushed straight into parish_messages_live/1, as his app would write it
        // to the group.
        db("parish_messages_live/1").push().setValue(new ChatMessages("1", id(ben), "1", "Mass at seven", "Ben",
                "2024-05-01 10:00:00", "unread", "", "", System.currentTimeMillis() + id(ben)));
        ParishGroupChatActivity parish = openGroup("St. Mary's Church Kaipuzha", ParishGroupChatActivity.class);
        // The parish group is "1" and its chat-list and push type is "2".
        groupChat(parish, "parish_messages_live/1", "1", "2");
        // Forwarded to one contact, the group chat closes and his chat opens.
        press(parish, 1, true);
        click(parish, R.id.imgForward);
        ChatForwardContacts forward = next(parish, ChatForwardContacts.class);
        ListView contacts = forward.findViewById(R.id.lstContacts);
        // Only Ben is offered as a contact here.
        waitFor(() -> contacts.getAdapter().getCount() == 1);
        contact(contacts, "Ben Thomas").performClick();
        click(forward, R.id.btn_send_message);
        next(forward, ChatActivity.class);
        // The group chat is finished once the forward opens Ben's chat.
        assertTrue(parish.isFinishing());
    }

    /**
     * The same group checks as the parish test, for ward 11 at ward_test_development/11, with type
     * "3".
     */
    @Test
    public void wardGroupChatShowsSendersAndNotifiesTheParishGroup() throws Exception {
        member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        db("ward_test_development/11").push().setValue(new ChatMessages("11", id(ben), "11", "Mass at seven", "Ben",
                "2024-05-01 10:00:00", "unread", "", "", System.currentTimeMillis() + id(ben)));
        WardGroupChatActivity ward = openGroup("St. Thomas Ward ", WardGroupChatActivity.class);
        groupChat(ward, "ward_test_development/11", "11", "3");
    }

    /**
     * Two ward-chat PDFs that share a display name each download to their own stored name, and the
     * second opens as itself.
     */
    @Test
    public void wardChatPdfsOfOneNameEachOpenAsThemselves() throws Exception {
        member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        String first = upload(ben, "notice.pdf", "%PDF-1.4 first".getBytes());
        String second = upload(ben, "notice.pdf", "%PDF-1.4 second!".getBytes());
        for (String name : List.of(first, second)) {
            // Each message carries one of the two stored names.
            db("ward_test_development/11").push().setValue(new ChatMessages("11", id(ben), "11", "<[pdf_url=" + name + "]>",
                    "Ben", "2024-05-01 10:00:00", "unread", "", "", System.currentTimeMillis() + id(ben)));
        }
        WardGroupChatActivity ward = openGroup("St. Thomas Ward ", WardGroupChatActivity.class);
        waitFor(() -> bubbles(ward).size() == 2);
        shadowOf(ward).clearNextStartedActivities(); // the storage permission request
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Gallery/GalleryImages");
        // The viewer is registered before any tap, so a tap on a PDF that is already downloaded
        // opens it straight away.
        pdfViewer(ward);
        assertTrue(bubbles(ward).get(0).findViewById(R.id.file_layout).performClick());
        // 14 is the length of "%PDF-1.4 first".
        waitFor(() -> new File(folder, first).length() == 14);
        assertEquals("notice", text(bubbles(ward).get(1), R.id.file_name));
        // The second PDF has no file yet, so this tap downloads and opens nothing.
        assertTrue(bubbles(ward).get(1).findViewById(R.id.file_layout).performClick());
        assertNull(shadowOf(ward).getNextStartedActivity());
        waitFor(() -> new File(folder, second).length() == 16);
        // Now that the file is on disk, the tap opens the second PDF by its own name.
        assertTrue(bubbles(ward).get(1).findViewById(R.id.file_layout).performClick());
        assertOpens(ward, new File(folder, second));
    }

    /**
     * A parish-chat PDF downloads at the first tap. With no viewer it only shows the toast; once a
     * viewer exists it opens through the FileProvider.
     */
    @Test
    public void aParishChatPdfOpensThroughTheFileProviderWhenThereIsAViewer() throws Exception {
        member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel ben = member("Ben", "Thomas", "ben@parish.example", 1);
        String notice = upload(ben, "notice.pdf", "%PDF-1.4 notice".getBytes());
        db("parish_messages_live/1").push().setValue(new ChatMessages("1", id(ben), "1", "<[pdf_url=" + notice + "]>",
                "Ben", "2024-05-01 10:00:00", "unread", "", "", System.currentTimeMillis() + id(ben)));
        ParishGroupChatActivity parish = openGroup("St. Mary's Church Kaipuzha", ParishGroupChatActivity.class);
        waitFor(() -> bubbles(parish).size() == 1);
        shadowOf(parish).clearNextStartedActivities(); // the storage permission request
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = new File(Environment.getExternalStorageDirectory(), "Gallery/GalleryImages/" + notice);
        assertTrue(bubbles(parish).get(0).findViewById(R.id.file_layout).performClick());
        // 15 is the length of "%PDF-1.4 notice" (8 + 1 + 6).
        waitFor(() -> saved.length() == 15);
        assertTrue(bubbles(parish).get(0).findViewById(R.id.file_layout).performClick());
        // The file is downloaded but no viewer is registered yet, so nothing starts.
        assertEquals("No app to open PDF files", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(parish).getNextStartedActivity());
        pdfViewer(parish);
        assertTrue(bubbles(parish).get(0).findViewById(R.id.file_layout).performClick());
        assertOpens(parish, saved);
    }

    /** Ben's message shows with his name; Anna's goes to the group, her chat list and the parish's device group. */
    private void groupChat(Activity chat, String path, String group, String type) {
        // The group holds only Ben's message at this point.
        waitFor(() -> bubbles(chat).size() == 1);
        assertEquals("Mass at seven", text(bubbles(chat).get(0), R.id.chat_message));
        assertEquals("Ben", text(bubbles(chat).get(0), R.id.tvFromus));
        // A long press selects Ben's message, and cancel then leaves selection mode before the
        // send.
        press(chat, 0, true);
        assertEquals("1", text(chat.findViewById(R.id.toolbar), R.id.txtSelectCount));
        click(chat, R.id.imgCancel);

        // Anna's id is read from the app's stored preferences, the same value the screen writes
        // with.
        String anna = String.valueOf(PreferenceManager.getInstance().getMemberId(chat));
        // The message is typed only after the screen has stored a non-empty notification key, so
        // the send is not made before that value exists.
        waitFor(() -> !PreferenceManager.getInstance().getNotification_key(chat).isEmpty());
        type(chat, R.id.edtMessage, "See you there");
        click(chat, R.id.btnSend);
        // The group path now holds two messages, and Anna has a single chat-list row.
        waitFor(() -> stored(path).size() == 2 && stored("users_live/" + anna).size() == 1);
        assertEquals(anna, stored(path).get(1).get("from_id").getAsString());
        assertEquals("See you there", stored(path).get(1).get("message").getAsString());
        // The row points at the group id, not at a member, and its type tells parish from ward.
        assertEquals(group, stored("users_live/" + anna).get(0).get("id").getAsString());
        assertEquals(type, stored("users_live/" + anna).get(0).get("type").getAsString());
        // The push is found by its text, because other pushes may already have been sent during
        // the test.
        waitFor(() -> server.fcm.sent().stream().anyMatch(m -> "See you there".equals(m.data.get("message"))));
        Fcm.Message push = server.fcm.sent().stream().filter(m -> "See you there".equals(m.data.get("message"))).findFirst().get();
        assertEquals(type, push.data.get("type"));
        assertEquals(group, push.data.get("sented"));
        // The push carries the group type, the group id in its "sented" field, and the token the
        // app stored as its Firebase token.
        assertEquals(PreferenceManager.getInstance().getFirebaseToken(chat), push.token);
    }

    // ---- the other members' apps ----

    private static String id(UsersModel member) {
        // Member ids are compared numerically in key but used as strings in database paths.
        return String.valueOf(member.getMemberId());
    }

    private static String key(UsersModel a, UsersModel b) {
        // The smaller id always comes first, so both members share one path. For example, ids 5
        // and 3 give messages_live/3_5 whichever order they are passed in.
        return "messages_live/" + (a.getMemberId() < b.getMemberId() ? id(a) + "_" + id(b) : id(b) + "_" + id(a));
    }

    private static DatabaseReference db(String path) {
        // Paths are relative to the database root that the app's FirebaseDatabase instance points
        // at.
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** Writes a message as the sender's ChatActivity does: under the pair's key, and both chat-list rows. */
    private void say(UsersModel from, UsersModel to, String text, String reply) {
        // a is the sender's id and b the recipient's.
        String a = id(from), b = id(to);
        String path = key(from, to);
        // The conversation id is the path after "messages_live/", such as "3_5". The last argument
        // concatenates the current millis with the sender id as text, so 1000 and "3" give
        // "10003".
        db(path).push().setValue(new ChatMessages(path.substring(path.indexOf('/') + 1), a, b, text, from.getFirstName(),
                "2024-05-01 10:00:00", "unread", reply, "", System.currentTimeMillis() + a));
        // The recipient's row points at the sender and the sender's row at the recipient, each
        // named with the other member's first name.
        chatRow(b, a, from.getFirstName());
        chatRow(a, b, to.getFirstName());
    }

    /**
     * A row for an owner/partner pair is created once and remembered in rows. Later calls only set
     * its timestamp to ServerValue.TIMESTAMP, which the server fills in, so the conversation moves
     * up in the owner's list.
     */
    private void chatRow(String owner, String id, String name) {
        DatabaseReference row = rows.get(owner + "/" + id);
        if (row == null) {
            row = db("users_live/" + owner).push();
            row.setValue(new ChatUsers(id, name, "2024-05-01 10:00:00", "offline", "1", System.currentTimeMillis() + id));
            rows.put(owner + "/" + id, row);
        } else {
            row.child("timestamp").setValue(ServerValue.TIMESTAMP);
        }
    }

    /**
     * A 4x4 RGB image encoded as PNG; its byte length is used as the expected size of the
     * downloaded image.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The member's app sets his profile photo. */
    private static void photo(UsersModel member) throws Exception {
        // Uploads the PNG as the member's profile image, sent as his own app would send it with
        // his session id.
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", "me.png",
                RequestBody.create(MediaType.parse("image/png"), png()));
        assertTrue(ApiManager.getService().uploadImage(image, MultipartBody.Part.createFormData("user_id", id(member)),
                MultipartBody.Part.createFormData("session_id", member.getSessionId()),
                MultipartBody.Part.createFormData("member_id", id(member))).execute().isSuccessful());
    }

    /** A chat file uploaded by the member's app; returns its stored name. */
    private static String upload(UsersModel member, String name, byte[] content) throws Exception {
        // The content type follows the extension: application/pdf for .pdf names, image/png for
        // everything else.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", name,
                RequestBody.create(MediaType.parse(name.endsWith(".pdf") ? "application/pdf" : "image/png"), content));
        MultipartBody.Part user = MultipartBody.Part.createFormData("user_id", id(member));
        MultipartBody.Part session = MultipartBody.Part.createFormData("session_id", member.getSessionId());
        // The stored name comes from the upload reply and can differ from the name given, as two
        // uploads of one name show.
        return ApiManager.getService().uploadChatFile(file, user, session).execute().body().getData().getFileName();
    }

    /** The server's children under the path, in key order. */
    private List<JsonObject> stored(String path) {
        // Returns an empty list when the path is missing or not an object, so a wait on its size
        // simply keeps polling.
        List<JsonObject> children = new ArrayList<>();
        JsonElement value = server.database.get(path);
        // Each child is read in sorted key order; push keys sort in the order they were created.
        if (value != null && value.isJsonObject()) {
            for (String key : keys(path)) {
                children.add(value.getAsJsonObject().getAsJsonObject(key));
            }
        }
        return children;
    }

    private List<String> texts(String path) {
        List<String> texts = new ArrayList<>();
        for (JsonObject message : stored(path)) {
            texts.add(message.get("message").getAsString());
        }
        return texts;
    }

    private List<String> keys(String path) {
        JsonElement value = server.database.get(path);
        // A missing path gives no keys, while a value that is not an object makes getAsJsonObject
        // throw.
        List<String> keys = new ArrayList<>(value == null ? List.of() : value.getAsJsonObject().keySet());
        // A null comparator sorts the keys in natural string order.
        keys.sort(null);
        return keys;
    }

    // ---- the screens ----

    private static ChatlistActivity chatList(String email) {
        // Opens the chat list through the feed's chat entry, as the member would.
        NewsFeedActivity feed = logIn(email);
        click(feed, R.id.nav_chat);
        return next(feed, ChatlistActivity.class);
    }

    /** The chat opened from the given row of the member's chat list. */
    private static ChatActivity openChat(String email, int position) {
        // Waits until the row exists and its name is shown before clicking it, since rows fill in
        // asynchronously.
        ChatlistActivity list = chatList(email);
        ListView chats = list.findViewById(R.id.lstChats);
        waitFor(() -> chats.getAdapter().getCount() > position && !row(chats, position, R.id.txtName).isEmpty());
        return open(list, chats, position, ChatActivity.class);
    }

    /** A group chat opened from the new-chat search. */
    private static <T extends Activity> T openGroup(String name, Class<T> type) {
        // Group chats are opened from the new-chat search, where the parish and ward appear as
        // named rows.
        ChatlistActivity list = chatList("anna@parish.example");
        click(list, R.id.fap_new_message);
        SearchUserActivity search = next(list, SearchUserActivity.class);
        ListView members = search.findViewById(R.id.lst_search);
        waitFor(() -> names(members).contains(name));
        // The row position is found by name, because member and group rows may come in any order.
        T chat = open(search, members, names(members).indexOf(name), type);
        assertEquals(name, text(chat.findViewById(R.id.toolbar), R.id.txtName));
        return chat;
    }

    private static <T extends Activity> T open(Activity from, ListView list, int position, Class<T> type) {
        // The click goes through the list's item listener with a freshly built row view, using the
        // position as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(from, type);
    }

    private static String row(ListView list, int position, int id) {
        // A hidden view reads as "", so a row whose count is not shown gives "" rather than stale
        // text.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "";
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each row is built through getView, so the names are read from the adapter without any
        // layout.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(row(list, i, R.id.txtName));
        }
        return names;
    }

    private static View contact(ListView contacts, String name) {
        // Fails with the missing name as the message, so a failing lookup says which contact was
        // absent.
        int position = names(contacts).indexOf(name);
        assertTrue(name, position >= 0);
        return contacts.getAdapter().getView(position, null, contacts);
    }

    /** The message rows of a chat screen, laid out. */
    private static List<View> bubbles(Activity chat) {
        // Measuring and laying out at exactly 1080x8000 makes the RecyclerView create a view for
        // each position. assertNotNull fails if more messages exist than fit in that height.
        RecyclerView messages = chat.findViewById(R.id.lstMessages);
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 8000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) {
            View view = messages.getLayoutManager().findViewByPosition(i);
            assertNotNull(view);
            views.add(view);
        }
        return views;
    }

    /** The member picks the file in the attachment picker. */
    private static void attach(ChatActivity chat, String name, byte[] content) throws Exception {
        // The file is written to the cache dir first, then handed back as the picker's result.
        File file = new File(chat.getCacheDir(), name);
        Files.write(file.toPath(), content);
        click(chat, R.id.btnAttach);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The attach tap must have started a GET_CONTENT request for a result; the file URI is
        // returned to it with RESULT_OK.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A tap or long press on a message, then the layout the next frame would do. */
    private static void press(Activity chat, int position, boolean longPress) {
        // The lookup lays out the rows before the press, and the bubbles call after it rebinds
        // them so selection changes show.
        View bubble = bubbles(chat).get(position).findViewById(R.id.chat_layout);
        assertTrue(longPress ? bubble.performLongClick() : bubble.performClick());
        bubbles(chat);
    }

    /** A PDF viewer on the phone. */
    private static void pdfViewer(Activity chat) {
        // Registers a ResolveInfo for ACTION_VIEW with type application/pdf, so the package
        // manager finds a viewer for PDF intents.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.pdfviewer";
        viewer.activityInfo.name = "org.example.pdfviewer.ViewActivity";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
    }

    /** The chat handed the file to the viewer through the app's FileProvider, readable by it. */
    private static void assertOpens(Activity chat, File file) {
        // The viewer must receive a content URI from the app's fileprovider authority for the
        // saved file, with read permission granted, not a file URI.
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.rensatra.knatree.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/Gallery/GalleryImages/" + file.getName()));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static int tick(View bubble) {
        // Reads which drawable resource the status icon was created from, so it can be compared
        // with the chat_unread, chat_deliver and chat_read ids.
        return shadowOf(((ImageView) bubble.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId();
    }
}
