package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.rensatra.knatree.Notifications.ApiManager5;
import com.rensatra.knatree.Notifications.Sender1;
import com.rensatra.knatree.Notifications.Token;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.MemberChatAdapter;
import com.rensatra.knatree.constants.IAPIConstants;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.ChatMessages;
import com.rensatra.knatree.models.ChatUsers;
import com.rensatra.knatree.models.ClubMemberList;
import com.rensatra.knatree.models.response.ChatFileUploadResponse;
import com.rensatra.knatree.models.response.UsersModel;
import com.rensatra.knatree.models.views.ChatMessageResponse;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One-to-one chat with a member. The conversation lives under messages_live/&lt;low id&gt;_&lt;high id&gt;,
 * the key ChatForwardContacts and MyFirebaseMessagingService build, and each side's chat list row
 * under users_live/&lt;member id&gt;.
 */
public class ChatActivity extends AppCompatActivity {

    private static final int REQUEST_ATTACH = 301;

    /**
     * The open chat screen; ChatForwardContacts finishes it before opening the chat it forwarded
     * to. Null when no chat screen is alive.
     */
    private static ChatActivity instance;

    Activity activity = this;
    Toolbar toolbar;
    ImageView imgUser, imgReply, imgCopy, imgForward, imgDelete, imgCancel, imgReplyClose;
    TextView txtName, txtSelectCount, txtReply;
    LinearLayout selectLayout, replyLayout;
    RecyclerView lstMessages;
    EditText edtMessage;
    ImageButton btnAttach, btnSend;

    private DatabaseReference referenceMessages;
    private DatabaseReference referenceUsers;
    private DatabaseReference referenceMembers;
    private DatabaseReference referenceTokens;
    private DatabaseReference mDatabaseReference;
    private MemberChatAdapter adapter;
    private ArrayList<ChatMessageResponse> messageList = new ArrayList<>();

    int user_id;
    String contactJid, contactName, contactImage, unique_id, mUsername;
    /** The reply marker sent as param1 with the next message; "" when not replying. */
    String replyParam = "";
    /** True while the adapter reports selected messages (the selection bar is shown). */
    boolean selectionMode = false;
    /** True between onResume and onPause; incoming messages are marked read only then. */
    boolean visible = false;

    /** Chat list rows already found or made here, by "&lt;list owner&gt;/&lt;id&gt;". */
    private Map<String, DatabaseReference> chatRows = new HashMap<>();
    /** Chat list rows whose lookup is still running. */
    private Set<String> pendingRows = new HashSet<>();

    public static ChatActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        instance = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        imgUser = (ImageView) toolbar.findViewById(R.id.imgUser);
        txtName = (TextView) toolbar.findViewById(R.id.txtName);
        selectLayout = (LinearLayout) toolbar.findViewById(R.id.selectLayout);
        txtSelectCount = (TextView) toolbar.findViewById(R.id.txtSelectCount);
        imgReply = (ImageView) toolbar.findViewById(R.id.imgReply);
        imgCopy = (ImageView) toolbar.findViewById(R.id.imgCopy);
        imgForward = (ImageView) toolbar.findViewById(R.id.imgForward);
        imgDelete = (ImageView) toolbar.findViewById(R.id.imgDelete);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        lstMessages = (RecyclerView) findViewById(R.id.lstMessages);
        replyLayout = (LinearLayout) findViewById(R.id.replyLayout);
        txtReply = (TextView) findViewById(R.id.txtReply);
        imgReplyClose = (ImageView) findViewById(R.id.imgReplyClose);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        btnAttach = (ImageButton) findViewById(R.id.btnAttach);
        btnSend = (ImageButton) findViewById(R.id.btnSend);

        user_id = PreferenceManager.getInstance().getMemberId(activity);
        UsersModel me = PreferenceManager.getInstance().getUserDetails(activity);
        mUsername = me != null && me.getFirstName() != null ? me.getFirstName() : PreferenceManager.getInstance().getFirstName(activity);

