/*
 * Shows a group chat in a RecyclerView, picking a sender or recipient row layout by comparing each
 * message's from id with the stored member id. Binding a row fills a day header (shown on the
 * first row and whenever the calendar day differs from the previous row), the time, text or an
 * image from an image token, a pdf attachment from a pdf token, a reply preview from param1, and
 * the selection highlight. Selection lives on each ChatMessageResponse: a long press toggles it,
 * taps toggle it only while the activity reports selection mode, and every bind recounts the
 * selected messages and reports the count to the hosting ParishGroupChatActivity. Received images
 * are saved to an external-storage folder after their first load and read from there on later
 * binds; pdfs open in a viewer once on disk, otherwise they go to DownloadTask.
 */
package com.rensatra.knatree.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.rensatra.knatree.R;
import com.rensatra.knatree.activity.ImageFullView;
import com.rensatra.knatree.activity.ParishGroupChatActivity;
import com.rensatra.knatree.constants.AppConstants;
import com.rensatra.knatree.custom.DownloadTask;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.models.views.ChatMessageResponse;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ParishMessageChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Chat images and files, on the server the knatree.server setting names when it is set. */
    String chatImages = System.getProperty("knatree.server", "https://api.chat-service.example/")
            + "uploads/chat_images/";

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int SENDER = 0;
    private static final int RECIPIENT = 1;
    private static final int DATE = 2;
    /**
     * Kept by reference from the constructor, so the caller's list and this adapter share the same
     * items, and getList hands that same list back out.
     */
    private List<ChatMessageResponse> mListOfFireChat;
    Context context;
    ClipboardManager clipboard;
    CircularProgressDrawable circularProgressDrawable;
    int user_id;
    /**
     * Holds the caller's list and context, fetches the clipboard service, and builds a spinning
     * progress drawable; the member id is read once into user_id, while getItemViewType reads it
     * again on every call.
     */
    public ParishMessageChatAdapter(Context context, List<ChatMessageResponse> mFireChat) {
        super();
        this.mListOfFireChat = mFireChat;
        this.context =context;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        circularProgressDrawable = new CircularProgressDrawable(context);
        // Stroke width and center radius are in pixels, and the drawable starts animating before
        // its color is set.
        circularProgressDrawable.setStrokeWidth(10f);
        circularProgressDrawable.setCenterRadius(50f);
        circularProgressDrawable.start();
        circularProgressDrawable.setColorSchemeColors(Color.parseColor("#559531"));
        user_id= PreferenceManager.getInstance().getMemberId(context);
    }

    @Override
    public int getItemCount() {
        return mListOfFireChat.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message is a sender row only when its numeric from id equals the logged-in member
        // id, e.g. from id "42" with member id 42 gives SENDER; a from id that is not a number
        // makes parseInt throw NumberFormatException.
        ChatMessageResponse fireChat = mListOfFireChat.get(position);
        if ((Integer.parseInt(fireChat.getFrom_id()) == PreferenceManager.getInstance().getMemberId(context)))
            return SENDER;
        else
            return RECIPIENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case SENDER:
                View senderView = inflater.inflate(R.layout.sender_message, parent, false);
                viewHolder = new ViewHolderSender(senderView);
                break;
            case RECIPIENT:
                View recipientView = inflater.inflate(R.layout.recipient_message, parent, false);
                viewHolder = new ViewHolderRecipient(recipientView);
                break;
            // Any other code falls back to the sender layout, so this method always returns a
            // holder.
            default:
                View v = inflater.inflate(R.layout.sender_message, parent, false);
                viewHolder = new ViewHolderSender(v);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by the holder's own view type and passes getAdapterPosition rather than the
        // position argument; a holder of any other type is left unbound.
        switch (holder.getItemViewType()) {
            case SENDER:
                configureSenderView((ViewHolderSender) holder, holder.getAdapterPosition());
                break;
            case RECIPIENT:
                configureRecipientView((ViewHolderRecipient) holder, holder.getAdapterPosition());
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void configureSenderView(final ViewHolderSender viewHolderSender, int position) {
        // The message is fetched by the holder's adapter position, not by the position parameter.
        final ChatMessageResponse senderFireMessage = mListOfFireChat.get(viewHolderSender.getAdapterPosition());
        // newDate and previousDate are fields shared by both configure methods; each bind
        // overwrites them before reading, so they only carry meaning during the current bind.
        newDate = senderFireMessage.getTimestamp();
        // The first row always shows the header. getFormattedDate returns "Today ", "Yesterday "
        // or an empty string, and the empty case falls back to the MMM dd,yyyy form from getDate.
        if (position==0){
            String formattedDate = getFormattedDate(context,newDate);
            viewHolderSender.getLayout().setVisibility(View.VISIBLE);
            if (formattedDate.equals("")){
                String date = getDate(newDate);
                viewHolderSender.getDate().setText(date);
            }else {
                viewHolderSender.getDate().setText(formattedDate);
            }

        }else {
            // Two messages on the same calendar day give the same getDate string, so the header is
            // hidden; a message just after midnight following one just before it gives different
            // strings and the header shows.
            ChatMessageResponse previousMessage = mListOfFireChat.get(viewHolderSender.getAdapterPosition()-1);
            previousDate = previousMessage.getTimestamp();
            String previousDay = getDate(previousDate);
            String date = getDate(newDate);
            if (previousDay.equals(date)){
                viewHolderSender.getLayout().setVisibility(View.GONE);
            }else {
                String formattedDate = getFormattedDate(context,newDate);
                viewHolderSender.getLayout().setVisibility(View.VISIBLE);
                if (formattedDate.equals("")){
                    viewHolderSender.getDate().setText(date);
                }else {
                    viewHolderSender.getDate().setText(formattedDate);
                }
            }
        }

        // getTime gives a 12-hour time with an AM/PM marker.
        String time = getTime(newDate);
        viewHolderSender.getSendTimeTextView().setText(time);
        String message = senderFireMessage.getMessage();
        // The color is reset on every bind because rows are recycled between messages.
        viewHolderSender.getSenderMessageTextView().setTextColor(Color.parseColor("#f4000000"));
        // substringBetween returns null unless both markers are present; a message
        // "<[image_url=abc.jpg]>" yields "abc.jpg", and message becomes the base prefix plus
        // "abc.jpg".
        String img_url = StringUtils.substringBetween(message, "<[image_url=", "]>");
        if (img_url!=null){
            message = chatImages+img_url;
            viewHolderSender.getmSenderChatImage().setVisibility(View.VISIBLE);
            viewHolderSender.getSenderMessageTextView().setVisibility(View.GONE);
            if (message != null) {
                try {
                    Picasso.with(context).load(message).placeholder(R.drawable.default_person).error(R.drawable.default_person).into(viewHolderSender.getmSenderChatImage());
                } catch (Exception e) {
                    viewHolderSender.getmSenderChatImage().setImageResource(R.drawable.default_person);
                }
            } else {
                viewHolderSender.getmSenderChatImage().setImageResource(R.drawable.default_person);
            }
            // The full image URL is stashed as the time view's tag so the image click listener can
            // pass it to ImageFullView.
            viewHolderSender.getSendTimeTextView().setTag(message);
        }else {
            viewHolderSender.getmSenderChatImage().setVisibility(View.GONE);
            viewHolderSender.getSenderMessageTextView().setVisibility(View.VISIBLE);
            viewHolderSender.getSenderMessageTextView().setText(message);

        }
        // Runs on message as it stands after the image step, so for a text message it searches the
        // original text.
        String pdfUrl = StringUtils.substringBetween(message, "<[pdf_url=", "]>");
        String pdfName ;
        if (pdfUrl!=null){
            // The label is the text before the first underscore, while the whole token is kept as
            // the tag for lookup and download; "report_1699.pdf" shows "report", and a token with
            // no underscore shows whole.
            String[] splitUrl =  pdfUrl.split("_");
            pdfName = splitUrl[0];
            viewHolderSender.getSenderMessageTextView().setVisibility(View.GONE);
            viewHolderSender.getFileLayout().setVisibility(View.VISIBLE);
            viewHolderSender.getTxtFileName().setText(pdfName);
            viewHolderSender.getTxtFileName().setTag(pdfUrl);
            // pdfAvail checks the download folder for the full token name, and a file already
            // there hides the download icon.
            if (pdfAvail(pdfUrl)){
                viewHolderSender.getDownload().setVisibility(View.GONE);
            }
        }else {
            viewHolderSender.getFileLayout().setVisibility(View.GONE);

        }
        // "read" shows chat_read, "unread" shows chat_unread, and any other status shows
        // chat_deliver.
        if (senderFireMessage.getStatus().equals("read")) {
            viewHolderSender.getSenderStatus().setImageResource(R.drawable.chat_read);
        } else if (senderFireMessage.getStatus().equals("unread")) {
            viewHolderSender.getSenderStatus().setImageResource(R.drawable.chat_unread);
        }else
        viewHolderSender.getSenderStatus().setImageResource(R.drawable.chat_deliver);
        // View.setForeground on a non-FrameLayout needs API 23, so newer devices overlay a
        // foreground drawable while older ones swap the bubble background instead.
        if (senderFireMessage.isSelected()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderSender.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.drawable.selbg));
            }else {
                viewHolderSender.getChatLayout().setBackgroundResource(R.drawable.my_chat_select);
            }

        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderSender.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.color.transparent));
            }else {
                viewHolderSender.getChatLayout().setBackgroundResource(R.drawable.my_message);
            }
        }
        // Every bind rescans the whole list for selected messages: none tells the activity
        // hideAll, otherwise toVisible gets the count and hideCopy is called once if any selected
        // message holds an image token, the loop stopping at the first one.
        List<String> messages= getForwardMessages();
        if (messages.size()==0){
            if (context instanceof ParishGroupChatActivity){
                ((ParishGroupChatActivity) context).hideAll();
            }
        }else {
            if (context instanceof ParishGroupChatActivity){
                ((ParishGroupChatActivity) context).toVisible(messages.size());
            }
            for (int i = 0; i <messages.size() ; i++) {
                String link= messages.get(i);
                String img_select_url = StringUtils.substringBetween(link, "<[image_url=", "]>");
                if (img_select_url!=null){
                    if (context instanceof ParishGroupChatActivity){
                        ((ParishGroupChatActivity) context).hideCopy();
                    }
                    break;
                }
            }

        }


        // param1 carries the quoted message as tokens; with "<[name=Hall]><[id=7]>" the tag is "7"
        // and the text "Hall", with its image from the fixed property-images address. Without an
        // id token the tag is 1 and an image token shows "Photo" with a chat image, otherwise the
        // raw param1 text. An empty param1 hides the preview.
        if (!senderFireMessage.getParam1().equals("")){
            String reply = senderFireMessage.getParam1();
            String name = StringUtils.substringBetween(reply, "<[name=", "]>");
            String id = StringUtils.substringBetween(reply, "<[id=", "]>");
            String image_url = StringUtils.substringBetween(reply, "<[image_url=", "]>");
            viewHolderSender.getReplyLayout().setVisibility(View.VISIBLE);
            if (id!=null) {
                viewHolderSender.getTxtReply().setTag(id);
                viewHolderSender.getTxtReply().setText(name);
                if (image_url!=null) {
                    viewHolderSender.getImgReply().setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load("https://api.chat-service.example/uploads/property_images/"+image_url).placeholder(R.drawable.default_person).error(R.drawable.default_person).into(viewHolderSender.getImgReply());
                    } catch (Exception e) {
                        viewHolderSender.getImgReply().setImageResource(R.drawable.default_person);
                    }
                }else {
                    viewHolderSender.getImgReply().setVisibility(View.GONE);

                }
            }else {
                viewHolderSender.getTxtReply().setTag(1);
                if (image_url!=null) {
                    viewHolderSender.getTxtReply().setText("Photo");
                    viewHolderSender.getImgReply().setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load(chatImages+image_url).placeholder(R.drawable.default_person).error(R.drawable.default_person).into(viewHolderSender.getImgReply());
                    } catch (Exception e) {
                        viewHolderSender.getImgReply().setImageResource(R.drawable.default_person);
                    }
                }else {
                    viewHolderSender.getTxtReply().setText(reply);
                    viewHolderSender.getImgReply().setVisibility(View.GONE);

                }
            }

        }else {
            viewHolderSender.getReplyLayout().setVisibility(View.GONE);
        }
        // The tag holds the full pdf token. URLEncoder form-encodes spaces as plus signs, so they
        // are swapped for %20: "my file.pdf" becomes "my+file.pdf" and then "my%20file.pdf" before
        // the base prefix is added.
        viewHolderSender.getFileLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pdfName = viewHolderSender.getTxtFileName().getTag().toString();
                try {
                    String encodedUrl = URLEncoder.encode(viewHolderSender.getTxtFileName().getTag().toString(), "utf-8");
                    encodedUrl=encodedUrl.replace("+", "%20");
                    Uri fileUri = Uri.parse(viewHolderSender.getTxtFileName().getTag().toString());
                    String pdfUrl = chatImages+encodedUrl;
                    // When the file is not on disk yet the download icon is hidden before showPdf
                    // starts fetching it with the row's progress bar.
                    if (!pdfAvail(pdfName)){
                        viewHolderSender.getDownload().setVisibility(View.GONE);
                    }
                    showPdf(pdfUrl,pdfName,viewHolderSender.getProgressBar());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
        viewHolderSender.getReplyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // In selection mode a tap toggles the message and rebinds every row; otherwise it opens
        // ImageFullView with the URL stored on the time view's tag. The cast requires context to
        // be a ParishGroupChatActivity, unlike the guarded calls above.
        viewHolderSender.getmSenderChatImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((ParishGroupChatActivity)context).VisibleStatus()){
                    if (senderFireMessage.isSelected()){
                        senderFireMessage.setSelected(false);
                    }else {
                        senderFireMessage.setSelected(true);
                    }
                    notifyDataSetChanged();
                }else {
                    Intent intent = new Intent(context, ImageFullView.class);
                    intent.putExtra("image",viewHolderSender.getSendTimeTextView().getTag().toString());
                    context.startActivity(intent);
                }

            }
        });
        // A tap on the bubble only toggles selection while the activity reports selection mode;
        // outside it nothing happens.
        viewHolderSender.getChatLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((ParishGroupChatActivity)context).VisibleStatus()){
                    if (senderFireMessage.isSelected()){
                        senderFireMessage.setSelected(false);
                    }else {
                        senderFireMessage.setSelected(true);
                    }
                    notifyDataSetChanged();
                }

            }
        });
        // The long-press listener goes on both the bubble and the image so either view can start
        // selection.
        selectOnLongPress(senderFireMessage, viewHolderSender.getChatLayout(), viewHolderSender.getmSenderChatImage());
    }

    long previousDate,newDate;
    @SuppressLint("SetTextI18n")
    private void configureRecipientView(final ViewHolderRecipient viewHolderRecipient, int position) {
        // Unlike the sender row, the message is taken from the position parameter, while the
        // previous row below is still found through getAdapterPosition.
        final ChatMessageResponse recipientFireMessage = mListOfFireChat.get(position);
        // Same selection recount as the sender row, run here before the day header step.
        List<String> messages= getForwardMessages();
        if (messages.size()==0){
            if (context instanceof ParishGroupChatActivity){
                ((ParishGroupChatActivity) context).hideAll();
            }
        }else {
            if (context instanceof ParishGroupChatActivity){
                ((ParishGroupChatActivity) context).toVisible(messages.size());
            }
            for (int i = 0; i <messages.size() ; i++) {
                String link= messages.get(i);
                String img_select_url = StringUtils.substringBetween(link, "<[image_url=", "]>");
                if (img_select_url!=null){
                    if (context instanceof ParishGroupChatActivity){
                        ((ParishGroupChatActivity) context).hideCopy();
                    }
                    break;
                }
            }
    }
        // Same day header rule as the sender row, using the shared newDate and previousDate
        // fields.
        newDate = recipientFireMessage.getTimestamp();
        if (position==0){
            String formattedDate = getFormattedDate(context,newDate);
            viewHolderRecipient.getLayout().setVisibility(View.VISIBLE);
            if (formattedDate.equals("")){
                String date = getDate(newDate);
                viewHolderRecipient.getDate().setText(date);
            }else {
                viewHolderRecipient.getDate().setText(formattedDate);
            }

        }else {
            ChatMessageResponse previousMessage = mListOfFireChat.get(viewHolderRecipient.getAdapterPosition()-1);
            previousDate = previousMessage.getTimestamp();
            String date = getDate(newDate);
            String previousDay = getDate(previousDate);
            if (previousDay.equals(date)){
                viewHolderRecipient.getLayout().setVisibility(View.GONE);
            }else {
                String formattedDate = getFormattedDate(context,newDate);
                viewHolderRecipient.getLayout().setVisibility(View.VISIBLE);
                if (formattedDate.equals("")){
                    viewHolderRecipient.getDate().setText(date);
                }else {
                    viewHolderRecipient.getDate().setText(formattedDate);
                }
            }
        }

        String time = getTime(newDate);
        viewHolderRecipient.getSendTimeTextView().setText(time);
        // a group message shows who sent it
        viewHolderRecipient.txtFrom.setText(recipientFireMessage.getName());
        String message = recipientFireMessage.getMessage();

        // Image tokens go through the same base prefix as sender images, but received images are
        // first looked up in the local cache folder.
        String img_url = StringUtils.substringBetween(message, "<[image_url=", "]>");
        if (img_url!=null){
            message = chatImages+img_url;
            viewHolderRecipient.getReceiverChatImage().setVisibility(View.VISIBLE);
            viewHolderRecipient.getRecipientMessageTextView().setVisibility(View.GONE);

            // Prefer the locally cached copy of the image when present
            File cachedImage = new File(Environment.getExternalStorageDirectory()+"//Skylark/SkylarkImages/INV_IMG_"+img_url);
            // The cache path is built from a name taken from the message, so it is only used when
            // its canonical form stays inside the cache folder; a name such as ../x resolves
            // outside, fails the check and falls back to the network load.
            if (isInsideDir(new File(Environment.getExternalStorageDirectory()+"//Skylark/SkylarkImages"), cachedImage) && cachedImage.exists()) {
                try {
                    Picasso.with(context).load(cachedImage).placeholder(R.drawable.default_person).error(R.drawable.default_person).into(viewHolderRecipient.getReceiverChatImage());
                } catch (Exception e) {
                    viewHolderRecipient.getReceiverChatImage().setImageResource(R.drawable.default_person);
                }
            } else {
                try {
                    String imageName = img_url;
                    // Into the row's own view, so a rebound row drops the load it had before.
                    Picasso.with(context).load(message).error(R.drawable.default_person).placeholder(R.drawable.default_person).into(viewHolderRecipient.getReceiverChatImage(), new Callback() {
                        @Override
                        public void onSuccess() {
                            // After a network load the shown bitmap is written under INV_IMG_ plus
                            // the name, which is the exact file the cache check above looks for on
                            // the next bind.
                            saveImage(((BitmapDrawable) viewHolderRecipient.getReceiverChatImage().getDrawable()).getBitmap(),imageName);
                        }

                        // Nothing extra is done on failure; the error drawable set on the request
                        // is shown.
                        @Override
                        public void onError() {

                        }
                    });
                } catch (Exception e) {
                    viewHolderRecipient.getReceiverChatImage().setImageResource(R.drawable.default_person);
                }
            }
            // The network URL is stored as the tag even when the image came from the cache, so the
            // full view always gets the remote address.
            viewHolderRecipient.getSendTimeTextView().setTag(message);
        }else {
            viewHolderRecipient.getReceiverChatImage().setVisibility(View.GONE);
            viewHolderRecipient.getRecipientMessageTextView().setVisibility(View.VISIBLE);
            viewHolderRecipient.getRecipientMessageTextView().setText(message);

        }
        // Same pdf token handling as the sender row: label before the first underscore, full token
        // as the tag.
        String pdfUrl = StringUtils.substringBetween(message, "<[pdf_url=", "]>");
        String pdfName ;
        if (pdfUrl!=null){
            String[] splitUrl =  pdfUrl.split("_");
            pdfName = splitUrl[0];
            viewHolderRecipient.getRecipientMessageTextView().setVisibility(View.GONE);
            viewHolderRecipient.getFileLayout().setVisibility(View.VISIBLE);
            viewHolderRecipient.getTxtFileName().setText(pdfName);
            viewHolderRecipient.getTxtFileName().setTag(pdfUrl);
            if (pdfAvail(pdfUrl)){
                viewHolderRecipient.getDownload().setVisibility(View.GONE);
            }
        }else {
            viewHolderRecipient.getFileLayout().setVisibility(View.GONE);

        }
        // Same API 23 split as the sender row, with the recipient bubble backgrounds on older
        // devices.
        if (recipientFireMessage.isSelected()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderRecipient.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.drawable.selbg));
            }else {
                viewHolderRecipient.getChatLayout().setBackgroundResource(R.drawable.their_chat_select);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderRecipient.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.color.transparent));
            }else {
                viewHolderRecipient.getChatLayout().setBackgroundResource(R.drawable.their_message);
            }

        }

        // Same token parsing as the sender preview; the tag is set to the id first, which may be
        // null, and each branch then sets it again.
        if (!recipientFireMessage.getParam1().equals("")){
            String reply = recipientFireMessage.getParam1();
            String name = StringUtils.substringBetween(reply, "<[name=", "]>");
            String id = StringUtils.substringBetween(reply, "<[id=", "]>");
            String image_url = StringUtils.substringBetween(reply, "<[image_url=", "]>");
            viewHolderRecipient.getReplyLayout().setVisibility(View.VISIBLE);
            viewHolderRecipient.getTxtReply().setTag(id);
            if (id!=null) {
                viewHolderRecipient.getTxtReply().setTag(id);
                viewHolderRecipient.getTxtReply().setText(name);
                if (image_url==null) {
                    viewHolderRecipient.getImgReply().setVisibility(View.GONE);
                }else {
                    viewHolderRecipient.getImgReply().setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load("https://api.chat-service.example/uploads/property_images/"+image_url).placeholder(R.drawable.default_person).error(R.drawable.default_person).into(viewHolderRecipient.getImgReply());
                    } catch (Exception e) {
                        viewHolderRecipient.getImgReply().setImageResource(R.drawable.default_person);
                    }

                }
            }else {
                viewHolderRecipient.getTxtReply().setTag(1);
                if (image_url==null) {
                    viewHolderRecipient.getImgReply().setVisibility(View.GONE);
                    viewHolderRecipient.getTxtReply().setText(reply);
                }else {
                    viewHolderRecipient.getTxtReply().setText("Photo");
                    viewHolderRecipient.getImgReply().setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load(chatImages+image_url).placeholder(R.drawable.default_person).error(R.drawable.default_person).into(viewHolderRecipient.getImgReply());
                    } catch (Exception e) {
                        viewHolderRecipient.getImgReply().setImageResource(R.drawable.default_person);
                    }
                }

            }

        }else {
            viewHolderRecipient.getReplyLayout().setVisibility(View.GONE);
        }
        // Same encoding and open-or-download path as the sender file click.
        viewHolderRecipient.getFileLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    String pdfName = viewHolderRecipient.getTxtFileName().getTag().toString();
                    String encodedUrl = URLEncoder.encode(viewHolderRecipient.getTxtFileName().getTag().toString(), "utf-8");
                    encodedUrl=encodedUrl.replace("+", "%20");
                    Uri fileUri = Uri.parse(viewHolderRecipient.getTxtFileName().getTag().toString());
                    String pdfUrl =chatImages+encodedUrl;
                    if (!pdfAvail(pdfName)){
                        viewHolderRecipient.getDownload().setVisibility(View.GONE);
                    }
                    showPdf(pdfUrl,pdfName,viewHolderRecipient.getProgressBar());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
        viewHolderRecipient.getReplyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Unlike the sender bubble, a selected message is deselected by a tap in any mode, while
        // selecting needs the activity's selection mode; every row is rebound either way.
        viewHolderRecipient.getChatLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recipientFireMessage.isSelected()){
                    recipientFireMessage.setSelected(false);
                }else {

                    if (context instanceof ParishGroupChatActivity){
                        if (((ParishGroupChatActivity)context).VisibleStatus()){
                            recipientFireMessage.setSelected(true);
                        }
                    }
                }
                notifyDataSetChanged();

            }
        });
        // Guarded by instanceof, so with any other context a tap on the image does nothing.
        viewHolderRecipient.getReceiverChatImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (context instanceof ParishGroupChatActivity){
                    if (((ParishGroupChatActivity)context).VisibleStatus()){
                        if (recipientFireMessage.isSelected()){
                            recipientFireMessage.setSelected(false);
                        }else {
                            recipientFireMessage.setSelected(true);
                        }
                        notifyDataSetChanged();
                    }else {
                        Intent intent = new Intent(context, ImageFullView.class);
                        intent.putExtra("image",viewHolderRecipient.getSendTimeTextView().getTag().toString());
                        context.startActivity(intent);
                    }
                }

            }
        });
        selectOnLongPress(recipientFireMessage, viewHolderRecipient.getChatLayout(), viewHolderRecipient.getReceiverChatImage());
    }

    /**
     * Caches the view lookups of the recipient_message layout once per holder; txtFrom is the
     * sender-name view that only this row type has, and the setters replace a cached view without
     * touching the layout.
     */
    public class ViewHolderRecipient extends RecyclerView.ViewHolder{
        private TextView mRecipientMessageTextView;
        private TextView mSendTimeTextView,txtDate,txtFileName;
        private RelativeLayout sendDateView;
        RelativeLayout selectLayout,fileLayout;
        private LinearLayout chatLayout,replyLayout;
        private ImageView receiverChatImage,imgReply;
        ImageView download;
        private TextView txtReply;
        private ProgressBar progressBar;
        TextView txtFrom;

        public ViewHolderRecipient(View v) {
            super(v);
            txtFrom = v.findViewById(R.id.tvFromus);
            mRecipientMessageTextView = v.findViewById(R.id.chat_message);
            mSendTimeTextView = v.findViewById(R.id.receiveTime);
            txtDate = v.findViewById(R.id.dateView);
            sendDateView = v.findViewById(R.id.reciveDate);
            chatLayout =v.findViewById(R.id.chat_layout);
            receiverChatImage = v.findViewById(R.id.recive_chat_image);
            replyLayout= v.findViewById(R.id.reply_message);
            txtReply= v.findViewById(R.id.txt_reply);
            imgReply = v.findViewById(R.id.img_replay);
            selectLayout = v.findViewById(R.id.chatLayout);
            fileLayout = v.findViewById(R.id.file_layout);
            txtFileName = v.findViewById(R.id.file_name);
            progressBar =v.findViewById(R.id.progress_bar);
            download = v.findViewById(R.id.download);
        }

        public ImageView getDownload() {
            return download;
        }

        public void setDownload(ImageView download) {
            this.download = download;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public RelativeLayout getFileLayout() {
            return fileLayout;
        }

        public void setFileLayout(RelativeLayout fileLayout) {
            this.fileLayout = fileLayout;
        }

        public TextView getTxtFileName() {
            return txtFileName;
        }

        public void setTxtFileName(TextView txtFileName) {
            this.txtFileName = txtFileName;
        }

        public RelativeLayout getSelectLayout() {
            return selectLayout;
        }

        public void setSelectLayout(RelativeLayout selectLayout) {
            this.selectLayout = selectLayout;
        }

        public ImageView getImgReply() {
            return imgReply;
        }

        public void setImgReply(ImageView imgReply) {
            this.imgReply = imgReply;
        }

        public TextView getTxtReply() {
            return txtReply;
        }

        public void setTxtReply(TextView txtReply) {
            this.txtReply = txtReply;
        }

        public LinearLayout getReplyLayout() {
            return replyLayout;
        }

        public void setReplyLayout(LinearLayout replyLayout) {
            this.replyLayout = replyLayout;
        }

        public ImageView getReceiverChatImage() {
            return receiverChatImage;
        }

        public void setReceiverChatImage(ImageView receiverChatImage) {
            this.receiverChatImage = receiverChatImage;
        }

        public LinearLayout getChatLayout() {
            return chatLayout;
        }

        public void setChatLayout(LinearLayout chatLayout) {
            this.chatLayout = chatLayout;
        }

        /**
         * Returns the day header container, which the configure methods show or hide.
         */
        public RelativeLayout getLayout() {
            return sendDateView;
        }

        public TextView getDate() {
            return txtDate;
        }

        public void setLayout(RelativeLayout sendDateView) {
            this.sendDateView = sendDateView;
        }

        public void setDate(TextView txtDate) {
            this.txtDate = txtDate;
        }

        public TextView getRecipientMessageTextView() {
            return mRecipientMessageTextView;
        }

        public void setRecipientMessageTextView(TextView mRecipientMessageTextView) {
            this.mRecipientMessageTextView = mRecipientMessageTextView;
        }

        public TextView getSendTimeTextView() {
            return mSendTimeTextView;
        }

        public void setSendTimeTextView(TextView mSendTimeTextView) {
            this.mSendTimeTextView = mSendTimeTextView;
        }
    }

    /**
     * Caches the view lookups of the sender_message layout; compared with the recipient holder it
     * adds the read-status icon and has no sender-name view.
     */
    public class ViewHolderSender extends RecyclerView.ViewHolder{
        private TextView mSenderMessageTextView;
        private ImageView mSenderChatImage;
        private TextView mSendTimeTextView,txtDate,txtFileName;
        private ImageView img_status,imgReply;
        ImageView download;
        private RelativeLayout sendDateView;
        RelativeLayout selectLayout,fileLayout;
        private TextView txtReply;
        LinearLayout chatLayout,replyLayout;
        ProgressBar progressBar;
        public ViewHolderSender(View v) {
            super(v);
            mSenderMessageTextView = v.findViewById(R.id.chat_message);
            mSenderChatImage = v.findViewById(R.id.chat_image);
            mSendTimeTextView = v.findViewById(R.id.sendTime);
            img_status =v.findViewById(R.id.imgStatus);
            txtDate = v.findViewById(R.id.dateView);
            sendDateView = v.findViewById(R.id.senderDate);
            chatLayout =v.findViewById(R.id.chat_layout);
            replyLayout= v.findViewById(R.id.reply_message);
            txtReply= v.findViewById(R.id.txt_reply);
            imgReply = v.findViewById(R.id.img_replay);
            selectLayout = v.findViewById(R.id.chatLayout);
            fileLayout = v.findViewById(R.id.file_layout);
            txtFileName = v.findViewById(R.id.file_name);
            progressBar =v.findViewById(R.id.progress_bar);
            download = v.findViewById(R.id.download);
        }

        public ImageView getDownload() {
            return download;
        }

        public void setDownload(ImageView download) {
            this.download = download;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public RelativeLayout getFileLayout() {
            return fileLayout;
        }

        public void setFileLayout(RelativeLayout fileLayout) {
            this.fileLayout = fileLayout;
        }

        public TextView getTxtFileName() {
            return txtFileName;
        }

        public void setTxtFileName(TextView txtFileName) {
            this.txtFileName = txtFileName;
        }

        public RelativeLayout getSelectLayout() {
            return selectLayout;
        }

        public void setSelectLayout(RelativeLayout selectLayout) {
            this.selectLayout = selectLayout;
        }

        public ImageView getImgReply() {
            return imgReply;
        }

        public void setImgReply(ImageView imgReply) {
            this.imgReply = imgReply;
        }

        public TextView getTxtReply() {
            return txtReply;
        }

        public void setTxtReply(TextView txtReply) {
            this.txtReply = txtReply;
        }

        public LinearLayout getReplyLayout() {
            return replyLayout;
        }

        public void setReplyLayout(LinearLayout replyLayout) {
            this.replyLayout = replyLayout;
        }

        public ImageView getmSenderChatImage() {
            return mSenderChatImage;
        }

        public void setmSenderChatImage(ImageView mSenderChatImage) {
            this.mSenderChatImage = mSenderChatImage;
        }

        public LinearLayout getChatLayout() {
            return chatLayout;
        }

        public void setChatLayout(LinearLayout chatLayout) {
            this.chatLayout = chatLayout;
        }

        public TextView getSenderMessageTextView() {
            return mSenderMessageTextView;
        }

        public RelativeLayout getLayout() {
            return sendDateView;
        }

        public TextView getDate() {
            return txtDate;
        }

        public void setLayout(RelativeLayout sendDateView) {
            this.sendDateView = sendDateView;
        }

        public void setDate(TextView txtDate) {
            this.txtDate = txtDate;
        }

        /**
         * The status icon whose drawable configureSenderView picks from the message's status
         * string.
         */
        public ImageView getSenderStatus() {
            return img_status;
        }

        public void setSenderStatus(ImageView img_status) {
            this.img_status = img_status;
        }

        public void setSenderMessageTextView(TextView mSenderMessageTextView) {
            this.mSenderMessageTextView = mSenderMessageTextView;
        }

        public TextView getSendTimeTextView() {
            return mSendTimeTextView;
        }

        public void setSendTimeTextView(TextView mSendTimeTextView) {
            this.mSendTimeTextView = mSendTimeTextView;
        }
    }

    /**
     * Appends at the end and notifies only that slot; with five items before the call the list
     * holds six and index 5 is announced.
     */
    public void refillAdapter(ChatMessageResponse chat_item) {
        mListOfFireChat.add(chat_item);
        notifyItemInserted(getItemCount()-1);
    }
    /**
     * The full refresh rebinds every row, which also recomputes the day header of the row after
     * the insert, since each header depends on the previous row.
     */
    public void loadMoreAdapter(ChatMessageResponse chat_item,int position) {
        mListOfFireChat.add(position,chat_item);
        notifyDataSetChanged();
    }
    /**
     * addAll at an index beyond the current size throws IndexOutOfBoundsException before any
     * notify.
     */
    public void updateList(List<ChatMessageResponse> chat_items,int position) {
        mListOfFireChat.addAll(position,chat_items);
        notifyDataSetChanged();
    }

    public List<ChatMessageResponse> getList() {
        return mListOfFireChat;
    }
    /**
     * Clears the flag on every selected message; set writes the same object back into its slot,
     * then every row is rebound, which also lets the bind code report zero selections to the
     * activity.
     */
    public void clearSelectedItem(){
        for (int i=0; i<mListOfFireChat.size(); i++) {
            ChatMessageResponse chat_item = mListOfFireChat.get(i);
            if (chat_item.isSelected()){
                chat_item.setSelected(false);
                mListOfFireChat.set(i, chat_item);
            }

        }
        notifyDataSetChanged();
    }
    /**
     * Removes through the iterator, so deleting while looping raises no
     * ConcurrentModificationException; no notify call is made here.
     */
    public void clearDeletedSelectedItem(){

        Iterator<ChatMessageResponse> iter = mListOfFireChat.iterator();

        while (iter.hasNext()) {
            ChatMessageResponse chat_item = iter.next();

            if (chat_item.isSelected()) {
                iter.remove();
            }
        }

    }

    public void removeItems(){
        List<Integer> positions = new ArrayList<>();
    }
    /**
     * Updates every message whose last_time equals chatId, not just the first, then rebinds all
     * rows so the sender status icons change.
     */
    public void refreshAdapter(String chatId,String status) {
        for (int i=0; i<mListOfFireChat.size(); i++) {
            ChatMessageResponse chat_item = mListOfFireChat.get(i);
            if (chat_item.getLast_time().equals(chatId)){
                chat_item.setStatus(status);
                mListOfFireChat.set(i, chat_item);
            }

        }

        notifyDataSetChanged();
    }
    /**
     * Compares year and day-of-year with now and with now minus one day. On the first day of a
     * year Calendar.add rolls yesterday back into the previous year, so a message from that year's
     * last day still matches. Labels keep a trailing space; any other day gives an empty string.
     */
    public String getFormattedDate(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);

        String date ="";
        if(now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            date = "Today ";
        } else if(yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            date = "Yesterday ";
        }

        return date;
    }

    /**
     * Collects the raw message strings of the selected items in list order; the bind code uses the
     * count and scans them for image tokens.
     */
    public ArrayList<String> getForwardMessages() {

        ArrayList<String> messages =new ArrayList<>();
        for (int i=0; i<mListOfFireChat.size(); i++) {
            ChatMessageResponse chat_item = mListOfFireChat.get(i);
            if (chat_item.isSelected()){
                messages.add(chat_item.getMessage());
            }

        }

        return messages;
    }
    /**
     * Returns the selected message objects themselves, not copies, and rebinds every row before
     * returning.
     */
    public List<ChatMessageResponse> toDeleteMessages() {

        List<ChatMessageResponse> messages =new ArrayList<>();
        for (int i=0; i<mListOfFireChat.size(); i++) {
            ChatMessageResponse chat_item = mListOfFireChat.get(i);
            if (chat_item.isSelected()){
                messages.add(chat_item);
            }

        }
        notifyDataSetChanged();
        return messages;
    }

    /**
     * A long press on the views toggles the message's selection in any mode; this is how selection
     * starts.
     */
    private void selectOnLongPress(final ChatMessageResponse message, View... views) {
        // Each view gets its own listener holding the same message; returning true consumes the
        // long press so the view's click listener does not also fire.
        for (View view : views) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    message.setSelected(!message.isSelected());
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
    }

    /**
     * The path is external storage plus AppConstants.downloadDirectory plus the given name, and
     * the result is just whether that file exists.
     */
    boolean pdfAvail(String fileName){
        File file = new File(Environment.getExternalStorageDirectory()+AppConstants.downloadDirectory+"/"+fileName);
        if (file.exists()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * An existing file opens through a FileProvider content URI with a read grant, since file URIs
     * cannot be shared with other apps from API 24; a missing file goes to DownloadTask with the
     * row's progress bar.
     */
    public void showPdf(String pdfUrl, String pdfName, ProgressBar progressBar){
        File file = new File(Environment.getExternalStorageDirectory()+AppConstants.downloadDirectory+"/"+pdfName);
        if (file.exists()){
            PackageManager packageManager = context.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            // The probe intent carries only the pdf MIME type, no data, and an empty result shows
            // a toast instead of starting the viewer.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(context, AppConstants.FILE_PROVIDER, file) , "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (list.isEmpty()){
                Toast.makeText(context, "No app to open PDF files", Toast.LENGTH_SHORT).show();
            }else {
                context.startActivity(intent);
            }

        }else {
            new DownloadTask(context, pdfUrl,pdfName, progressBar);

        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named INV_IMG_ plus the image name inside the cache
     * folder, creating it first. Both directory branches leave checkDir true only when the folder
     * exists or was made. It returns the file path, or null when the folder is missing or the name
     * would land outside it.
     */
    private String saveImage(Bitmap finalBitmap, String image_name) {

        String root = Environment.getExternalStorageDirectory().toString();


        String INV_IMG ="INV_IMG_";
        String print_name =INV_IMG+image_name;
        Log.d("print_name",print_name);
        File myDir = new File(Environment.getExternalStorageDirectory().getPath(), "/Skylark/SkylarkImages");
        boolean checkDir;
        if (!myDir.exists()){
            checkDir=   myDir.mkdirs();
        }else {
            myDir = new File(root +"/", "/Skylark/SkylarkImages");
            if (!myDir.exists())
                checkDir= myDir.mkdirs();
            else checkDir = true;
        }

        String filePath=null;
        // Same containment rule as the cache lookup, so a name with path segments cannot write
        // outside the folder.
        if (checkDir && isInsideDir(myDir, new File(myDir, print_name))) {
            File file = new File(myDir, print_name);

            filePath = file.getAbsolutePath();

            try {
                FileOutputStream out = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A write failure is only printed; the gallery broadcast and the media scan still run
            // for the path.
            galleryAddPic(filePath);
            MediaScannerConnection.scanFile(context,
                    new String[]{filePath}, null,
                    null);
        }

        return filePath;
    }

    /**
     * Builds day, month and year as dd-MM-yyyy with the dashes removed, then appends minutes and
     * seconds from mm:ss without the colon, giving 8 date digits followed by 4, twelve digits in
     * total; no hour is included.
     */
    public String current_date() {
        Calendar calendaTime = Calendar.getInstance();
        SimpleDateFormat  timeFormat = new SimpleDateFormat("mm:ss");
        String time = timeFormat.format(calendaTime.getTime()).replace(":","");

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String dateNow = dateFormat.format(currentTime);
        dateNow = dateNow.replace("-", "");
        dateNow =dateNow +time;
        return dateNow;
    }

    /**
     * Canonical paths resolve .. segments and symbolic links, and the added separator stops a
     * sibling with the same prefix from passing: a folder imgs rejects imgs2/x. An IOException
     * counts as outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends the legacy media-scanner broadcast with a file URI so the saved image is picked up by
     * the gallery.
     */
    private void galleryAddPic(String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Uses the default locale and time zone; rows on the same local day give equal strings, which
     * is what the day header comparison relies on. Any exception returns the literal "date".
     */
    public static String getDate(long milliSeconds) {
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy");
            return formatter.format(new Date(milliSeconds));
        } catch (Exception e) {
            return "date";
        }
    }
    /**
     * The hh pattern is 12-hour and a adds the AM/PM marker; a failure also returns the literal
     * "date".
     */
    public static String getTime(long milliSeconds) {
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
            return formatter.format(new Date(milliSeconds));
        } catch (Exception e) {
            return "date";
        }
    }
}
