/*
 * Shows the signed-in member's recent chats, which are one-to-one, parish group and ward group
 * chats, read live from the member's node in Firebase Realtime Database, and opens the matching
 * chat screen when a row is tapped. onCreate wires the views, the database references and the
 * adapter. onResume attaches the chat-list listener through chatLists, and onPause detaches it, so
 * chatLists relies on onCreate having built mDatabaseReference and adapter first. Each change to
 * the list refills the shared chats list and then starts one-shot lookups for each row:
 * setChatDetails fills in the name and image, and a message query counts unread messages, with
 * every callback editing chats in place and pushing it to the adapter. The toolbar menu adds
 * logout, password change and support through Retrofit calls, alongside helpers for session
 * tracking, the local IP address and the device location.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rensatra.knatree.Notifications.APIManager3;
import com.rensatra.knatree.Notifications.AddDevice;
import com.rensatra.knatree.Notifications.CreateRes;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.ChatListAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.ChatList;
import com.rensatra.knatree.models.ChatMessages;
import com.rensatra.knatree.models.ChatUsers;
import com.rensatra.knatree.models.ClubMemberList;
import com.rensatra.knatree.models.ParishList;
import com.rensatra.knatree.models.WardsList;
import com.rensatra.knatree.models.request.ChangePassword;
import com.rensatra.knatree.models.request.LogoutRequest;
import com.rensatra.knatree.models.request.SessionTarakReq;
import com.rensatra.knatree.models.request.SupportRequest;
import com.rensatra.knatree.models.response.BaseResponseModel;
import com.rensatra.knatree.models.response.SessionTrakRes;
import com.rensatra.knatree.models.response.SupportRes;
import com.rensatra.knatree.models.response.UsersModel;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Firebase and Retrofit callbacks here are delivered on the main thread, so the chats list, shared
 * by every callback and the adapter, is only changed from that thread.
 */
