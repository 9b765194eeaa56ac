/*
 * onCreate reads the chat's id, name and image from the intent and asks the subclass for the
 * conversation key. It then attaches a lasting listener that rebuilds messageList from the
 * conversation on every change. Sending pushes a ChatMessages node, refreshes my chat list row
 * through updateChatUser and hands off to the subclass's notifyOthers, which may call
 * updateChatUser for other owners and push. Attachments upload to the app server first and go out
 * as ordinary messages carrying a marker. The static instance always points at the latest chat
 * screen created, of whatever subclass.
 */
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
import com.rensatra.knatree.R;
import com.rensatra.knatree.constants.IAPIConstants;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.ChatMessages;
import com.rensatra.knatree.models.ChatUsers;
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
 * The chat screen (layout activity_chat) that ChatActivity, ParishGroupChatActivity and
 * WardGroupChatActivity share: the messages under &lt;messagesNode&gt;/&lt;conversation key&gt;,
 * the selection bar with copy, forward, delete and reply, attachments, and the member's chat list
 * row under users_live/&lt;member id&gt;. The intent names the chat: EXTRA_CONTACT_JID (the
 * member, parish or ward id), EXTRA_CONTACT_NAME and IMG.
 */
public abstract class ChatWindowActivity extends AppCompatActivity {

    /**
     * Request code of the attachment picker; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_ATTACH = 301;

    /**
     * The open chat screen, one-to-one or group; ChatForwardContacts finishes it before opening
     * the chat it forwarded to. Null when no chat screen is alive.
     */
    private static ChatWindowActivity instance;

    /**
     * The screen as a Context, usable inside the anonymous listeners where this names the
     * listener.
     */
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
    /**
     * The conversation node messagesNode/unique_id, assigned in onCreate. Subclasses write status,
     * delete and read through it; it stays null if onCreate closed the screen early.
     */
    protected DatabaseReference mDatabaseReference;
    private RecyclerView.Adapter<?> adapter;
    /** The same adapter, through its selection calls. */
    private Selection selection;
    /**
     * The list handed to newAdapter; showMessages clears and refills this same object rather than
     * assigning a new one.
     */
    protected ArrayList<ChatMessageResponse> messageList = new ArrayList<>();

    /**
     * The signed-in member's id from preferences; compared as a string with from_id and with the
     * entries of delete_id.
     */
    int user_id;
    String chatId, chatName, chatImage, unique_id, mUsername;
    /** The reply marker sent as param1 with the next message; "" when not replying. */
    String replyParam = "";
    /** True while the adapter reports selected messages (the selection bar is shown). */
    boolean selectionMode = false;

    /** Chat list rows already found or made here, by "&lt;list owner&gt;/&lt;id&gt;". */
    private Map<String, DatabaseReference> chatRows = new HashMap<>();
    /** Chat list rows whose lookup is still running. */
    private Set<String> pendingRows = new HashSet<>();

    /**
     * Fixed by the subclass constructor: which database node holds the conversations, and the type
     * written to chat list rows and pushes.
     */
    private final String messagesNode, rowType;
    private final int defaultImage;

    /**
     * @param messagesNode the node holding the conversations, e.g. messages_live
     * @param rowType      the chat list row's and the push's type: "1" a member, "2" a parish, "3" a ward
     * @param defaultImage the image shown while the chat's own image loads or when it has none
     */
    ChatWindowActivity(String messagesNode, String rowType, int defaultImage) {
        this.messagesNode = messagesNode;
        this.rowType = rowType;
        this.defaultImage = defaultImage;
    }

    /** The conversation's key under messagesNode; chatId is set when this is asked. */
    protected abstract String conversationKey();

    /** Looks up the name (and image) the intent left out. */
    protected abstract void getChatDetails();

    /** After a message is sent and my chat list row updated: the rest of the rows and the push. */
    protected abstract void notifyOthers(String message, String lastTime);

    /** Deletes, for this member too, the message others have already deleted. */
    protected abstract void deleteForMeToo(String key, String deleted);

    /** The name a picked PDF goes up under, from its name without ".pdf" and "_". */
    protected abstract String pdfUploadName(String base, String millis);

    /** The adapter for the messages, a subclass of the chat's adapter that implements Selection. */
    protected abstract RecyclerView.Adapter<?> newAdapter(ArrayList<ChatMessageResponse> messages);

