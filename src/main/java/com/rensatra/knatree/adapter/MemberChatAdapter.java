/*
 * Feeds a RecyclerView of chat messages, using one row layout for messages whose from_id equals
 * the stored member id and another for everyone else. Binding a row reads markers embedded in the
 * message text (image and PDF names) and in param1 (reply previews), shows a day header when the
 * calendar day differs from the previous item, and paints the read status and the selection
 * highlight. Selection is stored on the ChatMessageResponse objects in the shared list. Clicks and
 * long presses flip it and redraw, and every bind reports the current selected count to
 * ChatActivity so its action bar can update. PDFs open from the download folder or are handed to
 * DownloadTask, and recipient images are cached on external storage once Picasso has loaded them.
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

import com.rensatra.knatree.R;
import com.rensatra.knatree.activity.ChatActivity;
import com.rensatra.knatree.activity.ImageFullView;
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

public class MemberChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; getItemViewType returns SENDER or RECIPIENT, and the same value picks the
     * layout in onCreateViewHolder and the holder cast in onBindViewHolder, so the two must stay
     * in step.
     */
    private static final int SENDER = 0;
    private static final int RECIPIENT = 1;
    private static final int DATE = 2;
    /**
     * The list given to the constructor is stored by reference, so additions and removals made
     * here and by the caller act on the same list the rows are drawn from.
     */
    private List<ChatMessageResponse> mListOfFireChat;
    /**
     * Scratch fields overwritten on every bind: newDate holds the timestamp of the row being bound
     * and previousDate the timestamp of the item above it, used only for the day-header decision.
     */
    long newDate, previousDate;
    Context context;
    ClipboardManager clipboard;
    /**
     * Member id read once at construction; getItemViewType asks PreferenceManager again on each
     * call rather than using this copy.
     */
    int user_id;
    /**
     * A spinning progress drawable, configured and started in the constructor with a 10 px stroke,
     * a 50 px radius and a green colour.
     */
    CircularProgressDrawable circularProgressDrawable;
    /** Chat images and files, on the server the knatree.server setting names when it is set. */
    String chatImages = System.getProperty("knatree.server", "https://api.chatapp.example/")
            + "uploads/chat_images/";

    /**
     * The context must be a ChatActivity for sender-row clicks, because those listeners cast it
     * without an instanceof check; recipient rows check before casting.
     */
    public MemberChatAdapter(Context _context,
                             List<ChatMessageResponse> mList) {

        super();
        mListOfFireChat = mList;
        context = _context;
        clipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);

        circularProgressDrawable = new CircularProgressDrawable(_context);
        circularProgressDrawable.setStrokeWidth(10f);
        circularProgressDrawable.setCenterRadius(50f);

        circularProgressDrawable.start();
        circularProgressDrawable.setColorSchemeColors(Color.parseColor("#559531"));

        // Taken from PreferenceManager at construction, so a member change after that does not
        // reach this field.
        user_id =  PreferenceManager.getInstance().getMemberId(_context);



    }

    @Override
    public int getItemCount() {
        return mListOfFireChat.size();
    }

    @Override
    public int getItemViewType(int position) {
        // from_id is parsed as an int, so a non-numeric id throws here; for example, from_id "42"
        // with stored member id 42 gives SENDER, and any other id gives RECIPIENT.
        if (Integer.parseInt(mListOfFireChat.get(position).getFrom_id()) == PreferenceManager.getInstance().getMemberId(context)) {
            return SENDER;
        } else {
            return RECIPIENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // Only SENDER and RECIPIENT come out of getItemViewType; any other value falls back to the
        // sender layout.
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        // The holder's own view type is used, not a fresh lookup, so the cast below always matches
        // the layout that was inflated for this holder.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case SENDER:
                MemberChatAdapter.ViewHolderSender viewHolderSender = (MemberChatAdapter.ViewHolderSender) holder;
                // The adapter position is passed on rather than the bind parameter, so the row
                // reads the item it currently stands for in the list.
                configureSenderView(viewHolderSender, holder.getAdapterPosition());
                break;
            case RECIPIENT:
                MemberChatAdapter.ViewHolderRecipient viewHolderRecipient = (MemberChatAdapter.ViewHolderRecipient) holder;
                configureRecipientView(viewHolderRecipient, holder.getAdapterPosition());
                break;
        }
    }

    private void configureSenderView(final ViewHolderSender viewHolderSender, int position) {

        // The message is taken from the holder's adapter position, which is also the index used
        // for the previous-item lookup further down.
        final ChatMessageResponse senderFireMessage = mListOfFireChat.get(viewHolderSender.getAdapterPosition());

        newDate = senderFireMessage.getTimestamp();


        // The first row always shows a header, either the Today or Yesterday label or, for older
        // messages, the MMM dd,yyyy form from getDate.
        if (position == 0) {

            String formattedDate = getFormattedDate(context, newDate);
            viewHolderSender.getLayout().setVisibility(View.VISIBLE);
            // getFormattedDate returns an empty string for anything older than yesterday; the
            // labels it does return carry a trailing space.
            if (formattedDate.equals("")) {
                String date = getDate(newDate);
                viewHolderSender.getDate().setText(date);

            } else {
                viewHolderSender.getDate().setText(formattedDate);
            }


        } else {
            // Later rows compare their day string with the item above; two timestamps 3,600,000 ms
            // apart within the same local day format to the same MMM dd,yyyy text, so the header
            // is hidden.
            previousDate = mListOfFireChat.get(viewHolderSender.getAdapterPosition() - 1).getTimestamp();
            String previousDay = getDate(previousDate);
            String date = getDate(newDate);


            // Visibility is set in both branches because holders are recycled, and a header left
            // visible from an earlier row would otherwise carry over.
            if (previousDay.equals(date)) {
                viewHolderSender.getLayout().setVisibility(View.GONE);
            } else {

                String formattedDate = getFormattedDate(context, newDate);
                viewHolderSender.getLayout().setVisibility(View.VISIBLE);

                if (formattedDate.equals("")) {

                    viewHolderSender.getDate().setText(date);
                } else {
                    viewHolderSender.getDate().setText(formattedDate);

                }

            }

        }

        // Send time in 12-hour form with an AM/PM marker, from getTime.
        String localTime = getTime(newDate);
        viewHolderSender.getSendTimeTextView().setText(localTime);


        String msg = senderFireMessage.getMessage();
        viewHolderSender.getSenderMessageTextView().setTextColor(Color.parseColor("#f4000000"));
        // substringBetween returns null when either marker is missing, which sends plain-text
        // messages to the else branch.
        String chatImageName = StringUtils.substringBetween(msg, "<[image_url=", "]>");

        String image_url;
        if (chatImageName != null) {
            // The full image address is the chatImages base plus the name between the markers; a
            // marker holding a.jpg loads chatImages followed by a.jpg.
            image_url = chatImages + chatImageName;
            // msg is replaced by the image address, so the PDF marker search that follows runs on
            // that address and not on the raw message.
            msg = image_url;
            viewHolderSender.getmSenderChatImage().setVisibility(View.VISIBLE);
            viewHolderSender.getSenderMessageTextView().setVisibility(View.GONE);


            if (image_url != null) {
                try {

                    // Picasso shows the default person drawable while loading and on failure; the
                    // catch covers exceptions thrown while the request is being built.
                    Picasso.with(context).load(image_url).placeholder(R.drawable.default_person)
                            .error(R.drawable.default_person).into(viewHolderSender.getmSenderChatImage());

                } catch (Exception e) {
                    viewHolderSender.getmSenderChatImage().setImageResource(R.drawable.default_person);
                }
            } else {
                viewHolderSender.getmSenderChatImage().setImageResource(R.drawable.default_person);
            }

            // The image address is parked on the time view's tag; the image click handler reads it
            // back to open ImageFullView.
            viewHolderSender.getSendTimeTextView().setTag(image_url);

        } else {
            viewHolderSender.getmSenderChatImage().setVisibility(View.GONE);
            viewHolderSender.getSenderMessageTextView().setVisibility(View.VISIBLE);
            // Text rows show the raw message as stored.
            viewHolderSender.getSenderMessageTextView().setText(senderFireMessage.getMessage());
        }
        String pdf_url = StringUtils.substringBetween(msg, "<[pdf_url=", "]>");

        if (pdf_url != null) {
            // The shown file name is the part before the first underscore; report_1699.pdf
            // displays as report, and a name without an underscore is shown whole.
            String pdf_name = pdf_url.split("_")[0];
            viewHolderSender.getSenderMessageTextView().setVisibility(View.GONE);
            viewHolderSender.getFileLayout().setVisibility(View.VISIBLE);
            viewHolderSender.getTxtFileName().setText(pdf_name);
            // The full marker value stays on the tag, because the click handler builds the
            // download address and the local path from it.
            viewHolderSender.getTxtFileName().setTag(pdf_url);
            // If a file with the full tagged name already sits in the download folder, the
            // download icon is hidden.
            Boolean pdfExists = pdfAvail(pdf_url);
            if (pdfExists == true) {
                viewHolderSender.getDownload().setVisibility(View.GONE);
            }


        } else {
            viewHolderSender.getFileLayout().setVisibility(View.GONE);

        }


        // Status read shows the read icon, unread the unread icon, and any other value the
        // delivered icon.
        if (senderFireMessage.getStatus().equals("read")) {
            viewHolderSender.getSenderStatus().setImageResource(R.drawable.chat_read);
        } else if (senderFireMessage.getStatus().equals("unread")) {
            viewHolderSender.getSenderStatus().setImageResource(R.drawable.chat_unread);
        } else {
            viewHolderSender.getSenderStatus().setImageResource(R.drawable.chat_deliver);
        }


        // On API 23 and later the highlight is a foreground overlay on selectLayout, since
        // View.setForeground exists for all views only from that level; older versions swap the
        // bubble background instead.
        if (senderFireMessage.isSelected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderSender.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.drawable.selbg));

            } else {

                viewHolderSender.getChatLayout().setBackgroundResource(R.drawable.my_chat_select);

            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A transparent colour resource used as the foreground clears the overlay left by
                // an earlier selected row.
                viewHolderSender.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.color.transparent));

            } else {
                viewHolderSender.getChatLayout().setBackgroundResource(R.drawable.my_message);

            }
        }
        // Each bind rescans the whole list for selected messages and tells ChatActivity: hideAll
        // when none are selected, otherwise toVisible with the count.
        List<String> forward_list = getForwardMessages();
        if (forward_list.size() == 0) {
            if (context instanceof ChatActivity) {
                ((ChatActivity) context).hideAll();

            }

        } else {
            if (context instanceof ChatActivity) {
                ((ChatActivity) context).toVisible(forward_list.size());
            }

            // The loop stops at the first selected image message and asks ChatActivity to hide its
            // copy action, since image messages carry a marker rather than plain text.
            for (int i = 0; i < forward_list.size(); i++) {
                String forwardMSG = forward_list.get(i);
                String senderForwardHolderMsg = StringUtils.substringBetween(forwardMSG, "<[image_url=", "]>");
                if (senderForwardHolderMsg != null) {
                    if (context instanceof ChatActivity) {
                        ((ChatActivity) context).hideCopy();

                    }
                    break;

                }

            }

        }

        // An empty param1 means the message is not a reply, so the reply preview is hidden.
        if (!senderFireMessage.getParam1().equals("")) {

            String param1 = senderFireMessage.getParam1();
            // param1 may carry name, id and image markers; each lookup returns null when its
            // marker is absent.
            String replyName = StringUtils.substringBetween(param1, "<[name=", "]>");
            String replyId = StringUtils.substringBetween(param1, "<[id=", "]>");
            String replyImage = StringUtils.substringBetween(param1, "<[image_url=", "]>");

            viewHolderSender.getReplyLayout().setVisibility(View.VISIBLE);

            // With an id marker, the preview shows the name and loads the image from the property
            // images folder on the server.
            if (replyId != null) {
                viewHolderSender.getTxtReply().setTag(replyId);
                viewHolderSender.getTxtReply().setText(replyName);

                if (replyImage != null) {
                    viewHolderSender.getImgReply().setVisibility(View.VISIBLE);

                    try {
                        Picasso.with(context).load("https://api.chatapp.example/uploads/property_images/" + replyImage).placeholder(R.drawable.default_person)
                                .error(R.drawable.default_person).into(viewHolderSender.getImgReply());
                    } catch (Exception e) {
                        viewHolderSender.getImgReply().setImageResource(R.drawable.default_person);
                    }

                } else {
                    viewHolderSender.getImgReply().setVisibility(View.GONE);
                }

            } else {
                // Without an id marker, the tag is set to 1; an image marker gives a Photo label
                // with the image from the chat images folder, and otherwise param1 itself is shown
                // as the preview text.
                viewHolderSender.getTxtReply().setTag(1);
                if (replyImage != null) {
                    viewHolderSender.getTxtReply().setText("Photo");
                    viewHolderSender.getImgReply().setVisibility(View.VISIBLE);

                    try {
                        Picasso.with(context).load(chatImages + replyImage).placeholder(R.drawable.default_person)
                                .error(R.drawable.default_person).into(viewHolderSender.getImgReply());
                    } catch (Exception e) {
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

        // Listeners are rebuilt on every bind and read the file name from the tag, so a recycled
        // holder acts on the message it currently shows.
        viewHolderSender.getFileLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String pdf_name = viewHolderSender.getTxtFileName().getTag().toString();
                    // URLEncoder encodes in form style, turning spaces into plus signs, and the
                    // replace turns them into %20 for a URL path; my file_1.pdf becomes
                    // my%20file_1.pdf.
                    String encodedPdfName = URLEncoder.encode(viewHolderSender.getTxtFileName().getTag().toString(), "utf-8");
                    encodedPdfName = encodedPdfName.replace("+", "%20");
                    String raw = viewHolderSender.getTxtFileName().getTag().toString();
                    Uri.parse(raw);
                    // The download address uses the chatImages base, so PDFs are fetched from the
                    // same upload folder as chat images.
                    String pdfUrl = chatImages + encodedPdfName;
                    Boolean pdfExists = pdfAvail(pdf_name);
                    // hide the download icon while the file is being fetched
                    if (pdfExists == false) {
                        viewHolderSender.getDownload().setVisibility(View.GONE);
                    }
                    // showPdf opens the file when it is on disk and otherwise starts a download
                    // that reports into this row's progress bar.
                    showPdf(pdfUrl, pdf_name, viewHolderSender.getProgressBar());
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
        // While ChatActivity is in selection mode, tapping the image toggles the message's
        // selection; otherwise it opens ImageFullView with the address stored on the time view's
        // tag.
        viewHolderSender.getmSenderChatImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((ChatActivity) context).VisibleStatus() == true) {
                    if (senderFireMessage.isSelected()) {
                        senderFireMessage.setSelected(false);

                    } else {
                        senderFireMessage.setSelected(true);
                    }

                    notifyDataSetChanged();

                } else {

                    Intent i = new Intent(context, ImageFullView.class);
                    i.putExtra("image", viewHolderSender.getSendTimeTextView().getTag().toString());
                    context.startActivity(i);

                }

            }
        });
        // Tapping a sender bubble only changes the selection while selection mode is on; outside
        // it the tap does nothing.
        viewHolderSender.getChatLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((ChatActivity) context).VisibleStatus() == true) {
                    if (senderFireMessage.isSelected()) {
                        senderFireMessage.setSelected(false);

                    } else {
                        senderFireMessage.setSelected(true);
                    }

                    notifyDataSetChanged();

                }

            }
        });
        // Long press is set on both the bubble and the image, so either can start a selection.
        selectOnLongPress(senderFireMessage, viewHolderSender.getChatLayout(), viewHolderSender.getmSenderChatImage());


    }

    /**
     * Mirrors configureSenderView for incoming messages, but updates the ChatActivity selection
     * state before drawing, uses the passed position, and caches downloaded images on external
     * storage.
     */
    private void configureRecipientView(final ViewHolderRecipient viewHolderRecipient, int position) {

        final ChatMessageResponse recipientFireMessage = mListOfFireChat.get(position);

        // Same selection report as the sender rows: hideAll when nothing is selected, toVisible
        // with the count otherwise, and hideCopy once an image message is among the selected.
        List<String> forward_list = getForwardMessages();
        if (forward_list.size() == 0) {
            if (context instanceof ChatActivity) {
                ((ChatActivity) context).hideAll();

            }
        } else {
            if (context instanceof ChatActivity) {
                ((ChatActivity) context).toVisible(forward_list.size());
            }

            for (int i = 0; i < forward_list.size(); i++) {
                String forwardMSG = forward_list.get(i);
                String senderForwardHolderMsg = StringUtils.substringBetween(forwardMSG, "<[image_url=", "]>");
                if (senderForwardHolderMsg != null) {
                    if (context instanceof ChatActivity) {
                        ((ChatActivity) context).hideCopy();

                    }
                    break;

                }

            }

        }


        newDate = recipientFireMessage.getTimestamp();
        if (position == 0) {

            String formattedDate = getFormattedDate(context, newDate);
            viewHolderRecipient.getLayout().setVisibility(View.VISIBLE);
            if (formattedDate.equals("")) {

                String date = getDate(newDate);
                viewHolderRecipient.getDate().setText(date);
            } else {
                viewHolderRecipient.getDate().setText(formattedDate);
            }


        } else {
            // The item above is found through the holder's adapter position, while the current
            // message came from the position argument; in onBindViewHolder the two are the same
            // value.
            previousDate = mListOfFireChat.get(viewHolderRecipient.getAdapterPosition() - 1).getTimestamp();

            String date = getDate(newDate);
            String previousDay = getDate(previousDate);


            if (previousDay.equals(date)) {
                viewHolderRecipient.getLayout().setVisibility(View.GONE);
            } else {

                String formattedDate = getFormattedDate(context, newDate);
                viewHolderRecipient.getLayout().setVisibility(View.VISIBLE);
                if (formattedDate.equals("")) {
                    viewHolderRecipient.getDate().setText(date);
                } else {
                    viewHolderRecipient.getDate().setText(formattedDate);
                }

            }

        }
        String localTime = getTime(newDate);
        viewHolderRecipient.getSendTimeTextView().setText(localTime);


        String msg = recipientFireMessage.getMessage();
        // A null result means there is no image marker and the message is plain text or a PDF
        // marker.
        String chatImageName = StringUtils.substringBetween(msg, "<[image_url=", "]>");
        String recipientImageUrl;
        if (chatImageName != null) {
            recipientImageUrl = chatImages + chatImageName;
            // As in sender rows, msg becomes the image address before the PDF search below.
            msg = recipientImageUrl;


            viewHolderRecipient.getReceiverChatImage().setVisibility(View.VISIBLE);
            viewHolderRecipient.getRecipientMessageTextView().setVisibility(View.GONE);
            // The cache file name is INV_IMG_ plus the image name, the same name saveImage writes;
            // File collapses the doubled slash in the path.
            String imageName = "INV_IMG_" + chatImageName;
            final File mFile = new File(Environment.getExternalStorageDirectory() + "//ChatApp/" + "ChatAppImages/" + imageName);

            // A cached copy is loaded from disk and no network request is made for it.
            if (mFile.exists()) {
                try {
                    Picasso.with(context).load(mFile).placeholder(R.drawable.default_person)
                            .error(R.drawable.default_person).into(viewHolderRecipient.getReceiverChatImage());

                } catch (Exception e) {
                    viewHolderRecipient.getReceiverChatImage().setImageResource(R.drawable.default_person);

                }

            } else {

                try {
                    // Into the row's own view, so a rebound row drops the load it had before.
                    Picasso.with(context).load(recipientImageUrl).error(R.drawable.default_person).placeholder(R.drawable.default_person)
                            .into(viewHolderRecipient.getReceiverChatImage(), new Callback() {
                                @Override
                                public void onSuccess() {
                                    // On success the view holds the loaded bitmap, which is
                                    // written to the cache so the next bind of this message finds
                                    // the file.
                                    saveImage(((BitmapDrawable) viewHolderRecipient.getReceiverChatImage().getDrawable()).getBitmap(), chatImageName);
                                }

                                @Override
                                public void onError() {

                                }
                            });

                } catch (Exception e) {

                    viewHolderRecipient.getReceiverChatImage().setImageResource(R.drawable.default_person);
                }


            }


            viewHolderRecipient.getSendTimeTextView().setTag(recipientImageUrl);

        } else {
            viewHolderRecipient.getReceiverChatImage().setVisibility(View.GONE);
            viewHolderRecipient.getRecipientMessageTextView().setVisibility(View.VISIBLE);
            // Shows msg, which for a non-image message is the message text unchanged, markers
            // included.
            viewHolderRecipient.getRecipientMessageTextView().setText(msg);
        }


        // For image messages msg is now the image address, so this search looks at the address
        // rather than the raw text.
        String pdf_url = StringUtils.substringBetween(msg, "<[pdf_url=", "]>");

        if (pdf_url != null) {
            String pdf_name = pdf_url.split("_")[0];
            viewHolderRecipient.getRecipientMessageTextView().setVisibility(View.GONE);
            viewHolderRecipient.getFileLayout().setVisibility(View.VISIBLE);
            viewHolderRecipient.getTxtFileName().setText(pdf_name);
            viewHolderRecipient.getTxtFileName().setTag(pdf_url);

            // A file already in the download folder under the full tagged name hides the download
            // icon.
            Boolean pdfExists = pdfAvail(pdf_url);
            if (pdfExists == true) {
                viewHolderRecipient.getDownload().setVisibility(View.GONE);
            }

        } else {
            viewHolderRecipient.getFileLayout().setVisibility(View.GONE);

        }


        if (recipientFireMessage.isSelected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderRecipient.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.drawable.selbg));

            } else {

                // Pre-API 23 highlight uses the incoming-bubble background, not the sender one.
                viewHolderRecipient.getChatLayout().setBackgroundResource(R.drawable.their_chat_select);

            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolderRecipient.getSelectLayout().setForeground(ContextCompat.getDrawable(context, R.color.transparent));

            } else {
                viewHolderRecipient.getChatLayout().setBackgroundResource(R.drawable.their_message);

            }
        }

        if (!recipientFireMessage.getParam1().equals("")) {

            String param1 = recipientFireMessage.getParam1();
            String replyName = StringUtils.substringBetween(param1, "<[name=", "]>");
            String replyId = StringUtils.substringBetween(param1, "<[id=", "]>");
            String replyImage = StringUtils.substringBetween(param1, "<[image_url=", "]>");
            viewHolderRecipient.getReplyLayout().setVisibility(View.VISIBLE);
            // The tag is set from replyId here and set again inside the branches below, where the
            // no-id case replaces it with 1.
            viewHolderRecipient.getTxtReply().setTag(replyId);

            if (replyId != null) {
                viewHolderRecipient.getTxtReply().setTag(replyId);
                viewHolderRecipient.getTxtReply().setText(replyName);

                if (replyImage == null) {
                    viewHolderRecipient.getImgReply().setVisibility(View.GONE);
                } else {
                    viewHolderRecipient.getImgReply().setVisibility(View.VISIBLE);

                    try {
                        Picasso.with(context).load("https://api.chatapp.example/uploads/property_images/" + replyImage).placeholder(R.drawable.default_person)
                                .error(R.drawable.default_person).into(viewHolderRecipient.getImgReply());
                    } catch (Exception e) {
                        viewHolderRecipient.getImgReply().setImageResource(R.drawable.default_person);
                    }
                }


            } else {
                // As in sender rows: without an id marker, an image marker gives a Photo preview
                // from the chat images folder, else param1 is shown.
                viewHolderRecipient.getTxtReply().setTag(1);
                if (replyImage == null) {
                    viewHolderRecipient.getImgReply().setVisibility(View.GONE);
                    viewHolderRecipient.getTxtReply().setText(param1);
                } else {
                    viewHolderRecipient.getTxtReply().setText("Photo");
                    viewHolderRecipient.getImgReply().setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load(chatImages + replyImage).placeholder(R.drawable.default_person)
                                .error(R.drawable.default_person).into(viewHolderRecipient.getImgReply());
                    } catch (Exception e) {
                        viewHolderRecipient.getImgReply().setImageResource(R.drawable.default_person);

                    }

                }
            }


        } else {
            viewHolderRecipient.getReplyLayout().setVisibility(View.GONE);

        }
        viewHolderRecipient.getFileLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String pdf_name = viewHolderRecipient.getTxtFileName().getTag().toString();
                    String encodedPdfName = URLEncoder.encode(viewHolderRecipient.getTxtFileName().getTag().toString(), "utf-8");
                    encodedPdfName = encodedPdfName.replace("+", "%20");
                    String raw = viewHolderRecipient.getTxtFileName().getTag().toString();
                    Uri.parse(raw);
                    // The encoded name is joined to the chatImages base, matching the sender rows.
                    String pdfUrl = chatImages + encodedPdfName;

                    Boolean pdfExists = pdfAvail(pdf_name);
                    // hide the download icon while the file is being fetched
                    if (pdfExists == false) {
                        viewHolderRecipient.getDownload().setVisibility(View.GONE);
                    }
                    showPdf(pdfUrl, pdf_name, viewHolderRecipient.getProgressBar());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

        viewHolderRecipient.getReplyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A selected bubble is deselected at any time, but an unselected one is selected only
        // while ChatActivity reports selection mode; the list is redrawn either way.
        viewHolderRecipient.getChatLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recipientFireMessage.isSelected()) {
                    recipientFireMessage.setSelected(false);

                } else {
                    if (context instanceof ChatActivity) {
                        if (((ChatActivity) context).VisibleStatus() == true) {

                            recipientFireMessage.setSelected(true);

                        }
                    }


                }
                notifyDataSetChanged();
            }
        });

        // The context is checked before the cast here, so outside ChatActivity an image tap does
        // nothing.
        viewHolderRecipient.getReceiverChatImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ChatActivity) {
                    if (((ChatActivity) context).VisibleStatus() == true) {
                        if (recipientFireMessage.isSelected()) {
                            recipientFireMessage.setSelected(false);

                        } else {

                            recipientFireMessage.setSelected(true);

                        }

                        notifyDataSetChanged();
                    } else {
                        Intent i = new Intent(context, ImageFullView.class);
                        i.putExtra("image", viewHolderRecipient.getSendTimeTextView().getTag().toString());
                        context.startActivity(i);

                    }
                }

            }
        });
        // Long press on bubble or image toggles selection, as in sender rows.
        selectOnLongPress(recipientFireMessage, viewHolderRecipient.getChatLayout(), viewHolderRecipient.getReceiverChatImage());


    }

    /**
     * Appends to the end and announces only the new index; with 4 items, the new message lands at
     * index 4 and only that row binds.
     */
    public void refillAdapter(ChatMessageResponse msgResponse) {
        mListOfFireChat.add(msgResponse);
        notifyItemInserted(getItemCount() - 1);

    }

    /**
     * Inserting in the middle shifts every later index, and the whole list is redrawn so day
     * headers next to the insert are decided again.
     */
    public void loadMoreAdapter(ChatMessageResponse msgResponse, int position) {
        mListOfFireChat.add(position,msgResponse);

        notifyDataSetChanged();
    }


    /**
     * Inserts a block at pos; pos 0 puts a page of older messages above the current ones, and the
     * full redraw recomputes the headers.
     */
    public void updateList(List<ChatMessageResponse> list, int pos) {
        mListOfFireChat.addAll(pos, list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it are not announced to the
     * RecyclerView.
     */
    public List<ChatMessageResponse> getList() {
        return mListOfFireChat;
    }

    /**
     * Clears every selection flag and redraws; the set call writes back the same object it read.
     */
    public void clearSelectedItem() {
        for (int i = 0; i < mListOfFireChat.size(); i++) {
            ChatMessageResponse model = mListOfFireChat.get(i);

            if (model.isSelected()) {
                model.setSelected(false);
                mListOfFireChat.set(i, model);
            }
        }

        notifyDataSetChanged();

    }

    /**
     * Removes selected messages through the iterator, so the list is not changed under a running
     * loop; it does not notify, so the caller must refresh the view afterwards.
     */
    public void clearDeletedSelectedItem() {
        Iterator<ChatMessageResponse> itr = mListOfFireChat.iterator();
        while (itr.hasNext()) {

            ChatMessageResponse message = itr.next();

            if (message.isSelected()) {

                itr.remove();
            }

        }

    }

    public void removeItems() {
        new ArrayList<>();

    }

    /**
     * Every message whose last_time string equals localTime gets msg as its new status; with msg
     * read, those rows show the read icon on the redraw.
     */
    public void refreshAdapter(String localTime, String msg) {
        for (int i = 0; i < mListOfFireChat.size(); i++) {
            ChatMessageResponse model = mListOfFireChat.get(i);

            if (model.getLast_time().equals(localTime)) {
                model.setStatus(msg);
                mListOfFireChat.set(i, model);

            }
        }

        notifyDataSetChanged();
    }


    /**
     * Compares year and day of year in the device calendar and returns Today or Yesterday with a
     * trailing space, or an empty string for older times; the context argument is not read.
     */
    public String getFormattedDate(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);


        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Going back one day rolls over year ends, so on the first day of a year, yesterday is the
        // last day of the previous year and the year comparison still matches.
        yesterday.add(Calendar.DATE, -1);

        String dateTimeFormatString = "";
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            dateTimeFormatString = "Today ";
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            dateTimeFormatString = "Yesterday ";
        }
        return dateTimeFormatString;

    }

    /**
     * Holds the outgoing-message row, with each child view looked up once in the constructor and
     * kept in a field.
     */
    public class ViewHolderSender extends RecyclerView.ViewHolder {
        private TextView mSenderMessageTextView;
        private ImageView mSenderChatImage, img_status;
        private TextView mSendTimeTextView;
        private TextView txtDate;
        LinearLayout chatLayout, replyLayout;
        private TextView txtReply;
        private RelativeLayout sendDateView;
        private ImageView imgReply;
        RelativeLayout selectLayout;
        RelativeLayout fileLayout;
        private TextView txtFileName;
        ProgressBar progressBar;
        ImageView download;


        public ViewHolderSender(View v) {
            super(v);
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
            // selectLayout comes from the id chatLayout and chatLayout from chat_layout; these are
            // two different views, one for the selection overlay and one for the bubble
            // background.
            selectLayout = itemView.findViewById(R.id.chatLayout);
            fileLayout = itemView.findViewById(R.id.file_layout);
            txtFileName = itemView.findViewById(R.id.file_name);
            progressBar = itemView.findViewById(R.id.progress_bar);
            download = itemView.findViewById(R.id.download);

        }

        public ImageView getDownload() {
            return download;
        }

        /**
         * Setters only replace the stored reference; they do not change the inflated layout.
         */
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

        /**
         * Returns the day-header container, shown or hidden by the date logic in
         * configureSenderView.
         */
        public RelativeLayout getLayout() {
            return sendDateView;
        }

        public TextView getDate() {
            return txtDate;
        }

        public void setLayout(RelativeLayout layout) {
            sendDateView = layout;
        }

        public void setDate(TextView date) {
            txtDate = date;
        }


        public ImageView getSenderStatus() {
            return img_status;
        }

        public void setSenderStatus(ImageView status) {
            img_status = status;
        }


        public void setSenderMessageTextView(TextView senderMessageTextView) {
            mSenderMessageTextView = senderMessageTextView;
        }

        public TextView getSendTimeTextView() {
            return mSendTimeTextView;
        }

        public void setSendTimeTextView(TextView sendTimeTextView) {
            mSendTimeTextView = sendTimeTextView;
        }


    }


    /**
     * Holds the incoming-message row; it uses the shared ids except for the time view, the date
     * container and the image view.
     */
    public class ViewHolderRecipient extends RecyclerView.ViewHolder {
        private TextView mRecipientMessageTextView;
        private TextView mSendTimeTextView;
        LinearLayout chatLayout, replyLayout;
        private ImageView receiverChatImage;
        private TextView txtReply;
        private RelativeLayout sendDateView;
        private ImageView imgReply;
        RelativeLayout selectLayout;
        RelativeLayout fileLayout;
        private TextView txtFileName;
        private TextView txtDate;
        private ProgressBar progressBar;
        ImageView download;

        public ViewHolderRecipient(View v) {
            super(v);
            mRecipientMessageTextView = itemView.findViewById(R.id.chat_message);
            // The time view and date container use recipient-specific ids from the
            // recipient_message layout.
            mSendTimeTextView = itemView.findViewById(R.id.receiveTime);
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

        public void setLayout(RelativeLayout layout) {
            sendDateView = layout;
        }

        public void setDate(TextView date) {
            txtDate = date;
        }

        public void setRecipientMessageTextView(TextView recipientMessageTextView) {
            mRecipientMessageTextView = recipientMessageTextView;
        }

        public TextView getSendTimeTextView() {
            return mSendTimeTextView;
        }

        public void setSendTimeTextView(TextView sendTimeTextView) {
            mSendTimeTextView = sendTimeTextView;
        }


    }

    /**
     * Collects the message text of each selected item in list order; callers use the size for the
     * action bar and look inside for image markers.
     */
    public ArrayList<String> getForwardMessages() {
        ArrayList<String> forwardList = new ArrayList<>();
        for (int i = 0; i < mListOfFireChat.size(); i++) {
            ChatMessageResponse message = mListOfFireChat.get(i);

            if (message.isSelected()) {

                forwardList.add(message.getMessage());
            }

        }

        return forwardList;
    }

    /**
     * Gathers the selected messages without removing them; clearDeletedSelectedItem does the
     * removal.
     */
    public List<ChatMessageResponse> toDeleteMessages() {

        List<ChatMessageResponse> deleteList = new ArrayList<>();
        for (int i = 0; i < mListOfFireChat.size(); i++) {
            ChatMessageResponse message = mListOfFireChat.get(i);

            if (message.isSelected()) {

                deleteList.add(message);
            }

        }
        // The redraw here does not change any data; rows are rebound with the current selections.
        notifyDataSetChanged();

        return deleteList;

    }

    /**
     * A long press on the views toggles the message's selection in any mode; this is how selection
     * starts.
     */
    private void selectOnLongPress(final ChatMessageResponse message, View... views) {
        // The same listener is attached to each view passed in, each toggling the one message it
        // was built for.
        for (View view : views) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    message.setSelected(!message.isSelected());
                    notifyDataSetChanged();
                    // Returning true consumes the long press, so the view's click listener does
                    // not also run for it.
                    return true;
                }
            });
        }
    }

    /**
     * True when a file with this name exists under external storage plus
     * AppConstants.downloadDirectory; the name is used as given, with no encoding.
     */
    boolean pdfAvail(String pdfName) {
        final File mFile = new File(Environment.getExternalStorageDirectory() + AppConstants.downloadDirectory + "/" + pdfName);
        return mFile.exists();

    }

    /**
     * Opens a PDF that is already downloaded with an outside viewer, or hands the download to
     * DownloadTask with the row's progress bar.
     */
    public void showPdf(String pdfUrl, String pdfName, ProgressBar progressBar) {

        final File mFile = new File(Environment.getExternalStorageDirectory() + AppConstants.downloadDirectory + "/" + pdfName);
        if (mFile.exists()) {
            PackageManager packageManager = context.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            // The intent with only the PDF type asks whether any installed app can view PDFs
            // before the real intent is sent.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // A FileProvider content URI is passed with read permission, since on API 24 and later
            // file URIs shared with other apps raise FileUriExposedException.
            intent.setDataAndType(FileProvider.getUriForFile(context, AppConstants.FILE_PROVIDER, mFile), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (list.isEmpty()) {
                Toast.makeText(context, "No app to open PDF files", Toast.LENGTH_SHORT).show();
            } else {
                context.startActivity(intent);
            }

        } else {

            // When the file is missing, DownloadTask gets the encoded address, the raw name and
            // this row's progress bar.
            new DownloadTask(context, pdfUrl, pdfName, progressBar);

        }


    }


    /**
     * Writes the bitmap as a JPEG into the image cache folder under external storage and returns
     * its absolute path, or null when the folder cannot be made or the name would leave the
     * folder.
     */
    private String saveImage(Bitmap mybitmap, String chatImageName) {
        String photo = "INV_IMG_" + chatImageName;
        Log.d("print_name", photo);
        File file;

        String path = null;
        file = new File(Environment.getExternalStorageDirectory().getPath(), "/ChatApp/" + "ChatAppImages");
        // doSave stays true when the folder already exists and otherwise takes the result of
        // mkdirs, so a failed create skips the write.
        boolean doSave = true;
        if (!file.exists()) {
            doSave = file.mkdirs();
        } else {
            File file1 = new File(Environment.getExternalStorageDirectory() + "/", "/ChatApp/" + "ChatAppImages");
            if (!file1.exists()) {
                doSave = file1.mkdirs();
            }

        }

        if (doSave) {
            File createFile = new File(file, photo);
            // The file must resolve inside the cache folder; an image name such as ../x resolves
            // outside it, and then nothing is written.
            if (!isInsideFolder(file, createFile)) {
                return null;
            }
            path = createFile.getAbsolutePath();

            try {
                FileOutputStream outputStream = new FileOutputStream(createFile);
                // Quality 100 is the highest JPEG setting; an exception while writing is printed,
                // and the path is still returned and scanned.
                mybitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Announces the file to the media scanner in two ways, a broadcast and
            // MediaScannerConnection, so gallery apps can list the saved image.
            galleryAddPic(path);
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }

        return path;


    }

    /**
     * Builds a 12-digit string from day, month and year followed by the minute and second, with
     * separators removed; at minute 05 and second 09 the last four digits are 0509.
     */
    public String current_date() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String millisecond = sdf.format(c.getTime());
        millisecond = millisecond.replace(":", "");

        Date date = Calendar.getInstance().getTime();

        // Display a date in day, month, year format
        SimpleDateFormat formats = new SimpleDateFormat("dd-MM-yyyy");

        // Format the date
        String today = formats.format(date);
        today = today.replace("-", "");

        System.out.println("Current time => " + date);
        String date_time = today + millisecond;

        return date_time;
    }

    /**
     * Canonical paths resolve .. parts and links before the check; adding the separator to the
     * base keeps a sibling such as ChatAppImages2 from passing the prefix test. An IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(File folder, File child) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Broadcasts a media-scan request for the file URI of the given path.
     */
    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


    /**
     * Formats a timestamp as MMM dd,yyyy in the default locale and time zone; the bind code
     * compares these strings to decide day headers, and if formatting throws, the text date is
     * returned.
     */
    public static String getDate(long milliSeconds) {
        SimpleDateFormat formatter;
        String dateString = "date";
        try {
            formatter = new SimpleDateFormat("MMM dd,yyyy");
            dateString = formatter.format(new Date(milliSeconds));

        } catch (Exception e) {

        }
        return dateString;
    }


    /**
     * Formats the time in 12-hour form with an AM/PM marker, so 13:05 shows as 01:05 PM; if
     * formatting throws, the text date is returned.
     */
    public static String getTime(long milliSeconds) {
        SimpleDateFormat formatter;
        String dateString = "date";
        try {
            formatter = new SimpleDateFormat("hh:mm a");
            dateString = formatter.format(new Date(milliSeconds));


        } catch (Exception e) {

        }
        return dateString;
    }

}
