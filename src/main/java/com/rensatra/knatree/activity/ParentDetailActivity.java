/*
 * Shows one member's parents and siblings, fetched from the server by the id in the "mem_id"
 * extra. It lets a permitted user add a parent or sibling, open a relative's details, or accept,
 * reject or cancel a pending parent request. onCreate binds views and listeners and starts a load,
 * onResume starts another, and getMemberDetails shows only the reply to the latest one. A
 * successful reply fills memberData, saves the parents list to PreferenceManager and calls
 * setDetailsView. setDetailsView reads that list back and fills the father and mother rows, their
 * tags, the request buttons and the sibling adapter. The click handlers read those tags and texts,
 * and memberAcceptStatus posts a decision and then reloads through getMemberDetails.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.SiblingsAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.fragment.NodeDetailsLoader;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.MemberAcceptRequest;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.response.AcceptRejectResponse;
import com.rensatra.knatree.models.response.MemberData;
import com.rensatra.knatree.models.response.MemberDetailsResponse;
import com.rensatra.knatree.models.response.ParentDetails;
import com.rensatra.knatree.models.response.Sibling;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*Parent-Sibling details activity to show the details of the parents of the member.
  Sibling details are shown and can also add new sibling details*/
public class ParentDetailActivity extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous listeners and Retrofit callbacks below can reach the
     * activity as a Context; inside those inner classes "this" is the listener, not the activity.
     */
    private Activity activity = this;
    CircleImageView fatherImageview, motherImageview, personImage;
    ListView siblingList;
    SiblingsAdapter siblingsAdapter;
    TextView fatherTextview, motherTextview,title, titleparent, txtNomember;
    Button addSiblings,fTxtAccept,fTxtReject,mTxtAccept,mTxtReject,fTxtCancel,mTxtCancel;
    ImageView edit_home;
    RelativeLayout layoutParentData,layoutFather,layoutMother;
    BottomNavigationView navigation;
    public int page = 1;
    boolean isViewShown = false;
    /**
     * Starts empty so onCreate can build an adapter before any data arrives; setDetailsView
     * replaces it with the siblings of the first parents entry.
     */
    List<Sibling> siblingDetails = new ArrayList<>();
    /**
     * Only index 0 is ever read: that single entry carries both the father's fields (member name,
     * id, image, request) and the mother's fields (wife name, id, image, request).
     */
    List<ParentDetails> parentDetails = new ArrayList<>();
    private Toolbar toolbar;
    TextView txtName,txtNickName,txtParish,txtMemberStatus;
    /**
     * Null until the first successful details reply. The parent row and add-sibling handlers call
     * its getters without a check, so they assume a load has already succeeded.
     */
    MemberData memberData;
    LinearLayout llnav,layoutList;
    /**
     * Passed as a string to every tab and add screen, and parsed with Integer.parseInt in
     * getMemberDetails, so it must hold a decimal number.
     */
    String mem_id;
    private NodeDetailsLoader nodeDetailsLoader;
    /**
     * "0" stands for a parent that is not recorded. father_id and mother_id are sent as extras to
     * AddMemberDetails when a parent or sibling is added, and setDetailsView and
     * memberAcceptStatus reset them.
     */
    String father_id ="0";
    String mother_id = "0";
    /**
     * Stays 0 until a non-zero height of layoutList has been read. A read of 0 leaves it at 0, so
     * the next reload tries again.
     */
    int rowHeight;
    /**
     * Counts the details loads; only the reply to the last one is shown. So the reply to the
     * onCreate load, which the onResume load overtakes, cannot come after a decision taken on the
     * screen and show the decided request again.
     */
    int loads;

    /**
     * Reads the member id, binds the toolbar and views, and inflates the sibling list's header and
     * footer. It then wires every click handler, attaches the list adapter and starts the first
     * details load. All handlers read state that only a finished load fills in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_sibling_layout);
        nodeDetailsLoader = new NodeDetailsLoader(activity);
        Intent intent = getIntent();
        mem_id = intent.getStringExtra("mem_id");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar title is hidden, so it shows only the up arrow. Up is handled in
            // onOptionsItemSelected, which starts NewsFeedActivity instead of finishing this
            // screen.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        edit_home = findViewById(R.id.edit_home);
        siblingList = findViewById(R.id.siblings_list);
        fatherImageview = findViewById(R.id.father_imageView);
        motherImageview = findViewById(R.id.mother_imageView);
        fatherTextview = findViewById(R.id.father_textView);
        titleparent = findViewById(R.id.txtParent);
        txtNomember = findViewById(R.id.txtNomem);
        personImage = findViewById(R.id.imageView1);
        txtName = findViewById(R.id.text_name);
        txtNickName = findViewById(R.id.text_nick_name);
        txtMemberStatus = findViewById(R.id.txt_member_status);
        txtParish = findViewById(R.id.text_family);
        llnav = findViewById(R.id.llnav);
        motherTextview = findViewById(R.id.mother_textView);
        fTxtReject = findViewById(R.id.f_txt_reject);
        fTxtAccept = findViewById(R.id.f_txt_accept);
        fTxtCancel = findViewById(R.id.f_txt_cancel);
        mTxtAccept = findViewById(R.id.m_txt_accept);
        mTxtCancel = findViewById(R.id.m_txt_cancel);
        mTxtReject = findViewById(R.id.m_txt_reject);
        layoutParentData = findViewById(R.id.parent_data);
        layoutFather = findViewById(R.id.father_layout);
        layoutMother = findViewById(R.id.mother_layout);
        layoutList = findViewById(R.id.lllist);

        LayoutInflater inflater = getLayoutInflater();
        // Both views are inflated against siblingList with attachToRoot false, so they get list
        // layout params without being attached. addFooterView and addHeaderView attach them later.
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.siblings_footerview, siblingList, false);
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.parent_header_layout, siblingList, false);

        // The add button sits in the footer and the "siblings" title in the header, so both scroll
        // with the list and exist even when there are no siblings.
        addSiblings = footer.findViewById(R.id.btn_add_sibling);
        title = header.findViewById(R.id.text);

        addSiblings.setText("Add Siblings");
        edit_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, NewsFeedActivity.class));
            }
        });

        // Father accept sends the request id from fTxtAccept's tag, status "1", the request type
        // from fTxtReject's tag, and 1 for the father row. setDetailsView sets these tags in the
        // same step that makes the buttons visible, so the handlers depend on that order.
        fTxtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    memberAcceptStatus(fTxtAccept.getTag().toString(),"1",fTxtReject.getTag().toString(),1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });


        // Reject sends the same request id and type as accept and differs only in status "2". Both
        // tags are set together in setDetailsView's accept-and-reject branch.
        fTxtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    memberAcceptStatus(fTxtAccept.getTag().toString(),"2",fTxtReject.getTag().toString(),1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        // Cancel reads the request id from its own tag but the type still from fTxtReject's tag.
        // For this reason setDetailsView fills fTxtReject's tag in the cancel branch as well, even
        // though Reject stays hidden there.
        fTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    memberAcceptStatus(fTxtCancel.getTag().toString(),"3",fTxtReject.getTag().toString(),1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        // The three mother buttons mirror the father's: the same statuses "1", "2" and "3", tags
        // taken from the m-prefixed buttons, and 2 to mark the mother row.
        mTxtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    memberAcceptStatus(mTxtAccept.getTag().toString(),"1",mTxtReject.getTag().toString(),2);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });


        mTxtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    memberAcceptStatus(mTxtAccept.getTag().toString(),"2",mTxtReject.getTag().toString(),2);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    memberAcceptStatus(mTxtCancel.getTag().toString(),"3",mTxtReject.getTag().toString(),2);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        // Two checks, one after the other: the first applies when the shown member is not the
        // logged-in user, else the second applies when the logged-in user added the shown member.
        layoutFather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                    // A shown member with memberLogin 1 skips every check below and goes straight
                    // to the father's details in the else-if. Any other value runs the permission
                    // checks first.
                    if (memberData.getMemberLogin() != 1) {
                        // With the wife relation status stored as 2, any request status other than
                        // 0 on the shown member blocks the click. For example, status 1 here shows
                        // "No Permission" before the waiting check is reached.
                        if(PreferenceManager.getInstance().getWifeRelationStatus(activity) == 2 && memberData.getMemberRequestStatusId() != 0) {
                            Toast.makeText(activity,"No Permission",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The logged-in user's own stored memberLogin of 2 blocks the click with a
                        // waiting message, whatever the shown member's state.
                        if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2) {
                            Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(memberData.getMemberRequestStatusId() == 1) {
                            Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty father name means no father is recorded, so AddMemberDetails
                        // opens with relationship_id "1" and father_id "0". The mother's id goes
                        // along when her name is shown, so the new father can be linked to her.
                        if(TextUtils.isEmpty(fatherTextview.getText().toString())) {
                            if (TextUtils.isEmpty(motherTextview.getText().toString())) {

                                mother_id = "0";
                            } else {
                                // Safe to index 0 here: the mother name can only be non-empty
                                // after setDetailsView filled it from parentDetails.get(0).
                                mother_id = parentDetails.get(0).getWifeId();
                                Log.d("wifeid", parentDetails.get(0).getWifeId());
                            }
                            if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                                Intent intent = new Intent(activity, AddMemberDetails.class);
                                intent.putExtra("page", "detail");
                                intent.putExtra("node_status", "Add Parent");
                                intent.putExtra("added_to_id", mem_id);
                                intent.putExtra("father_id", "0");
                                intent.putExtra("mother_id", mother_id);
                                intent.putExtra("relationship_id", "1");
                                startActivity(intent);
                            } else {
                                // Sends the same extras as the branch above plus "isgrandparent"
                                // set to "1".
                                Intent intent = new Intent(activity, AddMemberDetails.class);
                                intent.putExtra("page", "detail");
                                intent.putExtra("node_status", "Add Parent");
                                intent.putExtra("added_to_id", mem_id);
                                intent.putExtra("father_id", "0");
                                intent.putExtra("mother_id", mother_id);
                                intent.putExtra("isgrandparent", "1");
                                intent.putExtra("relationship_id", "1");
                                startActivity(intent);
                            }
                        }else {
                            if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                                // The father's id comes from the tag set in setDetailsView. It is
                                // stored as the current node member id in preferences before his
                                // details open with request code 1.
                                PreferenceManager.getInstance().setNodeMemberId(activity, fatherTextview.getTag().toString());
                                Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                                memberIntent.putExtra("member_id", fatherTextview.getTag().toString());
                                startActivityForResult(memberIntent, 1);
                            } else {
                                PreferenceManager.getInstance().setNodeMemberId(activity, fatherTextview.getTag().toString());
                                Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                                memberIntent.putExtra("isgrandparent", "1");
                                memberIntent.putExtra("member_id", fatherTextview.getTag().toString());
                                startActivityForResult(memberIntent, 1);
                            }
                        }
                    } else if (memberData.getMemberLogin() == 1) {

                        // For a logged-in shown member the row always opens details, reading the
                        // father's id from the tag left by the last setDetailsView call.
                        PreferenceManager.getInstance().setNodeMemberId(activity, fatherTextview.getTag().toString());
                        Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                        memberIntent.putExtra("member_id", fatherTextview.getTag().toString());

                        startActivityForResult(memberIntent, 1);
                    }
                } else if(memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {
                    if(PreferenceManager.getInstance().getWifeRelationStatus(activity) == 2 && memberData.getMemberRequestStatusId() != 0) {
                        Toast.makeText(activity,"No Permission",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Folds the two waiting checks of the first branch into a single condition;
                    // either one shows the same message and stops.
                    if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2 || memberData.getMemberRequestStatusId() == 1) {
                        Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(fatherTextview.getText().toString())) {
                        if (TextUtils.isEmpty(motherTextview.getText().toString())) {

                            mother_id = "0";
                        } else {
                            // As in the first branch, a non-empty mother name implies index 0 was
                            // filled by setDetailsView.
                            mother_id = parentDetails.get(0).getWifeId();

                        }
                        if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                            Intent intent = new Intent(activity, AddMemberDetails.class);
                            intent.putExtra("page", "detail");
                            intent.putExtra("node_status", "Add Parent");
                            intent.putExtra("added_to_id", mem_id);
                            intent.putExtra("father_id", "0");
                            intent.putExtra("mother_id", mother_id);
                            intent.putExtra("relationship_id", "1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, AddMemberDetails.class);
                            intent.putExtra("page", "detail");
                            intent.putExtra("node_status", "Add Parent");
                            intent.putExtra("added_to_id", mem_id);
                            intent.putExtra("father_id", "0");
                            intent.putExtra("mother_id", mother_id);
                            intent.putExtra("isgrandparent", "1");
                            intent.putExtra("relationship_id", "1");
                            startActivity(intent);
                        }
                    }else {
                        // The details screen receives the father's id from the row's tag, and the
                        // node member id preference is updated first, as in the other branch.
                        if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                            PreferenceManager.getInstance().setNodeMemberId(activity, fatherTextview.getTag().toString());
                            Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                            memberIntent.putExtra("member_id", fatherTextview.getTag().toString());
                            startActivityForResult(memberIntent, 1);
                        } else {
                            PreferenceManager.getInstance().setNodeMemberId(activity, fatherTextview.getTag().toString());
                            Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                            memberIntent.putExtra("member_id", fatherTextview.getTag().toString());
                            memberIntent.putExtra("isgrandparent", "1");
                            startActivityForResult(memberIntent, 1);

                        }
                    }
                }
            }
        });

        // Mirrors the father row with the roles swapped. An empty mother name opens
        // AddMemberDetails with relationship_id "2" and mother_id "0", and the father's id goes
        // along when his name is shown. Otherwise the mother's details open.
        layoutMother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                    if (memberData.getMemberLogin() != 1) {
                        if(PreferenceManager.getInstance().getWifeRelationStatus(activity) == 2 && memberData.getMemberRequestStatusId() != 0) {
                            Toast.makeText(activity,"No Permission",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2) {
                            Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(memberData.getMemberRequestStatusId() == 1) {
                            Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(TextUtils.isEmpty(motherTextview.getText().toString())) {
                            if (TextUtils.isEmpty(fatherTextview.getText().toString())) {

                                father_id = "0";
                            } else {
                                // The father's id is read from parentDetails.get(0).getMemberId();
                                // a non-empty father name guarantees that entry exists.
                                father_id = parentDetails.get(0).getMemberId();
                            }
                            if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                                Intent intent = new Intent(activity, AddMemberDetails.class);
                                intent.putExtra("page", "detail");
                                intent.putExtra("node_status", "Add Parent");
                                intent.putExtra("added_to_id", mem_id);
                                intent.putExtra("mother_id", "0");
                                intent.putExtra("father_id", father_id);
                                intent.putExtra("relationship_id", "2");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, AddMemberDetails.class);
                                intent.putExtra("page", "detail");
                                intent.putExtra("node_status", "Add Parent");
                                intent.putExtra("added_to_id", mem_id);
                                intent.putExtra("mother_id", "0");
                                intent.putExtra("father_id", father_id);
                                intent.putExtra("isgrandparent", "1");
                                intent.putExtra("relationship_id", "2");
                                startActivity(intent);

                            }
                        }
                        else {
                            if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {

                                PreferenceManager.getInstance().setNodeMemberId(activity, motherTextview.getTag().toString());
                                Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                                memberIntent.putExtra("member_id", motherTextview.getTag().toString());
                                startActivityForResult(memberIntent, 1);
                            } else {
                                PreferenceManager.getInstance().setNodeMemberId(activity, motherTextview.getTag().toString());
                                Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                                memberIntent.putExtra("member_id", motherTextview.getTag().toString());
                                memberIntent.putExtra("isgrandparent", "1");
                                startActivityForResult(memberIntent, 1);

                            }
                        }
                    } else if (memberData.getMemberLogin() == 1) {

                        // For a logged-in shown member the mother's details open with no
                        // permission checks.
                        PreferenceManager.getInstance().setNodeMemberId(activity, motherTextview.getTag().toString());
                        Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                        memberIntent.putExtra("member_id", motherTextview.getTag().toString());

                        startActivityForResult(memberIntent, 1);
                    }
                } else if(memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {
                    if(PreferenceManager.getInstance().getWifeRelationStatus(activity) == 2 && memberData.getMemberRequestStatusId() != 0) {
                        Toast.makeText(activity,"No Permission",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2 || memberData.getMemberRequestStatusId() == 1) {
                        Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The same add-or-open choice as the first branch, keyed on the mother name
                    // being empty.
                    if(TextUtils.isEmpty(motherTextview.getText().toString())) {
                        if (TextUtils.isEmpty(fatherTextview.getText().toString())) {

                            father_id = "0";
                        } else {
                            father_id = parentDetails.get(0).getMemberId();
                        }
                        if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                            Intent intent = new Intent(activity, AddMemberDetails.class);
                            intent.putExtra("page", "detail");
                            intent.putExtra("node_status", "Add Parent");
                            intent.putExtra("added_to_id", mem_id);
                            intent.putExtra("mother_id", "0");
                            intent.putExtra("father_id", father_id);
                            intent.putExtra("relationship_id", "2");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, AddMemberDetails.class);
                            intent.putExtra("page", "detail");
                            intent.putExtra("node_status", "Add Parent");
                            intent.putExtra("added_to_id", mem_id);
                            intent.putExtra("mother_id", "0");
                            intent.putExtra("isgrandparent", "1");
                            intent.putExtra("father_id", father_id);
                            intent.putExtra("relationship_id", "2");
                            startActivity(intent);
                        }
                    }else {
                        if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {

                            PreferenceManager.getInstance().setNodeMemberId(activity, motherTextview.getTag().toString());
                            Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                            memberIntent.putExtra("member_id", motherTextview.getTag().toString());
                            startActivityForResult(memberIntent, 1);
                        } else {
                            PreferenceManager.getInstance().setNodeMemberId(activity, motherTextview.getTag().toString());
                            Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                            memberIntent.putExtra("member_id", motherTextview.getTag().toString());
                            memberIntent.putExtra("isgrandparent", "1");
                            startActivityForResult(memberIntent, 1);

                        }
                    }
                }
            }
        });

        // Adds a sibling with relationship_id "4" and the current father_id and mother_id. These
        // are "0" for any parent setDetailsView did not find by name. The same checks as the
        // parent rows apply, except that a shown member with memberLogin 1 does nothing here.
        addSiblings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))){
                    if (memberData.getMemberLogin() != 1) {
                        if(PreferenceManager.getInstance().getWifeRelationStatus(activity) == 2 && memberData.getMemberRequestStatusId() != 0) {
                            Toast.makeText(activity,"No Permission",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Unlike the parent rows, this branch folds both waiting conditions into
                        // one test and opens the add screen in the else.
                        if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2 || memberData.getMemberRequestStatusId() == 1) {
                            Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(activity, AddMemberDetails.class);
                            intent.putExtra("page", "detail");
                            intent.putExtra("node_status", "Add Sibling");
                            intent.putExtra("added_to_id", mem_id);
                            intent.putExtra("father_id", father_id);
                            intent.putExtra("mother_id", mother_id);
                            intent.putExtra("relationship_id", "4");
                            startActivity(intent);
                        }
                    }
                } else if(memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {
                    if(PreferenceManager.getInstance().getWifeRelationStatus(activity) == 2 && memberData.getMemberRequestStatusId() != 0) {
                        Toast.makeText(activity,"No Permission",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For the user's own page, the add screen opens only when the user also added
                    // the shown member and neither the no-permission nor the waiting check
                    // applies.
                    if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2 || memberData.getMemberRequestStatusId() == 1) {
                        Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(activity, AddMemberDetails.class);
                    intent.putExtra("page", "detail");
                    intent.putExtra("node_status", "Add Sibling");
                    intent.putExtra("added_to_id", mem_id);
                    intent.putExtra("father_id", father_id);
                    intent.putExtra("mother_id", mother_id);
                    intent.putExtra("relationship_id", "4");
                    startActivity(intent);
                }
            }
        });

        // An adapter over the still-empty sibling list is attached before the header and footer.
        // setDetailsView later swaps in a new adapter, and the header and footer stay on the
        // ListView.
        siblingsAdapter = new SiblingsAdapter(activity, siblingDetails);
        siblingList.setAdapter(siblingsAdapter);
        siblingList.addFooterView(footer);
        siblingList.addHeaderView(header);
        // The position argument is not used. The sibling's member id is read from the tag on the
        // clicked row's txt_sibling TextView, then stored as the node member id and opened in the
        // details screen.
        siblingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                TextView textView = view.findViewById(R.id.txt_sibling);

                PreferenceManager.getInstance().setNodeMemberId(activity, textView.getTag().toString());
                Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                memberIntent.putExtra("member_id", textView.getTag().toString());
                startActivityForResult(memberIntent, 1);
            }
        });

        navigation = findViewById(R.id.navigation);
        // Item index 3 is marked checked because this screen is the parents tab. The nav_parent
        // case below keeps it checked, while the other cases uncheck their item before launching.
        navigation.getMenu().getItem(3).setChecked(true);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Profile and spouse receive the shown member under "mem_id", while the details
                // screen receives it under "member_id". All three start with request code 1.
                switch (item.getItemId()) {
                    case R.id.nav_profile:
                        item.setChecked(false);
                        Intent intent = new Intent(activity, ProfilleActivity.class);
                        intent.putExtra("mem_id", mem_id);
                        startActivityForResult(intent, 1);
                        break;
                    case R.id.nav_spouse:
                        item.setChecked(false);
                        Intent spouseIntent = new Intent(activity, SpouseActivity.class);
                        spouseIntent.putExtra("mem_id", mem_id);
                        startActivityForResult(spouseIntent, 1);

                        break;
                    case R.id.nav_news:
                        item.setChecked(false);

                        Intent memberIntent = new Intent(activity, MemberDetailsActivity.class);
                        memberIntent.putExtra("member_id", mem_id);
                        startActivityForResult(memberIntent, 1);
                        break;
                    case R.id.nav_parent:
                        item.setChecked(true);
                        break;
                }
                return true;
            }
        });
        // onResume fetches again, so on first start the details are requested twice; only the
        // second reply is shown.
        getMemberDetails(mem_id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up and back both start NewsFeedActivity. Back also finishes this activity, while up
        // leaves it on the stack.
        if (id == android.R.id.home) {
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
     * Loads the shown member's details. With no network it only shows a toast: no request is sent
     * and loads is not incremented. Otherwise it numbers the load, posts a NodeDataRequest and, in
     * the callback, updates the header fields and the bottom bar, passing the parents to
     * setDetailsView.
     */
    private void getMemberDetails(String mem_id) {
        Utils.getInstance();
        if (Utils.isNetworkAvailable(activity)) {
            CustomProgressbar.getInstance(activity).showProgress();
            // The number is captured before the call, so each callback can compare it with the
            // latest count. For example, onCreate takes 1 and onResume takes 2, and a later reply
            // to 1 is dropped.
            final int load = ++loads;
            NodeDataRequest nodeDataRequest = new NodeDataRequest();
            nodeDataRequest.setUserId(Integer.parseInt(mem_id));
            nodeDataRequest.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            // The user id is the member being shown, and the login id is the logged-in member
            // taken from preferences; the session id goes along with them.
            nodeDataRequest.setLoginId(PreferenceManager.getInstance().getMemberId(activity));
            Call<MemberDetailsResponse> getNodeData = ApiManager.getService().memberDetailResponse(nodeDataRequest);
            getNodeData.enqueue(new Callback<MemberDetailsResponse>() {
                @Override
                public void onResponse(Call<MemberDetailsResponse> call, Response<MemberDetailsResponse> response) {
                    if (load != loads) {
                        return;
                    }
                    // The progress shown above is hidden in both the success and the failure
                    // callbacks; a stale reply leaves it up until the last load answers.
                    CustomProgressbar.getInstance(activity).hideProgress();
                    if (response != null && response.isSuccessful()) {
                        // The parents list must be saved to preferences before setDetailsView
                        // runs, because that method reads it back from PreferenceManager rather
                        // than using the field.
                        memberData = response.body().getData();
                        parentDetails =  memberData.getParents();
                        PreferenceManager.getInstance().setParentsDetails(activity, parentDetails);
                        // With no parents entry, setDetailsView is not called. The list, parent
                        // block and title are hidden and the no-member text is shown, and
                        // father_id, mother_id and the row tags keep the values from any earlier
                        // load.
                        if(parentDetails.size() != 0) {
                            setDetailsView(memberData);
                        }else  {
                            siblingList.setVisibility(View.GONE);
                            layoutParentData.setVisibility(View.GONE);
                            txtNomember.setVisibility(View.VISIBLE);
                            titleparent.setVisibility(View.GONE);
                        }
                        // An empty image string skips Picasso and leaves whatever image the view
                        // already shows. A load that throws falls back to the default profile
                        // picture.
                        if (!memberData.getMemberImage().equals("")) {
                            try {
                                String imageUrl = memberData.getMemberImage();
                                Picasso.with(activity).load(imageUrl).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(personImage);
                            } catch (Exception e) {
                                personImage.setImageResource(R.drawable.defaultprofile);
                            }
                        }
                        // Only request status 1 makes the status text visible; other values leave
                        // its visibility unchanged.
                        if(memberData.getMemberRequestStatusId() == 1){
                            txtMemberStatus.setVisibility(View.VISIBLE);
                            txtMemberStatus.setText(memberData.getMemberRequestStatus());
                        }
                        txtNickName.setText(memberData.getMemberNickName());
                        txtParish.setText(memberData.getMemberFamilyName());
                        txtName.setText(memberData.getMemberFirstName() + " " + memberData.getMemberLastName());
                        if (memberData.getMemberNickName().equals("")) {
                            txtNickName.setVisibility(View.GONE);
                        }

                        // A married value of 2 hides the spouse tab. Both branches then show the
                        // bottom bar, which stays as the layout sets it until the first successful
                        // reply.
                        if (memberData.getMember_married() == 2){
                            navigation.findViewById(R.id.nav_spouse).setVisibility(View.GONE);
                            llnav.setVisibility(View.VISIBLE);
                            navigation.setVisibility(View.VISIBLE);

                        }else {

                            llnav.setVisibility(View.VISIBLE);
                            navigation.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<MemberDetailsResponse> call, Throwable t) {
                    // This callback does not check the load number, so a failed earlier load also
                    // hides the progress and shows an error toast.
                    CustomProgressbar.getInstance(activity).hideProgress();
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The offline branch never shows the progress indicator, so there is nothing to hide
            // here.
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fills the parent rows, the request buttons and the sibling list from the parents list read
     * back from preferences, then sets visibility by viewer. The viewer is either the shown member
     * themself, the one who added them, or someone else. getMemberDetails calls it only with a
     * non-empty list.
     */
    public void setDetailsView(MemberData memberData) {
        this.memberData = memberData;
        siblingList.setVisibility(View.VISIBLE);

        parentDetails = PreferenceManager.getInstance().getParentsDetails(activity);
        if (parentDetails.size() != 0) {

            if (parentDetails.get(0).getMemberImage() == "") {
                fatherImageview.setImageResource(R.drawable.defaultprofile);
            } else {
                // Picasso shows the default picture while loading and on error; the catch covers a
                // load that throws before that.
                try {
                    String imageUrl = parentDetails.get(0).getMemberImage();
                    Picasso.with(activity).load(imageUrl).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(fatherImageview);
                } catch (Exception e) {
                    fatherImageview.setImageResource(R.drawable.defaultprofile);
                }
            }

            if (parentDetails.get(0).getWifeImage() == "") {
                motherImageview.setImageResource(R.drawable.defaultprofile);
            } else {
                try {
                    String imageUrl = parentDetails.get(0).getWifeImage();
                    Picasso.with(activity).load(imageUrl).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(motherImageview);
                } catch (Exception e) {
                    motherImageview.setImageResource(R.drawable.defaultprofile);
                }
            }

            // The name text decides whether a parent counts as recorded in the click handlers, and
            // the tag holds the id those handlers send on. Both come from the same index-0 entry.
            fatherTextview.setText(parentDetails.get(0).getMemberName());
            fatherTextview.setTag(parentDetails.get(0).getMemberId());
            motherTextview.setText(parentDetails.get(0).getWifeName());
            motherTextview.setTag(parentDetails.get(0).getWifeId());

            // Request buttons appear only when the logged-in user added the shown member. These
            // calls only make buttons visible; memberAcceptStatus hides them again after a
            // decision.
            if(memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {
                // A father request status of 1 marks a pending request. A send flag of "1" shows
                // only Cancel; any other flag shows Accept and Reject.
                if(parentDetails.get(0).getMemberRequestStatusId() == 1) {
                    if (parentDetails.get(0).getMemberRequestSend().equals("1")) {
                        fTxtCancel.setTag(parentDetails.get(0).getMemberRequestId());
                        fTxtCancel.setVisibility(View.VISIBLE);
                        fTxtReject.setTag(parentDetails.get(0).getMemberRequestType());
                    } else {
                        fTxtAccept.setTag(parentDetails.get(0).getMemberRequestId());
                        fTxtReject.setTag(parentDetails.get(0).getMemberRequestType());
                        fTxtAccept.setVisibility(View.VISIBLE);
                        fTxtReject.setVisibility(View.VISIBLE);
                    }
                }
                // The mother's pending state is read from getWifeRequestRequestId, and her send
                // flag picks Cancel or Accept and Reject in the same way as the father's.
                if(parentDetails.get(0).getWifeRequestRequestId() == 1) {
                    if (parentDetails.get(0).getWifeRequestSend().equals("1")) {
                        mTxtCancel.setTag(parentDetails.get(0).getWifeRequestId());
                        mTxtCancel.setVisibility(View.VISIBLE);
                        mTxtReject.setTag(parentDetails.get(0).getWifeRequestType());
                    } else {
                        mTxtAccept.setTag(parentDetails.get(0).getWifeRequestId());
                        mTxtAccept.setVisibility(View.VISIBLE);
                        mTxtReject.setVisibility(View.VISIBLE);
                        mTxtReject.setTag(parentDetails.get(0).getWifeRequestType());
                    }
                }
            }

           // father_id and mother_id are "0" unless the matching name is non-empty, also on a
           // reload after a cancel or reject. The add-sibling and add-parent screens then receive
           // "0" for a parent who is not recorded.
           siblingDetails = parentDetails.get(0).getSiblings();
           father_id = "0";
           mother_id = "0";
           if(!TextUtils.isEmpty(fatherTextview.getText().toString())){
               father_id = fatherTextview.getTag().toString();
               }
           if(!TextUtils.isEmpty(motherTextview.getText().toString())){
               mother_id = motherTextview.getTag().toString();
           }

            // A fresh adapter is made on every load, so the list always reflects the latest reply
            // rather than an earlier list object.
            siblingsAdapter = new SiblingsAdapter(activity, siblingDetails);
            siblingList.setAdapter(siblingsAdapter);
            // With no siblings, the header title and the list height are left as they were.
            if (siblingDetails.size() != 0) {
                if(siblingDetails.size() > 1){
                    // Stretches the list container to its first laid-out height times the sibling
                    // count, so reloads do not multiply it again. For example, 120 px and 3
                    // siblings gives 360 px. With a single sibling the height is left as it is.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutList.getLayoutParams();
                    if (rowHeight == 0) rowHeight = layoutList.getHeight();
                    lp.height = rowHeight * siblingDetails.size();
                    layoutList.setLayoutParams(lp);
                }
                // The header title is shown once there is at least one sibling.
                title.setVisibility(View.VISIBLE);
                siblingList.setVisibility(View.VISIBLE);

            }

            // Someone other than the shown member is viewing. Both rows are hidden first. Then
            // either only the rows whose names are filled come back, or, when the user added the
            // shown member, both rows and the add button are shown.
            if(!memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))){

              layoutFather.setVisibility(View.GONE);
              layoutMother.setVisibility(View.GONE);
                // Neither added nor shown: the add button's visibility is not touched here, so it
                // keeps its layout or earlier state.
                if(PreferenceManager.getInstance().getMemberId(activity) != memberData.getMemberAddedBy()){

                    layoutFather.setVisibility(View.GONE);
                    layoutMother.setVisibility(View.GONE);

                    if(fatherTextview.getText().toString().equalsIgnoreCase("")){
                        layoutFather.setVisibility(View.GONE);

                    }else {
                        layoutFather.setVisibility(View.VISIBLE);
                        titleparent.setVisibility(View.VISIBLE);
                        txtNomember.setVisibility(View.GONE);

                    }
                    if(motherTextview.getText().toString().equalsIgnoreCase("")){
                        layoutMother.setVisibility(View.GONE);

                    }else {
                        layoutMother.setVisibility(View.VISIBLE);
                        titleparent.setVisibility(View.VISIBLE);
                        txtNomember.setVisibility(View.GONE);

                    }

                }else {

                    layoutFather.setVisibility(View.VISIBLE);
                    titleparent.setVisibility(View.VISIBLE);
                    txtNomember.setVisibility(View.GONE);
                    layoutMother.setVisibility(View.VISIBLE);
                    addSiblings.setVisibility(View.VISIBLE);
                }
            }

            // On the user's own page, every path below ends with both rows, the title and the add
            // button visible and the no-member text hidden. Empty rows then serve as "add parent"
            // targets through the click handlers.
            if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {

                addSiblings.setVisibility(View.VISIBLE);
                layoutFather.setVisibility(View.VISIBLE);
                titleparent.setVisibility(View.VISIBLE);
                txtNomember.setVisibility(View.GONE);

                layoutMother.setVisibility(View.VISIBLE);

                if (PreferenceManager.getInstance().getMemberId(activity) == memberData.getMemberAddedBy()) {

                    addSiblings.setVisibility(View.VISIBLE);
                    layoutFather.setVisibility(View.VISIBLE);
                    titleparent.setVisibility(View.VISIBLE);
                    txtNomember.setVisibility(View.GONE);
                    layoutMother.setVisibility(View.VISIBLE);

                    if (fatherTextview.getText().toString().equalsIgnoreCase("")) {
                        layoutFather.setVisibility(View.VISIBLE);
                        titleparent.setVisibility(View.VISIBLE);
                        txtNomember.setVisibility(View.GONE);
                    } else {
                        layoutFather.setVisibility(View.VISIBLE);
                        titleparent.setVisibility(View.VISIBLE);
                        txtNomember.setVisibility(View.GONE);

                    }
                    if (motherTextview.getText().toString().equalsIgnoreCase("")) {
                        layoutMother.setVisibility(View.VISIBLE);
                        titleparent.setVisibility(View.VISIBLE);
                        txtNomember.setVisibility(View.GONE);
                    } else {
                        layoutMother.setVisibility(View.VISIBLE);
                        titleparent.setVisibility(View.VISIBLE);
                        txtNomember.setVisibility(View.GONE);

                    }
                }
            }
        } else {

            // Reached only when the list read back from preferences is empty. The rows are shown
            // to the member themself or to the one who added them, and another load is started.
            if(parentDetails.size() == 0) {
                if (memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
                    layoutFather.setVisibility(View.VISIBLE);
                    titleparent.setVisibility(View.VISIBLE);
                    layoutMother.setVisibility(View.VISIBLE);
                }
                if (PreferenceManager.getInstance().getMemberId(activity) == memberData.getMemberAddedBy()) {
                    layoutFather.setVisibility(View.VISIBLE);
                    titleparent.setVisibility(View.VISIBLE);
                    txtNomember.setVisibility(View.GONE);
                    txtNomember.setVisibility(View.GONE);
                    layoutMother.setVisibility(View.VISIBLE);
                }
                getMemberDetails(mem_id);
            }
        }
    }

    /**
     * Sends an accept ("1"), reject ("2") or cancel ("3") decision for a pending parent request.
     * whichParent is 1 for the father row and 2 for the mother row. It only picks which buttons,
     * name and image are reset afterwards.
     */
    private void memberAcceptStatus(String request_id, final String status, String request_type, final int whichParent) throws URISyntaxException {
        MemberAcceptRequest request = new MemberAcceptRequest();
        request.setAccept_status(status);
        request.setRequest_id(request_id);
        request.setRequest_type(request_type);
        // The progress indicator is hidden in both callbacks. This call is not numbered, so every
        // reply to it is handled.
        CustomProgressbar.getInstance(activity).showProgress();
        Call<AcceptRejectResponse> acceptRejectResponseCall = ApiManager.getService().setAcceptRequest(request);
        acceptRejectResponseCall.enqueue(new Callback<AcceptRejectResponse>() {
            @Override
            public void onResponse(Call<AcceptRejectResponse> call, Response<AcceptRejectResponse> response) {
                CustomProgressbar.getInstance(activity).hideProgress();

                if (response != null && response.isSuccessful()) {

                    // Any successful reply also asks NodeDetailsLoader to refresh node data for
                    // the logged-in member with the "details" mode.
                    nodeDetailsLoader.getNodeData(PreferenceManager.getInstance().getMemberId(activity),"details");

                    int responseStatus = response.body().getData().get(0).getStatus();
                    String message = response.body().getData().get(0).getRemarks();
                    int notid = response.body().getData().get(0).getId();

                    // Cancel and reject clear the parent's name text and id. The row click handlers
                    // treat empty name text as "no parent yet" and open the add screen instead of
                    // the details screen. Accept only hides the buttons and keeps the name.
                    if(status.equals("3")) {
                        if(whichParent  ==  1){
                            fTxtCancel.setVisibility(View.GONE);
                            fatherTextview.setText("");
                            father_id = "0";
                            fatherImageview.setImageResource(R.drawable.defaultprofile);
                            // The reload that follows rebuilds the rows from the server. Until it
                            // answers, the cleared name already makes the row act as "add parent".
                            getMemberDetails(mem_id);
                        }else {
                            mTxtCancel.setVisibility(View.GONE);
                            motherTextview.setText("");
                            mother_id = "0";
                            motherImageview.setImageResource(R.drawable.defaultprofile);
                            getMemberDetails(mem_id);
                        }
                    }else if(status.equals("2")){
                        if(whichParent ==  1){
                            fTxtAccept.setVisibility(View.GONE);
                            fTxtReject.setVisibility(View.GONE);
                            fatherTextview.setText("");
                            father_id = "0";
                            fatherImageview.setImageResource(R.drawable.defaultprofile);
                            getMemberDetails(mem_id);
                        }else {
                            mTxtAccept.setVisibility(View.GONE);
                            mTxtReject.setVisibility(View.GONE);
                            motherTextview.setText("");
                            mother_id = "0";
                            motherImageview.setImageResource(R.drawable.defaultprofile);
                            getMemberDetails(mem_id);
                        }
                    }else {
                        if(whichParent ==  1){
                            fTxtAccept.setVisibility(View.GONE);
                            fTxtReject.setVisibility(View.GONE);
                        }else {
                            mTxtAccept.setVisibility(View.GONE);
                            mTxtReject.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // On an unsuccessful reply the buttons stay visible, so the decision can be
                    // sent again.
                    Toast.makeText(activity, activity.getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AcceptRejectResponse> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity, activity.getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reloads on every return to the screen, for example after AddMemberDetails or a details
     * screen. This lets new parents or siblings appear without restarting the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMemberDetails(mem_id);

    }

    /**
     * Resolves the theme's selectableItemBackground attribute to a resource id and sets it as the
     * button's background, giving the standard pressed-state look of the current theme.
     */
    public void ClickEffect(Context context, Button button) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        button.setBackgroundResource(value.resourceId);
    }

}
