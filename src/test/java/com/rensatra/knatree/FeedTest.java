/*
 * Robolectric tests drive the feed, post composer, like list, comments, image viewers and member
 * pages against the server that ApiManager's service reaches. Each test seeds members, posts,
 * likes and comments with direct service calls, then logs in through the UI and reads the
 * RecyclerViews that the activities fill. The UI helpers row, count and textAt measure, lay out
 * and idle the list before reading it, so each assertion sees bound rows. Paging is driven by
 * scrolling to the last row and then advancing the main looper by two seconds. settle makes one
 * more call to wait for replies to calls already made. The PNG bytes are shared by every upload
 * and by every check of a served image.
 */
package com.rensatra.knatree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensatra.knatree.activity.CommentActivity;
import com.rensatra.knatree.activity.FeedActivity;
import com.rensatra.knatree.activity.ImageFullView;
import com.rensatra.knatree.activity.ImageSliderActivity;
import com.rensatra.knatree.activity.LikeListActivity;
import com.rensatra.knatree.activity.LoginActivity;
import com.rensatra.knatree.activity.MemberDetailsActivity;
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.CommentAddReq;
import com.rensatra.knatree.models.request.DeletePostReq;
import com.rensatra.knatree.models.request.LikeReq;
import com.rensatra.knatree.models.request.LogoutRequest;
import com.rensatra.knatree.models.request.PostReq;
import com.rensatra.knatree.models.response.Images;
import com.rensatra.knatree.models.response.PostData;
import com.rensatra.knatree.models.response.UsersModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** F1-F8: the news feed, posts, likes, comments and images. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppTest {
    /**
     * Built once per class; post and share upload exactly these bytes, and assertServed requires
     * each served image to equal them byte for byte.
     */
    private static final byte[] PNG = png();

    /**
     * Gives each test fresh files for the photos that share hands back as picker results; the rule
     * removes them after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Twelve posts and a page size of ten: the first page is the long post and Posts 11 down to 3,
     * the second page is Posts 2 and 1, and a third, empty page ends the paging.
     */
    @Test
    public void feedListsPostsNewestFirstPagesRefreshesAndShowsMore() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel george = member("George", "Thomas", "george@parish.example", 1);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        String mass = "Mass times\nSunday 6:00\nSunday 8:30\nMonday 6:30\nTuesday 6:30\nWednesday 6:30\nThursday 6:30\nFriday 6:30";
        for (int i = 1; i <= 11; i++) {
            // Odd i goes to the first poster and even i to the second; i == 10 gets the eight-line
            // text, so that it lands in the third row.
            post(i % 2 == 0 ? george : anna, i == 10 ? mass : "Post " + i, 0);
        }
        // Ten lines, with trim dropping the last newline, well over the six-line cut.
        String long1 = "A long story of the parish feast.\n".repeat(10).trim();
        post(george, long1, 0);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        RecyclerView list = feed.findViewById(R.id.lstnews);
        // Only the first page is in, so there are 10 of the 12 posts.
        waitFor(() -> count(list) == 10);

        View top = row(list, 0);
        assertEquals("George Thomas", text(top, R.id.name));
        assertEquals(long1, text(top, R.id.txtStatusMsg));
        assertEquals("Anna Joseph", text(row(list, 1), R.id.name));
        assertEquals("Post 11", text(row(list, 1), R.id.txtStatusMsg));
        // A one-line post has nothing to expand, so its toggle is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.txt_show).getVisibility());
        // A short post of eight lines is cut at six, with "Show More" too.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.txt_show).getVisibility());
        // A long post shows "Show More" at six lines and expands on a tap.
        TextView more = top.findViewById(R.id.txt_show);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("Show More", more.getText().toString());
        // Collapsed, the status text is capped at six lines.
        assertEquals(6, ((TextView) top.findViewById(R.id.txtStatusMsg)).getMaxLines());
        assertTrue(more.performClick());
        // Fetched again so the checks read the row as it is laid out after the tap.
        top = row(list, 0);
        assertEquals("Show Less", text(top, R.id.txt_show));
        assertEquals(Integer.MAX_VALUE, ((TextView) top.findViewById(R.id.txtStatusMsg)).getMaxLines());

        // Scrolling to the end loads the next page.
        assertEquals("Post 3", text(row(list, 9), R.id.txtStatusMsg));
        // Row 9 is the last row of the page, so it is now shown; two seconds of looper time give
        // the next-page load its turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 10 + Post 2 + Post 1 = 12.
        waitFor(() -> count(list) == 12);
        assertEquals("Post 1", text(row(list, 11), R.id.txtStatusMsg));
        // At the end an empty page ends the paging: the loading row goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getItemCount also counts a loading row, so 12 here means that no loading row is left
        // after the empty page.
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Pull to refresh reloads the first page with the newest post on top.
        post(anna, "Post 13", 0);
        // Scrolls back to the first row so the pull starts from the top of the list, where a swipe
        // refresh can begin.
        row(list, 0); // back at the top
        pull(feed.findViewById(R.id.refreshlayout));
        // Thirteen posts now exist, but a refresh gives only the first page of 10, with the newest
        // on top.
        waitFor(() -> count(list) == 10 && "Post 13".equals(textAt(list, 0)));
    }

    /**
     * Opening a second feed while the first one's loads may still be answering must not list any
     * post twice.
     */
    @Test
    public void aPostPushOpensTheFeedWithEachPostOnce() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        // Lets the first feed's empty load finish before the posts exist, so only the pushed feed
        // can list them.
        settle(anna);
        post(anna, "Choir practice", 0);
        post(anna, "Feast on Sunday", 0);
        // As MyFirebaseMessagingService's Post push opens it.
        Intent push = new Intent(feed, NewsFeedActivity.class).putExtra("refresh", "refresh")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The push intent is built by hand, so the activity is built from it directly instead of
        // being started.
        RecyclerView list = Robolectric.buildActivity(NewsFeedActivity.class, push).setup().get().findViewById(R.id.lstnews);
        waitFor(() -> count(list) >= 2);
        // Gives any paging or second load its chance to add rows, and settle makes sure those
        // replies are in before the count of 2 is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(anna);
        assertEquals(2, count(list));
        assertEquals("Feast on Sunday", text(row(list, 0), R.id.txtStatusMsg));
        assertEquals("Choir practice", text(row(list, 1), R.id.txtStatusMsg));
    }

    @Test
    public void aNewPostOfTextImagesOrAVideoShowsAtTheTop() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        post(anna, "Choir practice", 0);
        // The controller is kept so that share can pause, stop and restart the feed around the
        // composer.
        ActivityController<NewsFeedActivity> feed = logInKeeping("mathew@parish.example");
        RecyclerView list = feed.get().findViewById(R.id.lstnews);
        waitFor(() -> count(list) == 1);

        // Nothing to post is refused on the spot.
        FeedActivity empty = compose(feed);
        // An empty text with no photos sets an error on the field and leaves the composer open.
        click(empty, R.id.txtPost);
        assertEquals("Write something or add a photo", ((EditText) empty.findViewById(R.id.edtPost)).getError().toString());
        assertFalse(empty.isFinishing());

        // Zero photos: a text-only post hides the image block.
        share(feed, compose(feed), "Hello from the parish hall", 0);
        waitFor(() -> "Hello from the parish hall".equals(textAt(list, 0)));
        assertEquals("Mathew Kurian", text(row(list, 0), R.id.name));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.llnewsfeedImg).getVisibility());

        // Four photos fill all four image slots, and share also checks that a fifth is refused.
        share(feed, compose(feed), "Our new bell", 4);
        waitFor(() -> "Our new bell".equals(textAt(list, 0)));
        for (int id : new int[] {R.id.llnewsfeedImg, R.id.imgPost1, R.id.imgPost2, R.id.imgPost3, R.id.imgPost4}) {
            assertEquals(View.VISIBLE, row(list, 0).findViewById(id).getVisibility());
        }

        // A post whose text carries a video link shows the player view in its row.
        share(feed, compose(feed), "The choir https://www.youtube.com/watch?v=dQw4w9WgXcQ", 0);
        waitFor(() -> String.valueOf(textAt(list, 0)).startsWith("The choir"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.youtube_player_view).getVisibility());
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheHeart() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        post(anna, "Choir practice", 0);
        // The poster likes her own post, so the count is 1 while the viewer's heart is still
        // blank.
        like(anna, newest(anna));
        NewsFeedActivity feed = logIn("mathew@parish.example");
        RecyclerView list = feed.findViewById(R.id.lstnews);
        waitFor(() -> count(list) == 1);
        assertEquals("1", text(row(list, 0), R.id.txtlikecount));
        assertEquals(R.drawable.heart_blank, heart(row(list, 0)));

        // The viewer's like raises the count to 2 and fills his heart.
        click(row(list, 0), R.id.llLike);
        waitFor(() -> text(row(list, 0), R.id.txtlikecount).equals("2"));
        assertEquals(R.drawable.heart_filled, heart(row(list, 0)));
        // The server keeps it: the feed opened again shows it liked.
        feed.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.nav_news);
        RecyclerView again = next(feed, NewsFeedActivity.class).findViewById(R.id.lstnews);
        waitFor(() -> count(again) == 1);
        assertEquals(R.drawable.heart_filled, heart(row(again, 0)));

        // The second tap unlikes: the count drops back to 1 and the heart is blank again.
        click(row(again, 0), R.id.llLike);
        waitFor(() -> text(row(again, 0), R.id.txtlikecount).equals("1"));
        assertEquals(R.drawable.heart_blank, heart(row(again, 0)));
    }

    @Test
    public void theLikeListNamesWhoLikedWithYouForOnesOwn() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel george = member("George", "Thomas", "george@parish.example", 1);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        post(anna, "Nobody liked this yet", 0);
        post(anna, "Choir practice", 0);
        // The like goes on the newer post, which is the top row; the older post is left with no
        // likes.
        like(george, newest(anna));
        NewsFeedActivity feed = logIn("mathew@parish.example");
        RecyclerView list = feed.findViewById(R.id.lstnews);
        waitFor(() -> count(list) == 2);
        // The viewer's own like makes two likers for the list.
        click(row(list, 0), R.id.llLike);
        waitFor(() -> text(row(list, 0), R.id.txtlikecount).equals("2"));

        click(row(list, 0), R.id.lineralike);
        RecyclerView likes = next(feed, LikeListActivity.class).findViewById(R.id.lstLikes);
        waitFor(() -> count(likes) == 2);
        // The viewer's own like shows as "You" and comes first, above the other member's like.
        assertEquals("You", text(row(likes, 0), R.id.txtName));
        assertEquals("George Thomas", text(row(likes, 1), R.id.txtName));

        // Row 1 is the post nobody liked; its like list shows the empty-state text instead of
        // rows.
        click(row(list, 1), R.id.lineralike);
        LikeListActivity none = next(feed, LikeListActivity.class);
        waitFor(() -> none.findViewById(R.id.txtNoLikePost).getVisibility() == View.VISIBLE);
    }

    @Test
    public void commentsPageAddAndDeleteOnesOwn() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        post(anna, "Choir practice", 0);
        int postId = newest(anna);
        // Twenty-one comments against a page of 20: the first page is Comments 21 down to 2, and
        // the second holds Comment 1.
        for (int i = 1; i <= 21; i++) {
            comment(anna, postId, "Comment " + i);
        }
        NewsFeedActivity feed = logIn("mathew@parish.example");
        RecyclerView list = feed.findViewById(R.id.lstnews);
        waitFor(() -> count(list) == 1);
        assertEquals("21", text(row(list, 0), R.id.txtCmtcount));
        click(row(list, 0), R.id.llComent);
        CommentActivity comments = next(feed, CommentActivity.class);
        RecyclerView lines = comments.findViewById(R.id.commentsListView);
        waitFor(() -> count(lines) == 20);
        assertEquals("Comment 21", text(row(lines, 0), R.id.txtStatusMsg));
        assertEquals("Anna Joseph", text(row(lines, 0), R.id.name));
        // Scrolling to row 19, the last one of the page, together with the idle below, brings in
        // the second page.
        row(lines, 19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> count(lines) == 21);
        assertEquals("Comment 1", text(row(lines, 20), R.id.txtStatusMsg));

        // A blank comment can't be sent.
        View send = comments.findViewById(R.id.sendButton);
        // A tap in the field focuses it (Robolectric's activity keeps its current focus apart).
        shadowOf(comments).setCurrentFocus(comments.findViewById(R.id.EditTextCmt));
        // Text that is only spaces counts as blank: the send button is hidden and disabled.
        type(comments, R.id.EditTextCmt, "   ");
        assertEquals(View.GONE, send.getVisibility());
        assertFalse(send.isEnabled());
        type(comments, R.id.EditTextCmt, "Lovely singing");
        assertEquals(View.VISIBLE, send.getVisibility());
        click(comments, R.id.sendButton);
        // Sending reloads the first page: 22 comments exist, 20 are shown, and the new one is on
        // top.
        waitFor(() -> count(lines) == 20 && "Lovely singing".equals(textAt(lines, 0)));
        assertEquals("Comment added", ShadowToast.getTextOfLatestToast());
        assertEquals("Mathew Kurian", text(row(lines, 0), R.id.name));
        // The comment field is emptied after a successful send.
        assertEquals("", text(comments.getWindow().getDecorView(), R.id.EditTextCmt));

        // Only one's own comment offers to be deleted.
        assertFalse(row(lines, 1).performLongClick());
        assertTrue(row(lines, 0).performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete this comment?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete, the first page is Comment 21 down to Comment 2 again.
        waitFor(() -> count(lines) == 20 && "Comment 21".equals(textAt(lines, 0)));
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownCommentsDeletedQuicklyOrWhileAPageLoadsGoOnceEach() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        post(anna, "Choir practice", 0);
        // All 23 comments are the viewer's own, so any of them can be deleted; the first page
        // holds 23 down to 4.
        for (int i = 1; i <= 23; i++) {
            comment(mathew, newest(anna), "Comment " + i);
        }
        RecyclerView lines = comments(logIn("mathew@parish.example"));
        waitFor(() -> count(lines) == 20);
        // The second delete is tapped before the first is answered.
        View second = row(lines, 1);
        int toasts = ShadowToast.shownToastCount();
        delete(row(lines, 0));
        delete(second);
        // Both answers are in (each says so) before the list is read.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        // 23 − 2 = 21 comments remain: the first page is 21 down to 2, with no duplicates and no
        // gap.
        waitFor(() -> count(lines) == 20 && "Comment 21".equals(textAt(lines, 0)));
        settle(anna);
        assertEquals(20, count(lines));
        // After the scroll to row 19, the next page's loading row is showing for the delete below.
        assertEquals("Comment 2", textAt(lines, 19));

        // A delete answered while the next page's loading row shows.
        delete(row(lines, 0));
        // A fresh call returns only after the delete, so the server has already applied it when
        // the page loads.
        posts(anna); // the server has done the delete
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 21 − 1 = 20 comments remain: 20 down to 1 on one page, each shown once.
        waitFor(() -> count(lines) == 20 && "Comment 20".equals(textAt(lines, 0)));
        settle(anna);
        assertEquals(20, count(lines));
        assertEquals("Comment 1", textAt(lines, 19));
    }

    @Test
    public void failedCommentCallsSaySoAndClearTheProgressAndAFailedPageIsAskedAgain() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        post(anna, "Choir practice", 0);
        comment(anna, newest(anna), "Lovely");
        NewsFeedActivity feed = logIn("mathew@parish.example");
        RecyclerView lines = comments(feed);
        // The comments list's context is the CommentActivity that holds it, needed for typing and
        // tapping there.
        CommentActivity comments = (CommentActivity) lines.getContext();
        waitFor(() -> count(lines) == 1);

        // Anna deletes her post: a comment on it, or its comments opened again, fail.
        DeletePostReq req = new DeletePostReq();
        req.setPost_id(newest(anna));
        req.setSession_id(anna.getSessionId());
        req.setUser_id(anna.getMemberId());
        // With the post gone on the server, comment calls for it fail.
        assertTrue(ApiManager.getService().deletePost(req).execute().isSuccessful());
        type(comments, R.id.EditTextCmt, "Lovely singing");
        click(comments, R.id.sendButton);
        // The failed send shows the generic failure toast.
        waitFor(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // Opens the comments again; the failure must still take the progress dialog down.
        comments(feed);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Its next page fails too: the loading row goes, and the page is asked again.
        row(lines, 0);
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first failure shows one toast; two more seconds let the page be asked again, and
        // that fails too.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        // The single comment plus a loading row for the page asked again.
        assertEquals(2, lines.getAdapter().getItemCount());
    }

    @Test
    public void failedPagesOfLikesAndPostsAreAskedAgainAndAFailedRefreshStops() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        post(anna, "Choir practice", 0);
        like(anna, newest(anna));
        NewsFeedActivity feed = logIn("mathew@parish.example");
        RecyclerView list = feed.findViewById(R.id.lstnews);
        waitFor(() -> count(list) == 1);
        click(row(list, 0), R.id.lineralike);
        RecyclerView likes = next(feed, LikeListActivity.class).findViewById(R.id.lstLikes);
        waitFor(() -> count(likes) == 1);
        row(likes, 0);
        // One item plus a loading row, in both the like list and the feed.
        assertEquals(2, likes.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemCount());

        // The session ends at the server as the next pages load: both fail.
        LogoutRequest out = new LogoutRequest();
        out.setUserId(PreferenceManager.getInstance().getMemberId(feed));
        out.setSessionId(PreferenceManager.getInstance().getSessionId(feed));
        out.setDeviceToken("");
        // The logout goes straight to the server, so the app still holds a session that the server
        // no longer accepts.
        assertTrue(ApiManager.getService().logout(out).execute().isSuccessful());
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both next-page loads fail: one toast each.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        // Both loading rows went, and both pages are asked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both pages are asked again and fail again, which brings the total to four toasts.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 4);
        assertEquals(2, likes.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemCount());

        SwipeRefreshLayout refresh = feed.findViewById(R.id.refreshlayout);
        pull(refresh);
        // A failed refresh must still stop the spinner, and the failure is reported in a toast.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberDeletesHisOwnPostOnly() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        post(anna, "Choir practice", 0);
        post(mathew, "Bell ringing at six", 0);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        RecyclerView list = feed.findViewById(R.id.lstnews);
        waitFor(() -> count(list) == 2);
        // Row 0 is the viewer's newer post and shows a delete button; the other member's post in
        // row 1 does not.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.flbtnDel).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.flbtnDel).getVisibility());

        click(row(list, 0), R.id.flbtnDel);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete this post?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("Post deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Choir practice", text(row(list, 0), R.id.txtStatusMsg));
        // The server side agrees: one post remains in the full list.
        assertEquals(1, posts(anna).size());
    }

    @Test
    public void imagesOpenInTheSliderOrFullScreen() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        // One post has three images and the newer one has a single image, so the single-image post
        // is row 0.
        post(anna, "The procession", 3);
        post(anna, "The altar", 1);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        RecyclerView list = feed.findViewById(R.id.lstnews);
        waitFor(() -> count(list) == 2);

        View one = row(list, 0);
        assertEquals(View.VISIBLE, one.findViewById(R.id.img).getVisibility());
        // A single image uses the large view alone and hides the grid.
        assertEquals(View.GONE, one.findViewById(R.id.llnewsfeedImg).getVisibility());
        click(one, R.id.img);
        ImageFullView full = next(feed, ImageFullView.class);
        // The full-screen view receives the image's URL, and that URL must serve the uploaded
        // bytes.
        assertServed(full.getIntent().getStringExtra("image"));

        View three = row(list, 1);
        // With three images, the large view and the second slot are hidden and slots 1, 3 and 4
        // are shown, as these checks require.
        assertEquals(View.GONE, three.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, three.findViewById(R.id.imgPost2).getVisibility());
        for (int id : new int[] {R.id.imgPost1, R.id.imgPost3, R.id.imgPost4}) {
            assertEquals(View.VISIBLE, three.findViewById(id).getVisibility());
        }
        click(three, R.id.llnewsfeedImg);
        ImageSliderActivity slider = next(feed, ImageSliderActivity.class);
        // The slider has one page for each of the three images, and each URL passed in the intent
        // serves the uploaded PNG.
        assertEquals(3, slider.<ViewPager>findViewById(R.id.pager).getAdapter().getCount());
        for (Images image : (ArrayList<Images>) slider.getIntent().getSerializableExtra("key")) {
            assertServed(image.getImage());
        }
    }

    @Test
    public void aMembersPageListsHisPostsWithLikeCommentAndDelete() throws Exception {
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        // The member page should list only the viewer's two posts, the long one below the newer
        // one.
        post(mathew, "A long story of the parish feast.\n".repeat(10).trim(), 0);
        post(anna, "Choir practice", 0);
        post(mathew, "Bell ringing at six", 0);
        NewsFeedActivity feed = logIn("mathew@parish.example");
        waitFor(() -> count(feed.findViewById(R.id.lstnews)) == 3);

        // The profile image in the feed opens the viewer's own member page.
        click(feed, R.id.usProimg);
        MemberDetailsActivity mine = next(feed, MemberDetailsActivity.class);
        RecyclerView list = mine.findViewById(R.id.lstnews);
        waitFor(() -> count(list) == 2);
        assertEquals("Bell ringing at six", text(row(list, 0), R.id.txtStatusMsg));
        assertEquals("Show More", text(row(list, 1), R.id.txt_show));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.txt_show).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.flbtnDel).getVisibility());

        click(row(list, 0), R.id.llLike);
        waitFor(() -> text(row(list, 0), R.id.txtlikecount).equals("1"));
        assertEquals(R.drawable.heart_filled, heart(row(list, 0)));
        click(row(list, 0), R.id.llComent);
        // The comment screen receives the post id as a string extra, here that of the viewer's
        // newest post.
        assertEquals(String.valueOf(newest(mathew)), next(mine, CommentActivity.class).getIntent().getStringExtra("post_id"));
        click(row(list, 0), R.id.flbtnDel);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("Post deleted", ShadowToast.getTextOfLatestToast());

        // Another member's page offers no delete.
        click(row(feed.findViewById(R.id.lstnews), 1), R.id.linearprofilelink);
        RecyclerView hers = next(feed, MemberDetailsActivity.class).findViewById(R.id.lstnews);
        waitFor(() -> count(hers) == 1);
        assertEquals("Choir practice", text(row(hers, 0), R.id.txtStatusMsg));
        assertEquals(View.GONE, row(hers, 0).findViewById(R.id.flbtnDel).getVisibility());
    }

    // Helpers

    /** A post made as the member's app makes it: multipart text and images. */
    private void post(UsersModel who, String text, int images) throws IOException {
        // Each image is a "multiple_image" form part holding the shared PNG bytes.
        List<MultipartBody.Part> files = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            files.add(MultipartBody.Part.createFormData("multiple_image", "photo" + i + ".png", RequestBody.create(MediaType.parse("image/png"), PNG)));
        }
        // Calls the API synchronously and fails the test unless the server accepts the post.
        assertTrue(ApiManager.getService().uploadPost(part("user_id", String.valueOf(who.getMemberId())),
                part("session_id", who.getSessionId()), part("post_description", text), files).execute().isSuccessful());
    }

    private static MultipartBody.Part part(String name, String value) {
        // A null file name makes this a plain form field rather than a file part.
        return MultipartBody.Part.createFormData(name, null, RequestBody.create(MediaType.parse("text/plain"), value));
    }

    /** Every post, newest first, as the feed lists them to the member. */
    private static List<PostData> posts(UsersModel who) throws IOException {
        // The same request type the feed uses, sent with the member's own session.
        PostReq req = new PostReq();
        req.setStart(0);
        req.setLimit(0);
        req.setUserId(who.getMemberId());
        req.setSessionId(who.getSessionId());
        // Index 0 of the result is the newest post, which newest relies on.
        return ApiManager.getService().getPostList(req).execute().body().getData();
    }

    private static void comment(UsersModel who, int postId, String text) throws IOException {
        CommentAddReq req = new CommentAddReq();
        req.setPost_id(postId);
        req.setSession_id(who.getSessionId());
        // The user id goes in as text here, while the post id goes in as a number.
        req.setUser_id(String.valueOf(who.getMemberId()));
        req.setComment(text);
        assertTrue(ApiManager.getService().addComment(req).execute().isSuccessful());
    }

    /** The comments of the feed's top post, opened from its row. */
    private static RecyclerView comments(NewsFeedActivity feed) {
        // Waits for at least one post, because the comments are opened from the top row.
        RecyclerView list = feed.findViewById(R.id.lstnews);
        waitFor(() -> count(list) > 0);
        click(row(list, 0), R.id.llComent);
        return next(feed, CommentActivity.class).findViewById(R.id.commentsListView);
    }

    /** Deletes the comment of the row, by a long press and the dialog's Delete. */
    private static void delete(View comment) {
        // The long press must be handled, which only happens for one's own comment, before the
        // confirm dialog exists.
        assertTrue(comment.performLongClick());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static int newest(UsersModel who) throws IOException {
        // Index 0 is the newest post, because posts lists them newest first.
        return posts(who).get(0).getPost_id();
    }

    /** FeedActivity, opened from the feed's "write" field for result 2. */
    private static FeedActivity compose(ActivityController<NewsFeedActivity> feed) {
        // Robolectric only records the start, so the recorded intent is checked and the composer
        // is built from it.
        click(feed.get(), R.id.EdtWriteClick);
        ShadowActivity.IntentForResult started = shadowOf(feed.get()).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(FeedActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedActivity.class, started.intent).setup().get();
    }

    /** Writes the text, picks the photos (at four a fifth is refused) and posts; then back to the feed. */
    private void share(ActivityController<NewsFeedActivity> feed, FeedActivity post, String text, int photos) throws IOException {
        // The feed is stopped while the composer is in front, as on a device, and it is restarted
        // once the result is delivered.
        feed.pause().stop();
        type(post, R.id.edtPost, text);
        for (int i = 0; i < photos; i++) {
            click(post, R.id.btnAddImage);
            // Each photo tap must open a chooser; the picked file is a temp file holding the PNG,
            // passed back as the result's data URI.
            ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
            File file = temp.newFile();
            Files.write(file.toPath(), PNG);
            shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        // With four photos already picked, a fifth tap is refused with a toast.
        if (photos == 4) {
            click(post, R.id.btnAddImage);
            assertEquals("A post can have up to four photos", ShadowToast.getTextOfLatestToast());
        }
        click(post, R.id.txtPost);
        // The composer finishes once the post call succeeds; its result code and data are then
        // handed to the feed.
        waitFor(post::isFinishing);
        // receiveResult matches the earlier request by intent, so an intent naming FeedActivity
        // finds the one compose started.
        shadowOf(feed.get()).receiveResult(new Intent(feed.get(), FeedActivity.class), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        feed.restart().start().resume();
    }

    /** Logs in from the launcher, keeping the feed's lifecycle at hand. */
    private static ActivityController<NewsFeedActivity> logInKeeping(String email) {
        // The login screen is started, the member's email and the shared test password are typed
        // in, and the login is sent.
        LoginActivity login = start();
        type(login, R.id.txt_email, email);
        type(login, R.id.txt_password, "secret1");
        click(login, R.id.btn_login);
        // A one-element array holds the started intent, because a lambda cannot assign a local
        // variable.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Builds the feed from the intent that login started, and returns its controller instead
        // of the activity.
        return Robolectric.buildActivity(NewsFeedActivity.class, intent[0]).setup();
    }

    private static void like(UsersModel who, int postId) throws IOException {
        LikeReq req = new LikeReq();
        // A like made straight through the API as the given member.
        req.setUserId(who.getMemberId());
        req.setSessionId(who.getSessionId());
        req.setPostId(String.valueOf(postId));
        req.setFlag("1");
        assertTrue(ApiManager.getService().likepost(req).execute().isSuccessful());
    }

    /** Lets the replies to the calls already made arrive: a call made after them returns after them. */
    private static void settle(UsersModel who) throws IOException {
        // One more call, whose reply comes after the replies to earlier calls, then an idle runs
        // the callbacks those replies queued.
        posts(who);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int heart(View row) {
        // The resource id the heart drawable was created from, compared with heart_filled or
        // heart_blank.
        return shadowOf(((ImageView) row.findViewById(R.id.imgLike)).getDrawable()).getCreatedFromResId();
    }

    private static void click(View row, int id) {
        // performClick returns true only when a click listener is set, so a tap that would do
        // nothing fails the test.
        assertTrue(row.findViewById(id).performClick());
    }

    /** A small picture, as a PNG file holds it. */
    private static byte[] png() {
        // Encodes an 8×8 RGB image; the checked IOException is turned into an AssertionError
        // because a static initializer cannot throw it.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertServed(String url) throws IOException {
        // A fresh client fetches the URL, and try-with-resources closes the response after the
        // body is read.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(PNG, response.body().bytes());
        }
    }

    /** The rows that show an item, not counting the loading row at the end. */
    private static int count(RecyclerView list) {
        // View type 0 is an item row, and any other type, such as the loading row, is skipped: 10
        // posts plus a loading row give 11 items but a count of 10.
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return rows;
    }

    /** The row at the position, scrolled into view and laid out as the next frame would; null while it isn't there. */
    private static View row(RecyclerView list, int position) {
        // Idles first so that pending adapter changes are applied before the scroll.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        // Measures at the list's current size and lays out, so that the holder for the position is
        // bound now.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Runs callbacks posted during the layout, such as a next-page load triggered by showing
        // the last row.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position is outside the laid-out rows, so waitFor callers poll until it
        // appears.
        return holder == null ? null : holder.itemView;
    }

    /** The text of the row at the position, or null while it isn't there. */
    private static String textAt(RecyclerView list, int position) {
        View row = row(list, position);
        // Reads the status text view, which feed rows and comment rows share.
        return row == null ? null : text(row, R.id.txtStatusMsg);
    }

    /**
     * A finger pulling the list down from its top. The spinner's animation, whose end starts the
     * refresh, runs only as frames are drawn, which Robolectric doesn't do; its listener is called
     * in its stead.
     */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // One gesture: a down near the top, moves downward in 60-pixel steps to y = 1200, then an
        // up, with event times rising along the way.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
        // The pull must have switched the spinner on before the listener is called.
        assertTrue(layout.isRefreshing());
        // Reads the layout's private listener field by reflection and calls it, as the spinner's
        // animation would at its end.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
