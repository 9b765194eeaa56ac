/*
 * Lets the signed-in user pick contacts and send them either a list of chat messages or one shared
 * image, writing everything to the Firebase Realtime Database. onCreate reads the launching intent
 * to choose forward mode or share mode. initUi and retrieveContacts load the contact list from the
 * REST service into MessageForwardAdapter, and the search view narrows that list by name. The send
 * button passes the adapter's tagged ids to sendMsgtoSelctedUsers, which sets shared fields
 * (contactJid, unique_id, the three references, timeStamp) for each recipient before
 * updateForwardUser, updateChatUsers and sendMessageServer read them, so those steps must run in
 * that order for each recipient.
 */
package com.rensatra.knatree.activity;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.MessageForwardAdapter;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.ChatMessages;
import com.rensatra.knatree.models.ChatUsers;
import com.rensatra.knatree.models.request.ChatRequest;
import com.rensatra.knatree.models.request.GetContactsRequest;
import com.rensatra.knatree.models.response.ImageModel;
import com.rensatra.knatree.models.response.LoginResponseModel;
import com.rensatra.knatree.models.response.UsersModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs in one of two modes held by shareFlag: forward mode sends every string in messageList, and
 * share mode sends the single image tag in uploadImageUrl once storage and camera access is
 * granted.
 */
public class ChatForwardContacts extends AppCompatActivity {
    private ListView lstContacts;
    private MessageForwardAdapter adapter;
    /**
     * Backing list for the adapter and the list the search filter reads; retrieveContacts replaces
     * it with the server's list, so it stays empty until the first successful response.
     */
    private ArrayList<UsersModel> usersList = new ArrayList<>();
    private Context mContext;
    Toolbar toolbar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    PreferenceManager preferenceManager;
    private FirebaseDatabase mFirebaseDatabase;
    private  DatabaseReference conversationReference,userChatListReference,contactChatListReference;
    private ChildEventListener mChildEventListener,mChildEventListener1;
    private  DatabaseReference referenceMessages,referenceUsers;
    /**
     * contactJid is rewritten for each recipient inside sendMsgtoSelctedUsers and read afterwards
     * by sendMessageServer for that same recipient.
     */
    String contactJid,contact_name;
    FloatingActionButton sendMessages;
    int user_id;
    private String mUsername;
    private Uri selectedImageFileUri;
    TextView txtToolBarTitle;
    /**
     * Conversation key for the current recipient, shaped as smallerId_largerId; it is also stored
     * inside every pushed message.
     */
    String unique_id;
    /**
     * Image tag of the form <[image_url=name]>; it stays empty in forward mode and is the only
     * text sent when messageList is empty.
     */
    String uploadImageUrl="";
    /**
     * Messages handed over in the "messages" extra; it starts empty, so share mode falls through
     * to sending uploadImageUrl instead.
     */
    ArrayList<String> messageList;
    boolean shareFlag=false;
    private List<ImageModel> images = new ArrayList<>();
    /**
     * Holds ServerValue.TIMESTAMP, a placeholder the database replaces with its own clock when
     * written; both chat-list callbacks write it.
     */
    Object timeStamp;

