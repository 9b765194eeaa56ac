/*
 * Shows a group chat's messages in a RecyclerView, with one row layout for messages whose sender
 * id equals the stored member id and another for everyone else's. Each bind reads one
 * ChatMessageResponse from the shared list and compares its day string with the item above to
 * decide whether a day header shows. It parses markers such as <[image_url=...]> and
 * <[pdf_url=...]> in the text, and name, id and image markers in param1, to choose text, image,
 * file or quoted-reply views. Selection is a flag on each message: clicks toggle it and redraw
 * every row, and each bind reports the selected count to the host when it is a
 * WardGroupChatActivity. Images received from others are cached on external storage after loading,
 * and file rows open a local PDF or hand off to DownloadTask.
 */
package com.rensatra.knatree.adapter;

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

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.google.firebase.database.DatabaseReference;
import com.rensatra.knatree.R;
import com.rensatra.knatree.activity.ImageFullView;
import com.rensatra.knatree.activity.WardGroupChatActivity;
import com.rensatra.knatree.constants.AppConstants;
import com.rensatra.knatree.custom.DownloadTask;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.models.response.Member;
import com.rensatra.knatree.models.views.ChatMessageResponse;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WardMessageChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Chat images and files, on the server the knatree.server setting names when it is set. */
    String chatImages = System.getProperty("knatree.server", "https://api.chatfiles.example/")
            + "uploads/chat_images/";

    /**
     * Used for Picasso loads, preferences, drawables and starting activities, and cast to
     * WardGroupChatActivity in the click handlers.
     */
    Context context;

    /**
     * View-type keys matched in onCreateViewHolder and onBindViewHolder; getItemViewType returns
     * only SENDER or RECIPIENT.
     */
    private static final int SENDER = 0;
    private static final int RECIPIENT = 1;
    private static final int DATE = 2;
    /**
     * Scratch timestamps overwritten on every bind: newDate holds the bound message's time and
     * previousDate the time of the item above it, so neither carries meaning from one bind to the
     * next.
     */
    long newDate;
    long previousDate;

    /**
     * The caller's list, kept by reference and changed in place by the insert, remove and
     * selection methods below; getList hands back this same object.
     */
    private List<ChatMessageResponse> mListOfFireChat;

    ArrayList<Member> new_users = new ArrayList<>();

    ClipboardManager clipboard;

    /**
     * Member id read once at construction; getItemViewType reads the preference again on each call
     * instead of using this copy.
     */
    int user_id;

    /**
     * Progress spinner set up and started in the constructor with its stroke width, radius and
     * colour.
     */
    CircularProgressDrawable circularProgressDrawable;

    /**
     * Written by each recipient bind with that message's sender name just before it is displayed,
     * so it only ever holds the name from the last recipient row bound.
     */
    String username;

    private DatabaseReference referenceMembers;

    /**
     * Keeps the given list without copying it, fetches the clipboard service, prepares the spinner
     * drawable and caches the current member id from PreferenceManager.
     */
    public WardMessageChatAdapter(Context context, List<ChatMessageResponse> messages) {
        this.mListOfFireChat = messages;
        this.context = context;

        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(10);
        circularProgressDrawable.setCenterRadius(50);
        circularProgressDrawable.start();
        circularProgressDrawable.setColorSchemeColors(Color.parseColor("#559531"));


        user_id = PreferenceManager.getInstance().getMemberId(context);

    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so a change made through getList must be followed by
        // a notify call before the view reflects it.
        return mListOfFireChat.size();
    }

    @Override
    public int getItemViewType(int position) {
        // from_id is a string parsed as an int on every call, so a null or non-numeric id throws
        // NumberFormatException here. A match with the stored member id makes the row the user's
        // own message.
        if (Integer.parseInt(mListOfFireChat.get(position).getFrom_id()) == PreferenceManager.getInstance().getMemberId(context)) {
            // If the current user is the sender of the message
            return SENDER;
        } else {
            // If some other user sent the message
            return RECIPIENT;
        }

    }


    /**
     * Holds the views of the sender_message layout: text, image, time, delivery status, day
     * header, reply preview, selection overlay and file row. Between bind and click, the time
     * view's tag carries the full image URL and the file-name view's tag carries the raw file
     * name.
     */
    public class ViewHolderSender extends RecyclerView.ViewHolder {

        private TextView mSenderMessageTextView;
        private ImageView mSenderChatImage;
        private TextView mSendTimeTextView;
        private ImageView img_status;

        private TextView txtDate;
        private RelativeLayout sendDateView;

        LinearLayout chatLayout;
        LinearLayout replyLayout;
        private TextView txtReply;
        private ImageView imgReply;

        RelativeLayout selectLayout;

        RelativeLayout fileLayout;
        private TextView txtFileName;
        ProgressBar progressBar;
        ImageView download;


        /**
         * Looks up every view once per inflated row so later binds reuse the references instead of
         * searching the tree.
         */
        public ViewHolderSender(View itemView) {
            super(itemView);
            mSenderMessageTextView = itemView.findViewById(R.id.chat_message);
            mSenderChatImage = itemView.findViewById(R.id.chat_image);
            mSendTimeTextView = itemView.findViewById(R.id.sendTime);
            img_status = itemView.findViewById(R.id.imgStatus);
            txtDate = itemView.findViewById(R.id.dateView);
            sendDateView = itemView.findViewById(R.id.senderDate);
            chatLayout = itemView.findViewById(R.id.chat_layout);
            replyLayout = itemView.findViewById(R.id.reply_message);
            txtReply = itemView.findViewById(R.id.txt_reply);
            imgReply = itemView.findViewById(R.id.img_replay);
            selectLayout = itemView.findViewById(R.id.chatLayout);

            fileLayout = itemView.findViewById(R.id.file_layout);
            txtFileName = itemView.findViewById(R.id.file_name);
            progressBar = itemView.findViewById(R.id.progress_bar);
            download = itemView.findViewById(R.id.download);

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

        public ImageView getSenderStatus() {
            return img_status;
        }

        public void setSenderStatus(ImageView img_status) {
            this.img_status = img_status;
        }

        public void setSenderMessageTextView(TextView aSenderMessageTextView) {
            mSenderMessageTextView = aSenderMessageTextView;
        }

        public TextView getSendTimeTextView() {
            return mSendTimeTextView;
        }

        public void setSendTimeTextView(TextView aSendTimeTextView) {
            mSendTimeTextView = aSendTimeTextView;
        }

    }

    /**
     * Same set of views for the recipient_message layout, plus a view for the sender's name; the
     * header, time and image use their own ids from that layout.
     */
    public class ViewHolderRecipient extends RecyclerView.ViewHolder {

        private TextView mRecipientMessageTextView;
        private TextView mSendTimeTextView;
        private TextView mSendUserTextView;
        private TextView txtDate;
        private RelativeLayout sendDateView;

        private LinearLayout chatLayout;

        private ImageView receiverChatImage;

        private LinearLayout replyLayout;

        private TextView txtReply;
        private ImageView imgReply;

        RelativeLayout selectLayout;

        RelativeLayout fileLayout;
        private TextView txtFileName;
        private ProgressBar progressBar;
        ImageView download;

        public ViewHolderRecipient(View itemView) {
            super(itemView);
            mRecipientMessageTextView = itemView.findViewById(R.id.chat_message);
            mSendTimeTextView = itemView.findViewById(R.id.receiveTime);
            mSendUserTextView = itemView.findViewById(R.id.tvFromus);
            txtDate = itemView.findViewById(R.id.dateView);
            sendDateView = itemView.findViewById(R.id.reciveDate);
            chatLayout = itemView.findViewById(R.id.chat_layout);
            receiverChatImage = itemView.findViewById(R.id.recive_chat_image);
            replyLayout = itemView.findViewById(R.id.reply_message);
            txtReply = itemView.findViewById(R.id.txt_reply);
            imgReply = itemView.findViewById(R.id.img_replay);

            selectLayout = itemView.findViewById(R.id.chatLayout);

            fileLayout = itemView.findViewById(R.id.file_layout);
            txtFileName = itemView.findViewById(R.id.file_name);
            progressBar = itemView.findViewById(R.id.progress_bar);
            download = itemView.findViewById(R.id.download);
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

        public TextView getRecipientMessageTextView() {
            return mRecipientMessageTextView;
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

        public void setRecipientMessageTextView(TextView aRecipientMessageTextView) {
            mRecipientMessageTextView = aRecipientMessageTextView;
        }

        public TextView getSendTimeTextView() {
            return mSendTimeTextView;
        }

        public void setSendTimeTextView(TextView aSendTimeTextView) {
            mSendTimeTextView = aSendTimeTextView;
        }


        public TextView getmSendUserTextView() {
            return mSendUserTextView;
        }

        public void setmSendUserTextView(TextView mSendUserTextView) {
            this.mSendUserTextView = mSendUserTextView;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The sender layout is also the fallback for any unexpected view type, so the returned
        // holder is never null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {

            case SENDER:
                view = inflater.inflate(R.layout.sender_message, parent, false);
                viewHolder = new ViewHolderSender(view);
                break;
            case RECIPIENT:
                view = inflater.inflate(R.layout.recipient_message, parent, false);
                viewHolder = new ViewHolderRecipient(view);
                break;
            default:
                view = inflater.inflate(R.layout.sender_message, parent, false);
                viewHolder = new ViewHolderSender(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the type the holder was created with and passes getAdapterPosition(), the
        // position at bind time, rather than the position argument.
        switch (holder.getItemViewType()) {
            case SENDER:
                ViewHolderSender viewHolderSender = (ViewHolderSender) holder;
                configureSenderView(viewHolderSender, viewHolderSender.getAdapterPosition());
                break;
            case RECIPIENT:
                ViewHolderRecipient viewHolderRecipient = (ViewHolderRecipient) holder;
                configureRecipientView(viewHolderRecipient, viewHolderRecipient.getAdapterPosition());
                break;
        }
    }

    /**
     * Fills one own-message row in a fixed order: day header, time, body as text or image, file
     * row, delivery icon, selection look, the activity's selection controls, reply preview, then
     * the click handlers. Most branches set visibility both ways because rows are recycled and
     * would otherwise keep views from the message they showed before.
     */
    private void configureSenderView(final ViewHolderSender viewHolderSender, int position) {
        // Reads the list at getAdapterPosition() again; the position argument is used only for the
        // first-row test.
        final ChatMessageResponse senderFireMessage = this.mListOfFireChat.get(viewHolderSender.getAdapterPosition());
        String formattedDate = null;
        String new_date;
        long timestamp = senderFireMessage.getTimestamp();
        newDate = timestamp;

        // The first row always shows the header, since there is no earlier message to compare its
        // day with.
        if (position == 0) {

            formattedDate = getFormattedDate(context, timestamp);
            viewHolderSender.getLayout().setVisibility(View.VISIBLE);

            // getFormattedDate returns an empty string for any day before yesterday, so the plain
            // day string is shown then; otherwise the header reads Today or Yesterday.
            if (formattedDate.equals("")) {
                new_date = getDate(newDate);
                viewHolderSender.getDate().setText(new_date);
            } else
                viewHolderSender.getDate().setText(formattedDate);

        } else {

            // Days are compared as formatted strings, so two messages on the same local calendar
            // day hide the later header even hours apart; for example, messages at 09:00 and 21:00
            // on one day format alike and the second row shows no header.
            previousDate = mListOfFireChat.get(viewHolderSender.getAdapterPosition() - 1).getTimestamp();
            String msgPreviousDate = getDate(previousDate);
            String msgNewDate = getDate(newDate);
            if (msgPreviousDate.equals(msgNewDate)) {
                viewHolderSender.getLayout().setVisibility(View.GONE);
            } else {

                formattedDate = getFormattedDate(context, newDate);
                viewHolderSender.getLayout().setVisibility(View.VISIBLE);

                if (formattedDate.equals("")) {
                    viewHolderSender.getDate().setText(msgNewDate);
                } else {
                    viewHolderSender.getDate().setText(formattedDate);
                }
            }

        }

        String time = getTime(newDate);

        viewHolderSender.getSendTimeTextView().setText(time);

        String message = senderFireMessage.getMessage();
        viewHolderSender.getSenderMessageTextView().setTextColor(Color.parseColor("#f4000000"));
        // substringBetween yields null when either marker is missing or the message is null, so
        // only a message carrying <[image_url=NAME]> becomes an image row, with NAME appended to
        // chatImages to form the URL.
        String img = StringUtils.substringBetween(message, "<[image_url=", "]>");
        if (img != null) {
            message = chatImages + img;
            viewHolderSender.getmSenderChatImage().setVisibility(View.VISIBLE);
            viewHolderSender.getSenderMessageTextView().setVisibility(View.GONE);
            if (message != null) {
                try {

                    // Picasso shows the placeholder while loading and the same drawable on
                    // failure; the catch only covers exceptions thrown while the request is being
                    // built.
                    Picasso.with(context).load(message)
                            .placeholder(R.drawable.default_person).error(R.drawable.default_person)
                            .into(viewHolderSender.getmSenderChatImage());
                } catch (Exception ex) {
                    viewHolderSender.getmSenderChatImage().setImageResource(R.drawable.default_person);
                }
            } else {

                viewHolderSender.getmSenderChatImage().setImageResource(R.drawable.default_person);
            }
            // The full URL is parked on the time view's tag for the image click handler, which
            // passes it to ImageFullView.
            viewHolderSender.getSendTimeTextView().setTag(message);
        } else {
            viewHolderSender.getmSenderChatImage().setVisibility(View.GONE);
            viewHolderSender.getSenderMessageTextView().setVisibility(View.VISIBLE);
            viewHolderSender.getSenderMessageTextView().setText(message);
        }


        // The file check runs on message after the image step, so for an image row it searches the
        // built URL rather than the original text.
        String pdf = StringUtils.substringBetween(message, "<[pdf_url=", "]>");
        if (pdf != null) {
            // The raw value is split on "_", and only the first part is shown. For example,
            // "report_17.pdf" shows "report". A value with no "_" keeps the whole string. The tag
            // keeps the full raw value, which the download URL needs unchanged and which names the
            // local file, so two files both called "report" stay apart.
            String nameSplit[] = pdf.split("_");
            String fileName = nameSplit[0];
            viewHolderSender.getSenderMessageTextView().setVisibility(View.GONE);
            viewHolderSender.getFileLayout().setVisibility(View.VISIBLE);
            viewHolderSender.getTxtFileName().setText(fileName);
            viewHolderSender.getTxtFileName().setTag(pdf);

            // A file already present in the download folder hides the download icon.
            if (pdfAvail(pdf)) {
                viewHolderSender.getDownload().setVisibility(View.GONE);
            }

        } else {
            viewHolderSender.getFileLayout().setVisibility(View.GONE);
        }


        // getStatus() must be non-null. read and unread pick their own icons; any other value,
        // including an empty string, shows the delivered icon.
        if (senderFireMessage.getStatus().equals("read")) {
            viewHolderSender.getSenderStatus().setImageResource(R.drawable.chat_read);
        } else if (senderFireMessage.getStatus().equals("unread")) {
            viewHolderSender.getSenderStatus().setImageResource(R.drawable.chat_unread);
        } else {
            viewHolderSender.getSenderStatus().setImageResource(R.drawable.chat_deliver);
        }


        // From API 23 any View can take a foreground drawable, so selection overlays the whole row
        // there; older versions swap the bubble background instead. The transparent colour clears
        // the overlay on unselected rows.
        if (senderFireMessage.isSelected()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderSender.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.drawable.selbg));
            } else {
                viewHolderSender.getChatLayout().setBackgroundResource(R.drawable.my_chat_select);
            }
        } else {

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderSender.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.color.transparent));
            } else {
                viewHolderSender.getChatLayout().setBackgroundResource(R.drawable.my_message);
            }
        }

        // Rebuilt from the whole list on every bind. With nothing selected the activity's
        // selection controls are hidden; otherwise the activity gets the count, and hideCopy is
        // called as soon as one selected message holds an image marker.
        ArrayList<String> forwardMessages = getForwardMessages();
        if (forwardMessages.size() == 0) {
            if (context instanceof WardGroupChatActivity)
                ((WardGroupChatActivity) context).hideAll();
        } else {
            if (context instanceof WardGroupChatActivity)
                ((WardGroupChatActivity) context).toVisible(forwardMessages.size());

            for (int i = 0; i < forwardMessages.size(); i++) {
                String selectedImage = StringUtils.substringBetween(forwardMessages.get(i), "<[image_url=", "]>");
                if (selectedImage != null) {
                    if (context instanceof WardGroupChatActivity)
                        ((WardGroupChatActivity) context).hideCopy();
                    break;
                }
            }

        }

        // getParam1() must be non-null; an empty string means no reply preview, and any other
        // value is searched for name, id and image_url markers.
        if (!senderFireMessage.getParam1().equals("")) {
            String param1 = senderFireMessage.getParam1();
            String name = StringUtils.substringBetween(param1, "<[name=", "]>");

            String id = StringUtils.substringBetween(param1, "<[id=", "]>");
            String image_url = StringUtils.substringBetween(param1, "<[image_url=", "]>");

            viewHolderSender.getReplyLayout().setVisibility(View.VISIBLE);
            // With an id marker the name is shown, the id is tagged and a picture comes from the
            // property images path. For example, param1 "<[name=Plot 4]><[id=9]>" shows Plot 4
            // with tag 9 and no picture. Without an id the tag is 1 and the preview shows Photo
            // with a chat image, or the raw param1 text when there is no image marker either.
            if (id != null) {
                viewHolderSender.getTxtReply().setTag(id);
                viewHolderSender.getTxtReply().setText(name);
                if (image_url != null) {
                    viewHolderSender.getImgReply().setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load("https://api.chatfiles.example/uploads/property_images/" + image_url)
                                .placeholder(R.drawable.default_person).error(R.drawable.default_person)
                                .into(viewHolderSender.getImgReply());
                    } catch (Exception ex) {
                        viewHolderSender.getImgReply().setImageResource(R.drawable.default_person);
                    }
                } else {
                    viewHolderSender.getImgReply().setVisibility(View.GONE);
                }
            } else {
                viewHolderSender.getTxtReply().setTag(1);
                if (image_url != null) {
                    viewHolderSender.getTxtReply().setText("Photo");
                    viewHolderSender.getImgReply().setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load(chatImages + image_url)
                                .placeholder(R.drawable.default_person).error(R.drawable.default_person)
                                .into(viewHolderSender.getImgReply());
                    } catch (Exception ex) {
                        viewHolderSender.getImgReply().setImageResource(R.drawable.default_person);
                    }
                } else {
                    viewHolderSender.getTxtReply().setText(param1);
                    viewHolderSender.getImgReply().setVisibility(View.GONE);
                }
            }
        } else {
            viewHolderSender.getReplyLayout().setVisibility(View.GONE);
        }


        // Reads the raw file name from the tag set during bind, and the listener is set again on
        // every bind, so a tap acts on the message currently in this row.
        viewHolderSender.getFileLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    String fileName = viewHolderSender.getTxtFileName().getTag().toString();

                    // URLEncoder produces form encoding, which turns spaces into +, so + is
                    // swapped for %20 to fit a URL path; for example, my report_3.pdf becomes
                    // my%20report_3.pdf. The unencoded name is kept for the local file.
                    String encodedName = URLEncoder.encode(viewHolderSender.getTxtFileName().getTag().toString(), "utf-8").replace("+", "%20");
                    Uri.parse(viewHolderSender.getTxtFileName().getTag().toString());

                    String path = chatImages + encodedName;

                    if (!pdfAvail(fileName)) {
                        viewHolderSender.getDownload().setVisibility(View.GONE);
                    }

                    // showPdf opens the local copy when it exists or hands the encoded remote path
                    // and the local name to DownloadTask.
                    showPdf(path, fileName, viewHolderSender.getProgressBar());

                } catch (UnsupportedEncodingException error) {
                    error.printStackTrace();
                }
            }
        });


        viewHolderSender.getReplyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The cast requires the host to be WardGroupChatActivity. While VisibleStatus() is true a
        // tap toggles selection, and notifyDataSetChanged rebinds every row so overlays and the
        // activity's count follow; otherwise the tap opens the image full screen.
        viewHolderSender.getmSenderChatImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((WardGroupChatActivity) context).VisibleStatus()) {
                    if (senderFireMessage.isSelected()) {
                        senderFireMessage.setSelected(false);
                    } else {
                        senderFireMessage.setSelected(true);
                    }
                    notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(context, ImageFullView.class);
                    intent.putExtra("image", viewHolderSender.getSendTimeTextView().getTag().toString());
                    context.startActivity(intent);
                }


            }
        });


        // A long press toggles selection whatever VisibleStatus() says, and returns true to
        // consume the event so no click fires after it.
        viewHolderSender.getmSenderChatImage().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (senderFireMessage.isSelected()) {
                    senderFireMessage.setSelected(false);
                } else {
                    senderFireMessage.setSelected(true);
                }
                notifyDataSetChanged();
                return true;
            }
        });

        // Tapping the bubble toggles selection only while VisibleStatus() is true; otherwise the
        // tap does nothing.
        viewHolderSender.getChatLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((WardGroupChatActivity) context).VisibleStatus()) {
                    if (senderFireMessage.isSelected()) {
                        senderFireMessage.setSelected(false);
                    } else {
                        senderFireMessage.setSelected(true);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        viewHolderSender.getChatLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (senderFireMessage.isSelected()) {
                    senderFireMessage.setSelected(false);
                } else {
                    senderFireMessage.setSelected(true);
                }
                notifyDataSetChanged();
                return true;
            }
        });


    }


    /**
     * Fills one row for another member's message in the same order as the sender row. It shows the
     * sender's name instead of a delivery icon, caches received images locally, and a tap only
     * adds to a selection while VisibleStatus() is true.
     */
    private void configureRecipientView(final ViewHolderRecipient viewHolderRecipient, int position) {
        // Unlike the sender row, reads the list at the position argument, while the day-header
        // comparison below uses getAdapterPosition().
        final ChatMessageResponse recipientFireMessage = this.mListOfFireChat.get(position);

        recipientFireMessage.getFrom_id();
        username = recipientFireMessage.getName();

        // Same selection report to the activity as in the sender row, done here before the rest of
        // the row.
        ArrayList<String> forwardMessages = getForwardMessages();
        if (forwardMessages.size() == 0) {
            if (context instanceof WardGroupChatActivity)
                ((WardGroupChatActivity) context).hideAll();
        } else {
            if (context instanceof WardGroupChatActivity)
                ((WardGroupChatActivity) context).toVisible(forwardMessages.size());

            for (int i = 0; i < forwardMessages.size(); i++) {
                String img = StringUtils.substringBetween(forwardMessages.get(i), "<[image_url=", "]>");
                if (img != null) {
                    if (context instanceof WardGroupChatActivity)
                        ((WardGroupChatActivity) context).hideCopy();
                    break;
                }
            }

        }

        String formattedDate = null;
        String new_date;
        long timestamp = recipientFireMessage.getTimestamp();
        newDate = timestamp;

        // The day header follows the sender row's rule: always shown on the first row, otherwise
        // only when the day string differs from the item above.
        if (position == 0) {

            formattedDate = getFormattedDate(context, timestamp);
            viewHolderRecipient.getLayout().setVisibility(View.VISIBLE);

            if (formattedDate.equals("")) {
                new_date = getDate(newDate);
                viewHolderRecipient.getDate().setText(new_date);
            } else
                viewHolderRecipient.getDate().setText(formattedDate);

        } else {

            previousDate = mListOfFireChat.get(viewHolderRecipient.getAdapterPosition() - 1).getTimestamp();
            String msgPreviousDate = getDate(previousDate);
            String msgNewDate = getDate(newDate);
            if (msgPreviousDate.equals(msgNewDate)) {
                viewHolderRecipient.getLayout().setVisibility(View.GONE);
            } else {

                formattedDate = getFormattedDate(context, newDate);
                viewHolderRecipient.getLayout().setVisibility(View.VISIBLE);

                if (formattedDate.equals("")) {
                    viewHolderRecipient.getDate().setText(msgNewDate);
                } else {
                    viewHolderRecipient.getDate().setText(formattedDate);
                }
            }

        }


        viewHolderRecipient.getmSendUserTextView().setText(username);

        String time = getTime(newDate);
        viewHolderRecipient.getSendTimeTextView().setText(time);

        String message = recipientFireMessage.getMessage();
        String img = StringUtils.substringBetween(message, "<[image_url=", "]>");
        if (img != null) {
            message = chatImages + img;
            viewHolderRecipient.getReceiverChatImage().setVisibility(View.VISIBLE);
            viewHolderRecipient.getRecipientMessageTextView().setVisibility(View.GONE);

            // Use the locally cached copy when the image was already downloaded
            File file = new File(Environment.getExternalStorageDirectory() + "//Invstars/InvstarsImages/" + "INV_IMG_" + img);
            // isInsideDir refuses a name whose canonical path leaves the image folder, for example
            // one containing ../, before the cached file is read.
            File imageDir = new File(Environment.getExternalStorageDirectory() + "//Invstars/InvstarsImages/");
            if (isInsideDir(imageDir, file) && file.exists()) {
                try {

                    Picasso.with(context)
                            .load(file)
                            .placeholder(R.drawable.default_person).error(R.drawable.default_person)
                            .into(viewHolderRecipient.getReceiverChatImage());

                } catch (Exception ex) {
                    viewHolderRecipient.getReceiverChatImage().setImageResource(R.drawable.default_person);
                }
            } else {

                try {
                    // Into the row's own view, so a rebound row drops the load it had before.
                    Picasso.with(context).load(message)
                            .error(R.drawable.default_person).placeholder(R.drawable.default_person).into(viewHolderRecipient.getReceiverChatImage(), new Callback() {
                        @Override
                        public void onSuccess() {
                            // On success the bitmap now on screen is written to the cache under
                            // the same INV_IMG_ name the lookup above builds, so the next bind of
                            // this image reads it from disk. The drawable is cast to
                            // BitmapDrawable to reach its bitmap.
                            saveImage(((BitmapDrawable) viewHolderRecipient.getReceiverChatImage().getDrawable()).getBitmap(), img);
                        }

                        @Override
                        public void onError() {

                        }
                    });

                } catch (Exception ex) {
                    viewHolderRecipient.getReceiverChatImage().setImageResource(R.drawable.default_person);
                }
            }

            // Holds the remote URL even when the image came from the cache, because the
            // full-screen view is given this tag.
            viewHolderRecipient.getSendTimeTextView().setTag(message);

        } else {
            viewHolderRecipient.getReceiverChatImage().setVisibility(View.GONE);
            viewHolderRecipient.getRecipientMessageTextView().setVisibility(View.VISIBLE);
            viewHolderRecipient.getRecipientMessageTextView().setText(message);
        }


        String pdf = StringUtils.substringBetween(message, "<[pdf_url=", "]>");
        if (pdf != null) {
            // Same naming rule as the sender row: the text before the first "_" is shown, and the
            // tag keeps the raw value for the URL and the local file.
            String nameSplit[] = pdf.split("_");
            String fileName = nameSplit[0];
            viewHolderRecipient.getRecipientMessageTextView().setVisibility(View.GONE);
            viewHolderRecipient.getFileLayout().setVisibility(View.VISIBLE);
            viewHolderRecipient.getTxtFileName().setText(fileName);
            viewHolderRecipient.getTxtFileName().setTag(pdf);

            if (pdfAvail(pdf)) {
                viewHolderRecipient.getDownload().setVisibility(View.GONE);
            }

        } else {
            viewHolderRecipient.getFileLayout().setVisibility(View.GONE);
        }


        if (recipientFireMessage.isSelected()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderRecipient.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.drawable.selbg));
            } else {
                viewHolderRecipient.getChatLayout().setBackgroundResource(R.drawable.their_chat_select);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderRecipient.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.color.transparent));
            } else {
                viewHolderRecipient.getChatLayout().setBackgroundResource(R.drawable.their_message);
            }
        }


        if (!recipientFireMessage.getParam1().equals("")) {
            String param1 = recipientFireMessage.getParam1();
            String name = StringUtils.substringBetween(param1, "<[name=", "]>");

            String id = StringUtils.substringBetween(param1, "<[id=", "]>");
            String image_url = StringUtils.substringBetween(param1, "<[image_url=", "]>");

            viewHolderRecipient.getReplyLayout().setVisibility(View.VISIBLE);
            viewHolderRecipient.getTxtReply().setTag(id);

            if (id != null) {
                viewHolderRecipient.getTxtReply().setTag(id);
                viewHolderRecipient.getTxtReply().setText(name);
                if (image_url != null) {
                    viewHolderRecipient.getImgReply().setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load("https://api.chatfiles.example/uploads/property_images/" + image_url)
                                .placeholder(R.drawable.default_person).error(R.drawable.default_person)
                                .into(viewHolderRecipient.getImgReply());
                    } catch (Exception ex) {
                        viewHolderRecipient.getImgReply().setImageResource(R.drawable.default_person);
                    }
                } else {
                    viewHolderRecipient.getImgReply().setVisibility(View.GONE);
                }
            } else {
                viewHolderRecipient.getTxtReply().setTag(1);
                if (image_url != null) {
                    viewHolderRecipient.getTxtReply().setText("Photo");
                    viewHolderRecipient.getImgReply().setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load(chatImages + image_url)
                                .placeholder(R.drawable.default_person).error(R.drawable.default_person)
                                .into(viewHolderRecipient.getImgReply());
                    } catch (Exception ex) {
                        viewHolderRecipient.getImgReply().setImageResource(R.drawable.default_person);
                    }
                } else {
                    viewHolderRecipient.getTxtReply().setText(param1);
                    viewHolderRecipient.getImgReply().setVisibility(View.GONE);
                }
            }

        } else {
            viewHolderRecipient.getReplyLayout().setVisibility(View.GONE);
        }


        // Same encoding and hand-off to showPdf as the sender file row, using this row's own tag
        // and progress bar.
        viewHolderRecipient.getFileLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String fileName = viewHolderRecipient.getTxtFileName().getTag().toString();
                    String encodedName = URLEncoder.encode(viewHolderRecipient.getTxtFileName().getTag().toString(), "utf-8").replace("+", "%20");
                    Uri.parse(viewHolderRecipient.getTxtFileName().getTag().toString());

                    String path = chatImages + encodedName;

                    if (!pdfAvail(fileName)) {
                        viewHolderRecipient.getDownload().setVisibility(View.GONE);
                    }


                    showPdf(path, fileName, viewHolderRecipient.getProgressBar());

                } catch (UnsupportedEncodingException error) {
                    error.printStackTrace();
                }
            }
        });


        viewHolderRecipient.getReplyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // A selected message is always deselected, while an unselected one is selected only when
        // the host is WardGroupChatActivity and VisibleStatus() is true. The list is redrawn in
        // every case.
        viewHolderRecipient.getChatLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recipientFireMessage.isSelected()) {
                    recipientFireMessage.setSelected(false);
                } else if (context instanceof WardGroupChatActivity) {
                    if (((WardGroupChatActivity) context).VisibleStatus()) {
                        recipientFireMessage.setSelected(true);
                    }
                }
                notifyDataSetChanged();
            }
        });

        // A long press toggles selection regardless of VisibleStatus() and consumes the event.
        viewHolderRecipient.getChatLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (recipientFireMessage.isSelected()) {
                    recipientFireMessage.setSelected(false);
                } else {
                    recipientFireMessage.setSelected(true);
                }
                notifyDataSetChanged();
                return true;
            }
        });


        viewHolderRecipient.getReceiverChatImage().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (recipientFireMessage.isSelected()) {
                    recipientFireMessage.setSelected(false);
                } else {
                    recipientFireMessage.setSelected(true);
                }
                notifyDataSetChanged();
                return true;
            }
        });

        // Guarded by an instanceof check, so under any other host the tap does nothing. Inside
        // WardGroupChatActivity it toggles selection or opens ImageFullView with the URL from the
        // time view's tag.
        viewHolderRecipient.getReceiverChatImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof WardGroupChatActivity)

                {
                    if (((WardGroupChatActivity) context).VisibleStatus()) {
                        if (recipientFireMessage.isSelected()) {
                            recipientFireMessage.setSelected(false);
                        } else {
                            recipientFireMessage.setSelected(true);
                        }
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(context, ImageFullView.class);
                        intent.putExtra("image", viewHolderRecipient.getSendTimeTextView().getTag().toString());
                        context.startActivity(intent);

                    }

                }
            }
        });

    }

    /**
     * Appends at the end and announces only that one insertion, so existing rows are not rebound.
     */
    public void refillAdapter(ChatMessageResponse chatMessage) {
        mListOfFireChat.add(chatMessage);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Inserts at position, which must be within 0..size, then redraws everything, which also
     * rebinds the row below whose day header depends on the item above it.
     */
    public void loadMoreAdapter(ChatMessageResponse message, int position) {
        mListOfFireChat.add(position, message);
        notifyDataSetChanged();
    }

    public void updateList(List<ChatMessageResponse> aList, int position) {
        // position is the insertion index and must be within 0..size, otherwise addAll throws
        // IndexOutOfBoundsException.
        mListOfFireChat.addAll(position, aList);

        // A full redraw, since the row after the inserted block may now need a different day
        // header.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ChatMessageResponse> getList() {
        return mListOfFireChat;
    }

    /**
     * Clears every selection flag and redraws; set(i, message) stores the same object back at its
     * index.
     */
    public void clearSelectedItem() {

        for (int i = 0; i < this.mListOfFireChat.size(); i++) {
            ChatMessageResponse message = mListOfFireChat.get(i);
            if (message.isSelected()) {
                message.setSelected(false);
                mListOfFireChat.set(i, message);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes selected messages through the iterator, which avoids the
     * ConcurrentModificationException that removing inside a for-each loop would raise. It does
     * not notify the adapter, so the caller must do so before the list is drawn again.
     */
    public void clearDeletedSelectedItem() {

        Iterator<ChatMessageResponse> iterator = mListOfFireChat.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isSelected()) {
                iterator.remove();
            }
        }
    }

    public void removeItems() {
        new ArrayList<>();
    }


    /**
     * Each message whose getLast_time() equals time takes report as its status, which sender rows
     * show as the read, unread or delivered icon; two messages with the same time both change.
     * getLast_time() must be non-null for every message.
     */
    public void refreshAdapter(String time, String report) {
        for (int i = 0; i < this.mListOfFireChat.size(); i++) {
            ChatMessageResponse message = mListOfFireChat.get(i);
            if (message.getLast_time().equals(time)) {
                message.setStatus(report);
                mListOfFireChat.set(i, message);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Returns "Today " or "Yesterday " with a trailing space, or "" for any other day. It compares
     * year and day of year against now, then against now moved back one day.
     */
    public String getFormattedDate(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {

            return "Today ";
        }
        // Calendar.add rolls across year ends, so on the first day of a year a message from the
        // last day of the previous year still counts as yesterday, because both year and day of
        // year are compared.
        now.add(Calendar.DATE, -1);
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {

            return "Yesterday ";
        }
        return "";
    }

    /**
     * Collects the text of each selected message in list order; an empty result means nothing is
     * selected. Both binds use its size, and any image markers in it, to drive the activity's
     * controls.
     */
    public ArrayList<String> getForwardMessages() {
        ArrayList<String> forwardMessages = new ArrayList<>();
        for (int i = 0; i < this.mListOfFireChat.size(); i++) {
            ChatMessageResponse chatmessage = mListOfFireChat.get(i);
            if (chatmessage.isSelected()) {
                forwardMessages.add(chatmessage.getMessage());
            }
        }
        return forwardMessages;
    }

    /**
     * Returns the selected message objects themselves in list order, without removing them, and
     * redraws the list.
     */
    public List<ChatMessageResponse> toDeleteMessages() {
        List<ChatMessageResponse> chatMessages = new ArrayList<>();

        for (int j = 0; j < this.mListOfFireChat.size(); j++) {
            ChatMessageResponse message = mListOfFireChat.get(j);
            if (message.isSelected()) {
                chatMessages.add(message);
            }
        }
        notifyDataSetChanged();
        return chatMessages;
    }


    /**
     * True when a file named pdf exists in the download folder under external storage.
     */
    boolean pdfAvail(String pdf) {
        File file = new File(Environment.getExternalStorageDirectory()
                + AppConstants.downloadDirectory + "/" + pdf);
        boolean exists = file.exists();
        if (exists) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * A name that resolves outside the folder is refused. An existing file is opened through the
     * app's FileProvider in a PDF viewer, or a toast says there is none. Otherwise DownloadTask is
     * given the remote path, the local name and the row's progress bar.
     */
    public void showPdf(String path, String pdf, ProgressBar progress_bar) {
        // Joins the same folder and name as pdfAvail, and the canonical check then stops a name
        // such as ../x.pdf from being opened or downloaded outside that folder.
        File file = new File(Environment.getExternalStorageDirectory()
                + AppConstants.downloadDirectory + "/" + pdf);
        File pdfDir = new File(Environment.getExternalStorageDirectory()
                + AppConstants.downloadDirectory + "/");
        if (!isInsideDir(pdfDir, file)) {
            return;
        }
        boolean exists = file.exists();

        if (exists) {
            PackageManager packageManager = context.getPackageManager();
            // A typed ACTION_VIEW intent with no data checks whether any installed app can view
            // PDFs before the real intent is sent.
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            List viewers = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            // The file goes out as a content URI from the app's FileProvider with a read grant, so
            // the viewing app can open it through that URI.
            Uri uri = FileProvider.getUriForFile(context, AppConstants.FILE_PROVIDER, file);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (viewers.isEmpty()) {
                Toast.makeText(context, "No app to open PDF files", Toast.LENGTH_SHORT).show();
            } else {
                context.startActivity(intent);
            }
        } else {
            // Given the remote path, the local name and the tapped row's progress bar; the
            // instance is not kept here.
            new DownloadTask(context, path, pdf, progress_bar);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the image folder as INV_IMG_ plus the name,
     * then asks the media scanner to index it. Returns the absolute path, or null when the folder
     * can't be made or the name resolves outside it.
     */
    private String saveImage(Bitmap image, String imgName) {
        String fileName = "INV_IMG_" + imgName;
        Log.d("print_name", fileName);
        String savedImagePath = null;

        File storageDir = new File(Environment.getExternalStorageDirectory().getPath(), "/Invstars/InvstarsImages");
        boolean success = true;
        // mkdirs is tried when the folder is missing; when it already exists the else branch
        // rebuilds the same path and makes it again only if it has gone missing in between.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs();
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory() + "/", "/Invstars/InvstarsImages");
            boolean isDirectoryCreated = storageDir.exists();
            if (!isDirectoryCreated)
                isDirectoryCreated = storageDir.mkdirs();

            if (isDirectoryCreated) {
                success = true;
            } else {
                success = false;
            }
        }

        if (success) {
            File imageFile = new File(storageDir, fileName);
            if (!isInsideDir(storageDir, imageFile)) {
                return null;
            }

            savedImagePath = imageFile.getAbsolutePath();
            try {
                // A write failure is printed, not rethrown, and the path is still returned and
                // scanned afterwards.
                OutputStream fOut = new FileOutputStream(imageFile);
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The broadcast and MediaScannerConnection both ask for the saved file to be indexed.
            galleryAddPic(savedImagePath);
            MediaScannerConnection.scanFile(context, new String[]{savedImagePath}, null, null);
        }

        return savedImagePath;
    }

    /**
     * Builds a twelve-digit stamp: day, month and four-digit year from dd-MM-yyyy with the dashes
     * removed, then minutes and seconds from mm:ss with the colon removed. The two parts come from
     * separate Calendar reads.
     */
    public String current_date() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("mm:ss");
        String time = df.format(cal.getTime()).replace(":", "");

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c).replace("-", "");
        return formattedDate + time;
    }

    /**
     * Compares canonical paths, which resolve .. and links, and appends a separator to the folder
     * so a sibling such as /data/imagesX/a does not count as inside /data/images. The folder
     * itself does not count as inside, and any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the gallery can pick up the
     * saved image.
     */
    private void galleryAddPic(String imagePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


    /**
     * Formats in the default locale and time zone as a short month name, two-digit day, comma and
     * four-digit year. The day header compares these strings, so two times match exactly when they
     * fall on the same local day. Returns the text date if formatting throws.
     */
    public static String getDate(long milliSeconds) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy");
            return formatter.format(new Date(milliSeconds));
        } catch (Exception e) {
            return "date";
        }
    }

    /**
     * Uses a twelve-hour clock with an AM/PM marker, so 15:07 local time becomes 03:07 PM; returns
     * the text date if formatting throws.
     */
    public static String getTime(long milliSeconds) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
            return formatter.format(new Date(milliSeconds));
        } catch (Exception e) {
            return "date";
        }
    }

}