    /**
     * The selection calls of MemberChatAdapter, ParishMessageChatAdapter and WardMessageChatAdapter,
     * which have them without a common type; a subclass of each only says it has them.
     */
    interface Selection {
        /**
         * Texts of the selected messages. Copy and forward use them, and showMessages treats an
         * empty list as nothing selected.
         */
        ArrayList<String> getForwardMessages();

        /**
         * The selected messages that the delete button passes one by one to deleteMessage.
         */
        List<ChatMessageResponse> toDeleteMessages();

        void clearSelectedItem();

        void clearDeletedSelectedItem();
    }

    public static ChatWindowActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer chat screen may already have replaced instance in its onCreate; clearing only
        // when it still points here keeps an older screen's destroy from wiping the newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything can fail, so ChatForwardContacts can finish this screen even if it
        // closes itself right after.
        instance = this;
        setContentView(R.layout.activity_chat);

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
        // Prefers the first name in the stored user details and falls back to the separately
        // stored first name; mUsername becomes the sender name on messages and the push title.
        mUsername = me != null && me.getFirstName() != null ? me.getFirstName() : PreferenceManager.getInstance().getFirstName(activity);

        chatId = getIntent().getStringExtra("EXTRA_CONTACT_JID");
        chatName = getIntent().getStringExtra("EXTRA_CONTACT_NAME");
        chatImage = getIntent().getStringExtra("IMG");
        // conversationKey and every database path below need chatId, so without it the screen
        // closes before building anything.
        if (chatId == null) {
            finish();
            return;
        }
        // Computed once here; each message sent from this screen carries this key as well.
        unique_id = conversationKey();

        //keep database synced
        referenceMessages = FirebaseDatabase.getInstance().getReference(messagesNode);
        // keepSynced keeps a local copy of the whole messages node and users node current, so
        // reopening a chat shows messages without waiting for the network.
        referenceMessages.keepSynced(true);
        referenceUsers = FirebaseDatabase.getInstance().getReference(IAPIConstants.FIREBASEUSERS);
        referenceUsers.keepSynced(true);
        mDatabaseReference = referenceMessages.child(unique_id);

