/*
 * Shows one member's spouses and each spouse's children in an expandable list, with the member's
 * photo, names and status above it and an add-spouse button in the list footer. Member details are
 * fetched from the API in onCreate and again in every onResume; the loads counter drops every
 * reply except the latest. The screen shares a node member id and an added-to id with other
 * screens through PreferenceManager. A tap on a spouse row stores that spouse as the node before
 * opening MemberDetailsActivity. onResume clears those ids when they point at another member. The
 * add button reads them to work out parent and relationship ids for AddMemberDetails.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.SpouseChildrenAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.response.MemberData;
import com.rensatra.knatree.models.response.MemberDetailsResponse;
import com.rensatra.knatree.models.response.Spouse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpouseActivity extends AppCompatActivity {
    private Activity activity = this;
    ImageView edit_home;
    SpouseChildrenAdapter adapter;
    ExpandableListView elv;
    RelativeLayout lllist;
    CircleImageView personImage;
    TextView txtName, txtParish, txtNickName, txtMemberStatus;
    List<Spouse> spouseDetails = new ArrayList<>();
    Button addWifeDetails;
    MemberData memberData;
    BottomNavigationView navigation;
    /**
     * Set on each add-button click, before the relationship id is chosen. It holds the stored
     * added-to id when one exists, and otherwise the logged-in member's id.
     */
    int added_id;
    LinearLayout llnav;
    String from_sp;
    ProgressDialog pd;
    String mem_id;
    private Toolbar toolbar;
    /**
     * loggedInMemberId is read once in onCreate and handed to every adapter built later. A
     * rowHeight of 0 means the list container has not been measured yet.
     */
    int loggedInMemberId, rowHeight;
    /**
     * Counts the details loads; only the reply to the last one is shown. So the reply to the
     * onCreate load, which the onResume load overtakes, cannot come after a decision taken on the
     * list and show the decided request again.
     */
    int loads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spouse_children_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        loggedInMemberId = PreferenceManager.getInstance().getMemberId(activity);
        // mem_id must hold a decimal integer. It goes through Integer.parseInt for each load and
        // for the add button, so a missing or non-numeric extra throws NumberFormatException.
        mem_id = getIntent().getStringExtra("mem_id");
        from_sp = getIntent().getStringExtra("from_spouse");
        pd = new ProgressDialog(activity, R.style.MYProgressTheme);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        personImage = findViewById(R.id.imageView1);
        edit_home = findViewById(R.id.edit_home);
        lllist = findViewById(R.id.lllist);
        llnav = findViewById(R.id.llnav);
        elv = findViewById(R.id.elv);
        // Installs the listener defined below, which keeps at most one spouse group expanded at a
        // time.
        elv.setOnGroupExpandListener(onGroupExpandListenser);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The footer is inflated with no parent and attached to the list. Because of that, its
        // button has to be looked up through the footer view rather than through the activity.
        View layout = layoutInflater.inflate(R.layout.spouse_footer_layout, null, false);
        elv.addFooterView(layout);
        addWifeDetails = layout.findViewById(R.id.btn_add_wife);
        txtName = findViewById(R.id.text_name);
        txtNickName = findViewById(R.id.text_nick_name);
        txtMemberStatus = findViewById(R.id.txt_member_status);
        txtParish = findViewById(R.id.text_family);

        // Gender 1 labels the button "Add Wife"; any other value labels it "Add Husband". The
        // click handler branches on this label text, so the two literals must match exactly.
        if (PreferenceManager.getInstance().getMemberGender(activity) == 1) {
            addWifeDetails.setText("Add Wife");
        } else {
            addWifeDetails.setText("Add Husband");
        }
        edit_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewsFeedActivity.class);
                startActivity(intent);
            }
        });
        addWifeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEffect(activity, addWifeDetails);
                // If the logged-in account's member login value is 2, or the shown member's
                // request status id is 1, the click only shows a toast and opens nothing.
                if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2 || memberData.getMemberRequestStatusId() == 1) {
                    Toast.makeText(activity, "Waiting for approvel", Toast.LENGTH_SHORT).show();
                } else {
                    String nodeStatus = "", relationship_id = "", father_id = "", mother_id = "", added_to_id = "";
                    if (addWifeDetails.getText().toString().equalsIgnoreCase("Add Wife")) {
                        nodeStatus = "Add Wife";
                        // When adding a wife, the father is the stored node member, or this
                        // screen's member if no node is stored, and the mother id is "0". The
                        // husband branch mirrors this with the roles swapped.
                        if (!PreferenceManager.getInstance().getNodeMemberId(activity).equalsIgnoreCase("")) {
                            father_id = PreferenceManager.getInstance().getNodeMemberId(activity);
                        } else {
                            father_id = mem_id;
                        }
                        mother_id = "0";
                    } else {
                        nodeStatus = "Add Husband";
                        father_id = "0";
                        if (!PreferenceManager.getInstance().getNodeMemberId(activity).equalsIgnoreCase("")) {
                            mother_id = PreferenceManager.getInstance().getNodeMemberId(activity);
                        } else {
                            mother_id = mem_id;
                        }
                    }
                    if (PreferenceManager.getInstance().getAddedtoID(activity).equalsIgnoreCase("")) {
                        added_id = PreferenceManager.getInstance().getMemberId(activity);
                    } else {
                        added_id = Integer.parseInt(PreferenceManager.getInstance().getAddedtoID(activity));
                    }
                    int nodeid = 0;
                    if (!PreferenceManager.getInstance().getNodeMemberId(activity).equalsIgnoreCase("")) {
                        nodeid = Integer.parseInt(PreferenceManager.getInstance().getNodeMemberId(activity));
                    } else {
                        nodeid = Integer.parseInt(mem_id);
                    }
                    // Example: the logged-in member 12 opens their own screen (mem_id "12") with
                    // no stored ids and taps Add Wife. Then added_id is 12 and nodeid is 12, so
                    // the id is "3". On another member's screen, added_id differs from nodeid and
                    // mother_id is "0", so the id is "2".
                    if (added_id == nodeid) {
                        relationship_id = "3";
                    } else if (mother_id.equals("0")) {
                        relationship_id = "2";
                    } else if (father_id.equals("0")) {
                        relationship_id = "1";
                    } else {
                        relationship_id = "0";
                    }
                    if (PreferenceManager.getInstance().getAddedtoID(activity).equalsIgnoreCase("")) {
                        added_to_id = mem_id;
                    } else {
                        added_to_id = PreferenceManager.getInstance().getAddedtoID(activity);
                    }
                    // AddMemberDetails receives all ids as strings, with page set to "detail".
                    Intent intent = new Intent(activity, AddMemberDetails.class);
                    intent.putExtra("page", "detail");
                    intent.putExtra("node_status", nodeStatus);
                    intent.putExtra("added_to_id", added_to_id);
                    intent.putExtra("relationship_id", relationship_id);
                    intent.putExtra("father_id", father_id);
                    intent.putExtra("mother_id", mother_id);
                    startActivity(intent);
                }
            }
        });
        // The member id is taken from the tag on the group row's txtMother view. Storing it as the
        // node member id makes later add-button clicks and onResume treat that spouse as the
        // current node. Returning false lets the list still expand or collapse the group as usual.
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView elv, View v, int groupPosition, long id) {
                TextView txtMother = v.findViewById(R.id.txtMother);
                PreferenceManager.getInstance().setNodeMemberId(activity, txtMother.getTag().toString());
                Intent intent = new Intent(activity, MemberDetailsActivity.class);
                intent.putExtra("member_id", txtMother.getTag().toString());
                startActivityForResult(intent, 1);
                return false;
            }
        });
        // This first load is followed at once by the one in onResume, so two requests are in
        // flight together. The loads counter keeps only the second reply.
        getMemberDetails(mem_id);
        navigation = findViewById(R.id.navigation);
        // Marks the menu item at index 2 as checked when the screen opens.
        navigation.getMenu().getItem(2).setChecked(true);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Other tabs uncheck themselves and open their screen for result with request code
                // 1, passing this member's id. The spouse tab just stays checked.
                switch (item.getItemId()) {
                    case R.id.nav_news:
                        item.setChecked(false);
                        Intent newsIntent = new Intent(activity, MemberDetailsActivity.class);
                        newsIntent.putExtra("member_id", mem_id);
                        startActivityForResult(newsIntent, 1);
                        break;

                    case R.id.nav_spouse:
                        item.setChecked(true);
                        break;

                    case R.id.nav_profile:
                        item.setChecked(false);
                        Intent profileIntent = new Intent(activity, ProfilleActivity.class);
                        profileIntent.putExtra("mem_id", mem_id);
                        startActivityForResult(profileIntent, 1);
                        break;

                    case R.id.nav_parent:
                        item.setChecked(false);
                        Intent parentIntent = new Intent(activity, ParentDetailActivity.class);
                        parentIntent.putExtra("mem_id", mem_id);
                        startActivityForResult(parentIntent, 1);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar Up button opens the news feed but leaves this activity on the stack,
            // whereas Back at onBackPressed also finishes it.
            case android.R.id.home:
                startActivity(new Intent(activity, NewsFeedActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, NewsFeedActivity.class));
        activity.finish();
    }

    /**
     * -1 marks that no group has been expanded yet.
     */
    int previousGroup= -1;

    /****** Called When Group is Expanded ***************/
    ExpandableListView.OnGroupExpandListener onGroupExpandListenser=new ExpandableListView.OnGroupExpandListener() {
        // Expanding a new group collapses the one expanded before it. Example: with group 0 open,
        // expanding group 2 collapses 0 and records 2.
        public void onGroupExpand(int groupPosition) {
            if(groupPosition!= previousGroup)
                //Collapse the expanded group
                elv.collapseGroup(previousGroup);

            previousGroup = groupPosition;
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The stored node ids belong to the member tapped last. On another member's screen (my
        // own, or one reached back from a deeper tap) they are stale: what I add attaches here.
        if (!PreferenceManager.getInstance().getNodeMemberId(activity).equals(mem_id)) {
            PreferenceManager.getInstance().setNodeMemberId(activity, "");
            PreferenceManager.getInstance().setAddedtoID(activity, "");
            PreferenceManager.getInstance().setBoxid(activity, "");
        }
        // Reloads on every resume so that changes made in screens opened from here show up when
        // returning.
        getMemberDetails(mem_id);
    }

    private void getMemberDetails(final String mem_id) {
        // Without a network the method only shows a toast. It sends no request and leaves the
        // loads counter untouched.
        if (Utils.getInstance().isNetworkAvailable(activity)) {
            CustomProgressbar.getInstance(activity).showProgress();
            // Pre-increment gives each request its own number. Example: the onCreate load gets 1
            // and the onResume load gets 2, so the reply for 1 returns early.
            final int load = ++loads;
            NodeDataRequest mnodeDataRequest = new NodeDataRequest();
            mnodeDataRequest.setUserId(Integer.parseInt(mem_id));
            mnodeDataRequest.setLoginId(PreferenceManager.getInstance().getMemberId(activity));
            mnodeDataRequest.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            Call<MemberDetailsResponse> mNodeDataResponseCall = ApiManager.getService()
                    .memberDetailResponse(mnodeDataRequest);
            // Retrofit's enqueue on Android runs these callbacks on the main thread, which is why
            // they can touch views directly.
            mNodeDataResponseCall.enqueue(new Callback<MemberDetailsResponse>() {
                @Override
                public void onResponse(Call<MemberDetailsResponse> call, Response<MemberDetailsResponse> response) {
                    // A stale reply leaves the progress up until the last load answers.
                    if (load != loads) {
                        return;
                    }
                    CustomProgressbar.getInstance(activity).hideProgress();
                    if (response != null && response.isSuccessful()) {
                        memberData = response.body().getData();
                        spouseDetails = memberData.getSpouse();
                        if (spouseDetails.size() != 0) {
                            if (spouseDetails.get(0).getChildrens().size() > 0) {
                                // Sets the list container to one row height per child of the first
                                // spouse only, e.g. 120 px times 3 children gives 360 px. The row
                                // height is the container's first laid-out height, so reloads do
                                // not multiply it again.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lllist.getLayoutParams();
                                int items = spouseDetails.get(0).getChildrens().size();
                                if (rowHeight == 0) rowHeight = lllist.getHeight();
                                int height = rowHeight * items;
                                params.height = height;
                                lllist.setLayoutParams(params);
                            }
                        }
                        // The photo is loaded only when the image URL is non-empty. Picasso shows
                        // the default profile drawable while loading and on load failure. The
                        // catch covers exceptions thrown while setting up the request.
                        if (!memberData.getMemberImage().equals("")) {
                            try {
                                String url = memberData.getMemberImage();

                                Picasso.with(activity).load(url).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(personImage);
                            } catch (Exception e) {
                                personImage.setImageResource(R.drawable.defaultprofile);
                            }
                        }
                        if (memberData.getMemberRequestStatusId() == 1) {
                            txtMemberStatus.setVisibility(View.VISIBLE);
                            txtMemberStatus.setText(memberData.getMemberRequestStatus());
                        }

                        txtNickName.setText(memberData.getMemberNickName());
                        txtParish.setText(memberData.getMemberFamilyName());
                        txtName.setText(memberData.getMemberFirstName() + " " + memberData.getMemberLastName());

                        if (memberData.getMemberNickName().equals(""))
                            txtNickName.setVisibility(View.GONE);
                        // A married value of 2 hides the spouse tab. Both branches make the bottom
                        // navigation and its container visible.
                        if (memberData.getMember_married() == 2) {
                            navigation.findViewById(R.id.nav_spouse).setVisibility(View.GONE);
                            llnav.setVisibility(View.VISIBLE);
                            navigation.setVisibility(View.VISIBLE);

                        } else {
                            llnav.setVisibility(View.VISIBLE);
                            navigation.setVisibility(View.VISIBLE);
                        }
                        // When spouses exist, the add button is hidden if the member is the
                        // logged-in user or was added by them. When there are none, it is shown in
                        // those same two cases. In all other cases it keeps its previous
                        // visibility.
                        if (spouseDetails.size() != 0) {
                            if (memberData.getMemberId().equalsIgnoreCase(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                                addWifeDetails.setVisibility(View.GONE);
                            }
                            if (memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity))
                                addWifeDetails.setVisibility(View.GONE);
                        } else if (spouseDetails.size() == 0) {
                            if (memberData.getMemberId().equalsIgnoreCase(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                                addWifeDetails.setVisibility(View.VISIBLE);
                            }
                            if (memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {
                                addWifeDetails.setVisibility(View.VISIBLE);
                            }
                        }
                        // Each accepted reply builds a fresh adapter, which replaces the list
                        // contents rather than merging into them.
                        adapter = new SpouseChildrenAdapter(activity, spouseDetails, memberData, loggedInMemberId);
                        elv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<MemberDetailsResponse> call, Throwable t) {
                    // Unlike onResponse, a failure does not check the load number. It hides the
                    // progress and shows the error toast whichever load failed.
                    CustomProgressbar.getInstance(activity).hideProgress();
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Rebuilds the list from the caller's member data and the spouse list stored in
     * PreferenceManager, without a network call. It applies the same add-button visibility rules
     * as a network reply.
     */
    public void setDetails(MemberData memberData) {
        this.memberData = memberData;
        if (activity != null) {
            spouseDetails = PreferenceManager.getInstance().getSpouseDetails(activity);
            if (spouseDetails.size() != 0) {
                if (memberData.getMemberId().equalsIgnoreCase(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                    addWifeDetails.setVisibility(View.GONE);
                }
                if (memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity))
                    addWifeDetails.setVisibility(View.GONE);

                adapter = new SpouseChildrenAdapter(activity, spouseDetails, memberData, loggedInMemberId);
                elv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (spouseDetails.size() == 0) {
                if (memberData.getMemberId().equalsIgnoreCase(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                    addWifeDetails.setVisibility(View.VISIBLE);
                }
                if (memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {
                    addWifeDetails.setVisibility(View.VISIBLE);
                }
                adapter = new SpouseChildrenAdapter(activity, spouseDetails, memberData, loggedInMemberId);
                elv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                getMemberDetails(PreferenceManager.getInstance().getNodeMemberId(activity));
            }
        }
    }
    /**
     * Resolves the theme's selectableItemBackground attribute, following references, and uses the
     * resulting drawable resource as the button background.
     */
    public void ClickEffect(Context context, Button btn) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        btn.setBackgroundResource(value.resourceId);
    }
}
