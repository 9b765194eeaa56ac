/*
 * Checks the family tree screens, member pages, member cards, the profile and setting a photo,
 * against the test server. family() builds a family of three generations through the same
 * add-member calls the app makes, and records each new member's id by full name in `ids`, so later
 * adds and assertions can refer to relatives. Tests reach each screen by clicking through from the
 * feed, wait with waitFor for the asynchronous loads, then inspect the views, the intents the
 * screens start and what the server returns afterwards. The photo tests fake the camera's output
 * or a gallery picture, run the real crop screen, and check that the upload is served back and
 * shown.
 */
package com.rensatra.knatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.crazyorr.zoomcropimage.ZoomCropImageActivity;
import com.rensatra.knatree.activity.AddMemberDetails;
import com.rensatra.knatree.activity.DetailsMemberActivity;
import com.rensatra.knatree.activity.MemberDetailsActivity;
import com.rensatra.knatree.activity.MemberTreeView;
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.activity.ParentDetailActivity;
import com.rensatra.knatree.activity.ProfilleActivity;
import com.rensatra.knatree.activity.SiblingsTreeView;
import com.rensatra.knatree.activity.SpouseActivity;
import com.rensatra.knatree.activity.TreeActivity;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.AddMemberRequest;
import com.rensatra.knatree.models.request.FindMemberRequest;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.response.UsersModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** T1-T5: the family trees, the member page and card, the profile and setting a photo. */
@RunWith(RobolectricTestRunner.class)
public class TreeTest extends AppTest {
    /**
     * Shared by member() in family() and by logIn in myPage(), so the logged-in user is the member
     * whose family was built.
     */
    private static final String EMAIL = "mathew@parish.example";
    /**
     * Set only by family(); add() and image() read its id and session, so they need family() to
     * have run first.
     */
    private UsersModel me;
    /**
     * Full name to member id, filled by add() in the order of the calls; a relative must be added
     * before any later add() reads his id.
     */
    private final Map<String, Integer> ids = new HashMap<>();

    /**
     * Me with the permissions granted, and my family as my app adds it: parents, grandparents, a
     * great-grandfather with a one-word name, a wife and son, a brother with his wife and daughter.
     */
    private void family() throws IOException {
        // Storage and camera permissions are granted before any screen opens, so the photo tests
        // go straight to the chooser and camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        me = member("Mathew", "Kurian", EMAIL, 1);
        int m = me.getMemberId();
        // Arguments: name, gender, relationship id, the member the new one is added to, father id,
        // mother id; 0 stands where no parent is given.
        add("Joseph Kurian", 1, "1", m, 0, 0);
        add("Mary Kurian", 2, "2", m, id("Joseph Kurian"), 0);
        add("Ouseph Kurian", 1, "1", id("Joseph Kurian"), 0, 0);
        add("Annamma Kurian", 2, "2", id("Joseph Kurian"), id("Ouseph Kurian"), 0);
        add("Varghese Thomas", 1, "1", id("Mary Kurian"), 0, 0);
        // A one-word name: add() then sends an empty last name, which the member tree test checks
        // in the box.
        add("Chacko", 1, "1", id("Ouseph Kurian"), 0, 0);
        add("Susan Mathew", 2, "3", m, 0, 0);
        // The son is added to me with me as father and my wife as mother, so the sibling tree can
        // place him under us as a couple.
        add("Tom Mathew", 1, "4", m, m, id("Susan Mathew"));
        add("George Kurian", 1, "4", m, id("Joseph Kurian"), id("Mary Kurian"));
        add("Rosy George", 2, "3", id("George Kurian"), 0, 0);
        add("Anu George", 2, "4", id("George Kurian"), id("George Kurian"), id("Rosy George"));
    }

