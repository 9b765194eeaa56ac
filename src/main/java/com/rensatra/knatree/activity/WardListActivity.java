/*
 * Lists the entries stored under test_development in the Firebase Realtime Database, leaving out
 * the signed-in member. loadWards registers a value listener that clears and rebuilds wards from
 * each full snapshot and hands the list to the ChatListAdapter. onDestroy removes that listener.
 * Each entry's first and last name, id and type are copied into a ChatList row.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.ChatListAdapter;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.models.ChatList;
import com.rensatra.knatree.models.ClubMemberList;

import java.util.ArrayList;
import java.util.List;

public class WardListActivity extends Activity {

    ListView mListUser;
    EditText mEdtName;
    private Context mContext;
    SearchView mSearchView;
    private DatabaseReference datareferenceUsers;
    private DatabaseReference referenceUsers;
    /**
     * The signed-in member's id, read once in onCreate and compared with each entry's id.
     */
    int myId;

    /**
     * Rows shown by the adapter; rebuilt from scratch on every snapshot.
     */
    List<ChatList> wards = new ArrayList<>();
    List<ChatList> temp = new ArrayList<>();
    private ChatListAdapter adapter;
    /** The live ward list, released when the screen is destroyed. */
    private ValueEventListener wardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wardlist_layout);
        mContext = this;

        myId = PreferenceManager.getInstance().getMemberId(mContext);

        mListUser = findViewById(R.id.lst_wards);
        adapter = new ChatListAdapter(mContext, wards);
        mListUser.setAdapter(adapter);
        loadWards();
    }
    public void loadWards(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        final DatabaseReference wardsReference = database.getReference("test_development");

    // This listener stays registered until onDestroy and fires once at start and again on every
    // change under test_development. Each time, the list is rebuilt from the full snapshot.
    wardListener = wardsReference.addValueEventListener(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {

        // Clearing first means that when the path no longer exists the screen shows an empty list
        // rather than stale rows.
        wards.clear();
        adapter.notifyDataSetChanged();

            if (snapshot.exists()) {
                for (DataSnapshot entry : snapshot.getChildren()) {

                    ClubMemberList memberList = entry.getValue(ClubMemberList.class);

                    // A missing first or last name becomes the text null through string
                    // concatenation.
                    String name = memberList.getFirst_name() +
                            " " +         memberList.getLast_name();
                    String id = memberList.getId();
                    String type = memberList.getType();


                    ChatList chatList = new ChatList();
                    chatList.setName(name);
                    chatList.setUser_id(id);
                    chatList.setType(type);
                    wards.add(chatList);

                    // Each id must be decimal integer text for this comparison; for example, id
                    // "17" with myId 17 removes the row that was just added.
                    int user_id = Integer.parseInt(id);

                    // the signed-in member is not listed
                    if (myId == user_id) {
                        wards.remove(chatList);
                    }
                }

                // The adapter is refreshed only when the snapshot exists; otherwise the earlier
                // clear leaves it empty.
                adapter.updateValues(wards);
                adapter.notifyDataSetChanged();

                Gson gson = new Gson();

                String json = gson.toJson(wards);
                Log.e("temp", "dats: "+1);
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {

        }
    });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal goes through a new reference to the same path, which Firebase matches to the
        // registered listener, so updates stop once the screen is destroyed.
        FirebaseDatabase.getInstance().getReference("test_development").removeEventListener(wardListener);
    }
}
