package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.ChatListAdapter;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.models.ChatList;
import com.rensatra.knatree.models.ChatMessages;
import com.rensatra.knatree.models.ChatUsers;
import com.rensatra.knatree.models.ClubMemberList;
import com.rensatra.knatree.models.ParishList;
import com.rensatra.knatree.models.WardsList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchUserActivity extends AppCompatActivity {
    Toolbar mTopToolbar;
    TextView txtName;
    ListView mListUser;
    ImageButton btnback;
    SearchView mSearchView;
    private ChatListAdapter adapter;

    Activity activity=this;
    ArrayList<ChatList> users = new ArrayList<>();
    List<ChatList> chats = new ArrayList<>();
    List<ChatList> all_users = new ArrayList<>();
    List<ChatList> temp = new ArrayList<>();

    private DatabaseReference datareferenceUsers;
    private DatabaseReference mDatabaseReference;
    private DatabaseReference referenceUsers;
    private DatabaseReference referenceMessages;
    DatabaseReference membersDatabaseReference,wardsDatabaseReference,parishDatabaseReference;
    private DatabaseReference referenceMembers;
    private DatabaseReference referenceWards;
    private DatabaseReference referenceParish;
    private DatabaseReference referenceTest;
    /** The two live lists this screen keeps, released when it is destroyed. */
    private Query parishQuery;
    private ValueEventListener parishListener, membersListener;

    int user_id,contactJid,myId;
    String unique_id;
    DatabaseReference databaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search);
        mTopToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mTopToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        txtName = mTopToolbar.findViewById(R.id.selectTxtCount);
        txtName.setText(R.string.app_name);
        btnback = mTopToolbar.findViewById(R.id.btn_back);
        SearchView mSearchView = findViewById(R.id.chat_search);
        user_id = PreferenceManager.getInstance().getMemberId(this);
        referenceUsers = FirebaseDatabase.getInstance().getReference("users_live");
        // keepSynced keeps these paths cached locally, so later queries can answer from the cache
        // while offline.
        referenceUsers.keepSynced(true);
        referenceMessages = FirebaseDatabase.getInstance().getReference("messages_live");
        referenceMessages.keepSynced(true);
        referenceMembers = FirebaseDatabase.getInstance().getReference("members_live");
        referenceMembers.keepSynced(true);

        referenceWards = FirebaseDatabase.getInstance().getReference("wards_development");
        referenceWards.keepSynced(true);

        referenceParish = FirebaseDatabase.getInstance().getReference("parish");
        referenceParish.keepSynced(true);

        referenceTest = FirebaseDatabase.getInstance().getReference("test_development");
        referenceTest.keepSynced(true);
        // Per-user chat index under users_live, keyed by the member id taken from preferences.
        mDatabaseReference = referenceUsers.child(String.valueOf(user_id));
        // Read from the same preference as user_id; the self-exclusion checks in the listeners
        // compare against this value.
        myId=PreferenceManager.getInstance().getMemberId(SearchUserActivity.this);
        mListUser = findViewById(R.id.lst_search);
        // The adapter starts on chats, filled by loadParishMembers() once the parish query returns.
        adapter = new ChatListAdapter(this, chats);
        mListUser.setAdapter(adapter);

        // loadParishMembers() fills the visible list, loadAllMembers() the cache search reads; both run
        // as soon as the screen is created.
        loadParishMembers();
        loadAllMembers();

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly, which skips any onBackPressed
                // override in this class.
                SearchUserActivity.super.onBackPressed();
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

                // A non-empty query searches the cached all-member list; clearing the box brings back
                // the parish list, which loadParishMembers()'s listener keeps current.
                if (!newText.isEmpty()) {
                    String text = newText.toUpperCase();
                    filter(text);
                } else {
                    adapter.updateValues(chats);
                }
                return true;
            }
        });

        mListUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from the adapter, which after a search holds the filtered list, so
                // the position has to be resolved through the adapter rather than chats.
                ChatList list = (ChatList) parent.getAdapter().getItem(position);
                String name = list.getName();
                String user_id = list.getUser_id();
                String image = list.getImage();
                String type = list.getType();
                ImageView imgUser = view.findViewById(R.id.imgUser);
                TextView contName = view.findViewById(R.id.txtName);

                // The type picks the target screen: "1" opens a one-to-one chat, "2" a parish
                // group and "3" a ward group. Any other value does nothing, and a null type throws
                // on the switch.
                switch (type) {
                    case ("1"):
                        Intent intent = new Intent(SearchUserActivity.this, ChatActivity.class);
                        intent.putExtra("status", "chat_list");
                        // The contact id is read from the name view's tag in the row, not from the
                        // ChatList entry. A row whose name view has no tag throws on toString().
                        intent.putExtra( "EXTRA_CONTACT_JID",contName.getTag().toString());
                        intent.putExtra("EXTRA_CONTACT_NAME", contName.getText().toString());
                        intent.putExtra("IMG", image);
                        intent.putExtra("EXTRA_TYPE", type);
                        startActivity(intent);
                        break;
                    case ("2"):
                        Intent intent2 = new Intent(SearchUserActivity.this, ParishGroupChatActivity.class);
                        intent2.putExtra("status", "chat_list");
                        intent2.putExtra( "EXTRA_CONTACT_JID",contName.getTag().toString());
                        intent2.putExtra("EXTRA_CONTACT_NAME", contName.getText().toString());
                        intent2.putExtra("IMG", image);
                        intent2.putExtra("EXTRA_TYPE", type);
                        startActivity(intent2);
                        break;
                    case ("3"):
                        Intent intent3 = new Intent(SearchUserActivity.this, WardGroupChatActivity.class);
                        intent3.putExtra("status", "chat_list");
                        intent3.putExtra( "EXTRA_CONTACT_JID",contName.getTag().toString());
                        intent3.putExtra("EXTRA_CONTACT_NAME", contName.getText().toString());
                        intent3.putExtra("IMG", image);
                        intent3.putExtra("EXTRA_TYPE", type);
                        startActivity(intent3);
                        break;
                }
            }
        });
    }

    public void loadParishMembers(){
        // Listens for every member whose parish_id equals the signed-in member's parish and shows
        // them as the default list. The listener stays attached until onDestroy, so each change
        // under members_live rebuilds the list from scratch.
        parishQuery = FirebaseDatabase.getInstance().getReference("members_live").orderByChild("parish_id").equalTo(String.valueOf(PreferenceManager.getInstance().getMember_parish_id(activity)));
        parishListener = parishQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first keeps a re-fired callback from appending duplicates of rows
                // already shown.
                chats.clear();
                adapter.notifyDataSetChanged();
                if(dataSnapshot.exists()){
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        ClubMemberList clubMemberList = snapshot.getValue(ClubMemberList.class);
                        String name=clubMemberList.getFirst_name()+" "+clubMemberList.getLast_name();
                        String id=clubMemberList.getId();
                        String type=clubMemberList.getType();
                        String img=clubMemberList.getUser_image();
                        ChatList list=new ChatList();
                        list.setName(name);
                        list.setUser_id(id);
                        list.setType(type);
                        list.setImage(img);
                        chats.add(list);
                        // The signed-in member is added and then dropped again, so they never
                        // appear in their own list. A null or non-numeric id throws
                        // NumberFormatException here and stops the loop.
                        if(myId==Integer.parseInt(id)){
                            chats.remove(list);
                        }
                    }
                    // The adapter is refreshed only when the query matched something; if nothing
                    // matched, the list stays cleared from the step above.
                    adapter.updateValues(chats);
                    adapter.notifyDataSetChanged();

                    String mPackArray = new Gson().toJson(chats);
                    Log.e("temp","dats: "+1);
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    public void loadAllMembers(){
        // Caches every member, not just the parish, so that search can reach people outside the
        // default list. This data only feeds filter() and never drives the adapter directly.
        membersListener = FirebaseDatabase.getInstance().getReference("members_live").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared on each callback so that repeated updates replace the cache instead of
                // growing it.
                all_users.clear();
                if(dataSnapshot.exists()){
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        ClubMemberList clubMemberList = snapshot.getValue(ClubMemberList.class);
                        String name=clubMemberList.getFirst_name()+" "+clubMemberList.getLast_name();
                        String id=clubMemberList.getId();
                        String type=clubMemberList.getType();
                        String img=clubMemberList.getUser_image();
                        ChatList list=new ChatList();
                        list.setName(name);
                        list.setUser_id(id);
                        list.setType(type);
                        list.setImage(img);
                        all_users.add(list);
                        // Same self-exclusion as in loadParishMembers(), so search results never hold the
                        // signed-in member.
                        if(myId==Integer.parseInt(id)){
                            all_users.remove(list);
                        }
                    }
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    // Case-insensitive match: the query text arrives already upper-cased.
    public void filter(String text) {
        // Substring match on "first last". For example, the query "SMITH" matches "Anna Smith",
        // and "NA S" matches it across the space. When nothing matches, the adapter is handed an
        // empty list.
        ArrayList<ChatList> matches = new ArrayList<>();
        for(ChatList user : all_users){
            if(user.getName().toUpperCase().contains(text)){
                matches.add(user);
            }
        }
        // The adapter is pointed at the filtered copy while chats keeps the parish list
        // intact, so the empty-query branch can bring that list back.
        adapter.updateValues(matches);
        adapter.notifyDataSetChanged();
    }

    private void chatLists() {
        // Takes the 100 entries with the highest timestamps, which Firebase returns in ascending
        // order.
        mDatabaseReference.orderByChild("timestamp").limitToLast(100).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    chats.clear();
                    adapter.updateValues(chats);
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // users holds one entry at a time, so addAll copies exactly one row per
                        // child into chats.
                        users.clear();
                        ChatUsers chatUsers = snapshot.getValue(ChatUsers.class);
                        ChatList chatListUsers = new ChatList();
                        chatListUsers.setUser_id(chatUsers.getId());
                        chatListUsers.setType(chatUsers.getType());
                        chatListUsers.setDateTime(chatUsers.getDateTime());
                        users.add(chatListUsers);
                        chats.addAll(users);
                    }

                    if (chats.size() != 0) {
                        for (int i = 0; i < chats.size(); i++) {
                            final String chatId = chats.get(i).getUser_id();
                            // Names and images are filled in asynchronously; until those lookups
                            // return, rows have only an id, type and time.
                            setChatDetails(chats.get(i).getUser_id(), chats.get(i).getType());
                            // One-to-one chats are keyed by both member ids, group chats by the group id
                            if (chats.get(i).getType().equals("1")) {
                                contactJid = Integer.parseInt(chatId);
                                if (user_id < contactJid) {
                                    // One-to-one key with the smaller id first, for example user 5
                                    // and contact 12 give "5_12".
                                    unique_id = user_id + "_" + contactJid;
                                } else {
                                    unique_id = "0" + contactJid + "_" + user_id;
                                }
                            } else {
                                unique_id = chatId;
                            }
                            databaseReference = referenceMessages.child(unique_id);
                            // A one-time read of messages addressed to this user, so unread counts
                            // do not change while the screen stays open.
                            databaseReference.orderByChild("to_id").equalTo(String.valueOf(user_id)).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists()) {
                                        if (chats.size() != 0) {
                                            int index = 0;
                                            for (ChatList chatlist : chats) {
                                                if (chatlist.getUser_id().equals(chatId)) {
                                                    // The count is reset to zero before counting, so
                                                    // each read recomputes the total rather than adding
                                                    // to an earlier one.
                                                    chatlist.setCount(0);
                                                    chats.set(index, chatlist);
                                                    break;
                                                }
                                                index++;
                                            }
                                        }
                                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                            ChatMessages chatMessages = snapshot.getValue(ChatMessages.class);
                                            if (!chatMessages.getStatus().equals("read")) {
                                                // Only messages not marked "read" and not sent by
                                                // this user count, and each is credited to the row
                                                // whose id equals its sender.
                                                if (!chatMessages.getFrom_id().equals(String.valueOf(user_id))) {
                                                    int index = 0;
                                                    for (ChatList chatlist : chats) {
                                                        if (chatlist.getUser_id().equals(chatMessages.getFrom_id())) {
                                                            chatlist.setCount(chatlist.getCount() + 1);
                                                            chats.set(index, chatlist);
                                                            break;
                                                        }
                                                        index++;
                                                    }
                                                }
                                            }
                                        }
                                        adapter.updateValues(chats);
                                    }
                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) { }
                            });
                        }
                    }
                    // Puts the newest chats first. The async callbacks that run later find rows by
                    // id rather than by position, so this reordering does not send counts or names
                    // to the wrong row.
                    Collections.reverse(chats);

                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) { }
        });
    }

    /**
     * Resolves the display name and image for one chat row according to its type. Ward and parish
     * groups get an empty image string, and members get their stored image. Only the first row
     * with a matching id is updated.
     */
    public void setChatDetails(String id, String type) {
        Log.d("print_chat1", type);
        Log.d("print_chat2", id);
        switch (type) {
            case "3":
                // The id is compared as a string against the "id" child, so the stored ids must be
                // strings for equalTo to match.
                referenceWards.orderByChild("id").equalTo(String.valueOf(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                WardsList wardsList = snapshot.getValue(WardsList.class);
                                int index = 0;

                                for (ChatList chatlist : chats) {
                                    if (chatlist.getUser_id().equals(wardsList.getId())) {
                                        chatlist.setImage("");
                                        chatlist.setName(wardsList.getWard_name());
                                        chats.set(index, chatlist);
                                        break;
                                    }
                                    index++;
                                }
                                adapter.updateValues(chats);
                            }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });
                break;
            case "2":
                referenceParish.orderByChild("id").equalTo(String.valueOf(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                ParishList parishList = snapshot.getValue(ParishList.class);
                                int index = 0;
                                for (ChatList chatlist : chats) {
                                    if (chatlist.getUser_id().equals(parishList.getId())) {
                                        chatlist.setImage("");
                                        chatlist.setName(parishList.getParish_name());
                                        chats.set(index, chatlist);
                                        break;
                                    }
                                    index++;
                                }
                                adapter.updateValues(chats);
                            }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });
                break;
            case "1":
                referenceMembers.orderByChild("id").equalTo(String.valueOf(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                ClubMemberList clubMemberList = snapshot.getValue(ClubMemberList.class);
                                int index = 0;
                                for (ChatList chatlist : chats) {
                                    if (chatlist.getUser_id().equals(clubMemberList.getId())) {
                                        // Prefixing "" turns a missing image into the text "null"
                                        // instead of a null reference.
                                        chatlist.setImage("" + clubMemberList.getUser_image());
                                        chatlist.setName(clubMemberList.getFirst_name() + " " + clubMemberList.getLast_name());
                                        chats.set(index, chatlist);
                                        break;
                                    }
                                    index++;
                                }
                                adapter.updateValues(chats);
                            }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        parishQuery.removeEventListener(parishListener);
        referenceMembers.removeEventListener(membersListener);
    }
}