    /** ADDMEMBER as AddMemberDetails sends it; the new member's id is then found with FINDMEMBER. */
    private void add(String name, int gender, String relation, int addedTo, int father, int mother) throws IOException {
        // With limit 2, a two-word name gives first and last parts, a one-word name a single part,
        // hence the length check below.
        String[] parts = name.split(" ", 2);
        AddMemberRequest request = new AddMemberRequest();
        request.setUserId(me.getMemberId());
        request.setSessionId(me.getSessionId());
        request.setFirstName(parts[0]);
        request.setLastName(parts.length > 1 ? parts[1] : "");
        request.setMemberNickname("");
        request.setFamily_name("Kurian");
        request.setMemberParishId(1);
        // Gender 1 gives suffix "1"; any other gender gives "2".
        request.setMemberSuffixId(gender == 1 ? "1" : "2");
        request.setMemberGender(gender);
        request.setMemberLivingStatus(1);
        request.setMemberMarried(0);
        request.setMemberDob("");
        request.setMemberDod("");
        request.setRelationshipId(relation);
        request.setAddedToId(String.valueOf(addedTo));
        request.setFatherId(String.valueOf(father));
        request.setMotherId(String.valueOf(mother));
        // Only success is checked; the new id is found with a search by full name and gender.
        assertTrue(ApiManager.getService().addMember(request).execute().isSuccessful());
        FindMemberRequest find = new FindMemberRequest();
        find.setUserId(me.getMemberId());
        find.setSessionId(me.getSessionId());
        find.setKeyword(name);
        find.setGender(gender);
        // Takes the first result, so full names must be unique within one gender; an empty result
        // throws here and fails the test.
        ids.put(name, ApiManager.getService().findMember(find).execute().body().getData().get(0).getMemberId());
    }

    private int id(String name) {
        // Unboxing a name that was never added throws NullPointerException.
        return ids.get(name);
    }

    /** The member's photo as MEMBERDETAILS gives it. */
    private String image(int member) {
        NodeDataRequest request = new NodeDataRequest();
        request.setUserId(member);
        request.setLoginId(me.getMemberId());
        request.setSessionId(me.getSessionId());
        try {
            // I/O errors become AssertionError so image() can be called inside waitFor conditions,
            // which cannot throw checked exceptions.
            return ApiManager.getService().memberDetailResponse(request).execute().body().getData().getMemberImage();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** My member page, opened from my picture on the feed once I am logged in. */
    private static MemberDetailsActivity myPage() {
        // Logs in first; the picture on the feed opens the logged-in member's page.
        NewsFeedActivity feed = logIn(EMAIL);
        click(feed, R.id.usProimg);
        MemberDetailsActivity page = next(feed, MemberDetailsActivity.class);
        // The navigation is shown from the start; my name comes with the details.
        waitFor(() -> !text(page.getWindow().getDecorView(), R.id.text_name).trim().isEmpty());
        return page;
    }

    /** The box views of a graph, once it has the given number of boxes. */
    private static ViewGroup graph(Activity tree, int boxes) {
        ViewGroup graph = tree.findViewById(R.id.graph);
        // Waits for exactly `boxes` children, so a graph that shows more or fewer boxes never
        // meets the condition.
        waitFor(() -> graph.getChildCount() == boxes);
        return graph;
    }

    /** A finger put down on the screen over the view, moved and lifted. */
    private static void tap(View view) {
        // The touch lands 2 px inside the view's top-left corner in window coordinates and goes to
        // the root view, so the graph's own touch handling (zoom and pan) sees it as a real finger
        // would, unlike performClick.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one timestamp, so the gesture reads as an instant tap, not a
            // press and hold.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 2, at[1] + 2, 0));
        }
    }

    /** The one screen started since the last look, or null. */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A second queued intent fails the test, so each action may start at most one screen; null
        // is returned when none was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return intent;
    }