        // The intent's name and image show at once; getChatDetails then fills in whichever the
        // subclass finds missing.
        txtName.setText(chatName);
        setChatImage(chatImage);
        getChatDetails();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Stacking from the end keeps the newest messages at the bottom in view when the list is
        // short or first shown.
        layoutManager.setStackFromEnd(true);
        lstMessages.setLayoutManager(layoutManager);
        adapter = newAdapter(messageList);
        // newAdapter must return an object implementing Selection, otherwise this cast throws and
        // the screen fails to open.
        selection = (Selection) adapter;
        lstMessages.setAdapter(adapter);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored; the field is cleared before sending so a slow
                // write cannot leave the text to be sent twice.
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
                // The picker accepts any type but EXTRA_MIME_TYPES narrows it to images and PDFs;
                // uploadFile checks the type again since pickers may ignore the extra.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_ATTACH);
            }
        });
        imgReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first selected message in list order; the reply icon is shown only
                // when exactly one is selected.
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
                // Selected texts are joined with newlines into one plain-text clip.
                clipboard.setPrimaryClip(ClipData.newPlainText("messages", StringUtils.join(selection.getForwardMessages(), "\n")));
                Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show();
                cancelSelection();
            }
        });
        imgForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatForwardContacts.class);
                // The texts are read into the intent before cancelSelection clears the selection;
                // reversing these two calls would forward an empty list.
                intent.putStringArrayListExtra("messages", selection.getForwardMessages());
                cancelSelection();
                startActivity(intent);
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each message is marked in the database first; then the adapter drops the
                // selection and the bar is hidden without waiting for the listener.
                List<ChatMessageResponse> deleteList = selection.toDeleteMessages();
                for (ChatMessageResponse message : deleteList) {
                    deleteMessage(message);
                }
                selection.clearDeletedSelectedItem();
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

        // Started last, after the adapter and selection exist, because showMessages notifies the
        // adapter and queries selection.
        getMessages();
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
        // With messages selected, back (and the toolbar's up arrow, which routes here) only clears
        // the selection instead of leaving the screen.
        if (selectionMode) {
            cancelSelection();
        } else {
            super.onBackPressed();
        }
    }

    /******************Selection, called by the adapters on every bind********************/
    public void hideAll() {
        // Adapters call this when nothing is selected; selectionMode drives the back button and
        // VisibleStatus.
        selectionMode = false;
        selectLayout.setVisibility(View.GONE);
    }

    public void toVisible(int selectedCount) {
        selectionMode = true;
        selectLayout.setVisibility(View.VISIBLE);
        txtSelectCount.setText(String.valueOf(selectedCount));
        // copy comes back unless hideCopy follows; reply needs exactly one message
        imgCopy.setVisibility(View.VISIBLE);
        // Reply needs exactly one message, e.g. 1 selected shows it, 2 hide it.
        imgReply.setVisibility(selectedCount == 1 ? View.VISIBLE : View.GONE);
    }

    public void hideCopy() {
        imgCopy.setVisibility(View.GONE);
    }

    /**
     * Lets the adapters read whether the selection bar is currently showing.
     */
    public boolean VisibleStatus() {
        return selectionMode;
    }

    private void cancelSelection() {
        selection.clearSelectedItem();
        hideAll();
    }

    /******************Messages********************/
    private void getMessages() {
        // Never removed, so it fires with the whole conversation, sorted by timestamp, on every
        // change until the process ends; each call rebuilds the full list.
        mDatabaseReference.orderByChild("timestamp").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // the listener outlives the screen, so a closed screen ignores it
                if (isDestroyed()) {
                    return;
                }
                showMessages(dataSnapshot);
                // Runs after the list is rebuilt, so a subclass hook such as marking as read sees
                // the current messages.
                onMessagesShown();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /** Called each time the conversation has been shown again. */
    protected void onMessagesShown() {
    }

    /**
     * Rebuilds the list from the conversation, keeping the selection; messages this member
     * deleted are left out.
     */
    private void showMessages(DataSnapshot dataSnapshot) {
        // Selection is remembered by message key, because the rebuild makes new
        // ChatMessageResponse objects and the flags would otherwise be lost.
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
            // Nodes that do not map, have no sender, or list this member in delete_id are skipped.
            if (chatMessage == null || chatMessage.getFrom_id() == null || isDeletedForMe(chatMessage.getDelete_id())) {
                continue;
            }
            ChatMessageResponse message = new ChatMessageResponse(d.getKey(), chatMessage);
            // A message without status counts as unread for the adapters and for read marking.
            if (message.getStatus() == null) {
                message.setStatus("unread");
            }
            message.setSelected(selectedKeys.contains(d.getKey()));
            list.add(message);
        }
        messageList.clear();
        messageList.addAll(list);
        adapter.notifyDataSetChanged();
        // Scrolls only when the list grew, e.g. 10 to 11 messages scrolls to position 10, while a
        // status change leaving 10 keeps the scroll position.
        if (messageList.size() > oldCount) {
            lstMessages.scrollToPosition(messageList.size() - 1);
        }
        // If the selected messages vanished, e.g. deleted elsewhere, the selection bar is closed.
        if (selection.getForwardMessages().isEmpty()) {
            hideAll();
        }
    }

    public void sendMessage(String text) {
        String lastTime = Utils.getInstance().getCurrentTime(activity);
        // Current milliseconds followed by the sender id as text, e.g. 5000 and user 42 give
        // "500042".
        String chatKey = Long.valueOf(System.currentTimeMillis()).toString() + user_id;
        // replyParam rides along as the reply marker; the empty argument after it is stored
        // unchanged with the message.
        ChatMessages chatMessages = new ChatMessages(unique_id, String.valueOf(user_id), chatId, text, mUsername,
                lastTime, "unread", replyParam, "", chatKey);
        // push() makes a new unique child key, which becomes the message key used for status and
        // delete.
        mDatabaseReference.push().setValue(chatMessages);
        // Cleared only after replyParam was copied into the message, so the reply goes out once.
        clearReply();

        // the chat's row in my chat list
        updateChatUser(String.valueOf(user_id), chatId, chatName, lastTime);
        // Runs after my own row update; the subclass decides which other rows change and where the
        // push goes.
        notifyOthers(text, lastTime);
    }

    /**
     * Deleting hides the message for this member: delete_id holds the ids of the members who
     * deleted it; deleteForMeToo says what happens when others have deleted it before.
     */
    private void deleteMessage(ChatMessageResponse message) {
        // Empty delete_id: this member's id is written, hiding the message for them. Non-empty
        // without this member: the subclass decides, e.g. delete_id "7" for user 42 calls
        // deleteForMeToo(key, "7"). Already listed: nothing is written.
        String deleted = message.getDelete_id();
        if (deleted == null || deleted.isEmpty()) {
            mDatabaseReference.child(message.getKey()).child("delete_id").setValue(String.valueOf(user_id));
        } else if (!isDeletedForMe(deleted)) {
            deleteForMeToo(message.getKey(), deleted);
        }
    }

    private boolean isDeletedForMe(String deleteId) {
        // Whole entries are compared after splitting on commas, e.g. "7,42" matches user 42 but
        // "142" does not.
        return deleteId != null && !deleteId.isEmpty()
                && Arrays.asList(deleteId.split(",")).contains(String.valueOf(user_id));
    }

    /******************Reply********************/
    private void setReply(String message) {
        String image = StringUtils.substringBetween(message, "<[image_url=", "]>");
        String pdf = StringUtils.substringBetween(message, "<[pdf_url=", "]>");
        // the adapters show "Photo" and the image for an image marker, else param1 as text
        if (image != null) {
            // An image reply keeps the full marker so the adapters can show the picture.
            replyParam = "<[image_url=" + image + "]>";
            txtReply.setText("Photo");
        } else if (pdf != null) {
            // The shown PDF name is the part before the first "_" plus ".pdf", e.g. "report_3.pdf"
            // gives "report.pdf".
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
     * timestamp; without one a row of rowType is pushed.
     */
    void updateChatUser(final String owner, final String id, final String name, final String dateTime) {
        // One key per owner and chat id, so my row and the contact's row for the same chat are
        // tracked apart.
        final String rowKey = owner + "/" + id;
        // A known row is updated directly with the caller's time; only the first send for a row
        // queries the database.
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
                // Cleared first so later sends fall into the cached path once chatRows is filled
                // below.
                pendingRows.remove(rowKey);
                String now = Utils.getInstance().getCurrentTime(activity);
                if (snapshot.exists()) {
                    // Every matching row is updated; the last one seen is cached for later sends.
                    for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                        postSnapshot.getRef().child("dateTime").setValue(now);
                        postSnapshot.getRef().child("timestamp").setValue(ServerValue.TIMESTAMP);
                        chatRows.put(rowKey, postSnapshot.getRef());
                    }
                } else {
                    String chatKey = Long.valueOf(System.currentTimeMillis()).toString() + id;
                    DatabaseReference row = usersList.push();
                    // A new row starts with status "offline" and the subclass's rowType; its
                    // chatKey is milliseconds followed by the chat id.
                    row.setValue(new ChatUsers(id, name, now, "offline", rowType, chatKey));
                    chatRows.put(rowKey, row);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /******************Push to a device or a device group********************/
    /** Pushes the message, as a notification of rowType, to the token or device group key. */
    void push(String to, String message, String lastTime) {
        // in a one-to-one chat MyFirebaseMessagingService marks the message delivered by sender_id and time
        Map<String, String> data = new HashMap<>();
        data.put("type", rowType);
        data.put("sender_id", String.valueOf(user_id));
        data.put("time", lastTime);
        data.put("message", message);
        // The chat's id, whether member, parish or ward, goes under the key "sented".
        data.put("sented", chatId);
        data.put("title", orEmpty(mUsername));
        // Attachments show a short label instead of the raw marker in the notification body.
        data.put("body", previewText(message));
        data.put("icon", orEmpty(PreferenceManager.getInstance().getProfile_image(activity)));
        data.put("recname", orEmpty(chatName));
        // ApiManager5 delivers the callbacks on the main thread; the result is only logged and a
        // failed push is not retried.
        ApiManager5.getService().sendNotification(new Sender1(data, to)).enqueue(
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

    private String previewText(String message) {
        String pdf = StringUtils.substringBetween(message, "<[pdf_url=", "]>");
        // The image marker is tested first, so a message holding both markers previews as "Photo".
        if (StringUtils.substringBetween(message, "<[image_url=", "]>") != null) {
            return "Photo";
        } else if (pdf != null) {
            return pdf.split("_")[0] + ".pdf";
        }
        return message;
    }

    private static String orEmpty(String value) {
        // Keeps every data key present with a string value even when the name or image is unknown.
        return value == null ? "" : value;
    }

    /******************Chat image********************/
    /** Where the chat's image is served from. */
    protected String imagesUrl() {
        return IAPIConstants.IMGURL;
    }

    void setChatImage(String image) {
        // The strings "0" and "null" count as no image, like null and empty.
        if (image == null || image.isEmpty() || image.equals("0") || image.equals("null")) {
            imgUser.setImageResource(defaultImage);
            return;
        }
        try {
            // The URL is imagesUrl() plus the stored name; subclasses may point imagesUrl at
            // another server.
            Picasso.with(activity).load(imagesUrl() + image).placeholder(defaultImage)
                    .error(defaultImage).into(imgUser);
        } catch (Exception e) {
            imgUser.setImageResource(defaultImage);
        }
    }

    /******************Attachments********************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker, and results without a content URI.
        if (requestCode == REQUEST_ATTACH && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadFile(data.getData());
        }
    }

    /**
     * Uploads the picked image or PDF through CHATFILEUPLOAD and sends its marker: an image as
     * &lt;[image_url=NAME]&gt;, a PDF as &lt;[pdf_url=NAME]&gt;. A PDF goes up under the name
     * pdfUploadName gives.
     */
    private void uploadFile(Uri uri) {
        String mimeType = getContentResolver().getType(uri);
        String fileName = getFileName(uri);
        String lowerName = fileName == null ? "" : fileName.toLowerCase(Locale.US);
        // A file counts as PDF by MIME type or ".pdf" name; since the PDF test comes first, a file
        // matching both is sent as a PDF.
        final boolean isPdf = "application/pdf".equals(mimeType) || lowerName.endsWith(".pdf");
        boolean isImage = (mimeType != null && mimeType.startsWith("image/"))
                || lowerName.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)$");
        if (!isPdf && !isImage) {
            Toast.makeText(activity, "Only images and PDF files can be sent", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked before reading the file, so offline picks cost no memory or progress dialog.
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole file is read into memory before upload.
        byte[] bytes = readBytes(uri);
        if (bytes == null) {
            Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            return;
        }
        String millis = Long.valueOf(System.currentTimeMillis()).toString();
        String uploadName;
        if (isPdf) {
            // The last four characters are dropped only when the lower-cased name ends in ".pdf",
            // keeping the original case, e.g. "Annual_Report.PDF" becomes "Annual_Report".
            String base = lowerName.endsWith(".pdf") ? fileName.substring(0, fileName.length() - 4) : fileName;
            // Underscores become spaces, e.g. "Annual_Report" becomes "Annual Report", so the text
            // before the first "_" the adapters show is the whole name.
            base = base == null ? "" : base.replace("_", " ").trim();
            // An empty name after trimming falls back to "document".
            uploadName = pdfUploadName(base.isEmpty() ? "document" : base, millis);
            // Forced because a PDF may have been recognised by its name alone while the resolver
            // gave another or no type.
            mimeType = "application/pdf";
        } else {
            int dot = lowerName.lastIndexOf('.');
            // Images go up as "IMG", milliseconds and the lower-cased extension, e.g. 5000 and
            // "Cat.PNG" give "IMG5000.png"; no dot gives ".jpg".
            uploadName = "IMG" + millis + (dot >= 0 ? lowerName.substring(dot) : ".jpg");
            if (mimeType == null) {
                mimeType = "image/*";
            }
        }

        // Three multipart fields: the file under "file", and the member id and session id as plain
        // text.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", uploadName, RequestBody.create(MediaType.parse(mimeType), bytes));
        MultipartBody.Part userIdPart = MultipartBody.Part.createFormData("user_id", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(user_id)));
        MultipartBody.Part sessionIdPart = MultipartBody.Part.createFormData("session_id", null, RequestBody.create(MediaType.parse("text/plain"), PreferenceManager.getInstance().getSessionId(activity)));
        // The progress dialog is hidden in both onResponse and onFailure.
        CustomProgressbar.getInstance(activity).showProgress();
        ApiManager.getService().uploadChatFile(filePart, userIdPart, sessionIdPart).enqueue(new Callback<ChatFileUploadResponse>() {
            @Override
            public void onResponse(Call<ChatFileUploadResponse> call, Response<ChatFileUploadResponse> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                ChatFileUploadResponse body = response.body();
                // Success needs an HTTP success code, status "1" and a non-empty file name;
                // anything else shows the generic error.
                if (response.isSuccessful() && body != null && "1".equals(body.getStatus()) && body.getData() != null
                        && body.getData().getFileName() != null && !body.getData().getFileName().isEmpty()) {
                    String name = body.getData().getFileName();
                    // The marker carries the name the server returned, not uploadName, and goes
                    // out through sendMessage like typed text, including any pending reply.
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
        // Only content URIs have a display name to query; other schemes fall back to the last path
        // segment, which may still be null.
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
            // Reads in 8192-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            Log.d("chat_file", "cannot read " + uri, e);
            return null;
        } finally {
            // The stream is closed on every path, including the early return of null.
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