    private static final int PERMISSION_REQUEST_CODE = 200;
    int permissionStatus=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_forward_contacts);
        mContext = this;
        preferenceManager = PreferenceManager.getInstance();
        //keep database synced
        referenceUsers = FirebaseDatabase.getInstance().getReference("users_live");
        // keepSynced makes the client keep both trees current in its local cache even while no
        // listener is attached.
        referenceUsers.keepSynced(true);
        referenceMessages = FirebaseDatabase.getInstance().getReference("messages_live");
        referenceMessages.keepSynced(true);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        txtToolBarTitle=findViewById(R.id.txtTitle);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        sendMessages = findViewById(R.id.btn_send_message);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setDistanceToTriggerSync(20);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down starts a fresh fetch; retrieveContacts stops the spinner on every
                // outcome, including when no network is available.
                mSwipeRefreshLayout.setRefreshing(true);
                retrieveContacts();
            }
        });
        // initUi builds the adapter and starts the first contact fetch; the send button and the
        // search listeners both depend on that adapter existing.
        initUi();

        user_id=preferenceManager.getMemberId(this);
        mUsername = preferenceManager.getUserDetails(this).getFirstName();
        messageList=new ArrayList<>();
        // Only one extra is honoured: "messages" is checked first, so when both are present the
        // screen forwards messages and ignores the image.
        if (getIntent().getExtras() != null ){
            if(getIntent().getExtras().containsKey("messages")){
                shareFlag=false;
                messageList = getIntent().getStringArrayListExtra("messages");
                Log.d("dara2",messageList.toString());
            }
            else  if(getIntent().getExtras().containsKey("share_image")){
                shareFlag=true;
                txtToolBarTitle.setText("Send to...");
                // Without the permissions the image is not loaded here; onRequestPermissionsResult
                // repeats the compress-and-tag steps once access is granted.
                if (!checkPermission()) {

                    requestPermission();

                }
                else {
                    Uri uri = Uri.parse(getIntent().getExtras().getString("share_image"));
                    // compressImage returns a local file path or null; on null the image list and
                    // the tag stay empty.
                    String path = Utils.getInstance().compressImage(this, uri);

                    if (path != null) {
                        images.add(new ImageModel(path));
                        // The tag keeps only the element at index 6 of the path split on "/". A
                        // leading slash yields an empty first element, so /a/b/c/d/e/f.jpg splits
                        // into "", a, b, c, d, e, f.jpg and the tag becomes <[image_url=f.jpg]>.
                        uploadImageUrl = "<[image_url="+path.split("/")[6]+"]>";

                        selectedImageFileUri = Uri.parse(path);
                    }
                }

            }
            else if(getIntent().getExtras().containsKey("multiple_image")){
            }


        }
        mFirebaseDatabase = FirebaseDatabase.getInstance();


        sendMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In share mode this click asks for missing permissions, or sends the image to the
                // tagged contacts and closes. The forwarded messages go below.
                if(shareFlag){
                    // Permission is checked again on every share send because it may have been
                    // denied at start; a denial here leaves the screen open with nothing sent.
                    if (!checkPermission()) {
                        requestPermission();
                    } else {
                        sendMsgtoSelctedUsers(adapter.getTaggedUsers());
                        ChatForwardContacts.this.onBackPressed();
                    }
                } else {

                    // The tagged ids are strings; sendMsgtoSelctedUsers parses each one to an int
                    // to build the conversation key.
                    ArrayList<String> taggedUsers = adapter.getTaggedUsers();

                    sendMsgtoSelctedUsers(taggedUsers);
                    // With exactly one recipient, the chat screen it came from (one-to-one or
                    // group) is finished and a ChatActivity is opened on that contact. With
                    // several recipients, the screen simply closes.
                    if (taggedUsers.size() == 1) {
                        ChatActivity.getInstance().finish();

                        Intent intent = new Intent(ChatForwardContacts.this, ChatActivity.class);
                        intent.putExtra("status", "contacts");
                        intent.putExtra("EXTRA_CONTACT_JID", taggedUsers.get(0));
                        intent.putExtra("EXTRA_CONTACT_NAME", "");
                        intent.putExtra("EXTRA_GROUP_NAME", "individual");
                        startActivity(intent);
                        finish();
                    } else {
                        ChatForwardContacts.this.onBackPressed();
                    }
                }
            }
        });

    }


    /**
     * Processes the tagged ids in turn, and an empty list sends nothing. The per-recipient fields
     * are overwritten on each pass while database callbacks from earlier passes finish later. For
     * that reason updateChatUsers copies its reference into a local and updateForwardUser takes
     * the id as a parameter.
     */
    public void sendMsgtoSelctedUsers(ArrayList<String> taggedUsers){
        for (int i = 0; i < taggedUsers.size(); i++) {
            contactJid=taggedUsers.get(i);
            // parseInt throws NumberFormatException when a tagged id is not a plain integer, which
            // ends the loop at that recipient.
            int contactNumber = Integer.parseInt(contactJid);
            // the smaller id comes first so both users share the same conversation key
            unique_id=(user_id < contactNumber) ? user_id  + "_" + contactNumber : contactNumber + "_" + user_id ;
            // For user 42 and contact 7 the key is 7_42, which the contact's side also computes,
            // so both write to messages_live/7_42.
            conversationReference = referenceMessages.child(unique_id);
            userChatListReference = referenceUsers.child(String.valueOf(user_id));
            // The contact id is used directly as the child key, so the contact's chat list lives
            // at users_live/<id>.
            contactChatListReference = referenceUsers.child(contactJid);
            updateForwardUser(contactJid);
            // Assigned before either chat-list callback can run; the value is the same placeholder
            // on every pass.
            timeStamp=  ServerValue.TIMESTAMP;
            updateChatUsers();
            // With no forwarded messages the image tag is sent once per recipient; otherwise each
            // message is pushed in list order, each under its own push key.
            if(messageList.size() ==0){
                sendMessageServer(uploadImageUrl);
            }
            else {
                for (int j = 0; j <messageList.size(); j++) {
                    sendMessageServer(messageList.get(j));
                }
            }
        }
    }

    /**
     * Returns true only when all three permissions are granted; if any one is missing, callers
     * request all three again.
     */
    private boolean checkPermission() {

        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return  readStorage == PackageManager.PERMISSION_GRANTED &&
                camera == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // The order is read storage, camera, write storage, and onRequestPermissionsResult reads
        // the results by these same positions.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The platform returns an empty result array when the request is interrupted, and
                // in that case nothing changes.
                if (grantResults.length > 0) {

                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // Only positions 0 and 1 (read storage and camera) decide the outcome; the
                    // write-storage result at position 2 is not checked here.
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (storageAccepted && cameraAccepted) {
                        permissionStatus=1;
                        // Repeats the loading done in onCreate, because the image could not be
                        // read there before access was granted.
                        Uri uri = Uri.parse(getIntent().getExtras().getString("share_image"));
                        String path = Utils.getInstance().compressImage(this, uri);

                        if (path != null) {
                            images.add(new ImageModel(path));
                            uploadImageUrl = "<[image_url="+path.split("/")[6]+"]>";
                            selectedImageFileUri = Uri.parse(path);
                            shareFlag=true;
                        }
                    }

                    else {
                        permissionStatus=0;
                        Snackbar.make(sendMessages, "Permission Denied, You cannot access storage and menucamera.", Snackbar.LENGTH_LONG).show();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The explanation dialog appears only when the system says a rationale
                            // should be shown; otherwise the user sees just the snackbar.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @RequiresApi(api = Build.VERSION_CODES.M)
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    // This second request asks for read storage and
                                                    // camera only, without write storage.
                                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.CAMERA},
                                                            PERMISSION_REQUEST_CODE);
                                                }

                                            }
                                        });
                                return;
                            }
                        }

                    }
                }
                break;
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button and closes this screen without
        // sending anything.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first means repeated calls do not add a second search item.
        menu.clear();

       getMenuInflater().inflate(R.menu.chat_search, menu);
        final MenuItem item = menu.findItem(R.id.chat_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView mSearchView = (SearchView) menu.findItem(R.id.chat_search).getActionView();
        mSearchView.setQueryHint("Search");
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Keeps the search field shown as an open text box rather than collapsed to an icon.
        mSearchView.setIconifiedByDefault(false);
        final  EditText searchText = mSearchView.findViewById(R.id.search_src_text);
        ImageView closeButton = mSearchView.findViewById(R.id.search_close_btn);

        // Set on click listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Clear the search text
                searchText.setText("");

                //Clear query
                mSearchView.setQuery("", false);
                //Collapse the action view
                mSearchView.onActionViewCollapsed();
                //Collapse the search widget
                item.collapseActionView();
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // A non-empty query shows the filtered subset, and an empty one puts back the
                // whole usersList.
                if (!s.equals("")) {
                    final List<UsersModel> filteredModelList = filter(usersList, s);
                    adapter.notifyDataSetChanged();
                    adapter.setFilter(filteredModelList);
                    Log.d("txt",s);

                } else {
                    adapter.updateValues(usersList);

                }
                return true;
            }
        });

        // Both callbacks return true, which lets the search item expand and collapse normally.
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
        return true;
    }

    /**
     * Matching is a case-insensitive substring test on the first name, then on the last name only
     * when the first name did not match. Each model therefore appears at most once, in its
     * original order. For the query "An", "Dana Smith" matches by first name and "Joe Grant" by
     * last name.
     */
    private List<UsersModel> filter(List<UsersModel> models, String query) {
        query = query.toLowerCase();

        final List<UsersModel> filteredModelList = new ArrayList<>();
        for (UsersModel model : models) {
            final String firstName = model.getFirstName().toLowerCase();
            if (firstName.contains(query)) {
                filteredModelList.add(model);
            }
            else {
                final String lastName = model.getLastName().toLowerCase();
                if (lastName.contains(query)) {
                    filteredModelList.add(model);
                }
            }
        }
        return filteredModelList;
    }
    /**
     * The adapter wraps the initial empty usersList; later data goes through updateValues because
     * retrieveContacts assigns a new list object.
     */
    private void initUi() {
        lstContacts = findViewById(R.id.lstContacts);
        adapter = new MessageForwardAdapter(this, usersList);
        lstContacts.setAdapter(adapter);

        retrieveContacts();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

    }

    /**
     * Shows the button whenever it is hidden, whatever the tag count; it hides the button only
     * when it is visible and no contact is tagged.
     */
    public void updateSendButton() {
        if(sendMessages.getVisibility() == View.GONE) {
            sendMessages.setVisibility(View.VISIBLE);
        }
        else{
            ArrayList<String> taggedUsers = adapter.getTaggedUsers();
            if(taggedUsers.size()==0){
                sendMessages.setVisibility(View.GONE);
            }

        }
    }


    private void retrieveContacts() {

        // Without a network connection no request is made and the list keeps whatever it already
        // showed.
        if (Utils.getInstance().isNetworkAvailable(ChatForwardContacts.this)) {
            GetContactsRequest getContactsRequest = new GetContactsRequest();
            getContactsRequest.setUserId(String.valueOf(preferenceManager.getMemberId(ChatForwardContacts.this)));
            getContactsRequest.setSessionId(preferenceManager.getSessionId(ChatForwardContacts.this));
            getContactsRequest.setStart("0");
            // Only the first 200 contacts are requested (start 0, limit 200).
            getContactsRequest.setLimit("200");
            preferenceManager.getUserDetails(ChatForwardContacts.this);
            Call<LoginResponseModel> client = ApiManager.getService().getChatContacts(getContactsRequest);
            client.enqueue(new Callback<LoginResponseModel>() {
                @Override
                public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                    if (response != null && response.isSuccessful()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        LoginResponseModel responseData = response.body();

                        // A successful response with a null or empty user list leaves the current
                        // list and the cache unchanged.
                        if (responseData != null && responseData.getUsers() != null && !responseData.getUsers().isEmpty()) {
                            usersList = responseData.getUsers();
                            // remove the current user from the contact list
                            if(usersList!=null && !usersList.isEmpty()){
                                UsersModel matchingObj = null;
                                // The loop keeps scanning after a match, so if the user appears
                                // more than once only the last occurrence is removed.
                                for (UsersModel user : usersList) {
                                    if (user.getMemberId().intValue() == preferenceManager.getMemberId(getApplicationContext())) {
                                        matchingObj = user;
                                    }
                                }
                                if(matchingObj != null)
                                    usersList.remove(matchingObj);
                            }
                            // The list without the current user is what gets cached and shown.
                            preferenceManager.setContactList(usersList);
                            adapter.updateValues(usersList);

                        }
                    } else {
                        // Any unsuccessful response ends in the same toast as a network failure.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(ChatForwardContacts.this, "some error occured", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ChatForwardContacts.this, "some error occured", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Log.d("issue", "nw not available");
            Toast.makeText(ChatForwardContacts.this, getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

   public void  sendMessageServer(String details){
        // Depends on unique_id, contactJid and conversationReference having been set for the
        // current recipient by sendMsgtoSelctedUsers; conversationReference is null until the
        // first pass of that loop.
        String currentTime = getCurrentTime();

        // substringBetween returns null when a tag is missing, so hasTag is true only when
        // the text carries an image_url or property_id tag.
        String imageUrl =  StringUtils.substringBetween(details, "<[image_url=", "]>");
        String propertyId =  StringUtils.substringBetween(details, "<[property_id=", "]>");
        // "See <[property_id=12]>" gives propertyId "12" and hasTag true, while plain "hello"
        // leaves both null and hasTag false.
        boolean hasTag = propertyId != null || imageUrl != null;
        // Joins the current milliseconds and the user id as text, so 1000 and 42 give "100042";
        // two messages from one user in the same millisecond get the same id.
        String messageId = Long.valueOf(System.currentTimeMillis()).toString()+user_id;
        ChatMessages chatMessage;

        if(hasTag){
            chatMessage = new ChatMessages(unique_id, String.valueOf(user_id), contactJid,  details, mUsername, currentTime, "unread", "", "",
                    messageId);
            // push() stores the message under a new client-generated key, and these keys sort in
            // creation order.
            conversationReference.push().setValue(chatMessage);
            ChatRequest chatRequest =new ChatRequest();
            chatRequest.setUserId(String.valueOf(user_id));
            chatRequest.setSessionId(preferenceManager.getSessionId(ChatForwardContacts.this));
            chatRequest.setToId(contactJid);
            chatRequest.setLast_time(currentTime);
            // For tagged messages the request carries the text "Photo" instead of the raw tag,
            // while the plain branch puts in the text itself.
            chatRequest.setMessage("Photo");
        }
        else{

            chatMessage = new ChatMessages(unique_id, String.valueOf(user_id), contactJid, details, mUsername, currentTime, "unread", "", "",
                    messageId);
            conversationReference.push().setValue(chatMessage);
            ChatRequest chatRequest =new ChatRequest();
            chatRequest.setUserId(String.valueOf(user_id));
            // The session id here comes from getSession() rather than getSessionId(context), which
            // the tagged branch uses.
            chatRequest.setSessionId(preferenceManager.getSession());
            chatRequest.setToId(contactJid);
            chatRequest.setLast_time(currentTime);
            chatRequest.setMessage(details);
        }
    }

    /******************Update the current user's entry in the contact's chat list********************/
    public void updateChatUsers(){
        // The callback runs after the loop has moved on, so it keeps this recipient's list.
        final DatabaseReference contactUsers = contactChatListReference;
        // Looks up the entry in the contact's chat list whose id child equals the current user's
        // id as a string.
        Query messagesQuery = contactUsers.orderByChild("id").equalTo(String.valueOf(user_id));
        messagesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Log.d("test", String.valueOf(snapshot));
                // Matching entries are updated in place, so once an entry exists repeated forwards
                // refresh it instead of adding another.
                if (snapshot.exists()) {
                    for (DataSnapshot postSnapshot: snapshot.getChildren()) {
                        postSnapshot.getRef().child("dateTime").setValue(  getCurrentTime());
                        postSnapshot.getRef().child("timestamp").setValue(  timeStamp);
                    }
                }

                else {
                    // The new entry's id joins the current milliseconds and the current user's id,
                    // in the same way as message ids.
                    String messageId = Long.valueOf(System.currentTimeMillis()).toString()+user_id;
                            ChatUsers chatusers = new ChatUsers(String.valueOf(user_id),
                            mUsername, getCurrentTime(), "offline", "1", messageId);
                    contactUsers.push().setValue(chatusers);
                }
            }
            // Query errors are ignored, so a failed read leaves the contact's chat list untouched.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /******************Update the contact's entry in the current user's chat list********************/
    public void updateForwardUser(final String contactJid){
        // Mirrors updateChatUsers on the current user's own list, matching the contact id.
        // userChatListReference is the same for every recipient, so reading the field inside the
        // callback is not affected by the loop moving on.
        Query messagesQuery = userChatListReference.orderByChild("id").equalTo(contactJid);
        messagesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    for (DataSnapshot postSnapshot: snapshot.getChildren()) {
                        postSnapshot.getRef().child("dateTime").setValue(  getCurrentTime());
                        postSnapshot.getRef().child("timestamp").setValue(  timeStamp);
                    }
                }

                else {
                    // Here the id joins the current milliseconds with the contact's id rather than
                    // the user's.
                    String messageId = Long.valueOf(System.currentTimeMillis()).toString()+contactJid;
                    ChatUsers chatusers = new ChatUsers(contactJid,
                            contact_name, getCurrentTime(), "offline", "1", messageId);
                    userChatListReference.push().setValue(chatusers);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    public String getCurrentTime(){
        // Formats in the device's default time zone with a 24-hour clock to the second, so devices
        // in different zones write different strings for the same moment.
        TimeZone tz = TimeZone.getDefault();
        Calendar newDate = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(tz);
        return  format.format(newDate.getTime());
    }

}