    /** Picks the item of the list dialog on screen ("Take Photo", "Choose from Gallery"). */
    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the camera choice and item 1 the gallery, as the dialog lists them; no item
        // view is passed.
        dialog.getListView().performItemClick(null, item, item);
    }

    /** A picture of the given size written to the file, as a camera or the gallery keeps it. */
    private static void picture(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        // The stream is closed by the overload's try-with-resources.
        picture(new FileOutputStream(file), width, height);
    }

    private static void picture(OutputStream stream, int width, int height) throws IOException {
        try (OutputStream out = stream) {
            // An all-transparent ARGB bitmap of the given size, encoded as PNG, is enough for the
            // size checks that follow.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the crop screen the activity started and hands its result back. */
    private static void crop(Activity activity) {
        // The photo flow must start the crop screen with an output width of 248 before anything is
        // uploaded.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZoomCropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(248, request.intent.getIntExtra("INTENT_EXTRA_OUTPUT_WIDTH", 0));
        // The crop screen runs with the very intent the activity asked for, and its result code
        // and data are handed back as if it had returned.
        ZoomCropImageActivity cropper = Robolectric.buildActivity(ZoomCropImageActivity.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Waits until the image view shows a picture of the given width (Glide's 400 px, not the 48 px default). */
    private static void shows(ImageView image, int width) {
        // Only a BitmapDrawable of exactly that width counts, so the placeholder drawable shown
        // before loading never satisfies the wait.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width);
    }

    /** The phone's picture store, as far as the app asks it: the type of a picture. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void myTreeTabShowsMeMyParentsGrandparentsAndGreatGrandparents() throws IOException {
        family();
        NewsFeedActivity feed = logIn(EMAIL);
        click(feed, R.id.nav_tree);
        TreeActivity tree = next(feed, TreeActivity.class);
        RecyclerView list = tree.findViewById(R.id.recyclerView);
        // The tree tab loads its cards in the background; the first bound card is the logged-in
        // member's.
        waitFor(() -> list.getChildCount() > 0);
        View card = list.getChildAt(0);
        assertEquals("Mathew", text(card, R.id.user_f_first_name));
        assertEquals("Joseph", text(card, R.id.txt_f_first_name));
        assertEquals("Mary", text(card, R.id.txt_m_first_name));
        assertEquals("Ouseph", text(card, R.id.txt_ff_first_name));
        assertEquals("Annamma", text(card, R.id.txt_fm_first_name));
        assertEquals("Varghese", text(card, R.id.txt_mf_first_name));
        // The mother's mother was never added, so her slot stays empty text, not a placeholder.
        assertEquals("", text(card, R.id.txt_mm_first_name));
        assertEquals("Chacko", text(card, R.id.txt_fgf_first_name));
        // The great-grandfather has no wife in the family, so her slot is empty.
        assertEquals("", text(card, R.id.txt_fgm_first_name));
        // Only one card exists for the logged-in member.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aMembersTreeShowsHisCouplesAndOneTapOpensOneScreen() throws IOException {
        family();
        MemberDetailsActivity page = myPage();
        click(page, R.id.nav_parent);
        ParentDetailActivity parents = next(page, ParentDetailActivity.class);
        // The parents screen fills in after its load; the father's row can be clicked only once
        // his name is shown.
        waitFor(() -> !text(parents.getWindow().getDecorView(), R.id.father_textView).isEmpty());
        click(parents, R.id.father_layout);
        MemberDetailsActivity father = next(parents, MemberDetailsActivity.class);
        // The member-tree button appears once the father's details arrive; on one's own page it
        // stays hidden.
        waitFor(() -> father.findViewById(R.id.personal_tree).getVisibility() == View.VISIBLE);
        click(father, R.id.personal_tree);
        MemberTreeView tree = next(father, MemberTreeView.class);

        // Joseph and Mary at the root, his parents below, then theirs: Chacko and no one for
        // Ouseph, no one for Chacko, and for Chacko's missing wife a greyed box.
        ViewGroup graph = graph(tree, 8);
        View root = graph.getChildAt(0);
        View josephsParents = graph.getChildAt(1);
        View ousephsParents = graph.getChildAt(2);
        assertEquals("Joseph", text(root, R.id.txt_f_first_name));
        // The tree is shrunk to fit the screen, to be zoomed and panned: his box is on it.
        waitFor(() -> {
            int[] at = new int[2];
            root.getLocationInWindow(at);
            // The box's left edge and its width scaled by the graph's scaleX must both lie inside
            // the window's width.
            return at[0] >= 0 && at[0] + root.getWidth() * graph.getScaleX() <= graph.getRootView().getWidth();
        });
        assertEquals("Mary", text(root, R.id.txt_m_first_name));
        assertEquals("Ouseph", text(josephsParents, R.id.txt_f_first_name));
        assertEquals("Annamma", text(josephsParents, R.id.txt_m_first_name));
        assertEquals("Chacko", text(ousephsParents, R.id.txt_f_first_name));
        assertEquals("", text(ousephsParents, R.id.txt_f_last_name));
        // Each generation lies fully below the one before it.
        assertTrue(josephsParents.getTop() > root.getBottom());
        assertTrue(ousephsParents.getTop() > josephsParents.getBottom());
        // Box 4 is the greyed placeholder, with its image disabled; box 3 is a real box and stays
        // enabled.
        assertFalse(graph.getChildAt(4).findViewById(R.id.imageView).isEnabled());
        assertTrue(graph.getChildAt(3).findViewById(R.id.imageView).isEnabled());

        // An empty mother slot: Ouseph's mother, Chacko's wife, added in one screen.
        tap(ousephsParents.findViewById(R.id.imageView1));
        // The tap on an empty mother slot must open the add-member screen once, with page
        // "tree_node", relationship "2", the great-grandfather as father_id and the grandfather as
        // the member added to.
        Intent add = started(tree);
        assertEquals(AddMemberDetails.class.getName(), add.getComponent().getClassName());
        assertEquals("tree_node", add.getStringExtra("page"));
        assertEquals("2", add.getStringExtra("relationship_id"));
        assertEquals(String.valueOf(id("Chacko")), add.getStringExtra("father_id"));
        assertEquals(String.valueOf(id("Ouseph Kurian")), add.getStringExtra("added_to_id"));

        // A filled slot opens the member page, a greyed box nothing.
        tap(josephsParents.findViewById(R.id.imageView));
        Intent open = started(tree);
        assertEquals(MemberDetailsActivity.class.getName(), open.getComponent().getClassName());
        // A filled slot opens the member page for the grandfather's id.
        assertEquals(String.valueOf(id("Ouseph Kurian")), open.getStringExtra("member_id"));
        tap(graph.getChildAt(4).findViewById(R.id.imageView));
        // Tapping a greyed box starts nothing.
        assertNull(started(tree));
    }

    @Test
    public void siblingTreeShowsMyParentsTheirChildrenWithSpousesAndChildrenAndMarksMe() throws IOException {
        family();
        MemberDetailsActivity page = myPage();
        click(page, R.id.sibling_tree);
        SiblingsTreeView tree = next(page, SiblingsTreeView.class);
        // Seven boxes: the parents' couple as root, then the six names listed below in order.
        ViewGroup graph = graph(tree, 7);
        assertEquals("Joseph", text(graph.getChildAt(0), R.id.user_f_first_name));
        assertEquals("Mary", text(graph.getChildAt(0), R.id.user_m_first_name));
        String[] boxes = {"Mathew", "Susan", "Tom", "George", "Rosy", "Anu"};
        for (int i = 1; i < graph.getChildCount(); i++) {
            assertEquals(boxes[i - 1], text(graph.getChildAt(i), R.id.txt_f_first_name));
        }
        // My own box is marked by a solid background of the colour the test expects; my brother's
        // box, at index 4, has no such background.
        assertEquals(0xFF4921A8, ((ColorDrawable) graph.getChildAt(1).findViewById(R.id.father_layout).getBackground()).getColor());
        assertFalse(graph.getChildAt(4).findViewById(R.id.father_layout).getBackground() instanceof ColorDrawable);
        // The son's box sits below his mother's box, one row further down.
        assertTrue(graph.getChildAt(3).getTop() > graph.getChildAt(2).getBottom());
    }

    @Test
    public void withoutParentsMyTreeHasOnlyMeAndTheSiblingTreeSaysSo() throws IOException {
        // Only the member exists: no parents, so both tree screens have nothing to show.
        member("Mathew", "Kurian", EMAIL, 1);
        NewsFeedActivity feed = logIn(EMAIL);
        click(feed, R.id.nav_tree);
        TreeActivity tree = next(feed, TreeActivity.class);
        RecyclerView list = tree.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Mathew", text(list.getChildAt(0), R.id.user_f_first_name));
        // With no parents, the parent and grandparent slots are empty.
        assertEquals("", text(list.getChildAt(0), R.id.txt_f_first_name));
        assertEquals("", text(list.getChildAt(0), R.id.txt_mm_first_name));

        click(feed, R.id.usProimg);
        MemberDetailsActivity page = next(feed, MemberDetailsActivity.class);
        click(page, R.id.sibling_tree);
        SiblingsTreeView siblings = next(page, SiblingsTreeView.class);
        waitFor(() -> siblings.findViewById(R.id.txt_show_message).getVisibility() == View.VISIBLE);
        // The sibling tree shows its message and draws no boxes.
        assertEquals(0, ((ViewGroup) siblings.findViewById(R.id.graph)).getChildCount());
        // With the server out of reach, the tab's progress closes with a message.
        server.stop();
        click(feed, R.id.nav_tree);
        next(feed, TreeActivity.class);
        // The progress dialog must close even when the request fails, and a toast then gives the
        // generic error text.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(feed.getString(R.string.someerror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberPageShowsTheMemberAndOpensProfileSpouseAndParentsAndTheCardShowsAMember() throws IOException {
        family();
        MemberDetailsActivity page = myPage();
        assertEquals("Mathew Kurian", text(page.getWindow().getDecorView(), R.id.text_name));
        assertEquals("Kurian", text(page.getWindow().getDecorView(), R.id.text_family));
        // On one's own page the member-tree button is hidden, while the sibling tree and photo
        // change are offered.
        assertEquals(View.GONE, page.findViewById(R.id.personal_tree).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sibling_tree).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.change_image).getVisibility());
        Object[][] tabs = {{R.id.nav_profile, ProfilleActivity.class}, {R.id.nav_spouse, SpouseActivity.class},
                {R.id.nav_parent, ParentDetailActivity.class}};
        for (Object[] tab : tabs) {
            click(page, (Integer) tab[0]);
            // Each tab starts exactly one screen and passes the logged-in member's id as mem_id.
            Intent intent = started(page);
            assertEquals(((Class<?>) tab[1]).getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(me.getMemberId()), intent.getStringExtra("mem_id"));
        }

        // My father's card, as a notification row opens it: shown, with no photo change.
        Intent intent = new Intent(page, DetailsMemberActivity.class)
                .putExtra("member_id", String.valueOf(id("Joseph Kurian"))).putExtra("type", "tree");
        DetailsMemberActivity card = Robolectric.buildActivity(DetailsMemberActivity.class, intent).setup().get();
        View view = card.getWindow().getDecorView();
        waitFor(() -> text(view, R.id.text_name).equals("Joseph Kurian"));
        assertEquals("Kurian", text(view, R.id.txt_family));
        assertEquals("Kaipuzha, St. Mary's Church", text(view, R.id.txt_parish));
        // On the card the photo cannot be changed, and tapping the picture starts nothing.
        assertEquals(View.GONE, card.findViewById(R.id.change_image).getVisibility());
        click(card, R.id.imageView1);
        assertNull(started(card));
    }

    @Test
    public void offlineATapOnTheUnloadedPhotoOfMyProfileOrOfAMembersCardDoesNothing() throws IOException {
        family();
        MemberDetailsActivity page = myPage();
        // Offline, nothing loads: a tap on the photo neither fails nor opens anything.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(page, R.id.nav_profile);
        ProfilleActivity profile = next(page, ProfilleActivity.class);
        click(profile, R.id.imageView1);
        assertNull(started(profile));
        Intent intent = new Intent(page, DetailsMemberActivity.class)
                .putExtra("member_id", String.valueOf(me.getMemberId())).putExtra("type", "tree");
        DetailsMemberActivity card = Robolectric.buildActivity(DetailsMemberActivity.class, intent).setup().get();
        click(card, R.id.imageView1);
        assertNull(started(card));
    }

    @Test
    public void profilePhotoFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        family();
        // The camera flow runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MemberDetailsActivity page = myPage();
        click(page, R.id.nav_profile);
        ProfilleActivity profile = next(page, ProfilleActivity.class);
        // The profile's name is awaited, so the photo tap comes only after the profile has loaded.
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.text_name).equals("Mathew Kurian"));
        click(profile, R.id.imageView1);
        // Item 0 starts the camera.
        choose(0);
        IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera app writes the photo through the content Uri it is given (a file Uri throws from Android 7 on).
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // A 600 x 400 PNG is written through a descriptor opened for writing on the given Uri, as
        // a camera app would write it.
        picture(new FileOutputStream(profile.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor()), 600, 400);
        // The result carries no data: the photo is already at the output Uri.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(profile);
        // The server must serve a non-empty image for the member once the crop's upload has gone
        // through.
        waitFor(() -> !image(me.getMemberId()).isEmpty());
        // The upload is shown at 400 px wide, not the default size.
        shows(profile.findViewById(R.id.imageView1), 400);
    }

    @Test
    public void aPhotoFromTheGalleryIsSetOnAMemberPageOfSomeoneIAdded() throws Exception {
        family();
        // The gallery's picture: its type from the picture store, its bytes as the content resolver reads them.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        // A 300 x 500 picture stands for the gallery item.
        picture(file, 300, 500);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Each time the resolver opens the picked Uri it gets a fresh stream over the file, so
        // more than one read works.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        MemberDetailsActivity page = myPage();
        click(page, R.id.nav_parent);
        ParentDetailActivity parents = next(page, ParentDetailActivity.class);
        waitFor(() -> !text(parents.getWindow().getDecorView(), R.id.father_textView).isEmpty());
        click(parents, R.id.father_layout);
        MemberDetailsActivity father = next(parents, MemberDetailsActivity.class);
        waitFor(() -> father.findViewById(R.id.change_image).getVisibility() == View.VISIBLE);
        click(father, R.id.change_image);
        // Item 1 opens the gallery through a chooser.
        choose(1);
        IntentForResult gallery = shadowOf(father).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(father).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        crop(father);
        waitFor(() -> !image(id("Joseph Kurian")).isEmpty());
        shows(father.findViewById(R.id.imageView1), 400);
        // The photo goes only to the father: the server's image for me and the stored profile
        // image both stay empty.
        assertTrue(image(me.getMemberId()).isEmpty());
        assertTrue(PreferenceManager.getInstance().getProfile_image(father).isEmpty());
    }
}
