/*
 * Robolectric tests for building the family tree through the app's screens: adding or linking
 * parents, spouses, children and siblings; answering and cancelling relation requests; editing a
 * member; choosing the family head; and searching. Each test seeds the server with the helpers at
 * the end (add, propose, married), which send what members' apps send. It then reaches a screen
 * through myPage and tab and waits for the loaded name. Rows are read by rendering adapter views
 * with find, has and row, because a list may not lay out every row. started drains the
 * launched-screen queue, so a count of 0 after next shows that a tap launched exactly one screen.
 */
package com.rensatra.knatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rensatra.knatree.activity.AddMemberDetails;
import com.rensatra.knatree.activity.FamilyheadActivity;
import com.rensatra.knatree.activity.MemberDetailsActivity;
import com.rensatra.knatree.activity.MemberListActivity;
import com.rensatra.knatree.activity.MemberTreeView;
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.activity.ParentDetailActivity;
import com.rensatra.knatree.activity.ProfilleActivity;
import com.rensatra.knatree.activity.SearchMemberTreeActivity;
import com.rensatra.knatree.activity.SpouseActivity;
import com.rensatra.knatree.activity.TreeActivity;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.AddMemberRequest;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.request.NotifyListsRequest;
import com.rensatra.knatree.models.request.SetMemberRelationRequest;
import com.rensatra.knatree.models.response.MemberData;
import com.rensatra.knatree.models.response.NotificationListItems;
import com.rensatra.knatree.models.response.Sibling;
import com.rensatra.knatree.models.response.UsersModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

/** T6-T10: relatives added and linked, spouses and children, parents and siblings, family head, search. */
@RunWith(RobolectricTestRunner.class)
public class RelativesTest extends AppTest {

    /**
     * A spinner tells its listener of a new selection after layout, with the row's view, as on a
     * device; the storage and camera permissions are granted, so no permission screen opens.
     */
    @Before
    public void device() {
        // The property makes spinners report selections as on a device, which fill relies on. The
        // granted permissions keep the add screen from starting a permission request.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void defaultSpinners() {
        // Cleared after each test so that the spinner property does not leak into other test
        // classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * From an empty father row, the add form is reached through Skip. A first try without a last
     * name is refused with a field error. After a valid add, the parent screen shows the new
     * father.
     */
    @Test
    public void addsANewFatherFromTheParentScreen() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        ParentDetailActivity parents = tab(myPage("mathew@parish.example"), R.id.nav_parent, ParentDetailActivity.class);
        waitFor(() -> parents.findViewById(R.id.father_layout).getVisibility() == View.VISIBLE);
        click(parents, R.id.father_layout);
        AddMemberDetails add = next(parents, AddMemberDetails.class);
        // next already took the add screen, so 0 more means the tap started only one.
        assertEquals(0, started(AddMemberDetails.class));
        // The first Next skips the member-search step and shows the blank add form.
        click(add, R.id.txtNext);
        fill(add, "Joseph", "");
        click(add, R.id.txtNext);
        // One's own parent needs a last name.
        assertNotNull(((TextView) add.findViewById(R.id.txt_lname)).getError());
        type(add, R.id.txt_lname, "Kurian");
        click(add, R.id.txtNext);
        // The add screen closes itself once the server accepts the new member.
        waitFor(add::isFinishing);
        assertEquals("person added successfully", ShadowToast.getTextOfLatestToast());
        // Resuming makes the parent screen reload, so the new father appears.
        resume(parents);
        waitFor(() -> text(parents, R.id.father_textView).equals("Joseph Kurian"));
    }

