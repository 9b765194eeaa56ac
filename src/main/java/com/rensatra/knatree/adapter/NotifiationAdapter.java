/*
 * Binds notification rows for two request kinds into a RecyclerView and lets the user accept,
 * reject or cancel each request through the server. getItemViewType picks a layout from the row's
 * request type, and onCreateViewHolder inflates it into one of two holders. onBindViewHolder then
 * hands the holder to configureType1 or configureType2, which fill in the text, status icon, age,
 * images and click listeners. The row id and request type are stored as view tags, so the button
 * listeners read them at click time and pass them to memberAcceptStatus. Its server callback calls
 * updateStatus, and for a cancel also toDeleteItems; both change the shared list and redraw it.
 */
package com.rensatra.knatree.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.activity.DetailsMemberActivity;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.fragment.NodeDetailsLoader;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.MemberAcceptRequest;
import com.rensatra.knatree.models.response.AcceptRejectResponse;
import com.rensatra.knatree.models.response.NotificationListItems;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter for the notification list. Request type 1 rows use the separate-login
 * layout, and every other type uses the relation-request layout. The accept, reject and cancel
 * buttons post the choice to the server and then update or remove the row. memberId is the id passed to
 * the node data reload after each status change.
 */
public class NotifiationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for rows whose request type is 1; TYPE2 covers every other request type.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;

    /**
     * Used for Picasso loads, starting DetailsMemberActivity, toasts, resource strings and the
     * shared progress indicator.
     */
    private Context context;
    /**
     * Stored as passed in, not copied, so removals and status edits made here change the caller's
     * list too. Positions and view types are read from it on every bind.
     */
    private List<NotificationListItems> notificationListItemsList;
    int memberId;
    /**
     * Null until the first status change, then replaced with a new loader on each updateStatus
     * call.
     */
    private NodeDetailsLoader nodeDetailsLoader;


    /**
     * Nothing is checked here: a null list makes getItemCount throw on the first layout pass.
     */
    public NotifiationAdapter(Context context, List<NotificationListItems> notificationListItemsList, int memberId) {
        this.context = context;
        this.notificationListItemsList = notificationListItemsList;
        this.memberId = memberId;
    }

    @Override
    public int getItemCount() {
        return notificationListItemsList.size();
    }

    /**
     * Maps request type 1 to TYPE1 and any other value, including 0 or negatives, to TYPE2. For
     * example, a row with request type 3 gets TYPE2 and the relation-request layout.
     */
    @Override
    public int getItemViewType(int position) {
        switch (notificationListItemsList.get(position).getRequestType()) {
        }

        return notificationListItemsList.get(position).getRequestType() == 1 ? TYPE1 : TYPE2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // Inflates with attachToRoot false because RecyclerView attaches the row view itself. An
        // unknown view type falls back to the type 1 layout and holder.
        switch (viewType) {
            case TYPE1:
                view = inflater.inflate(R.layout.notification_list_items_type1, parent, false);
                vh = new ViewHolderType1(view);
                break;

            case TYPE2:
                view = inflater.inflate(R.layout.notification_list_items_type2, parent, false);
                vh = new ViewHolderType2(view);
                break;

            default:
                view = inflater.inflate(R.layout.notification_list_items_type1, parent, false);
                vh = new ViewHolderType1(view);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is read from the holder, so the cast always matches what
        // onCreateViewHolder built. Both configure methods look the item up by
        // holder.getAdapterPosition() rather than the position argument.
        switch (holder.getItemViewType()) {
            case TYPE1:
                configureType1((ViewHolderType1) holder, holder.getAdapterPosition());
                break;
            case TYPE2:
                configureType2((ViewHolderType2) holder, holder.getAdapterPosition());
                break;

        }

    }

    /**
     * Fills a separate-login row: the tags, the message with the other member's name in bold, the
     * contact rows, the status title and icon, the age text, the profile image and the listeners.
     * The position parameter is not read.
     */
    private void configureType1(final ViewHolderType1 holder, int position) {


        NotificationListItems notificationListItems = notificationListItemsList.get(holder.getAdapterPosition());

        // String concatenation turns a null first or last name into the text "null" instead of
        // throwing.
        final String name = notificationListItems.getMemberFirstName() + " " + notificationListItems.getMemberLastName();
        // Tags carry ids to the click listeners. txtName holds the member id for the details
        // screen, txtRemark holds the notification row id sent as request_id, and txtTitle holds
        // the request type. Listeners read them when clicked, so they reflect the row currently
        // bound to this recycled holder.
        holder.getTxtName().setTag(notificationListItems.getMemberId());
        holder.getTxtRemark().setTag(notificationListItems.getId());
        holder.getTxtTitle().setTag(notificationListItems.getRequestType());

        // A requestSend of 1 means this user sent the request, so only the cancel button is
        // offered. Any other value is treated as a received request, whose contact rows appear
        // only when the value is not empty. Email and phone are expected to be non-null here,
        // since equalsIgnoreCase is called on them. A recycled row first drops the last row's contacts.
        holder.getTxtMAil().setVisibility(View.GONE);
        holder.getTxtEmail().setVisibility(View.GONE);
        holder.getTxtPh().setVisibility(View.GONE);
        holder.getTxtPhone().setVisibility(View.GONE);
        if (notificationListItems.getRequestSend() == 1) {
            holder.getTxtName().setText(Html.fromHtml("Request send to <b> " + name + " </b>for seperate login"));

            holder.btnLayout.setVisibility(View.GONE);
            holder.btnCancel.setVisibility(View.VISIBLE);

        } else {

            // Html.fromHtml renders the b tags, so the name appears in bold; any markup characters
            // inside the name are interpreted as markup too.
            holder.getTxtName().setText(Html.fromHtml("Request received for separate login from  <b>" + name + "</b>"));
            holder.btnLayout.setVisibility(View.VISIBLE);
            holder.btnCancel.setVisibility(View.GONE);

            if (!notificationListItems.getMember_email().equalsIgnoreCase("")) {
                holder.getTxtMAil().setVisibility(View.VISIBLE);
                holder.getTxtEmail().setVisibility(View.VISIBLE);
                holder.getTxtEmail().setText(notificationListItems.getMember_email());
            }
            if (!notificationListItems.getMember_phone().equalsIgnoreCase("")) {
                holder.getTxtPh().setVisibility(View.VISIBLE);
                holder.getTxtPhone().setVisibility(View.VISIBLE);
                holder.getTxtPhone().setText(notificationListItems.getMember_phone());
            }

        }
        holder.getImgUser().setTag(notificationListItems.getRequestSend());
        // Runs after the sender/receiver block, so any non-pending status hides both the
        // accept/reject group and the cancel button, whatever that block showed. Status 1 is
        // pending and 2 is accepted; every other value is shown as rejected. For example, status 3
        // gets the "Request Rejected" title and the rejected icon.
        if (notificationListItems.getStatus() != 1) {
            holder.getBtnLayout().setVisibility(View.GONE);
            holder.btnCancel.setVisibility(View.GONE);
            if (notificationListItems.getStatus() == 2) {
                holder.getTxtTitle().setVisibility(View.VISIBLE);
                holder.getAccept().setVisibility(View.VISIBLE);
                holder.getTxtTitle().setText("Request Accepted");
                holder.getAccept().setImageResource(R.drawable.accepted);
            } else {
                holder.getTxtTitle().setVisibility(View.VISIBLE);
                holder.getAccept().setVisibility(View.VISIBLE);
                holder.getTxtTitle().setText("Request Rejected");
                holder.getAccept().setImageResource(R.drawable.rejected);
            }
        } else {
            holder.getTxtTitle().setVisibility(View.VISIBLE);
            holder.getAccept().setVisibility(View.VISIBLE);
            holder.getTxtTitle().setText("Request Pending");
            holder.getAccept().setImageResource(R.drawable.pending);
        }

        // A zero difference sets no text on txtDate. A difference of 1 gives "1 day ago", and 5
        // gives "5 days ago".
        int daysDiff = daysFromNow(notificationListItems.getRequestedOn());
        if (daysDiff != 0) {
            if (daysDiff == 1) {
                holder.getTxtDate().setText(daysDiff + " day ago");

            } else {
                holder.getTxtDate().setText(daysDiff + " days ago");

            }
        }

        // An empty image string shows the default picture at once. In that branch cancelRequest
        // comes first, so that a load still running for an earlier row bound to this view cannot
        // replace the default when it finishes. Otherwise Picasso shows defaultprofile while
        // loading and on error. The catch covers exceptions thrown while the request is being
        // built.
        if (!"".equals(notificationListItems.getMemberProfileImage())) {
            try {
                // String.valueOf turns a null image value into the text "null" rather than
                // throwing, so that case reaches Picasso as a load attempt.
                Picasso.with(context
                ).load(String.valueOf(notificationListItems.getMemberProfileImage())).placeholder(R.drawable.defaultprofile
                ).error(R.drawable.defaultprofile
                ).into(holder.getImgUser());
            } catch (Exception e) {
                holder.getImgUser().setImageResource(R.drawable.defaultprofile);

            }
        } else {
            Picasso.with(context).cancelRequest(holder.getImgUser());
            holder.getImgUser().setImageResource(R.drawable.defaultprofile);
        }

        // Listeners are replaced on every bind. Accept sends status "1", reject sends "2" and
        // cancel sends "3"; each reads the row id and request type from the tags at click time.
        // memberAcceptStatus only declares URISyntaxException, and it is printed if thrown.
        holder.getBtnAccept().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String req_id = holder.getTxtRemark().getTag().toString();
                String request_type = holder.getTxtTitle().getTag().toString();
                try {
                    memberAcceptStatus(req_id, "1", request_type);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        holder.getBtnReject().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String req_id = holder.getTxtRemark().getTag().toString();
                String request_type = holder.getTxtTitle().getTag().toString();
                try {
                    memberAcceptStatus(req_id, "2", request_type);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String req_id = holder.getTxtRemark().getTag().toString();
                String request_type = holder.getTxtTitle().getTag().toString();
                try {
                    memberAcceptStatus(req_id, "3", request_type);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

        });

        // Both the picture and the name open DetailsMemberActivity for the member id in txtName's
        // tag, with fixed node_status and type extras. No intent flags are added, so the context
        // given to the constructor is expected to be an Activity.
        holder.getImgUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsMemberActivity.class);
                intent.putExtra("node_status", "Add Husband");
                intent.putExtra("type", "tree");
                intent.putExtra("member_id", holder.getTxtName().getTag().toString());
                context.startActivity(intent);
            }
        });
        holder.getTxtName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsMemberActivity.class);
                intent.putExtra("node_status", "Add Husband");
                intent.putExtra("type", "tree");
                intent.putExtra("member_id", holder.getTxtName().getTag().toString());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Fills a relation-request row, which can show two people. One is the member who sent or
     * received the request, and the other is the requested person to be added. The row also shows
     * the relation label, the status, the age text, two images and the listeners.
     */
    private void configureType2(final ViewHolderType2 holder, int position) {

        NotificationListItems notificationListItems = notificationListItemsList.get(holder.getAdapterPosition());

        final String name = notificationListItems.getMemberFirstName() + " " + notificationListItems.getMemberLastName();
        // reqname is the requested person's full name. It appears in the message only when that
        // person is not the recipient, that is when toId differs from requestedId.
        final String reqname = notificationListItems.getReqFirstName() + " " + notificationListItems.getReqLastName();

        holder.getTxtName().setTag(notificationListItems.getMemberId());
        // txtRequestName's tag holds the requested person's id, which its own click listener
        // opens; the other tags mean the same as in type 1 rows.
        holder.getTxtRequestName().setTag(notificationListItems.getRequestedId());
        holder.getTxtRemark().setText(notificationListItems.getRemarks());
        holder.getTxtRemark().setTag(notificationListItems.getId());
        holder.getTxtTitle().setText(notificationListItems.getRequestTitle());
        holder.getTxtTitle().setTag(notificationListItems.getRequestType());

        String reqrel = "";

        // Relation codes 1 to 6 map to husband, wife, father, mother, child and sibling. Any other
        // code, such as 0 or 7, reads as "family member". For example, code 4 on a received
        // request gives "... to add as mother".
        switch (notificationListItems.getReqRelation()) {
            case 1:
                reqrel = "husband";
                break;
            case 2:
                reqrel = "wife";
                break;
            case 3:
                reqrel = "father";
                break;
            case 4:
                reqrel = "mother";
                break;
            case 5:
                reqrel = "child";
                break;
            case 6:
                reqrel = "sibling";
                break;

            default:
                reqrel = "family member";
                break;
        }

        // Contact rows are hidden first because holders are recycled; only a received request with
        // a non-empty email or phone shows them again. Both values must be non-null, because
        // equalsIgnoreCase is called on them.
        holder.getTxtMAil().setVisibility(View.GONE);
        holder.getTxtEmail().setVisibility(View.GONE);
        holder.getTxtPh().setVisibility(View.GONE);
        holder.getTxtPhone().setVisibility(View.GONE);
        // When the recipient is the requested person, the message names only the member and the
        // relation; otherwise it also names reqname. A requestSend of 1 marks an outgoing request,
        // which offers only cancel. Any other value marks an incoming one, which offers accept and
        // reject.
        if (notificationListItems.getToId() == notificationListItems.getRequestedId()) {
            if (notificationListItems.getRequestSend() == 1) {
                holder.btnLayout.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.getTxtName().setText(Html.fromHtml("Request send <b>" + name + "</b> to add as " + reqrel));

            } else {
                holder.btnLayout.setVisibility(View.VISIBLE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.getTxtName().setText(Html.fromHtml("Request received from <b>" + name + "</b> to add as " + reqrel));

                if (!notificationListItems.getMember_email().equalsIgnoreCase("")) {
                    holder.getTxtMAil().setVisibility(View.VISIBLE);
                    holder.getTxtEmail().setVisibility(View.VISIBLE);
                    holder.getTxtEmail().setText(notificationListItems.getMember_email());
                }
                if (!notificationListItems.getMember_phone().equalsIgnoreCase("")) {
                    holder.getTxtPh().setVisibility(View.VISIBLE);
                    holder.getTxtPhone().setVisibility(View.VISIBLE);
                    holder.getTxtPhone().setText(notificationListItems.getMember_phone());

                }
            }

        } else {
            if (notificationListItems.getRequestSend() == 1) {
                holder.btnLayout.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.getTxtName().setText(Html.fromHtml("Request send <b>" + name + "</b> to add <b>" + reqname + "</b> as " + reqrel));

            } else {
                holder.btnLayout.setVisibility(View.VISIBLE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.getTxtName().setText(Html.fromHtml("Request received from <b>" + name + "</b> to add <b>" + reqname + "</b> as " + reqrel));

                if (!notificationListItems.getMember_email().equalsIgnoreCase("")) {
                    holder.getTxtMAil().setVisibility(View.VISIBLE);
                    holder.getTxtEmail().setVisibility(View.VISIBLE);
                    holder.getTxtEmail().setText(notificationListItems.getMember_email());
                }
                if (!notificationListItems.getMember_phone().equalsIgnoreCase("")) {
                    holder.getTxtPh().setVisibility(View.VISIBLE);
                    holder.getTxtPhone().setVisibility(View.VISIBLE);
                    holder.getTxtPhone().setText(notificationListItems.getMember_phone());

                }
            }

        }
        // Same status rule as type 1 rows, and it runs last for the same reason: a non-pending
        // status hides every action button. Status 2 reads "Request approved" here, and any value
        // other than 1 or 2 reads as rejected.
        if (notificationListItems.getStatus() != 1) {
            holder.btnCancel.setVisibility(View.GONE);
            holder.getBtnLayout().setVisibility(View.GONE);
            if (notificationListItems.getStatus() == 2) {
                holder.getTxtTitle().setVisibility(View.VISIBLE);
                holder.getAccept().setVisibility(View.VISIBLE);
                holder.getTxtTitle().setText("Request approved");
                holder.getAccept().setImageResource(R.drawable.accepted);

            } else {
                holder.getTxtTitle().setVisibility(View.VISIBLE);
                holder.getAccept().setVisibility(View.VISIBLE);
                holder.getTxtTitle().setText("Request Rejected");
                holder.getAccept().setImageResource(R.drawable.rejected);

            }
        } else {
            holder.getTxtTitle().setText("Request Pending");
            holder.getTxtTitle().setVisibility(View.VISIBLE);
            holder.getAccept().setVisibility(View.VISIBLE);
            holder.getTxtTitle().setText("Request Pending");
            holder.getAccept().setImageResource(R.drawable.pending);

        }
        holder.getImgUser().setTag(notificationListItems.getRequestSend());
        // Unlike type 1 rows, every age gets a text here. 0 days gives "Today" and 1 gives
        // "Yesterday"; a request made 50 hours ago gives 2 and "2 days ago".
        int daysDiff = daysFromNow(notificationListItems.getRequestedOn());
        Log.d("print_days", String.valueOf(daysDiff));
        if (daysDiff != 0) {
            if (daysDiff == 1) {
                holder.getTxtDate().setText("Yesterday");
            } else {
                holder.getTxtDate().setText(daysDiff + " days ago");
            }
        } else {
            holder.getTxtDate().setText("Today");

        }

        // imgUser2 shows the member's profile image, using defaultprofile as the fallback. imgUser
        // below shows the requested person's, with default_person as its placeholder and fallback.
        if (!"".equals(notificationListItems.getMemberProfileImage())) {
            try {
                Picasso.with(context
                ).load(String.valueOf(notificationListItems.getMemberProfileImage())).placeholder(R.drawable.defaultprofile

                ).error(R.drawable.defaultprofile

                ).into(holder.getImgUser2());

            } catch (Exception e) {
                holder.getImgUser2().setImageResource(R.drawable.defaultprofile);

            }

        } else {
            Picasso.with(context).cancelRequest(holder.getImgUser2());
            holder.getImgUser2().setImageResource(R.drawable.defaultprofile);
        }

        // Same cancel-then-default order as for imgUser2, so a slow load for the previously bound
        // row cannot overwrite default_person.
        if (!"".equals(notificationListItems.getReqProfileImage())) {

            try {

                Picasso.with(context
                ).load(String.valueOf(notificationListItems.getReqProfileImage())).placeholder(R.drawable.default_person

                ).error(R.drawable.default_person

                ).into(holder.getImgUser());
            } catch (Exception e) {
                holder.getImgUser().setImageResource(R.drawable.default_person);

            }
        } else {
            Picasso.with(context).cancelRequest(holder.getImgUser());
            holder.getImgUser().setImageResource(R.drawable.default_person);
        }
        // Same action codes as type 1 rows: accept "1", reject "2" and cancel "3". All three go
        // through memberAcceptStatus with the tagged row id and request type.
        holder.getBtnAccept().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String req_id = holder.getTxtRemark().getTag().toString();
                String request_type = holder.getTxtTitle().getTag().toString();
                try {
                    memberAcceptStatus(req_id, "1", request_type);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.getBtnReject().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String req_id = holder.getTxtRemark().getTag().toString();
                String request_type = holder.getTxtTitle().getTag().toString();

                try {
                    memberAcceptStatus(req_id, "2", request_type);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });


        holder.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String req_id = holder.getTxtRemark().getTag().toString();
                String request_type = holder.getTxtTitle().getTag().toString();
                try {
                    memberAcceptStatus(req_id, "3", request_type);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
        });

        // The requested person's picture, the member's picture and the member's name all open the
        // details screen for the member id in txtName's tag. Only txtRequestName, further down,
        // opens the requested id.
        holder.getImgUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsMemberActivity.class);
                intent.putExtra("node_status", "Add Husband");
                intent.putExtra("type", "tree");
                intent.putExtra("member_id", holder.getTxtName().getTag().toString());
                context.startActivity(intent);
            }
        });
        holder.getImgUser2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsMemberActivity.class);
                intent.putExtra("node_status", "Add Husband");
                intent.putExtra("type", "tree");
                intent.putExtra("member_id", holder.getTxtName().getTag().toString());
                context.startActivity(intent);
            }
        });
        holder.getTxtName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsMemberActivity.class);
                intent.putExtra("node_status", "Add Husband");
                intent.putExtra("type", "tree");
                intent.putExtra("member_id", holder.getTxtName().getTag().toString());
                context.startActivity(intent);
            }
        });
        holder.getTxtRequestName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsMemberActivity.class);
                intent.putExtra("node_status", "Add Husband");
                intent.putExtra("type", "tree");
                intent.putExtra("member_id", holder.getTxtRequestName().getTag().toString());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Removes the first row whose id equals remark parsed as an int, then stops. If no row
     * matches, the list is unchanged but still redrawn. A remark that is not a decimal integer
     * makes Integer.parseInt throw NumberFormatException before anything is removed. The explicit
     * Iterator is needed because removing through the list inside a for-each loop would throw
     * ConcurrentModificationException.
     */
    public void toDeleteItems(String remark) {
        for (Iterator<NotificationListItems> iter = notificationListItemsList.iterator(); iter.hasNext(); ) {
            NotificationListItems item = iter.next();
            if (item.getId() == Integer.parseInt(remark)) {
                iter.remove();
                break;
            }
        }
        // notifyDataSetChanged rebinds every visible row, because the removed position is not
        // reported on its own.
        notifyDataSetChanged();

    }

    /**
     * Finds the first row whose id equals rowId and overwrites its status and remarks in place. The
     * list is notified and the node data for memberId is reloaded with the "notification" source even
     * when no row matches.
     */
    public void updateStatus(int status, String msg, int rowId) {
        // i counts positions so that set(i, items) targets the matched index. It writes back the
        // same object the setters have already changed.
        int i = 0;

        for (NotificationListItems items : notificationListItemsList) {
            if (items.getId() == rowId) {
                items.setStatus(status);
                items.setRemarks(msg);
                notificationListItemsList.set(i, items);
                break;
            }
            i++;

        }
        notifyDataSetChanged();
        // Reloads node data for the adapter's memberId, not for the row that changed.
        nodeDetailsLoader = new NodeDetailsLoader(context);
        nodeDetailsLoader.getNodeData(memberId, "notification");

    }

    /**
     * Returns the whole number of 24-hour periods between olddate and the current time string from
     * Utils. Both are parsed with the pattern yyyy-MM-dd HH:mm:ss in the default time zone. toDays
     * truncates, so 47 hours gives 1 and 23 hours gives 0, even across midnight. Math.abs makes a
     * request time in the future count the same as one in the past. If either string fails to
     * parse, the exception is printed and 0 is returned.
     */
    public int daysFromNow(String olddate) {
        String currentDate = Utils.getInstance().getCurrentTime(context);
        int days = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date requested = null;
            Date now = null;
            requested = formatter.parse(olddate);
            now = formatter.parse(currentDate);
            //in milliseconds
            long diff = now.getTime() - requested.getTime();

            Log.d("test", String.valueOf(diff));

            // The day count is cast to int before Math.abs. For example, a diff of 90,000,000 ms
            // (25 hours) gives 1.
            days = Math.abs((int) TimeUnit.MILLISECONDS.toDays(diff));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return days;
    }

    /**
     * Sends the user's choice for one request and brings the list in line with the server's reply.
     * status is "1" accept, "2" reject or "3" cancel, and request_id is the row id string from the
     * txtRemark tag. The progress indicator is shown before enqueueing and hidden in both
     * callbacks, so every outcome clears it. Retrofit calls back asynchronously, so the list
     * changes happen after onClick has returned.
     */
    private void memberAcceptStatus(final String request_id, final String status, String request_type) throws URISyntaxException {
        final MemberAcceptRequest acceptRequest = new MemberAcceptRequest();
        acceptRequest.setAccept_status(status);
        acceptRequest.setRequest_id(request_id);
        acceptRequest.setRequest_type(request_type);

        CustomProgressbar.getInstance(context).showProgress();

        ApiManager.getService().setAcceptRequest(acceptRequest).enqueue(new Callback<AcceptRejectResponse>() {
            @Override
            public void onResponse(Call<AcceptRejectResponse> call, Response<AcceptRejectResponse> response) {
                CustomProgressbar.getInstance(context).hideProgress();
                // On success, the first element of the response data supplies the new status,
                // remarks and row id for updateStatus. The body must be non-null and the data list
                // non-empty at this point. For example, a reply with status 2 for row 7 marks row
                // 7 accepted and hides its buttons.
                if (response != null && response.isSuccessful()) {


                    int newStatus = response.body().getData().get(0).getStatus();
                    String remarks = response.body().getData().get(0).getRemarks();
                    int rowId = response.body().getData().get(0).getId();
                    updateStatus(newStatus, remarks, rowId);
                    // A cancel also removes the row by the id that was sent, after updateStatus
                    // has already redrawn it with the new status.
                    if (status.equals("3")) {
                        toDeleteItems(request_id);

                    }

                } else {
                    // A response that is not successful and a transport failure both show the same
                    // someerror toast and leave the list unchanged.
                    Toast.makeText(context, context.getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<AcceptRejectResponse> call, Throwable t) {
                CustomProgressbar.getInstance(context).hideProgress();
                Toast.makeText(context, context.getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * Caches the separate-login layout's views once per inflated row, so that binds don't repeat
     * findViewById. accept holds the status icon (R.id.test). btnLayout is the group the bind code
     * shows for incoming requests and hides otherwise, alongside the separate btnCancel.
     */
    public class ViewHolderType1 extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtPh;
        TextView txtMAil;
        TextView txtRemark;
        TextView txtEmail;
        TextView txtPhone;
        TextView txtDate;
        TextView txtTitle;
        CircleImageView imgUser;
        Button btnAccept;
        Button btnReject;
        Button btnCancel;
        LinearLayout btnLayout;
        ImageView accept;

        public ViewHolderType1(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txt_name);
            txtPh = itemView.findViewById(R.id.txtPh);
            txtMAil = itemView.findViewById(R.id.txtMAIL);
            txtRemark = itemView.findViewById(R.id.txt_remarks);
            txtEmail = itemView.findViewById(R.id.txtEmail);
            txtPhone = itemView.findViewById(R.id.txtPhone);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtTitle = itemView.findViewById(R.id.txt_type);
            imgUser = itemView.findViewById(R.id.img_user);
            btnAccept = itemView.findViewById(R.id.btn_accept);
            btnReject = itemView.findViewById(R.id.btn_reject);
            btnCancel = itemView.findViewById(R.id.btn_cancel);
            btnLayout = itemView.findViewById(R.id.layout_options);
            accept = itemView.findViewById(R.id.test);
        }

        public Button getBtnCancel() {
            return btnCancel;
        }

        public void setBtnCancel(Button btnCancel) {
            this.btnCancel = btnCancel;
        }

        public ImageView getAccept() {
            return accept;
        }

        public void setAccept(ImageView accept) {
            this.accept = accept;
        }

        public TextView getTxtTitle() {
            return txtTitle;
        }

        public void setTxtTitle(TextView txtTitle) {
            this.txtTitle = txtTitle;
        }

        public LinearLayout getBtnLayout() {
            return btnLayout;
        }

        public void setBtnLayout(LinearLayout btnLayout) {
            this.btnLayout = btnLayout;
        }

        public TextView getTxtName() {
            return txtName;
        }

        public void setTxtName(TextView txtName) {
            this.txtName = txtName;
        }

        public TextView getTxtDate() {
            return txtDate;
        }

        public void setTxtDate(TextView txtDate) {
            this.txtDate = txtDate;
        }

        public TextView getTxtRemark() {
            return txtRemark;
        }

        public void setTxtRemark(TextView txtRemark) {
            this.txtRemark = txtRemark;
        }

        public Button getBtnAccept() {
            return btnAccept;
        }

        public void setBtnAccept(Button btnAccept) {
            this.btnAccept = btnAccept;
        }

        public Button getBtnReject() {
            return btnReject;
        }

        public void setBtnReject(Button btnReject) {
            this.btnReject = btnReject;
        }

        public CircleImageView getImgUser() {
            return imgUser;
        }

        public void setImgUser(CircleImageView imgUser) {
            this.imgUser = imgUser;
        }

        public TextView getTxtPhone() {
            return txtPhone;
        }

        public void setTxtPhone(TextView txtPhone) {
            this.txtPhone = txtPhone;
        }

        public TextView getTxtEmail() {
            return txtEmail;
        }

        public void setTxtEmail(TextView txtEmail) {
            this.txtEmail = txtEmail;
        }

        public TextView getTxtPh() {
            return txtPh;
        }

        public void setTxtPh(TextView txtPh) {
            this.txtPh = txtPh;
        }

        public TextView getTxtMAil() {
            return txtMAil;
        }

        public void setTxtMAil(TextView txtMAil) {
            this.txtMAil = txtMAil;
        }
    }

    /**
     * Holds the relation-request layout's views. Beyond the type 1 set it adds txtRequestName for
     * the requested person and imgUser2 (R.id.change_image) for the member's picture; imgUser
     * holds the requested person's picture.
     */
    public class ViewHolderType2 extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtPh;
        TextView txtMAil;
        TextView txtRequestName;
        TextView txtRemark;
        TextView txtEmail;
        TextView txtPhone;
        TextView txtDate;
        TextView txtTitle;
        CircleImageView imgUser;
        CircleImageView imgUser2;
        Button btnAccept;
        Button btnReject;
        Button btnCancel;
        LinearLayout btnLayout;
        ImageView accept;

        public ViewHolderType2(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txt_name);
            txtPh = itemView.findViewById(R.id.txtPh);
            txtMAil = itemView.findViewById(R.id.txtMAIL);
            txtRequestName = itemView.findViewById(R.id.txt_request_name);
            txtRemark = itemView.findViewById(R.id.txt_remarks);
            txtEmail = itemView.findViewById(R.id.txtEmail);
            txtPhone = itemView.findViewById(R.id.txtPhone);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtTitle = itemView.findViewById(R.id.txt_type);
            imgUser = itemView.findViewById(R.id.img_user);
            imgUser2 = itemView.findViewById(R.id.change_image);
            btnAccept = itemView.findViewById(R.id.btn_accept);
            btnReject = itemView.findViewById(R.id.btn_reject);
            btnCancel = itemView.findViewById(R.id.btn_cancel);
            btnLayout = itemView.findViewById(R.id.layout_options);
            accept = itemView.findViewById(R.id.test);
        }

        public Button getBtnCancel() {
            return btnCancel;
        }

        public void setBtnCancel(Button btnCancel) {
            this.btnCancel = btnCancel;
        }

        public ImageView getAccept() {
            return accept;
        }

        public void setAccept(ImageView accept) {
            this.accept = accept;
        }

        public TextView getTxtTitle() {
            return txtTitle;
        }

        public void setTxtTitle(TextView txtTitle) {
            this.txtTitle = txtTitle;
        }

        public LinearLayout getBtnLayout() {
            return btnLayout;
        }

        public void setBtnLayout(LinearLayout btnLayout) {
            this.btnLayout = btnLayout;
        }

        public TextView getTxtRequestName() {
            return txtRequestName;
        }

        public void setTxtRequestName(TextView txtRequestName) {
            this.txtRequestName = txtRequestName;
        }

        public TextView getTxtPh() {
            return txtPh;
        }

        public void setTxtPh(TextView txtPh) {
            this.txtPh = txtPh;
        }

        public TextView getTxtName() {
            return txtName;
        }

        public void setTxtName(TextView txtName) {
            this.txtName = txtName;
        }

        public TextView getTxtPhone() {
            return txtPhone;
        }

        public void setTxtPhone(TextView txtPhone) {
            this.txtPhone = txtPhone;
        }

        public TextView getTxtEmail() {
            return txtEmail;
        }

        public void setTxtEmail(TextView txtEmail) {
            this.txtEmail = txtEmail;
        }

        public TextView getTxtMAil() {
            return txtMAil;
        }

        public void setTxtMAil(TextView txtMAil) {
            this.txtMAil = txtMAil;
        }

        public TextView getTxtDate() {
            return txtDate;
        }

        public void setTxtDate(TextView txtDate) {
            this.txtDate = txtDate;
        }

        public TextView getTxtRemark() {
            return txtRemark;
        }

        public void setTxtRemark(TextView txtRemark) {
            this.txtRemark = txtRemark;
        }

        public Button getBtnAccept() {
            return btnAccept;
        }

        public void setBtnAccept(Button btnAccept) {
            this.btnAccept = btnAccept;
        }

        public Button getBtnReject() {
            return btnReject;
        }

        public void setBtnReject(Button btnReject) {
            this.btnReject = btnReject;
        }

        public CircleImageView getImgUser() {
            return imgUser;
        }

        public void setImgUser(CircleImageView imgUser) {
            this.imgUser = imgUser;
        }

        public CircleImageView getImgUser2() {
            return imgUser2;
        }

        public void setImgUser2(CircleImageView imgUser2) {
            this.imgUser2 = imgUser2;
        }
    }
}
