/*
 * Shows the people the logged-in member can pick as family head, and saves the pick through the
 * API. onCreate binds familyHeads to the adapter and fetches candidates with getFamilyHead. A
 * tapped row opens a confirm dialog, which passes the request to UpdateHead. A successful update
 * opens ProfilleActivity for the chosen member. listenToLiveMembers is a second way to fill the
 * same list: it rebuilds familyHeads from the Firebase "members_live" node and leaves out the
 * logged-in member.
 */
package com.rensatra.knatree.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.FamilyHeadAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.ChatList;
import com.rensatra.knatree.models.ClubMemberList;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.request.UpdateFanimlyHeadReq;
import com.rensatra.knatree.models.response.BaseResponseModel;
import com.rensatra.knatree.models.response.FamilyHeadResponse;
import com.rensatra.knatree.models.response.HeadFamily;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FamilyheadActivity extends AppCompatActivity{

    /**
     * Logged-in member id, read once in onCreate; listenToLiveMembers compares each live member's
     * parsed id against it to drop the user's own row.
     */
    int myId;
    /**
     * Member id of the last tapped row. It is kept as a field because UpdateHead's asynchronous
     * success callback reads it to build the profile intent, so a second tap before that response
     * overwrites what gets opened.
     */
    String selectedId;

    ListView mListUser;
    Toolbar mTopToolbar;
    ImageButton btnBack;

    /**
     * Backing list shared with the adapter; both getFamilyHead and listenToLiveMembers write into
     * this same object, so the adapter never needs a new list, only a refresh.
     */
    List<HeadFamily> familyHeads = new ArrayList<>();
    ArrayList<String> list = new ArrayList<String>();
    MemberDetailsActivity memberDetailsActivity;

    private FamilyHeadAdapter adapter;
    List<ChatList> temp = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait lock is applied only below API 26 (Oreo); on newer versions the orientation
        // is left as the manifest or theme sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_familyhead);

        mTopToolbar = findViewById(R.id.toolbar);
        // Read before the adapter and loaders are set up, so listenToLiveMembers always has a
        // value to compare against.
        myId = PreferenceManager.getInstance().getMemberId(this);

        setSupportActionBar(mTopToolbar);

        // getSupportActionBar can return null, so home, up and title are turned off only when an
        // action bar exists; the custom back button below replaces them.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mListUser = findViewById(R.id.lst_search);
        btnBack = findViewById(R.id.btn_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is bound to familyHeads before the request starts, so rows the callback
        // appends show up once notifyDataSetChanged runs.
        adapter = new FamilyHeadAdapter(FamilyheadActivity.this,familyHeads);
        mListUser.setAdapter(adapter);
        getFamilyHead();
        mListUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                mListUser.getItemAtPosition(position);
                HeadFamily listmodel=(HeadFamily) parent.getItemAtPosition(position);
                // Stored in the field rather than a local because the confirm dialog and the later
                // network callback both outlive this click handler.
                FamilyheadActivity.this.selectedId = listmodel.getMember_id();

                // user_id is the logged-in member as a string, while member_id is the tapped row,
                // so the request says who picks whom.
                String mem_id = String.valueOf(PreferenceManager.getInstance().getMemberId(FamilyheadActivity.this));
                UpdateFanimlyHeadReq req = new UpdateFanimlyHeadReq();
                req.setMember_id(FamilyheadActivity.this.selectedId);
                req.setSession_id(PreferenceManager.getInstance().getSessionId(FamilyheadActivity.this));
                req.setUser_id(mem_id);
                // Nothing is sent yet; the request only goes out if the user presses submit in the
                // dialog.
                ShowDialog(req);

            }
        });
    }



    /**
     * Registers a persistent listener, so onDataChange runs with the current data and again on
     * every later change under "members_live" until the listener is removed.
     */
    public void listenToLiveMembers(){

        DatabaseReference mDatabaseReference;
        mDatabaseReference = FirebaseDatabase.getInstance().getReference("members_live");

        mDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is emptied and the adapter refreshed first, so rows from an earlier
                // snapshot disappear even when the new snapshot does not exist and the loop is
                // skipped.
                familyHeads.clear();
                adapter.notifyDataSetChanged();

                if (dataSnapshot.exists()) {
                    for(DataSnapshot peopleSnapshot: dataSnapshot.getChildren()){
                        ClubMemberList value = peopleSnapshot.getValue(ClubMemberList.class);
                        // The display name joins first and last name with one space, e.g. "Ana"
                        // and "Roy" give "Ana Roy".
                        String member_name = value.getFirst_name()+" "+value.getLast_name();
                        String member_id = value.getId();
                        value.getType();
                        String member_image = value.getUser_image();
                        HeadFamily listModel = new HeadFamily();
                        listModel.setMember_name(member_name);
                        listModel.setMember_id(member_id);
                        listModel.setMember_image(member_image);
                        familyHeads.add(listModel);
                        // The row is added before this check and removed again on a match.
                        // parseInt throws NumberFormatException if an id is not a plain integer,
                        // which ends the rebuild partway.
                        int memId = Integer.parseInt(member_id);
                        // the logged-in member is not offered as a family head
                        if (myId == memId)
                            familyHeads.remove(listModel);

                    }
                    // updateValues receives the same familyHeads object the adapter already holds,
                    // so the notify call that follows is what redraws the rows.
                    adapter.updateValues(familyHeads);
                    adapter.notifyDataSetChanged();

                    Gson gson = new Gson();
                    String json = gson.toJson(familyHeads);
                    Log.e("temp", "dats: "+ "1");
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Asks for candidates for the logged-in member, who is sent as both login id and user id. Rows
     * are appended to whatever familyHeads already holds, not swapped in.
     */
    private void getFamilyHead() {
        // The logged-in member is both login and user id; the session id from preferences goes
        // with it to authenticate the call.
        NodeDataRequest request = new NodeDataRequest();
        request.setLoginId(PreferenceManager.getInstance().getMemberId(this));
        request.setUserId(PreferenceManager.getInstance().getMemberId(this));
        request.setSessionId(PreferenceManager.getInstance().getSessionId(this));


        ApiManager.getService().getFamilyhead(request).enqueue(new Callback<FamilyHeadResponse>() {
            @Override
            public void onResponse(Call<FamilyHeadResponse> call, Response<FamilyHeadResponse> response) {

                // On a non-successful response nothing changes and the list keeps any rows it
                // already had. On success, body() and getFamilyhead() are used without a null
                // check.
                if (response != null && response.isSuccessful()) {
                    String member_name,member_id,member_image;
                    int family_head;

                    // The response holds five separate slots, member1 to member5. Each slot is
                    // skipped when null or empty, and only its first entry becomes a row, so one
                    // response adds at most five rows; a member1 list with three entries still
                    // adds one row.
                    if (response.body().getFamilyhead().getMember1() != null) {
                        List<HeadFamily> list1 = response.body().getFamilyhead().getMember1();
                        if (list1.size() != 0) {
                            member_name = list1.get(0).getMember_name();
                            member_id = list1.get(0).getMember_id();
                            member_image = list1.get(0).getMember_image();
                            family_head = list1.get(0).getFamily_head();
                            HeadFamily listModel = new HeadFamily();
                            listModel.setMember_name(member_name);
                            listModel.setMember_id(member_id);
                            listModel.setMember_image(member_image);
                            listModel.setFamily_head(family_head);
                            familyHeads.add(listModel);
                        }
                    }
                    if (response.body().getFamilyhead().getMember2() != null) {
                        List<HeadFamily> list2 = response.body().getFamilyhead().getMember2();
                        if (list2.size() != 0) {
                            member_name = list2.get(0).getMember_name();
                            member_id = list2.get(0).getMember_id();
                            member_image = list2.get(0).getMember_image();
                            family_head = list2.get(0).getFamily_head();
                            HeadFamily listModel = new HeadFamily();
                            listModel.setMember_name(member_name);
                            listModel.setMember_id(member_id);
                            listModel.setMember_image(member_image);
                            listModel.setFamily_head(family_head);
                            familyHeads.add(listModel);
                        }

                    }
                    if (response.body().getFamilyhead().getMember3() != null) {
                        List<HeadFamily> list3 = response.body().getFamilyhead().getMember3();
                        if (list3.size() != 0) {
                            member_name = list3.get(0).getMember_name();
                            member_id = list3.get(0).getMember_id();
                            member_image = list3.get(0).getMember_image();
                            family_head = list3.get(0).getFamily_head();
                            HeadFamily listModel = new HeadFamily();
                            listModel.setMember_name(member_name);
                            listModel.setMember_id(member_id);
                            listModel.setMember_image(member_image);
                            listModel.setFamily_head(family_head);
                            familyHeads.add(listModel);
                        }
                    }
                    if (response.body().getFamilyhead().getMember4() != null) {
                        List<HeadFamily> list4 = response.body().getFamilyhead().getMember4();
                        if (list4.size() != 0) {
                            member_name = list4.get(0).getMember_name();
                            member_id = list4.get(0).getMember_id();
                            member_image = list4.get(0).getMember_image();
                            family_head  = list4.get(0).getFamily_head();
                            HeadFamily listModel = new HeadFamily();
                            listModel.setMember_name(member_name);
                            listModel.setMember_id(member_id);
                            listModel.setMember_image(member_image);
                            listModel.setFamily_head(family_head);
                            familyHeads.add(listModel);
                        }
                    }
                    if (response.body().getFamilyhead().getMember5() != null) {
                        List<HeadFamily> list5 = response.body().getFamilyhead().getMember5();
                        if (list5.size() != 0) {
                            member_name = list5.get(0).getMember_name();
                            member_id = list5.get(0).getMember_id();
                            member_image = list5.get(0).getMember_image();
                            family_head = list5.get(0).getFamily_head();
                            HeadFamily listModel = new HeadFamily();
                            listModel.setMember_name(member_name);
                            listModel.setMember_id(member_id);
                            listModel.setMember_image(member_image);
                            listModel.setFamily_head(family_head);
                            familyHeads.add(listModel);
                        }
                    }


                    // Rows were appended in slot order, member1 first, so the list shows the
                    // candidates in that order.
                    adapter.updateValues(familyHeads);
                    adapter.notifyDataSetChanged();

                }
            }

            // A network failure is silent: no message, and the list stays as it was.
            @Override
            public void onFailure(Call<FamilyHeadResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a non-cancelable dialog, so back presses and outside taps do not close it; only the
     * close button dismisses it. Submit calls UpdateHead without dismissing, so the dialog stays
     * up while the request runs.
     */
    public void ShowDialog(final UpdateFanimlyHeadReq req) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout);
        TextView tv = dialog.findViewById(R.id.txt_msg);
        tv.setText("Would you like to add this person as Family Head");
        LinearLayout onoff = dialog.findViewById(R.id.close);
        Button button_submit = dialog.findViewById(R.id.button_submit);
        Button button_close = dialog.findViewById(R.id.button_close);
        button_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateHead(req);

            }

        });
        button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void UpdateHead(final UpdateFanimlyHeadReq req) {
        // When there is no network the request is not sent and only a toast is shown, so the user
        // can submit again once online.
        if (Utils.getInstance().isNetworkAvailable(this)) {
            // The progress indicator is hidden in both onResponse and onFailure, so it does not
            // stay on screen after either result.
            CustomProgressbar.getInstance(FamilyheadActivity.this).showProgress();
            ApiManager.getService().UpdateFamilyhead(req).enqueue(new Callback<BaseResponseModel>() {
                @Override
                public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                    CustomProgressbar.getInstance(FamilyheadActivity.this).hideProgress();
                    if (response != null && response.isSuccessful())
                    {
                        // The toast text is the server's message from the response body, shown
                        // before the profile screen opens.
                        Toast.makeText(FamilyheadActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(FamilyheadActivity.this, ProfilleActivity.class);
                        // Reads the selectedId field at callback time, i.e. whichever row was
                        // tapped last.
                        i.putExtra("mem_id",selectedId);
                        startActivity(i);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                    CustomProgressbar.getInstance(FamilyheadActivity.this).hideProgress();
                }
            });
        }else
            Toast.makeText(FamilyheadActivity.this,getResources().getString(R.string.checkinternet),Toast.LENGTH_SHORT).show();
    }

}