        contactJid = getIntent().getStringExtra("EXTRA_CONTACT_JID");
        contactName = getIntent().getStringExtra("EXTRA_CONTACT_NAME");
        contactImage = getIntent().getStringExtra("IMG");
        if (contactJid == null) {
            finish();
            return;
        }
        int contactNumber = Integer.parseInt(contactJid);
        // the smaller id comes first so both members share the same conversation key
        unique_id = (user_id < contactNumber) ? user_id + "_" + contactNumber : contactNumber + "_" + user_id;

        //keep database synced
        referenceMessages = FirebaseDatabase.getInstance().getReference(IAPIConstants.FIREBASEMESSAGES);
        referenceMessages.keepSynced(true);
        referenceUsers = FirebaseDatabase.getInstance().getReference(IAPIConstants.FIREBASEUSERS);
        referenceUsers.keepSynced(true);
        referenceMembers = FirebaseDatabase.getInstance().getReference(IAPIConstants.FIREBASEMEMBERS);
        referenceTokens = FirebaseDatabase.getInstance().getReference(IAPIConstants.FIREBASEFCMTOKEN);
        mDatabaseReference = referenceMessages.child(unique_id);

        txtName.setText(contactName);
        setContactImage(contactImage);
        // Opened after a forward the name is "" and there is no image, so both are looked up
        if (contactName == null || contactName.isEmpty() || contactImage == null) {
            getContactDetails();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setStackFromEnd(true);
        lstMessages.setLayoutManager(layoutManager);
        adapter = new MemberChatAdapter(activity, messageList);
        lstMessages.setAdapter(adapter);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edtMessage.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                edtMessage.setText("");
                sendMessage(text);
            }
        });
        btnAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // an image or a PDF
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_ATTACH);
            }
        });
        imgReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ChatMessageResponse message : messageList) {
                    if (message.isSelected()) {
                        setReply(message.getMessage());
                        break;
                    }
                }
                cancelSelection();
            }
        });
        imgReplyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearReply();
            }
        });
        imgCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("messages", StringUtils.join(adapter.getForwardMessages(), "\n")));
                Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show();
                cancelSelection();
            }
        });
        imgForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatForwardContacts.class);
                intent.putStringArrayListExtra("messages", adapter.getForwardMessages());
                cancelSelection();
                startActivity(intent);
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ChatMessageResponse> deleteList = adapter.toDeleteMessages();
                for (ChatMessageResponse message : deleteList) {
                    deleteMessage(message);
                }
                adapter.clearDeletedSelectedItem();
                adapter.notifyDataSetChanged();
                hideAll();
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelection();
            }
        });

        getMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        markAsRead();
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            cancelSelection();
        } else {
            super.onBackPressed();
        }
    }

    /******************Selection, called by MemberChatAdapter on every bind********************/
    public void hideAll() {
        selectionMode = false;
        selectLayout.setVisibility(View.GONE);
    }

    public void toVisible(int selectedCount) {
        selectionMode = true;
        selectLayout.setVisibility(View.VISIBLE);
        txtSelectCount.setText(String.valueOf(selectedCount));
        // copy comes back unless hideCopy follows; reply needs exactly one message
        imgCopy.setVisibility(View.VISIBLE);
        imgReply.setVisibility(selectedCount == 1 ? View.VISIBLE : View.GONE);
    }

    public void hideCopy() {
        imgCopy.setVisibility(View.GONE);
    }

    public boolean VisibleStatus() {
        return selectionMode;
    }

    private void cancelSelection() {
        adapter.clearSelectedItem();
        hideAll();
    }

    /******************Messages********************/
    private void getMessages() {
        mDatabaseReference.orderByChild("timestamp").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // the listener outlives the screen, so a closed screen ignores it
                if (isDestroyed()) {
                    return;
                }
                showMessages(dataSnapshot);
                if (visible) {
                    markAsRead();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Rebuilds the list from the conversation, keeping the selection; messages this member
     * deleted are left out.
     */
    private void showMessages(DataSnapshot dataSnapshot) {
        Set<String> selectedKeys = new HashSet<>();
        for (ChatMessageResponse message : messageList) {
            if (message.isSelected()) {
                selectedKeys.add(message.getKey());
            }
        }
        int oldCount = messageList.size();
        ArrayList<ChatMessageResponse> list = new ArrayList<>();
        for (DataSnapshot d : dataSnapshot.getChildren()) {
            ChatMessages chatMessage = d.getValue(ChatMessages.class);
            if (chatMessage == null || chatMessage.getFrom_id() == null || isDeletedForMe(chatMessage.getDelete_id())) {
                continue;
            }
            ChatMessageResponse message = new ChatMessageResponse(d.getKey(), chatMessage);
            if (message.getStatus() == null) {
                message.setStatus("unread");
            }
            message.setSelected(selectedKeys.contains(d.getKey()));
            list.add(message);
        }
        messageList.clear();
        messageList.addAll(list);
        adapter.notifyDataSetChanged();
        if (messageList.size() > oldCount) {
            lstMessages.scrollToPosition(messageList.size() - 1);
        }
        if (adapter.getForwardMessages().isEmpty()) {
            hideAll();
        }
    }

    /**
     * Marks the contact's messages not yet read as "read"; the contact's screen shows the read
     * tick and the chat list drops the unread count.
     */
    private void markAsRead() {
        if (mDatabaseReference == null) {
            return;
        }
        for (ChatMessageResponse message : messageList) {
            if (!message.getFrom_id().equals(String.valueOf(user_id)) && !"read".equals(message.getStatus())) {
                mDatabaseReference.child(message.getKey()).child("status").setValue("read");
            }
        }
    }

    public void sendMessage(String text) {
        String lastTime = Utils.getInstance().getCurrentTime(activity);
        String chatKey = Long.valueOf(System.currentTimeMillis()).toString() + user_id;
        ChatMessages chatMessages = new ChatMessages(unique_id, String.valueOf(user_id), contactJid, text, mUsername,
                lastTime, "unread", replyParam, "", chatKey);
        mDatabaseReference.push().setValue(chatMessages);
        clearReply();

        // the contact's row in my chat list, and my row in the contact's
        updateChatUser(String.valueOf(user_id), contactJid, contactName, lastTime);
        updateChatUser(contactJid, String.valueOf(user_id), mUsername, lastTime);
        sendNotification(text, lastTime);
    }

    /**
     * Deleting hides the message for this member: delete_id holds the ids of the members who
     * deleted it. Once both members have, the message is removed.
     */
    private void deleteMessage(ChatMessageResponse message) {
        String deleted = message.getDelete_id();
        if (deleted == null || deleted.isEmpty()) {
            mDatabaseReference.child(message.getKey()).child("delete_id").setValue(String.valueOf(user_id));
        } else if (!isDeletedForMe(deleted)) {
            mDatabaseReference.child(message.getKey()).removeValue();
        }
    }

    private boolean isDeletedForMe(String deleteId) {
        return deleteId != null && !deleteId.isEmpty()
                && Arrays.asList(deleteId.split(",")).contains(String.valueOf(user_id));
    }

    /******************Reply********************/
    private void setReply(String message) {
        String image = StringUtils.substringBetween(message, "<[image_url=", "]>");
        String pdf = StringUtils.substringBetween(message, "<[pdf_url=", "]>");
        // the adapters show "Photo" and the image for an image marker, else param1 as text
        if (image != null) {
            replyParam = "<[image_url=" + image + "]>";
            txtReply.setText("Photo");
        } else if (pdf != null) {
            replyParam = pdf.split("_")[0] + ".pdf";
            txtReply.setText(replyParam);
        } else {
            replyParam = message;
            txtReply.setText(message);
        }
        replyLayout.setVisibility(View.VISIBLE);
        edtMessage.requestFocus();
    }

    private void clearReply() {
        replyParam = "";
        txtReply.setText("");
        replyLayout.setVisibility(View.GONE);
    }

    /******************Chat list rows********************/
    /**
     * In users_live/&lt;owner&gt;, the row with this id gets the new dateTime and the server
     * timestamp; without one a row is pushed.
     */
    private void updateChatUser(final String owner, final String id, final String name, final String dateTime) {
        final String rowKey = owner + "/" + id;
        if (chatRows.containsKey(rowKey)) {
            chatRows.get(rowKey).child("dateTime").setValue(dateTime);
            chatRows.get(rowKey).child("timestamp").setValue(ServerValue.TIMESTAMP);
            return;
        }
        // a lookup still running writes the row with the time it finishes at
        if (!pendingRows.add(rowKey)) {
            return;
        }
        final DatabaseReference usersList = referenceUsers.child(owner);
        usersList.orderByChild("id").equalTo(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                pendingRows.remove(rowKey);
                String now = Utils.getInstance().getCurrentTime(activity);
                if (snapshot.exists()) {
                    for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                        postSnapshot.getRef().child("dateTime").setValue(now);
                        postSnapshot.getRef().child("timestamp").setValue(ServerValue.TIMESTAMP);
                        chatRows.put(rowKey, postSnapshot.getRef());
                    }
                } else {
                    String chatKey = Long.valueOf(System.currentTimeMillis()).toString() + id;
                    DatabaseReference row = usersList.push();
                    row.setValue(new ChatUsers(id, name, now, "offline", "1", chatKey));
                    chatRows.put(rowKey, row);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /******************Push to the contact's device********************/
    private void sendNotification(final String message, final String lastTime) {
        referenceTokens.child(contactJid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Token token = snapshot.getValue(Token.class);
                if (token == null || token.getToken() == null || token.getToken().isEmpty()) {
                    return;
                }
                // MyFirebaseMessagingService marks the message delivered by sender_id and time
                Map<String, String> data = new HashMap<>();
                data.put("type", "1");
                data.put("sender_id", String.valueOf(user_id));
                data.put("time", lastTime);
                data.put("message", message);
                data.put("sented", contactJid);
                data.put("title", orEmpty(mUsername));
                data.put("body", previewText(message));
                data.put("icon", orEmpty(PreferenceManager.getInstance().getProfile_image(activity)));
                data.put("recname", orEmpty(contactName));
                ApiManager5.getService().sendNotification(new Sender1(data, token.getToken())).enqueue(
                        new Callback<com.rensatra.knatree.Notifications.Response>() {
                            @Override
                            public void onResponse(Call<com.rensatra.knatree.Notifications.Response> call,
                                                   Response<com.rensatra.knatree.Notifications.Response> response) {
                                Log.d("chat_push", "code " + response.code());
                            }

                            @Override
                            public void onFailure(Call<com.rensatra.knatree.Notifications.Response> call, Throwable t) {
                                Log.d("chat_push", "failed", t);
                            }
                        });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private String previewText(String message) {
        String pdf = StringUtils.substringBetween(message, "<[pdf_url=", "]>");
        if (StringUtils.substringBetween(message, "<[image_url=", "]>") != null) {
            return "Photo";
        } else if (pdf != null) {
            return pdf.split("_")[0] + ".pdf";
        }
        return message;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /******************Contact name and image********************/
    private void setContactImage(String image) {
        if (image == null || image.isEmpty() || image.equals("0") || image.equals("null")) {
            imgUser.setImageResource(R.drawable.defaultprofile);
            return;
        }
        // profile images are served by the server the knatree.server setting names when it is set
        String server = System.getProperty(ApiManager.SERVER_PROPERTY);
        String images = server == null ? IAPIConstants.IMGURL : server + "uploads/user_profile_images/";
        try {
            Picasso.with(activity).load(images + image).placeholder(R.drawable.defaultprofile)
                    .error(R.drawable.defaultprofile).into(imgUser);
        } catch (Exception e) {
            imgUser.setImageResource(R.drawable.defaultprofile);
        }
    }

    private void getContactDetails() {
        referenceMembers.orderByChild("id").equalTo(contactJid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (isDestroyed() || !dataSnapshot.exists()) {
                    return;
                }
                for (DataSnapshot member : dataSnapshot.getChildren()) {
                    ClubMemberList clubMemberList = member.getValue(ClubMemberList.class);
                    if (clubMemberList == null) {
                        continue;
                    }
                    if (contactName == null || contactName.isEmpty()) {
                        contactName = clubMemberList.getFirst_name() + " " + clubMemberList.getLast_name();
                        txtName.setText(contactName);
                    }
                    if (contactImage == null) {
                        contactImage = clubMemberList.getUser_image();
                        setContactImage(contactImage);
                    }
                    break;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /******************Attachments********************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ATTACH && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadFile(data.getData());
        }
    }

    /**
     * Uploads the picked image or PDF through CHATFILEUPLOAD and sends its marker: an image as
     * &lt;[image_url=NAME]&gt;, a PDF as &lt;[pdf_url=NAME]&gt;. A PDF goes up under its own name
     * without "_", since the adapters show the part of NAME before the first "_" and the server
     * stores it as "&lt;name&gt;_&lt;n&gt;.pdf".
     */
    private void uploadFile(Uri uri) {
        String mimeType = getContentResolver().getType(uri);
        String fileName = getFileName(uri);
        String lowerName = fileName == null ? "" : fileName.toLowerCase(Locale.US);
        final boolean isPdf = "application/pdf".equals(mimeType) || lowerName.endsWith(".pdf");
        boolean isImage = (mimeType != null && mimeType.startsWith("image/"))
                || lowerName.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)$");
        if (!isPdf && !isImage) {
            Toast.makeText(activity, "Only images and PDF files can be sent", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            return;
        }
        byte[] bytes = readBytes(uri);
        if (bytes == null) {
            Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            return;
        }
        String millis = Long.valueOf(System.currentTimeMillis()).toString();
        String uploadName;
        if (isPdf) {
            String base = lowerName.endsWith(".pdf") ? fileName.substring(0, fileName.length() - 4) : fileName;
            base = base == null ? "" : base.replace("_", " ").trim();
            uploadName = (base.isEmpty() ? "document" : base) + ".pdf";
            mimeType = "application/pdf";
        } else {
            int dot = lowerName.lastIndexOf('.');
            uploadName = "IMG" + millis + (dot >= 0 ? lowerName.substring(dot) : ".jpg");
            if (mimeType == null) {
                mimeType = "image/*";
            }
        }

        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", uploadName, RequestBody.create(MediaType.parse(mimeType), bytes));
        MultipartBody.Part userIdPart = MultipartBody.Part.createFormData("user_id", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(user_id)));
        MultipartBody.Part sessionIdPart = MultipartBody.Part.createFormData("session_id", null, RequestBody.create(MediaType.parse("text/plain"), PreferenceManager.getInstance().getSessionId(activity)));
        CustomProgressbar.getInstance(activity).showProgress();
        ApiManager.getService().uploadChatFile(filePart, userIdPart, sessionIdPart).enqueue(new Callback<ChatFileUploadResponse>() {
            @Override
            public void onResponse(Call<ChatFileUploadResponse> call, Response<ChatFileUploadResponse> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                ChatFileUploadResponse body = response.body();
                if (response.isSuccessful() && body != null && "1".equals(body.getStatus()) && body.getData() != null
                        && body.getData().getFileName() != null && !body.getData().getFileName().isEmpty()) {
                    String name = body.getData().getFileName();
                    sendMessage(isPdf ? "<[pdf_url=" + name + "]>" : "<[image_url=" + name + "]>");
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ChatFileUploadResponse> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String getFileName(Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception e) {
                Log.d("chat_file", "no display name", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    private byte[] readBytes(Uri uri) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            Log.d("chat_file", "cannot read " + uri, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