    /**
     * Married Mathew links Anna by search, which sends her a request instead of adding her
     * directly. A second request, from Mary, shows that each row keeps its own buttons. Cancelling
     * Anna's request removes it on both sides.
     */
    @Test
    public void linksAnExistingMemberAsWifeByARequestThatCanBeCancelled() throws Exception {
        // married is needed for the Add Wife button to appear.
        UsersModel mathew = married(member("Mathew", "Kurian", "mathew@parish.example", 1));
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        SpouseActivity spouses = tab(myPage("mathew@parish.example"), R.id.nav_spouse, SpouseActivity.class);
        View addWife = spouses.findViewById(R.id.btn_add_wife);
        waitFor(() -> addWife.getVisibility() == View.VISIBLE);
        assertEquals("Add Wife", ((TextView) addWife).getText().toString());
        assertTrue(addWife.performClick());
        AddMemberDetails add = next(spouses, AddMemberDetails.class);
        type(add, R.id.txt_name, "Zed");
        click(add, R.id.btn_search);
        // A name with no match puts the not-found text in the result field; the double space is
        // how the screen writes it.
        waitFor(() -> text(add, R.id.text).equals("Member  not found"));
        type(add, R.id.txt_name, "anna");
        click(add, R.id.btn_search);
        clickRow(add.findViewById(R.id.member_list), "Anna Joseph");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.button_submit).performClick());
        waitFor(add::isFinishing);
        // Linking an existing member ends in a sent request, and the tree screen is started once.
        assertEquals("Request send", ShadowToast.getTextOfLatestToast());
        assertEquals(1, started(TreeActivity.class));

        List<NotificationListItems> requests = notifications(anna);
        assertEquals(1, requests.size());
        // Anna's list holds Mathew's request with the status and request relation the server
        // stores for a new spouse request, and his first name.
        assertEquals(1, requests.get(0).getStatus());
        assertEquals(2, requests.get(0).getReqRelation());
        assertEquals("Mathew", requests.get(0).getMemberFirstName());

        // Mary asks me too: her row offers Accept and Reject.
        propose(member("Mary", "Thomas", "mary@parish.example", 2), mathew.getMemberId(), "3", 0, 0, 1);
        resume(spouses);
        AdapterView<?> list = spouses.findViewById(R.id.elv);
        // Anna's row is Mathew's own outgoing request, so it shows Cancel.
        View row = row(list, "Anna Joseph");
        View cancel = row.findViewById(R.id.p_txt_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Anna's row reused for Mary's as the list scrolls shows Mary's buttons only.
        View reused = list.getAdapter().getView(find(list, "Mary Thomas"), row(list, "Anna Joseph"), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.p_txt_accept).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.p_txt_cancel).getVisibility());
        assertTrue(cancel.performClick());
        // Cancelling removes the row and also deletes the request from Anna's list.
        waitFor(() -> find(list, "Anna Joseph") < 0);
        assertTrue(notifications(anna).isEmpty());
    }

    /**
     * Mathew visits his father's page and returns before adding a wife, then adds a child from the
     * new wife's row. The adds must go to Mathew, not to the member viewed last.
     */
    @Test
    public void addsANewWifeAndAChildFromTheSpouseScreen() throws Exception {
        UsersModel mathew = married(member("Mathew", "Kurian", "mathew@parish.example", 1));
        // Gives Mathew a father Joseph, so fathersPage below has a page to open.
        add(mathew, "1", mathew.getMemberId(), 0, "Joseph", 1);
        MemberDetailsActivity page = myPage("mathew@parish.example");
        // My father's page, opened from his row and left: what I add on my own page is mine.
        fathersPage(page);
        SpouseActivity first = tab(page, R.id.nav_spouse, SpouseActivity.class);
        View addWife = first.findViewById(R.id.btn_add_wife);
        waitFor(() -> addWife.getVisibility() == View.VISIBLE);
        assertTrue(addWife.performClick());
        AddMemberDetails add = next(first, AddMemberDetails.class);
        click(add, R.id.txtNext);
        fill(add, "Mary", "Kurian");
        click(add, R.id.txtNext);
        // The wife's screen opens for the member she was added to.
        SpouseActivity spouses = next(add, SpouseActivity.class);
        AdapterView<?> list = spouses.findViewById(R.id.elv);
        row(list, "Mary Kurian");
        // The spouse list ends with an Add Child row that holds the button.
        View addChild = row(list, "Add Child").findViewById(R.id.btn_add_child);
        assertEquals(View.VISIBLE, addChild.getVisibility());
        assertTrue(addChild.performClick());
        AddMemberDetails child = next(spouses, AddMemberDetails.class);
        assertEquals(0, started(AddMemberDetails.class));
        click(child, R.id.txtNext);
        child.findViewById(R.id.radioButton2).performClick();
        fill(child, "Rose", "Kurian");
        click(child, R.id.txtNext);
        waitFor(child::isFinishing);
        resume(spouses);
        // row waits until the reloaded list holds Rose.
        row(list, "Rose Kurian");
    }

    /**
     * Anna and Mary both ask for Mathew. Rejecting Mary drops her row, and accepting Anna keeps
     * her row without buttons. Each requester's own list shows the new status.
     */
    @Test
    public void acceptsOneSpouseRequestAndRejectsAnother() throws Exception {
        UsersModel mathew = married(member("Mathew", "Kurian", "mathew@parish.example", 1));
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        UsersModel mary = member("Mary", "Thomas", "mary@parish.example", 2);
        propose(anna, mathew.getMemberId(), "3", 0, 0, 1);
        propose(mary, mathew.getMemberId(), "3", 0, 0, 1);
        SpouseActivity spouses = tab(myPage("mathew@parish.example"), R.id.nav_spouse, SpouseActivity.class);
        AdapterView<?> list = spouses.findViewById(R.id.elv);
        View annaRow = row(list, "Anna Joseph");
        View maryRow = row(list, "Mary Thomas");
        assertEquals(View.VISIBLE, maryRow.findViewById(R.id.p_txt_accept).getVisibility());
        assertTrue(maryRow.findViewById(R.id.p_txt_reject).performClick());
        waitFor(() -> find(list, "Mary Thomas") < 0);
        assertTrue(annaRow.findViewById(R.id.p_txt_accept).performClick());
        // Accepting keeps Anna's row but hides Accept once the server's reply is applied.
        waitFor(() -> row(list, "Anna Joseph").findViewById(R.id.p_txt_accept).getVisibility() == View.GONE);
        // The server stores different statuses after the accept and the reject: 2 for Anna and 3
        // for Mary.
        assertEquals(2, notifications(anna).get(0).getStatus());
        assertEquals(3, notifications(mary).get(0).getStatus());
        // While a request for a child of ours waits, Anna stays my accepted wife.
        UsersModel tom = member("Tom", "Kurian", "tom@parish.example", 1);
        // Mathew asks that Tom be relationship "4", with father Mathew, mother Anna and relation
        // 5.
        propose(mathew, tom.getMemberId(), "4", mathew.getMemberId(), anna.getMemberId(), 5);
        resume(spouses);
        waitFor(() -> find(list, "Tom Kurian") >= 0);
        // A pending child request must not bring back a Cancel button on the accepted wife's row.
        assertEquals(View.GONE, row(list, "Anna Joseph").findViewById(R.id.p_txt_cancel).getVisibility());
        // My tree's cache is fetched again, with the wife.
        waitFor(() -> PreferenceManager.getInstance().getNodeDetails(spouses) != null
                && PreferenceManager.getInstance().getNodeDetails(spouses).getWifeName().equals("Anna Joseph"));
    }

    /**
     * Joseph asks for Mathew with relationship "4", and Mathew accepts from his parent screen
     * while his empty mother row still opens the add form. A mother linked by search is then
     * cancelled. A sibling added afterwards must not get the cancelled mother.
     */
    @Test
    public void acceptsAFatherCancelsAMotherRequestAndAddsASibling() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        UsersModel joseph = member("Joseph", "Kurian", "joseph@parish.example", 1);
        member("Mary", "Thomas", "mary@parish.example", 2);
        // Relationship "4" with Joseph as father and relation 5 has the same shape as the child
        // request in the previous test.
        propose(joseph, mathew.getMemberId(), "4", joseph.getMemberId(), 0, 5);
        MemberDetailsActivity page = myPage("mathew@parish.example");
        ParentDetailActivity first = tab(page, R.id.nav_parent, ParentDetailActivity.class);
        // While the request waits, the father row shows Joseph with Accept.
        waitFor(() -> first.findViewById(R.id.f_txt_accept).getVisibility() == View.VISIBLE);
        assertEquals("Joseph Kurian", text(first, R.id.father_textView));
        click(first, R.id.f_txt_accept);
        // The request about me leaves my own empty mother row open.
        click(first, R.id.mother_layout);
        // The count is 1 because the mother tap's screen was not taken with next.
        assertEquals(1, started(AddMemberDetails.class));
        // The accept has taken effect once its button is hidden, and Joseph's list then shows
        // status 2.
        waitFor(() -> first.findViewById(R.id.f_txt_accept).getVisibility() == View.GONE);
        assertEquals(2, notifications(joseph).get(0).getStatus());

        // Back on the parent screen later, the mother is linked by a request, then cancelled.
        ParentDetailActivity parents = tab(page, R.id.nav_parent, ParentDetailActivity.class);
        waitFor(() -> text(parents, R.id.father_textView).equals("Joseph Kurian"));
        click(parents, R.id.mother_layout);
        AddMemberDetails add = next(parents, AddMemberDetails.class);
        type(add, R.id.txt_name, "Mary");
        click(add, R.id.btn_search);
        clickRow(add.findViewById(R.id.member_list), "Mary Thomas");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.button_submit).performClick());
        waitFor(add::isFinishing);
        resume(parents);
        // The linked mother shows with Cancel while her request waits.
        waitFor(() -> parents.findViewById(R.id.m_txt_cancel).getVisibility() == View.VISIBLE);
        assertEquals("Mary Thomas", text(parents, R.id.mother_textView));
        click(parents, R.id.m_txt_cancel);
        // Cancelling clears the mother's name and closes whatever dialog the cancel showed.
        waitFor(() -> text(parents, R.id.mother_textView).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());

        click(parents, R.id.btn_add_sibling);
        AddMemberDetails sibling = next(parents, AddMemberDetails.class);
        click(sibling, R.id.txtNext);
        sibling.findViewById(R.id.radioButton).performClick();
        fill(sibling, "Thomas", "Kurian");
        click(sibling, R.id.txtNext);
        waitFor(sibling::isFinishing);
        resume(parents);
        row(parents.findViewById(R.id.siblings_list), "Thomas Kurian");
        // The cancelled mother is not made his mother.
        Sibling thomas = details(mathew, mathew.getMemberId()).getParents().get(0).getSiblings().get(0);
        assertEquals("", details(mathew, Integer.parseInt(thomas.getMemberId())).getParents().get(0).getWifeName());
    }

    /**
     * Rows in the sibling list must not keep another sibling's buttons. Susan, requested as
     * Joseph's child, shows Accept, while Rose, added directly, must not.
     */
    @Test
    public void aSiblingRowReusedForAnotherShowsOnlyThatSiblingsButtons() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        add(mathew, "1", mathew.getMemberId(), 0, "Joseph", 1);
        // Susan is added with relationship "3", so she can be read back through getSpouse.
        add(mathew, "3", mathew.getMemberId(), 0, "Susan", 2);
        MemberData mine = details(mathew, mathew.getMemberId());
        // Joseph's member id is read from Mathew's first parent entry.
        int joseph = Integer.parseInt(mine.getParents().get(0).getMemberId());
        // Anna adds a daughter of my father's, and asks that Susan, whom I added, be one too.
        add(anna, "4", joseph, joseph, "Rose", 2);
        // Anna's request that Susan be relationship "4" with father Joseph gives Susan a pending
        // row in Mathew's sibling list.
        propose(anna, Integer.parseInt(mine.getSpouse().get(0).getMemberId()), "4", joseph, 0, 5);
        ParentDetailActivity parents = tab(myPage("mathew@parish.example"), R.id.nav_parent, ParentDetailActivity.class);
        AdapterView<?> list = parents.findViewById(R.id.siblings_list);
        View susan = row(list, "Susan Kurian");
        assertEquals(View.VISIBLE, susan.findViewById(R.id.m_txt_accept).getVisibility());
        // Rebinding Susan's row for Rose must hide Accept again.
        View reused = list.getAdapter().getView(find(list, "Rose Kurian"), susan, list);
        assertEquals(View.GONE, reused.findViewById(R.id.m_txt_accept).getVisibility());
    }

    /**
     * Joseph's living status and date of death are set through the API. His edit form must show
     * that date day-first, as the picker writes it, and saving a nickname reopens his page showing
     * it.
     */
    @Test
    public void editsAMemberFromHisPage() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        add(mathew, "1", mathew.getMemberId(), 0, "Joseph", 1);
        // Joseph died on 5 March 1990.
        AddMemberRequest died = new AddMemberRequest();
        died.setUserId(mathew.getMemberId());
        died.setSessionId(mathew.getSessionId());
        died.setMember_id(Integer.parseInt(details(mathew, mathew.getMemberId()).getParents().get(0).getMemberId()));
        died.setMemberLivingStatus(2);
        died.setMemberDod("1990-03-05");
        // The update sets only the member id, the living status and the date of death.
        assertTrue(ApiManager.getService().updateMember(died).execute().isSuccessful());
        MemberDetailsActivity father = fathersPage(myPage("mathew@parish.example"));
        waitFor(() -> text(father, R.id.text_name).equals("Joseph Kurian"));
        click(father, R.id.edit_profile);
        AddMemberDetails edit = next(father, AddMemberDetails.class);
        assertEquals("Joseph", text(edit, R.id.txt_fname));
        // The date of death reads as the date picker writes it.
        assertEquals("05-03-1990", text(edit, R.id.txt_dod));
        type(edit, R.id.txt_nickname, "Joe");
        // fill retypes both names and picks a suffix before saving.
        fill(edit, "Joseph", "Kurian");
        click(edit, R.id.txtNext);
        MemberDetailsActivity updated = next(edit, MemberDetailsActivity.class);
        assertEquals("Member updated successfully", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(updated, R.id.text_nick_name).equals("Joe"));
        assertEquals("Joseph Kurian", text(updated, R.id.text_name));
    }

    /**
     * With the server stopped, the add form loads no suffixes or parishes and shows the error
     * toast. Its validation still runs, so Next with only a first name leaves the last-name error
     * showing and the screen open.
     */
    @Test
    public void withoutTheSuffixListTheAddFormRefusesTheAddOnTheScreen() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        ParentDetailActivity parents = tab(myPage("mathew@parish.example"), R.id.nav_parent, ParentDetailActivity.class);
        waitFor(() -> parents.findViewById(R.id.father_layout).getVisibility() == View.VISIBLE);
        // The server goes away: the add screen gets no suffixes or parishes.
        server.stop();
        click(parents, R.id.father_layout);
        AddMemberDetails add = next(parents, AddMemberDetails.class);
        waitFor(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        click(add, R.id.txtNext);
        type(add, R.id.txt_fname, "Joseph");
        click(add, R.id.txtNext);
        assertNotNull(((TextView) add.findViewById(R.id.txt_lname)).getError());
        assertFalse(add.isFinishing());
    }

    /**
     * On the father's page, his parent screen adds a grandfather. One tap starts one add screen,
     * and a missing last name is accepted here, unlike for one's own parent.
     */
    @Test
    public void addsAGrandfatherOnceFromTheFathersParentScreen() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        add(mathew, "1", mathew.getMemberId(), 0, "Joseph", 1);
        MemberDetailsActivity father = fathersPage(myPage("mathew@parish.example"));
        waitFor(() -> text(father, R.id.text_name).equals("Joseph Kurian"));
        ParentDetailActivity his = tab(father, R.id.nav_parent, ParentDetailActivity.class);
        waitFor(() -> his.findViewById(R.id.father_layout).getVisibility() == View.VISIBLE);
        click(his, R.id.father_layout);
        AddMemberDetails add = next(his, AddMemberDetails.class);
        assertEquals(0, started(AddMemberDetails.class));
        click(add, R.id.txtNext);
        // A grandparent's last name may be left out.
        fill(add, "Abraham", "");
        // A parish is picked from the suggestions shown for "Kai".
        pickParish(add.findViewById(R.id.txt_parish), "Kai", "Kaipuzha, St. Mary's Church");
        click(add, R.id.txtNext);
        waitFor(add::isFinishing);
        resume(his);
        // With no last name, the father row shows the first name alone.
        waitFor(() -> text(his, R.id.father_textView).equals("Abraham"));
    }

    /**
     * headProfile picks Joseph as family head. The confirm toast, the profile that opens and the
     * server's family-head name all show him.
     */
    @Test
    public void choosesTheFamilyHeadOnTheProfile() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        add(mathew, "1", mathew.getMemberId(), 0, "Joseph", 1);
        ProfilleActivity profile = headProfile("Joseph Kurian");
        assertEquals("Joseph Kurian is now your family head", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(profile, R.id.text_name).equals("Joseph Kurian"));
        assertEquals("Joseph Kurian", details(mathew, mathew.getMemberId()).getFamily_head_name());
    }

    @Test
    public void addsAChildOnTheFathersSpouseScreenWithHimAsFather() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        add(mathew, "1", mathew.getMemberId(), 0, "Joseph", 1);
        int joseph = Integer.parseInt(details(mathew, mathew.getMemberId()).getParents().get(0).getMemberId());
        // Mary is added with relationship "2" and father id Joseph, and she then appears on
        // Joseph's spouse screen.
        add(mathew, "2", mathew.getMemberId(), joseph, "Mary", 2);
        // headProfile makes Joseph the head and returns his profile, whose spouse tab leads to
        // Joseph's spouses.
        SpouseActivity spouses = tab(headProfile("Joseph Kurian"), R.id.nav_spouse, SpouseActivity.class);
        AdapterView<?> list = spouses.findViewById(R.id.elv);
        row(list, "Mary Kurian");
        assertTrue(row(list, "Add Child").findViewById(R.id.btn_add_child).performClick());
        AddMemberDetails add = next(spouses, AddMemberDetails.class);
        assertEquals(0, started(AddMemberDetails.class));
        click(add, R.id.txtNext);
        add.findViewById(R.id.radioButton).performClick();
        fill(add, "Thomas", "Kurian");
        pickParish(add.findViewById(R.id.txt_parish), "Kai", "Kaipuzha, St. Mary's Church");
        click(add, R.id.txtNext);
        waitFor(add::isFinishing);
        resume(spouses);
        row(list, "Thomas Kurian");
    }

    /**
     * Two members are named Anna. First name "anna" with family "joseph" must match only one,
     * regardless of case, and tapping her opens her tree with her member id.
     */
    @Test
    public void searchesMembersByNameAndFamilyAndOpensATree() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        UsersModel anna = member("Anna", "Joseph", "anna@parish.example", 2);
        member("Anna", "Thomas", "annat@parish.example", 2);
        SearchMemberTreeActivity search = search(mathew);
        type(search, R.id.edt_fname, "anna");
        type(search, R.id.edt_family, "joseph");
        click(search, R.id.search_member);
        MemberListActivity results = next(search, MemberListActivity.class);
        AdapterView<?> list = results.findViewById(R.id.member_list);
        clickRow(list, "Anna Joseph");
        // The count is checked after the tap, on the same single-row result list.
        assertEquals(1, list.getCount());
        MemberTreeView tree = next(results, MemberTreeView.class);
        assertEquals(anna.getMemberId().intValue(), tree.getIntent().getIntExtra("member_id", 0));
    }

    /**
     * An empty search is refused with a toast. A parish with no Anna shows the not-found text and
     * an empty list. Clearing the parish field searches without it again.
     */
    @Test
    public void refusesAnEmptySearchAndReportsNoMatchInTheParish() throws Exception {
        UsersModel mathew = member("Mathew", "Kurian", "mathew@parish.example", 1);
        member("Anna", "Joseph", "anna@parish.example", 2);
        SearchMemberTreeActivity search = search(mathew);
        click(search, R.id.search_member);
        assertEquals("empty fields", ShadowToast.getTextOfLatestToast());
        type(search, R.id.edt_fname, "Anna");
        pickParish(search.findViewById(R.id.edt_parish), "Uzha", "Uzhavoor, Sacred Heart Church");
        click(search, R.id.search_member);
        MemberListActivity results = next(search, MemberListActivity.class);
        waitFor(() -> results.findViewById(R.id.txt_no_member).getVisibility() == View.VISIBLE);
        assertEquals("Member not found", text(results, R.id.txt_no_member));
        assertEquals(0, ((AdapterView<?>) results.findViewById(R.id.member_list)).getCount());
        // With the parish cleared, the search leaves it out.
        type(search, R.id.edt_parish, "");
        click(search, R.id.search_member);
        MemberListActivity all = next(search, MemberListActivity.class);
        waitFor(() -> ((AdapterView<?>) all.findViewById(R.id.member_list)).getCount() == 1);
    }

    /**
     * The add screen is destroyed while its member search is still running; the test passes only
     * if nothing throws when the reply arrives after the destroy.
     */
    @Test
    public void leavingTheAddScreenWhileItSearchesIsSafe() throws Exception {
        member("Mathew", "Kurian", "mathew@parish.example", 1);
        member("Mary", "Thomas", "mary@parish.example", 2);
        ParentDetailActivity parents = tab(myPage("mathew@parish.example"), R.id.nav_parent, ParentDetailActivity.class);
        click(parents, R.id.mother_layout);
        // The screen is built by hand from the started intent, so the test holds its controller
        // and can drive the lifecycle down to destroy.
        ActivityController<AddMemberDetails> add = Robolectric.buildActivity(AddMemberDetails.class, shadowOf(parents).getNextStartedActivity()).setup();
        type(add.get(), R.id.txt_name, "Mary");
        click(add.get(), R.id.btn_search);
        add.pause().stop().destroy();
        // The search's reply arrives after the screen has gone.
        long until = System.currentTimeMillis() + 1000;
        // waitFor keeps running while the second passes, which gives the search reply time to
        // arrive.
        waitFor(() -> System.currentTimeMillis() > until);
    }

    // Helpers: screens

    /** The member search, opened from the toolbar of my father's tree (his page's tree button). */
    private static SearchMemberTreeActivity search(UsersModel mathew) throws IOException {
        // This adds Joseph as Mathew's father, so a test that calls search must not add him again.
        add(mathew, "1", mathew.getMemberId(), 0, "Joseph", 1);
        MemberDetailsActivity father = fathersPage(myPage("mathew@parish.example"));
        waitFor(() -> father.findViewById(R.id.personal_tree).getVisibility() == View.VISIBLE);
        click(father, R.id.personal_tree);
        MemberTreeView tree = next(father, MemberTreeView.class);
        click(tree, R.id.img_action_count);
        // The tree toolbar's count icon opens the member search.
        return next(tree, SearchMemberTreeActivity.class);
    }

    /** Mathew picks the family head on his profile; the chosen member's profile opens. */
    private static ProfilleActivity headProfile(String name) {
        ProfilleActivity mine = tab(myPage("mathew@parish.example"), R.id.nav_profile, ProfilleActivity.class);
        // txt_head becomes visible once the profile has loaded, and tapping it opens the
        // family-head chooser.
        View head = mine.findViewById(R.id.txt_head);
        waitFor(() -> head.getVisibility() == View.VISIBLE);
        assertTrue(head.performClick());
        FamilyheadActivity heads = next(mine, FamilyheadActivity.class);
        clickRow(heads.findViewById(R.id.lst_search), name);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation text is checked before the dialog is submitted.
        assertEquals("Would you like to add this person as Family Head", text(confirm.getWindow().getDecorView(), R.id.txt_msg));
        assertTrue(confirm.findViewById(R.id.button_submit).performClick());
        return next(heads, ProfilleActivity.class);
    }

    /** My member page, opened from the feed's profile button once it has loaded. */
    private static MemberDetailsActivity myPage(String email) {
        NewsFeedActivity feed = logIn(email);
        click(feed, R.id.img_action_pro);
        MemberDetailsActivity page = next(feed, MemberDetailsActivity.class);
        // The page is ready once the member's name is filled in; trim ignores a name made only of
        // spaces.
        waitFor(() -> !text(page, R.id.text_name).trim().isEmpty());
        return page;
    }

    private static String text(Activity activity, int id) {
        // Looks the id up anywhere in the activity's window, including views outside its content
        // layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** My father Joseph's page, opened from his row on my parent screen. */
    private static MemberDetailsActivity fathersPage(MemberDetailsActivity mine) {
        ParentDetailActivity parents = tab(mine, R.id.nav_parent, ParentDetailActivity.class);
        // Waiting for the father's name makes the tap open his page instead of the add form of an
        // empty row.
        waitFor(() -> text(parents, R.id.father_textView).equals("Joseph Kurian"));
        click(parents, R.id.father_layout);
        return next(parents, MemberDetailsActivity.class);
    }

    /** The screen a bottom-navigation tab opens. */
    private static <T extends Activity> T tab(Activity from, int item, Class<T> type) {
        click(from, item);
        // next takes the screen the tab started, which must be of the given type.
        T screen = next(from, type);
        // The screen is ready once its details have loaded and show the member's name.
        waitFor(() -> !text(screen, R.id.text_name).isEmpty());
        return screen;
    }

    /** How many screens of the type were started and not yet taken (one tap must start one). */
    private static int started(Class<?> type) {
        // Drains every queued started activity and counts only those of the type. The queue is
        // empty afterwards, so a second call counts only new starts.
        int count = 0;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component are drained without being counted.
            count += intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    /** The screen comes back to the front, as when the one it started is closed. */
    private static void resume(Activity activity) {
        // Pausing and then resuming runs the screen's resume handling again, as when a child
        // screen closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** Fills the add form shown after "Skip": names, living, and the first suffix. */
    private static void fill(AddMemberDetails add, String first, String last) {
        type(add, R.id.txt_fname, first);
        type(add, R.id.txt_lname, last);
        // live_button marks the member as living before the suffix is chosen.
        add.findViewById(R.id.live_button).performClick();
        Spinner suffix = add.findViewById(R.id.txt_suffix);
        // Suffixes load from the server. Index 0 is a prompt whose row is tagged "0", so the first
        // real suffix is at index 1.
        waitFor(() -> suffix.getCount() > 1);
        suffix.setSelection(1);
        // With real spinner selection, the chosen row's view appears only after layout, and the
        // wait requires its tag to be a real suffix.
        waitFor(() -> suffix.getSelectedView() != null && !"0".equals(suffix.getSelectedView().findViewById(R.id.textView2).getTag().toString()));
        // Idling the main looper delivers the selection to the spinner's listener before the
        // caller taps Next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into a parish field and picks the suggestion shown as `shown`. Robolectric keeps the
     * window's visibility GONE, so the suggestions that typing opens on a device are opened here.
     */
    private static void pickParish(AutoCompleteTextView parish, String typed, String shown) {
        // The parish suggestions must have loaded from the server before text is typed.
        waitFor(() -> parish.getAdapter() != null);
        parish.requestFocus();
        parish.setText(typed);
        // showDropDown opens the suggestion list that typing would open on a device.
        parish.showDropDown();
        // The popup is reached through the private mPopup field, so its row can be clicked by
        // text.
        clickRow(((ListPopupWindow) ReflectionHelpers.getField(parish, "mPopup")).getListView(), shown);
    }

    /** Where the list's adapter shows the text, or -1 (a list scrolls: not every row is on screen). */
    private static int find(AdapterView<?> list, String text) {
        // Each position is rendered with a null convertView, so rows off screen are searched too,
        // and the first match wins.
        for (int i = 0; i < list.getCount(); i++) {
            if (has(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean has(View view, String text) {
        // A TextView, buttons included, must match the whole text exactly. Other views are
        // searched child by child, depth first.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The row that shows the text, once the list has it. */
    private static View row(AdapterView<?> list, String text) {
        waitFor(() -> find(list, text) >= 0);
        // The returned view is a fresh rendering that is not attached to the list, but its click
        // listeners come from the same adapter.
        return list.getAdapter().getView(find(list, text), null, list);
    }

    /** Taps the list's row that shows the text. */
    private static void clickRow(AdapterView<?> list, String text) {
        View row = row(list, text);
        int position = find(list, text);
        // performItemClick needs the row's position and id to reach the list's item listener, and
        // it returns false when no listener is set.
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
    }

    // Helpers: what the members' own apps send

    /** A new member without an account that the member adds, related at once (relationship_id). */
    private static void add(UsersModel user, String relationship, int addedTo, int fatherId, String first, int gender) throws IOException {
        // The new member always gets the last name Kurian, mother id "0", parish 1 and living
        // status 1. The suffix is "1" for gender 1 and "2" otherwise.
        AddMemberRequest request = new AddMemberRequest();
        request.setUserId(user.getMemberId());
        request.setSessionId(user.getSessionId());
        request.setRelationshipId(relationship);
        request.setAddedToId(String.valueOf(addedTo));
        request.setFatherId(String.valueOf(fatherId));
        request.setMotherId("0");
        request.setFirstName(first);
        request.setLastName("Kurian");
        request.setMemberGender(gender);
        request.setMemberParishId(1);
        request.setMemberSuffixId(gender == 1 ? "1" : "2");
        request.setMemberLivingStatus(1);
        assertTrue(ApiManager.getService().addMember(request).execute().isSuccessful());
    }

    /** The member as the user sees him (member_details). */
    private static MemberData details(UsersModel user, int member) throws IOException {
        // userId is the member being viewed and loginId is the viewer, so the data is what that
        // viewer is shown.
        NodeDataRequest request = new NodeDataRequest();
        request.setUserId(member);
        request.setLoginId(user.getMemberId());
        request.setSessionId(user.getSessionId());
        return ApiManager.getService().memberDetailResponse(request).execute().body().getData();
    }

    /** Marks the member married, as his profile edit would. */
    private static UsersModel married(UsersModel user) throws IOException {
        // Only member_id and the married flag are set on this update.
        AddMemberRequest request = new AddMemberRequest();
        request.setUserId(user.getMemberId());
        request.setSessionId(user.getSessionId());
        request.setMember_id(user.getMemberId());
        request.setMemberMarried(1);
        assertTrue(ApiManager.getService().updateMember(request).execute().isSuccessful());
        return user;
    }

    /** The member's notification list. */
    private static List<NotificationListItems> notifications(UsersModel user) throws IOException {
        // Sends the same request as the app's list screen, using the member's own session.
        NotifyListsRequest request = new NotifyListsRequest();
        request.setUser_id(user.getMemberId());
        request.setSession_id(user.getSessionId());
        return ApiManager.getService().getNotificationLists(request).execute().body().getData();
    }

    /** The member asks that `member` be related to him (relationship_id), as FindMemberFragment sends it. */
    private static void propose(UsersModel user, int member, String relationship, int fatherId, int motherId, int relation) throws IOException {
        // The caller chooses the parent ids and the relation value, and added_to is always the
        // requester.
        SetMemberRelationRequest request = new SetMemberRelationRequest();
        request.setUserId(user.getMemberId());
        request.setSessionId(user.getSessionId());
        request.setMemberId(String.valueOf(member));
        request.setAddedToId(String.valueOf(user.getMemberId()));
        request.setRelationshipId(relationship);
        request.setFather_id(String.valueOf(fatherId));
        request.setMother_id(String.valueOf(motherId));
        request.setRequestRelation(relation);
        assertTrue(ApiManager.getService().setMemberRelation(request).execute().isSuccessful());
    }
}