public class ChatlistActivity extends AppCompatActivity {
    FloatingActionButton fabNewMessage;
    /**
     * Kept as a field so the anonymous listeners below can use it as their Context without writing
     * ChatlistActivity.this.
     */
    private  Activity activity=this;
    private Toolbar toolbar;
    TextView txtActionCount;
    /**
     * Points at users_live/<user_id>. Its children are this member's chat entries, which chatLists
     * orders and reads.
     */
    private DatabaseReference mDatabaseReference;
    private DatabaseReference referenceUsers;
    private DatabaseReference referenceMessages;
    private DatabaseReference referenceMembers;
    private DatabaseReference referenceWards;
    private DatabaseReference referenceParish;
    private DatabaseReference referenceTest;
    private ListView lstContacts;
    /**
     * users is a scratch list that is cleared and refilled with one item per child in chatLists.
     * chats holds the rows the adapter shows and is edited in place by every lookup callback.
     */
    ArrayList<ChatList> users=new ArrayList<>();
    ArrayList<ChatList> chats=new ArrayList<>();
    ArrayList<UsersModel> usersList = new ArrayList<>();
    int count=0;
    /**
     * Holds the member's login state from preferences. A value of 2 hides the new-message button,
     * matching the "waiting for approval" branch of the menu.
     */
    int status;
    int user_id;
    /**
     * contactJid and unique_id are rewritten on each pass of the chatLists loop and read straight
     * away to build that pass's message reference. Their values only matter within a single pass.
     */
    int contactJid;
    String unique_id;
    String mUID;
    private ChildEventListener mChildEventListener;
    /** The live chat list, added at each resume and removed at the pause after it. */
    private Query chatQuery;
    private ValueEventListener chatListener;
    /**
     * databaseReference is reassigned to the messages node of whichever chat chatLists is
     * currently processing.
     */
    DatabaseReference databaseReference,wardsDatabaseReference,parishDatabaseReference,membersDatabaseReference;
    BottomNavigationView navigation;
    private ChatListAdapter adapter ;
    private TextView mTxtWait;
    NewsFeedActivity newsFeedActivity;
    ImageButton imgActionCount,imgActionPro;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Filled by the getSupport response and null until that call succeeds. The support menu item
     * passes whatever values they hold at the time it is tapped.
     */
    String support_email,support_mob;
    /**
     * Set by getLastLocation from the fused provider, or set to 0 when location permission is
     * missing.
     */
    double latitude,longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatlist);
        toolbar  = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is hidden so the toolbar shows only its custom count and profile buttons.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Runs asynchronously, so the support menu item can be tapped before the support fields
        // are filled.
        getSupport();
        user_id = PreferenceManager.getInstance().getMemberId(activity);
        // Read once here. The menu's item4 branch re-reads the value from preferences, so it sees
        // any change made since onCreate.
        status=PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin();
        referenceUsers=FirebaseDatabase.getInstance().getReference("users_live");
        // keepSynced keeps each node's local cache current even without an active listener, which
        // lets the one-shot lookups in chatLists and setChatDetails be answered from fresh local
        // data.
        referenceUsers.keepSynced(true);
        referenceMessages=FirebaseDatabase.getInstance().getReference("messages_live");
        referenceMessages.keepSynced(true);
        referenceMembers=FirebaseDatabase.getInstance().getReference("members_live");
        referenceMembers.keepSynced(true);
        referenceWards=FirebaseDatabase.getInstance().getReference("wards_development");
        referenceWards.keepSynced(true);
        referenceTest=FirebaseDatabase.getInstance().getReference("test_development");
        referenceTest.keepSynced(true);
        referenceParish=FirebaseDatabase.getInstance().getReference("parish");
        referenceParish.keepSynced(true);
        // The chat-list query in chatLists is built on this reference, so it must be assigned
        // before onResume runs.
        mDatabaseReference=referenceUsers.child(String.valueOf(user_id));
        imgActionCount= toolbar.findViewById(R.id.img_action_count);
        imgActionPro= toolbar.findViewById(R.id.img_action_pro);
        txtActionCount=toolbar.findViewById(R.id.txt_action_count);
        lstContacts=findViewById(R.id.lstChats);
        mTxtWait=findViewById(R.id.txtWait);
        fabNewMessage=findViewById(R.id.fap_new_message);
        // A member with login state 2 cannot start chats. The button is hidden and the waiting
        // text is shown instead.
        if(status==2){
            fabNewMessage.setVisibility(View.GONE);
            mTxtWait.setVisibility(View.VISIBLE);
        }
        // Opens the member search screen, where a new conversation is started.
        fabNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent=new Intent(activity,SearchUserActivity.class);
                startActivity(searchIntent);
            }
        });
        imgActionCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NotificationLists.class);
                startActivity(intent);
            }
        });
        imgActionPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile screen for this member's own id, taken fresh from preferences.
                Intent intent = new Intent(activity, MemberDetailsActivity.class);
                intent.putExtra("node_status","Add Husband");
                intent.putExtra("member_id",String.valueOf(PreferenceManager.getInstance().getMemberId(activity)));
                startActivity(intent);
            }
        });
        lstContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long id) {
                Log.d("print","float");
                // The clicked ChatList supplies the type and image, while the id and name come
                // from the row views below.
                ChatList item = (ChatList) adapter.getAdapter().getItem(position);
                String mName=item.getName();
                String mStatus=item.getType();
                String mImagePath=item.getImage();
                ImageView mImgUsers=v.findViewById(R.id.imgUser);
                TextView txtCount = v.findViewById(R.id.txtcount);
                // A row without an image sends "0" rather than null as the IMG extra.
                if (mImagePath==null){
                    mImagePath="0";
                }
                TextView mTxtName=v.findViewById(R.id.txtName);
                // the image tag holds the chat type: 1 member, 2 parish, 3 ward
                switch (mImgUsers.getTag().toString()){

                    case "1":
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("status","chat_list");
                        // The contact or group id is read from the name view's tag and the display
                        // name from its text. The row views therefore, not the ChatList item,
                        // decide which chat opens.
                        intent.putExtra("EXTRA_CONTACT_JID",mTxtName.getTag().toString());
                        intent.putExtra("EXTRA_CONTACT_NAME", mTxtName.getText().toString());
                        intent.putExtra("EXTRA_TYPE", mStatus);
                        intent.putExtra("IMG", mImagePath);
                        startActivity(intent);
                        break;
                    // Same five extras as the member case, but this opens the parish group chat. A
                    // tag other than 1, 2 or 3 falls through the switch and opens nothing.
                    case "2":
                        Intent mIntent = new Intent(activity, ParishGroupChatActivity.class);
                        mIntent.putExtra("status","chat_list");
                        mIntent.putExtra("EXTRA_CONTACT_JID",mTxtName.getTag().toString());
                        mIntent.putExtra("EXTRA_CONTACT_NAME", mTxtName.getText().toString());
                        mIntent.putExtra("EXTRA_TYPE", mStatus);
                        mIntent.putExtra("IMG", mImagePath);
                        startActivity(mIntent);
                        break;
                    case "3":
                        Intent wIntent = new Intent(activity, WardGroupChatActivity.class);
                        wIntent.putExtra("status","chat_list");
                        wIntent.putExtra("EXTRA_CONTACT_JID",mTxtName.getTag().toString());
                        wIntent.putExtra("EXTRA_CONTACT_NAME", mTxtName.getText().toString());
                        wIntent.putExtra("EXTRA_TYPE", mStatus);
                        wIntent.putExtra("IMG", mImagePath);
                        startActivity(wIntent);
                        break;
                }

            }
        });


                navigation = findViewById(R.id.navigation);
                // Item index 2 is the chat tab. It is checked here and again in onResume so the
                // tab stays highlighted when the member returns.
                navigation.getMenu().getItem(2).setChecked(true);
                navigation.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener() {

                            @Override
                            public boolean onNavigationItemSelected(MenuItem item) {
                                switch (item.getItemId()) {
                                    // Selecting the chat tab starts a new instance of this
                                    // activity. The tree and news tabs uncheck themselves and open
                                    // their own screens.
                                    case R.id.nav_chat:
                                        item.setChecked(true);
                                        Intent intent = new Intent(activity, ChatlistActivity.class);
                                        startActivity(intent);
                                        break;
                                    case R.id.nav_tree:
                                        item.setChecked(false);
                                        Intent intentTree = new Intent(activity, TreeActivity.class);
                                        startActivity(intentTree);
                                        break;
                                    case R.id.nav_news:
                                        item.setChecked(false);
                                        Intent intentNews = new Intent(activity, NewsFeedActivity.class);
                                        startActivity(intentNews);
                                        break;
                                }
                                // Returning true for every item keeps the selected item shown as
                                // checked.
                                return true;
                            }
                        });
                // The adapter must exist before onResume attaches the chat listener, because every
                // database callback calls adapter.updateValues. It starts out bound to the empty
                // chats list.
                setCount();
                adapter = new ChatListAdapter(activity,chats);
                lstContacts.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Logout goes through a confirmation dialog first. The password item opens the bottom
            // sheet in changePasswordLayout.
            case R.id.item2:
                dialogueLogoutWarning();
                return true;
            case R.id.item3:
                changePasswordLayout();
                return true;
            case R.id.item4:
                // A member with login state 2 gets a toast instead of the notification list.
                if(PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2){
                    Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(activity, NotificationLists.class));
                }
                return true;
            case R.id.item5:
                startActivity(new Intent(activity, PrivacyActivity.class));
                return true;
            case R.id.item6:
                startActivity(new Intent(activity, TermsActivity.class));
                return true;
            case R.id.item7:
                // The support extras may be null if getSupport has not yet answered or has failed.
                Intent intent = new Intent(activity,SupportActivity.class);
                intent.putExtra("support_email",support_email);
                intent.putExtra("support_mob",support_mob);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The stored count is a string. "0" leaves the badge as the layout set it, a positive number
     * shows it, and anything else hides it. For example, "3" shows the text 3, while "-1" hides
     * the badge.
     */
    private void setCount() {
        if (!PreferenceManager.getInstance().getNotCount(activity).equalsIgnoreCase("0")) {
            if (Integer.parseInt(PreferenceManager.getInstance().getNotCount(activity)) > 0) {
                txtActionCount.setVisibility(View.VISIBLE);
                txtActionCount.setText(PreferenceManager.getInstance().getNotCount(activity));
            } else {
                txtActionCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!PreferenceManager.getInstance().getNotCount(activity).equalsIgnoreCase("0")) {
            if (Integer.parseInt(PreferenceManager.getInstance().getNotCount(activity)) > 0) {
                txtActionCount.setVisibility(View.VISIBLE);
                txtActionCount.setText(PreferenceManager.getInstance().getNotCount(activity));
            } else {
                txtActionCount.setVisibility(View.GONE);
            }
        }else {
            txtActionCount.setVisibility(View.GONE);
        }

        navigation.getMenu().getItem(2).setChecked(true);
        // Attaches a new chat-list listener on every resume. This is paired with the removal in
        // onPause.
        chatLists();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal, each resume would stack another listener, and the list would be
        // rebuilt once per listener on each change.
        chatQuery.removeEventListener(chatListener);
    }

    private void chatLists() {
        // Orders this member's chat entries by their timestamp child and keeps the last 100,
        // meaning the 100 with the largest timestamps. Firebase hands the children over in
        // ascending order.
        chatQuery = mDatabaseReference.orderByChild("timestamp").limitToLast(100);
        // addValueEventListener returns the listener it was given, which is stored so onPause can
        // remove it.
        chatListener = chatQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    // When the member has no chat entries, the snapshot does not exist and the
                    // rows already shown are left unchanged.
                    if (dataSnapshot.exists()){
                        // Emptying chats and pushing the empty list first clears any stale rows
                        // before the list is rebuilt.
                        chats.clear();
                        adapter.updateValues(chats);
                        for (DataSnapshot chatUserSnapshot:dataSnapshot.getChildren()) {
                            // users is cleared and holds a single item on each pass, so addAll
                            // adds exactly one row per child to chats.
                            users.clear();
                            // Only the id, type and date are copied from the entry. Name, image
                            // and unread count start empty and are filled in later by the lookups.
                            ChatUsers userDetails = chatUserSnapshot.getValue(ChatUsers.class);
                            ChatList chatItem=new ChatList();
                            chatItem.setUser_id(userDetails.getId());
                            chatItem.setType(userDetails.getType());
                            chatItem.setDateTime(userDetails.getDateTime());
                            users.add(chatItem);
                            chats.addAll(users);
                        }
                        if(chats.size() != 0){
                            for(int i=0;i<chats.size();i++){
                                String chatId = chats.get(i).getUser_id();
                                // Starts an asynchronous lookup for this row's name and image. Its
                                // callback finds the row by id, so it works whatever order chats
                                // is in when it arrives.
                                setChatDetails(chats.get(i).getUser_id(),chats.get(i).getType());
                                // one-to-one chats are keyed by both member ids, group chats by the group id
                                if (chats.get(i).getType().equals("1")){
                                    // One-to-one chats build the key with the smaller member id
                                    // first, so both members reach the same node. For example,
                                    // with user 7 and contact 12, both sides produce "7_12".
                                    contactJid = Integer.parseInt(chatId);
                                    if(user_id < contactJid){
                                        unique_id = user_id+"_"+contactJid;
                                    } else {
                                        unique_id = contactJid+"_"+user_id;
                                    }
                                } else {
                                    unique_id = chatId;
                                }
                                // The query is built on this pass's reference straight away, so
                                // reassigning databaseReference on later passes does not affect
                                // queries already started.
                                databaseReference = referenceMessages.child(unique_id);
                                // Reads once only the messages in this chat addressed to this
                                // member, for counting unread messages.
                                databaseReference.orderByChild("to_id").equalTo(String.valueOf(user_id)).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()){
                                            // This row's count is reset to 0 before recounting, so
                                            // repeated reads do not add on top of an earlier
                                            // count. The reset happens only when the query returns
                                            // messages.
                                            if(chats.size() != 0){
                                                int index = 0;
                                                for(ChatList c : chats){
                                                    if(c.getUser_id().equals(chatId)){
                                                        c.setCount(0);
                                                        chats.set(index,c);
                                                        break;
                                                    }
                                                    index++;
                                                }
                                            }
                                            for(DataSnapshot messageSnapshot:dataSnapshot.getChildren()) {
                                                ChatMessages message = messageSnapshot.getValue(ChatMessages.class);
                                                // Counts messages that are not marked "read" and
                                                // were not sent by this member. Each one adds 1 to
                                                // the row whose id equals the sender's from_id; for
                                                // example, three such messages from member 12 give
                                                // row "12" a count of 3.
                                                if (!message.getStatus().equals("read") && !message.getFrom_id().equals(String.valueOf(user_id))) {
                                                    int index = 0;
                                                    for (ChatList c : chats) {
                                                        if (c.getUser_id().equals(message.getFrom_id())) {
                                                            c.setCount(c.getCount() + 1);
                                                            chats.set(index, c);
                                                            break;
                                                        }
                                                        index++;
                                                    }
                                                }
                                            }
                                            // Pushes the updated counts once all messages of this
                                            // chat have been checked.
                                            adapter.updateValues(chats);

                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        }
                        //Reverse the list of chat in descending order
                        Collections.reverse(chats);
                    }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Fills in the display name and image of the row with this id, choosing the node by type: "1"
     * reads members_live, "2" reads parish, and "3" reads wards_development. Any other type starts
     * no lookup. Each lookup is a single read filtered on the id child.
     */
    public void setChatDetails(final String id, String type){
        switch (type) {
            case "1":
                referenceMembers.orderByChild("id").equalTo(String.valueOf(id)).addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        if(dataSnapshot.exists())
                        {
                            for(DataSnapshot clubMembers : dataSnapshot.getChildren())
                            {
                                ClubMemberList clubMemberList = clubMembers.getValue(ClubMemberList.class);
                                int index = 0;
                                // Rows are matched by comparing the row's id with the record's id
                                // as strings. The loop stops at the first match, so only one row
                                // per record is updated.
                                for(ChatList c : chats){
                                    if(c.getUser_id().equals(clubMemberList.getId())){
                                        c.setImage(""+clubMemberList.getUser_image());
                                        // A member row shows "first last" and that member's image
                                        // value.
                                        c.setName(clubMemberList.getFirst_name()+" "+clubMemberList.getLast_name());
                                        chats.set(index,c);
                                        break;
                                    }
                                    index++;
                                }
                                // The adapter is refreshed after each matched record rather than
                                // once at the end.
                                adapter.updateValues(chats);

                            }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                break;
            case "2":
                referenceParish.orderByChild("id").equalTo(String.valueOf(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists())
                        {
                            for(DataSnapshot parishes : dataSnapshot.getChildren())
                            {
                                ParishList parishList = parishes.getValue(ParishList.class);
                                int index = 0;
                                for(ChatList c : chats){
                                    if(c.getUser_id().equals(parishList.getId())){
                                        // Parish rows have no image and show the parish name and
                                        // place separated by a comma.
                                        c.setImage("");
                                        c.setName(parishList.getParish_name()+", "+parishList.getParish_place());
                                        chats.set(index,c);
                                        break;
                                    }
                                    index++;
                                }
                                adapter.updateValues(chats);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                break;
            case "3":
                referenceWards.orderByChild("id").equalTo(String.valueOf(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists())
                        {
                            for(DataSnapshot wards : dataSnapshot.getChildren())
                            {
                                WardsList wardsList = wards.getValue(WardsList.class);
                                int index = 0;
                                for(ChatList c : chats){
                                    if(c.getUser_id().equals(wardsList.getId())){
                                        // Ward rows have no image and show just the ward name.
                                        c.setImage("");
                                        c.setName(wardsList.getWard_name());
                                        chats.set(index,c);
                                        break;
                                    }
                                    index++;
                                }
                                adapter.updateValues(chats);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                break;
        }
    }
    public void dialogueLogoutWarning(){
        View view = LayoutInflater.from(activity).inflate(R.layout.input_dialogue, null);
        TextView title = view.findViewById(R.id.input_dialogue_text);
        title.setText("Do you wish to logout");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(view);
        // The dialog cannot be dismissed by back or an outside tap. Only the Logout button
        // proceeds to Logout.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Logout();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Does nothing beyond a toast when there is no network. Otherwise it sends the member id,
     * session id and device token, with a progress indicator that both callbacks hide.
     */
    private void Logout(){
        Utils.getInstance();
        if(Utils.isNetworkAvailable(this)) {
            // The device token is read before the request and written back after clearPrefs, so it
            // survives the logout while every other preference is cleared.
            final String device_token=PreferenceManager.getInstance().getFirebaseToken(activity);
            LogoutRequest request = new LogoutRequest();
            request.setUserId(PreferenceManager.getInstance().getMemberId(activity));
            request.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            request.setDeviceToken(device_token);
            CustomProgressbar.getInstance(activity).showProgress();
            ApiManager.getService().logout(request).enqueue(new Callback<BaseResponseModel>() {
                @Override
                public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                    CustomProgressbar.getInstance(activity).hideProgress();
                    if (response != null && response.isSuccessful()) {
                        // getNotificationKeyDelete reads the parish id, notification key and token
                        // from preferences synchronously, so it has to run before clearPrefs
                        // empties them.
                        getNotificationKeyDelete();
                        deleteFcmToken();
                        PreferenceManager.getInstance().clearPrefs(activity);
                        PreferenceManager.getInstance().setFirebaseToken(activity,device_token);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (response != null && response.code() == 403) {
                        Toast.makeText(activity, "Incorrect username or password", Toast.LENGTH_SHORT).show();
                    } else if (response != null && response.code() == 400) {
                        Toast.makeText(activity, "Invalid credentials", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                    CustomProgressbar.getInstance(activity).hideProgress();
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            });
        }else
        {
            Toast.makeText(activity,getResources().getString(R.string.checkinternet),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds every child of fcm_tokens_live whose token equals this device's current instance ID
     * token and removes each one, so duplicate entries for the device are all deleted.
     */
    private void deleteFcmToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        FirebaseDatabase.getInstance()
                .getReference("fcm_tokens_live")
                .orderByChild("token")
                .equalTo(token)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()) {
                            for(DataSnapshot fcmToken : dataSnapshot.getChildren()) {
                                fcmToken.getRef().removeValue();
                            }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }
    private void getNotificationKeyDelete(){
        // Builds a "remove" request that takes this device's token out of the notification group.
        // The group's name is the member's parish id, and its key is the notification key stored
        // in preferences.
        String notificationKeyName= String.valueOf(PreferenceManager.getInstance().getMember_parish_id(activity));
        String notificationKey= PreferenceManager.getInstance().getNotification_key(activity);
        String fcmRegId= PreferenceManager.getInstance().getFirebaseToken(activity);
        String[] registrationIds={fcmRegId};
        AddDevice mAddDevice=new AddDevice();
        mAddDevice.setOperation("remove");
        mAddDevice.setNotification_key(notificationKey);
        mAddDevice.setNotification_key_name(notificationKeyName);
        mAddDevice.setRegistration_ids(registrationIds);
        DeleteDevice(mAddDevice);
    }
    private void DeleteDevice(AddDevice mAddDevice) {
        APIManager3.getService().AddtoGroup(mAddDevice).enqueue(new Callback<CreateRes>() {
            @Override
            public void onResponse(Call<CreateRes> call, Response<CreateRes> response) {
                // Only a 200 response is read, and the returned key is not stored anywhere.
                if(response.code()==200){
                    Log.d("res",response.body().toString());
                    response.body().getNotification_key();
                }
            }

            @Override
            public void onFailure(Call<CreateRes> call, Throwable t) {

            }
        });
    }

    /**
     * Shows a bottom sheet that cannot be closed by tapping outside it, and sends a change request
     * only after every check on submit passes.
     */
    public void changePasswordLayout(){
        View view = LayoutInflater.from(activity).inflate(R.layout.changepassword_layout, null);
        final BottomSheetDialog bottomSheetDialog  = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setTitle("Change Password");
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        final EditText edt_oldpassword = view.findViewById(R.id.oldpassword);
        final EditText edt_newpassword = view.findViewById(R.id.newpassword);
        final EditText edt_confirm = view.findViewById(R.id.confirmpassword);
        Button submit = view.findViewById(R.id.submit);
        Button cancel = view.findViewById(R.id.cancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newpass = edt_newpassword.getText().toString();
                String oldpassword = edt_oldpassword.getText().toString();
                String confirmpassword = edt_confirm.getText().toString();
                // Empty fields are checked in order (old, new, confirm), and only the first empty
                // one gets an error. If both the old and confirm fields are empty, only the old
                // field is marked.
                if (TextUtils.isEmpty(edt_oldpassword.getText().toString())) {
                    edt_oldpassword.setError("Field Required");
                    return;
                }
                if (TextUtils.isEmpty(edt_newpassword.getText().toString())) {
                    edt_newpassword.setError("Field Required");
                    return;
                }
                if (TextUtils.isEmpty(edt_confirm.getText().toString())) {
                    edt_confirm.setError("Field Required");
                    return;
                }
                // The typed old password is passed through passwordDigest and compared with the
                // stored value. A mismatch stops the change before the new passwords are compared.
                if (PreferenceManager.getInstance().passwordDigest(oldpassword).equals(PreferenceManager.getInstance().getPassword(activity))) {
                    if (newpass.equals(confirmpassword)) {
                        ChangePassword request = new ChangePassword();
                        request.setUser_id(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)));
                        request.setSession_id(PreferenceManager.getInstance().getSessionId(activity));
                        request.setPassword(newpass);
                        try {
                            // The sheet is dismissed before the request is sent. The catch covers
                            // the checked exception declared by changepassword.
                            bottomSheetDialog.dismiss();
                            changepassword(request);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(activity,"Passwords do not match",Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity,"Incorrect Old password",Toast.LENGTH_LONG).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }
    /**
     * Checks the network before calling, and shows a toast instead when there is no connection.
     */
    private void changepassword(ChangePassword request) throws URISyntaxException {
        Utils.getInstance();
        if(Utils.isNetworkAvailable(this)){
        CustomProgressbar.getInstance(activity).showProgress();
        ApiManager.getService().changepassword(request).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()) {
                    // Stores the password that was sent in the request, and only after the server
                    // reports success.
                    PreferenceManager.getInstance().setPassword(activity, request.getPassword());
                    Toast.makeText(activity,"Password changed successfully",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity,getResources().getString(R.string.someerror),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity,getResources().getString(R.string.someerror),Toast.LENGTH_SHORT).show();
            }
        });
        }else
        {
            Toast.makeText(activity,getResources().getString(R.string.checkinternet),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs once from onCreate. onFailure does nothing, so the support fields stay null if the call
     * fails.
     */
    private void getSupport(){
        SupportRequest request = new SupportRequest();
        request.setSession_id("YOUR_SESSION_ID");
        request.setUser_id("100");
        Call<SupportRes> call = ApiManager.getService().getSupportList(request);
        call.enqueue(new Callback<SupportRes>() {
            @Override
            public void onResponse(Call<SupportRes> call, Response<SupportRes> response) {
                if(response.isSuccessful() && response!=null){
                    SupportRes res = response.body();
                    support_email = res.getEmail();
                    support_mob = res.getPhone();
                }
            }

            @Override
            public void onFailure(Call<SupportRes> call, Throwable t) {

            }
        });
    }
    /**
     * Sends a session record in the background with the device's Android ID, the local IP address,
     * the stored coordinates, and the session start and end times. The end time is now, formatted
     * with a fixed US locale.
     */
    public class AsyncSessionTrack extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String androidId = Settings.Secure.getString(
                    activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            final String timeStamp = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.US).format(Calendar.getInstance().getTime());
            // No record is sent when there is no stored session id, for example once clearPrefs
            // has run at logout.
            if(!PreferenceManager.getInstance().getSessionId(activity).equalsIgnoreCase("")){
                SessionTarakReq request=new SessionTarakReq();
                request.setIpaddress(getLocalIpAddress());
                request.setUser_id(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)));
                request.setLatitude(PreferenceManager.getInstance().getLatitude(activity));
                request.setLongitude(PreferenceManager.getInstance().getLongtitude(activity));
                request.setDevice_id(androidId);
                request.setSession_id(PreferenceManager.getInstance().getSessionId(activity));
                request.setSession_starts(PreferenceManager.getInstance().getSessionStart(activity));
                request.setSession_ends(timeStamp);
                // enqueue makes the request asynchronous in its own right, so doInBackground
                // returns without waiting for the response.
                ApiManager.getService().getSessiontrack(request).enqueue(new Callback<SessionTrakRes>() {
                    @Override
                    public void onResponse(Call<SessionTrakRes> call, Response<SessionTrakRes> response) {
                          if(response!=null){
                              response.isSuccessful();
                          }
                    }
                    @Override
                    public void onFailure(Call<SessionTrakRes> call, Throwable t) {

                    }
                });
            }
            return null;
        }
    }
    /**
     * Walks the interfaces and their addresses in the order the system lists them, and returns the
     * first address that is not loopback. That address may be IPv4 or IPv6. Returns null when
     * there is no such address or when listing throws.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception  e){
            Log.e("IP Address", e.toString());
        }
        return null;
    }

    /**
     * Receives the single update asked for in requestNewLocationData.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
        }
    };
    /**
     * With fine-location permission and a provider enabled, it uses the last known fix, or
     * requests a new one when there is none. With location turned off, it opens the location
     * settings. Without permission, it sets both coordinates to 0.
     */
    private void getLastLocation() {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
            if (isLocationEnabled()) {
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> task) {
                                // The last known location is null when the device has no cached
                                // fix, which is the case that triggers a fresh request.
                                Location location = task.getResult();
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }
                            }
                        }
                );
            } else {
                Toast.makeText(activity,"Turn on location",Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            longitude=0;
            latitude=0;
        }
    }

    private void requestNewLocationData() {

        // Initializing LocationRequest
        // object with appropriate methods
        LocationRequest mLocationRequest = new LocationRequest();
        // High accuracy with zero intervals and a single update asks for one fresh fix as soon as
        // one is available.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // setting LocationRequest
        // on FusedLocationClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        // Updates are delivered on the looper of the calling thread, here the main thread.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location counts as enabled when either the GPS or the network provider is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

}
