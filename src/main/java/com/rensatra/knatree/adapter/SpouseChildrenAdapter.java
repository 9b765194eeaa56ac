/*
 * Feeds an ExpandableListView with one group per spouse of the shown member. Each group holds a
 * header row, one row per child and a footer with an add-child button. Group and child rows show
 * Accept, Reject or Cancel buttons for pending relationship requests. A button tap sends the
 * request id, a status code and the request type to the API through memberAcceptStatus. On success
 * the adapter edits its own spouse list through updateParentStatus or updateChildStatus and
 * redraws. Tapping a child opens its details page, and the footer works out father, mother and
 * added-to ids before opening the add-member screen.
 */
package com.rensatra.knatree.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.knatree.R;
import com.rensatra.knatree.activity.AddMemberDetails;
import com.rensatra.knatree.activity.MemberDetailsActivity;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.fragment.NodeDetailsLoader;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.MemberAcceptRequest;
import com.rensatra.knatree.models.response.AcceptRejectResponse;
import com.rensatra.knatree.models.response.Childs;
import com.rensatra.knatree.models.response.MemberData;
import com.rensatra.knatree.models.response.Spouse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URISyntaxException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpouseChildrenAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, read preferences, show toasts and start screens. Child taps cast it to
     * Activity, so it must be an Activity when those rows are tapped.
     */
    Context context;
    /**
     * The list is kept by reference and edited in place by the update methods, so the caller's
     * list changes too.
     */
    List<Spouse> parentObjects;
    /**
     * Passed to NodeDetailsLoader after each API response to reload the tree data.
     */
    int loggedInMemberId;
    /**
     * A new loader is created in each API response and kept only in this field.
     */
    private NodeDetailsLoader nodeDetailsLoader;

    /**
     * The member whose spouses are shown. Its id is parsed as an int in both row views, so a
     * non-numeric id throws NumberFormatException there.
     */
    MemberData memberData;

    public SpouseChildrenAdapter(Context context, List<Spouse> parentObjects, MemberData memberData, int loggedInMemberId) {
        this.context = context;
        this.parentObjects = parentObjects;
        this.memberData = memberData;
        this.loggedInMemberId = loggedInMemberId;
    }

    @Override
    public int getGroupCount() {
        return parentObjects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Adds two rows per group: a header at position 0 and a footer at the last position. With
        // 3 children the count is 5, children fill positions 1 to 3 and the footer sits at 4. With
        // no children the count is 2.
        return parentObjects.get(groupPosition).getChildrens().size() + 2;
    }

    @Override
    public Spouse getGroup(int groupPosition) {
        return parentObjects.get(groupPosition);
    }

    @Override
    public Childs getChild(int groupPosition, int childPosition) {
        // Indexes the child list directly, so callers must pass childPosition minus one to skip
        // the header, as getChildView does.
        return parentObjects.get(groupPosition).getChildrens().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child gets id 0 and hasStableIds reports false, so these ids do not identify rows.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group 0 is expanded each time its row is drawn, so the first spouse's children open
        // without a tap.
        if (groupPosition == 0) {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        }

        // Declared final so the three button listeners below can capture it.
        final Spouse currentParent = parentObjects.get(groupPosition);
        String groupTitle = currentParent.getMemberName();

        // Reuses the recycled row when one is given, so every view below must be set on each call,
        // not only on first inflation.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.parent_row, null);
        }

        TextView txtMother = convertView.findViewById(R.id.txtMother);
        ImageView expandIcon = convertView.findViewById(R.id.test);
        Button btnAccept = convertView.findViewById(R.id.p_txt_accept);
        Button btnReject = convertView.findViewById(R.id.p_txt_reject);
        Button btnCancel = convertView.findViewById(R.id.p_txt_cancel);

        txtMother.setText(currentParent.getMemberName());
        int myId = PreferenceManager.getInstance().getMemberId(context);
        int userId = Integer.parseInt(memberData.getMemberId());

        final int addedby = currentParent.getMemberAddedBy();

        // Buttons are set only when the signed-in member's id from preferences equals the shown
        // member's id.
        if (myId == userId) {
            // Status id 1 marks a pending request, and any other value hides all three buttons.
            // updateParentStatus sets the id to 0 after an accept, which hides them on the next
            // redraw.
            if (currentParent.getMemberRequestStatusId() == 1) {

                String memberRequest = currentParent.getMemberRequestSend();

                // A send flag of "1" shows only Cancel. Any other value shows Accept and Reject.
                // The others are hidden, as a recycled row may show them.
                if (memberRequest.equals("1")) {
                    btnCancel.setVisibility(View.VISIBLE);
                    btnAccept.setVisibility(View.GONE);
                    btnReject.setVisibility(View.GONE);
                } else {
                    btnAccept.setVisibility(View.VISIBLE);
                    btnReject.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.GONE);
                }

            } else {
                btnAccept.setVisibility(View.GONE);
                btnReject.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            }
        }

        // The tag keeps the spouse's member id on the name view.
        txtMother.setTag(currentParent.getMemberId());

        CircleImageView circleImageView = convertView.findViewById(R.id.imageView);

        // An empty image string skips Picasso and shows the default picture. Otherwise the default
        // shows while loading and on a load error, and the catch covers exceptions thrown while
        // building the request.
        if (!currentParent.getMemberImage().equals("")) {
            try {
                Picasso.with(context).load(currentParent.getMemberImage()).placeholder(R.drawable.defaultprofile)
                        .error(R.drawable.defaultprofile)
                        .into(circleImageView);

            } catch (Exception e) {
                circleImageView.setImageResource(R.drawable.defaultprofile);
            }
        } else {

            circleImageView.setImageResource(R.drawable.defaultprofile);

        }


        // The arrow icon follows the expanded state passed in by the list.
        if (isExpanded) {
            expandIcon.setImageResource(R.drawable.expand_less);
        } else {
            expandIcon.setImageResource(R.drawable.expand_more);
        }




        // The three listeners differ only in the status code they send: 1 from Accept, 3 from
        // Cancel, 2 from Reject. isParent 1 tells the response handler to edit the spouse list.
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Values are read when tapped, from the spouse bound when the row was last
                    // drawn; each redraw sets new listeners.
                    String requestId = currentParent.getMemberRequestId();
                    String request_status = "1";
                    String request_type = currentParent.getMemberRequestType();
                    int isParent = 1;

                    memberAcceptStatus(requestId, request_status, request_type, isParent);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                try {
                    String requestId = currentParent.getMemberRequestId();
                    String request_status = "3";
                    String request_type = currentParent.getMemberRequestType();
                    int isParent = 1;

                    memberAcceptStatus(requestId, request_status, request_type, isParent);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String requestId = currentParent.getMemberRequestId();
                    String request_status = "2";
                    String request_type = currentParent.getMemberRequestType();
                    int isParent = 1;

                    memberAcceptStatus(requestId, request_status, request_type, isParent);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Spouse parentSpouse= getGroup(groupPosition);

        // Each child-area row is freshly inflated and convertView is ignored, so no state carries
        // over from a recycled row.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Position 0 is the header. The two tests below never match it, because the footer
        // position is at least 1.
        if (childPosition == 0) {
            convertView = inflater.inflate(R.layout.child_header, null);
        }
        // Middle positions are children, shifted back by one for the header.
        if (childPosition > 0 && childPosition < getChildrenCount(groupPosition) - 1) {

            final Childs currentChild = getChild(groupPosition, childPosition - 1);

            convertView = inflater.inflate(R.layout.child_row, null);

            TextView txtChildName = convertView.findViewById(R.id.txtChildName);
            Button btnAccept = convertView.findViewById(R.id.m_txt_accept);
            Button btnReject = convertView.findViewById(R.id.m_txt_reject);
            Button btnCancel = convertView.findViewById(R.id.m_txt_cancel);


            int memberId = PreferenceManager.getInstance().getMemberId(context);
            int userId = Integer.parseInt(memberData.getMemberId());

            CircleImageView circleImageView = convertView.findViewById(R.id.imageView);

            txtChildName.setText(currentChild.getMemberName());
            txtChildName.setTag(currentChild.getMemberId());

            // Same own-page test as the group row. As the row is freshly inflated, any button not
            // set here keeps its layout visibility.
            if (memberId == userId) {
                if (currentChild.getMemberRequestStatusId() == 1) {
                    String memberRequest = currentChild.getMemberRequestSend();
                    if (memberRequest.equals("1")) {
                        btnCancel.setVisibility(View.VISIBLE);
                    } else {
                        btnAccept.setVisibility(View.VISIBLE);
                        btnReject.setVisibility(View.VISIBLE);
                    }

                } else {
                    btnCancel.setVisibility(View.GONE);
                    btnAccept.setVisibility(View.GONE);
                    btnReject.setVisibility(View.GONE);
                }

            }



            txtChildName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the child's id as the node member before opening its details with
                    // request code 1. The add-child footer later reads this node member id.
                    PreferenceManager.getInstance().setNodeMemberId(context,txtChildName.getTag().toString());
                    Intent intent = new Intent(context, MemberDetailsActivity.class);
                    intent.putExtra("member_id", txtChildName.getTag().toString());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

            // The picture opens the same details page as the name.
            circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceManager.getInstance().setNodeMemberId(context,txtChildName.getTag().toString());
                    Intent intent = new Intent(context, MemberDetailsActivity.class);
                    intent.putExtra("member_id", txtChildName.getTag().toString());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

            // Gender "1" gets the first border color. Any other value gets the second, written
            // with an alpha byte in front.
            if (currentChild.getMemberGender().equals("1")) {
                circleImageView.setBorderColor(Color.parseColor("#00416f"));

            } else {
                circleImageView.setBorderColor(Color.parseColor("#c5f23235"));
            }

            if (!currentChild.getMemberImage().equals("")) {
                try {
                    Picasso.with(context).load(currentChild.getMemberImage()).placeholder(R.drawable.defaultprofile)
                            .error(R.drawable.defaultprofile)
                            .into(circleImageView);

                } catch (Exception e) {
                    circleImageView.setImageResource(R.drawable.defaultprofile);
                }
            } else {

                circleImageView.setImageResource(R.drawable.defaultprofile);

            }

            // Child buttons send the same status codes as the group row but with isParent 2, so
            // the response handler edits the child lists instead.
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String requestId = currentChild.getMemberRequestId();
                        String request_status = "1";
                        String request_type = currentChild.getMemberRequestType();
                        int isParent = 2;

                        memberAcceptStatus(requestId, request_status, request_type, isParent);

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }


                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String requestId = currentChild.getMemberRequestId();
                        String request_status = "3";
                        String request_type = currentChild.getMemberRequestType();
                        int isParent = 2;

                        memberAcceptStatus(requestId, request_status, request_type, isParent);

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                }
            });

            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String requestId = currentChild.getMemberRequestId();
                        String request_status = "2";
                        String request_type = currentChild.getMemberRequestType();
                        int isParent = 2;

                        memberAcceptStatus(requestId, request_status, request_type, isParent);

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        // The last position is the footer. With no children it is position 1, right after the
        // header.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            convertView = inflater.inflate(R.layout.child_footer, null);
            final Button btnAddChild = convertView.findViewById(R.id.btn_add_child);

            // For a member the signed-in member did not add, the button hides only when the
            // spouse's status id is 0. Otherwise it keeps the layout's visibility.
            if (memberData.getMemberAddedBy() != PreferenceManager.getInstance().getMemberId(context)) {

                parentSpouse.getMemberRequestStatusId();
                if(parentSpouse.getMemberRequestStatusId()==0) {
                    btnAddChild.setVisibility(View.GONE);
                }
            } else if (memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(context)) {
                // For a member the signed-in member added, the spouse's status text decides.
                // "Waiting for approval" hides the button, "second" shows it, and any other text
                // leaves the layout default.
                String memberRequestStatus = parentSpouse.getMemberRequestStatus();

                if (memberRequestStatus.equals("Waiting for approval")) {
                    btnAddChild.setVisibility(View.GONE);
                }

                if (memberRequestStatus.equals("second")) {
                    btnAddChild.setVisibility(View.VISIBLE);
                }

            }

            btnAddChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each id stays "0" when no branch below sets it, for example when the spouse
                    // gender is neither "1" nor "2".
                    String fatherId = "0";
                    String motherId = "0";
                    String addedToId = "0";



                    // Two checks: the shown member is someone else without an account, or else
                    // the signed-in member added the shown member (their own page).
                    if(!memberData.getMemberId().equals(String.valueOf(PreferenceManager.getInstance().getMemberId(context)))
                            && memberData.getMemberLogin()!=1) {

                        // A node member id is set once a child's details were opened. Box id "1"
                        // makes the node member the father and this spouse the mother, and "2"
                        // swaps them. Either way the node member is the one added to.
                        if (!PreferenceManager.getInstance().getNodeMemberId(context).equalsIgnoreCase("")) {
                            if (PreferenceManager.getInstance().getBoxid(context).equals("1")) {
                                 fatherId = PreferenceManager.getInstance().getNodeMemberId(context);
                                 motherId = parentObjects.get(groupPosition).getMemberId();
                                 addedToId = PreferenceManager.getInstance().getNodeMemberId(context);
                            }

                            if (PreferenceManager.getInstance().getBoxid(context).equals("2")) {
                                 motherId = PreferenceManager.getInstance().getNodeMemberId(context);
                                 fatherId = parentObjects.get(groupPosition).getMemberId();
                                 addedToId = PreferenceManager.getInstance().getNodeMemberId(context);
                            }

                        }

                        // With no node member set, the spouse's gender decides roles. With "1",
                        // the spouse is the father and the shown member the mother. With "2", the
                        // roles swap, and the shown member is the one being added to.
                        if (PreferenceManager.getInstance().getNodeMemberId(context).equalsIgnoreCase("")) {
                            String gender = parentObjects.get(groupPosition).getMemberGender();

                            if (gender.equalsIgnoreCase("1")) {
                                fatherId = parentObjects.get(groupPosition).getMemberId();
                                motherId = memberData.getMemberId();
                                addedToId = memberData.getMemberId();

                            }
                            if (gender.equalsIgnoreCase("2")) {
                                motherId = parentObjects.get(groupPosition).getMemberId();
                                fatherId = memberData.getMemberId();
                                addedToId = memberData.getMemberId();

                            }

                        }

                        // Sends the three computed ids with relationship id "4" and the page and
                        // status labels to the add-member screen.
                        final Intent intent = new Intent(context, AddMemberDetails.class);
                        intent.putExtra("page", "detail");
                        intent.putExtra("node_status", "Add Child");
                        intent.putExtra("mother_id", motherId);
                        intent.putExtra("father_id", fatherId);
                        intent.putExtra("added_to_id", addedToId);
                        intent.putExtra("relationship_id", "4");
                        context.startActivity(intent);
                    } else if(memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(context) ) {

                        if (!PreferenceManager.getInstance().getNodeMemberId(context).equalsIgnoreCase("")) {
                            if (PreferenceManager.getInstance().getBoxid(context).equals("1")) {
                                 fatherId = PreferenceManager.getInstance().getNodeMemberId(context);
                                 motherId = parentObjects.get(groupPosition).getMemberId();
                                 addedToId = PreferenceManager.getInstance().getNodeMemberId(context);
                            }

                            if (PreferenceManager.getInstance().getBoxid(context).equals("2")) {
                                 motherId = PreferenceManager.getInstance().getNodeMemberId(context);
                                 fatherId = parentObjects.get(groupPosition).getMemberId();
                                 addedToId = PreferenceManager.getInstance().getNodeMemberId(context);
                            }

                            // An empty box id uses the shown member's gender. "1" makes the
                            // signed-in member the father and the spouse the mother, and any other
                            // value reverses them. The child is still added to the node member.
                            if (PreferenceManager.getInstance().getBoxid(context).equals("")) {
                                String gender = memberData.getMemberGender();

                                addedToId = PreferenceManager.getInstance().getNodeMemberId(context);

                                if (gender.equalsIgnoreCase("1")) {
                                    fatherId = String.valueOf(PreferenceManager.getInstance().getMemberId(context));
                                    motherId = parentObjects.get(groupPosition).getMemberId();
                                } else {
                                    motherId = String.valueOf(PreferenceManager.getInstance().getMemberId(context));
                                    fatherId = parentObjects.get(groupPosition).getMemberId();
                                }
                            }
                        }

                        // With no node member set, a spouse of gender "1" is the father and the
                        // signed-in member is the mother and added-to. Gender "2" swaps father and
                        // mother.
                        if (PreferenceManager.getInstance().getNodeMemberId(context).equalsIgnoreCase("")) {
                            String gender = parentObjects.get(groupPosition).getMemberGender();

                            if (gender.equalsIgnoreCase("1")) {
                                fatherId = parentObjects.get(groupPosition).getMemberId();
                                motherId = String.valueOf(PreferenceManager.getInstance().getMemberId(context));
                                addedToId = String.valueOf(PreferenceManager.getInstance().getMemberId(context));

                            }
                            if (gender.equalsIgnoreCase("2")) {
                                motherId = parentObjects.get(groupPosition).getMemberId();
                                fatherId = String.valueOf(PreferenceManager.getInstance().getMemberId(context));
                                addedToId = String.valueOf(PreferenceManager.getInstance().getMemberId(context));

                            }
                        }

                        final Intent intent = new Intent(context, AddMemberDetails.class);
                        intent.putExtra("page", "detail");
                        intent.putExtra("node_status", "Add Child");
                        intent.putExtra("mother_id", motherId);
                        intent.putExtra("father_id", fatherId);
                        intent.putExtra("added_to_id", addedToId);
                        intent.putExtra("relationship_id", "4");
                        context.startActivity(intent);

                    }


                }
            });


        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Sends one accept, reject or cancel for a request. It builds the request body, shows the
     * shared progress bar and enqueues the call, so the result arrives on a callback. isParent
     * picks which list is edited on success, and the progress bar is hidden on both response and
     * failure.
     */
    private void memberAcceptStatus(final String requestId, final String requestStatus, final String requestType, final int isParent) throws URISyntaxException {

        MemberAcceptRequest acceptRequest = new MemberAcceptRequest();
        acceptRequest.setAccept_status(requestStatus);
        acceptRequest.setRequest_id(requestId);
        acceptRequest.setRequest_type(requestType);


        CustomProgressbar.getInstance(context).showProgress();

        Call<AcceptRejectResponse> acceptCall = ApiManager.getService().setAcceptRequest(acceptRequest);

        acceptCall.enqueue(new Callback<AcceptRejectResponse>() {
            @Override
            public void onResponse(Call<AcceptRejectResponse> call, Response<AcceptRejectResponse> response) {

                // The tree reload runs on any response, successful or not, before the HTTP status
                // is checked.
                nodeDetailsLoader = new NodeDetailsLoader(context);
                nodeDetailsLoader.getNodeData(loggedInMemberId, "details");


                CustomProgressbar.getInstance(context).hideProgress();

                if (response != null && response.isSuccessful()) {
                    // On success only the first entry of the response data is read.
                    int Status = response.body().getData().get(0).getStatus();
                    String message = response.body().getData().get(0).getRemarks();
                    int inserted_id = response.body().getData().get(0).getId();

                    // Edits the local list to match the server. Both update methods also redraw
                    // and clear the preference cache.
                    if(isParent==1) {
                        updateParentStatus(requestId, requestStatus);
                    } else {
                        updateChildStatus(requestId, requestStatus);
                    }
                    notifyDataSetChanged();
                } else {
                    // A non-successful HTTP status shows the same generic toast as a network
                    // failure, after the tree reload above.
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
     * Finds the spouse by request id with a hand-kept index. Status "1" keeps it and sets status
     * id 0, which hides its buttons, and any other status removes it. The loop breaks right after
     * the removal, so the iterator never advances over the changed list. An unmatched id changes
     * nothing but still redraws and clears the cache.
     */
    public void updateParentStatus(String requestId, String requestStatus) {

        int i = 0;
        for(Spouse spouse: parentObjects) {
            if(spouse.getMemberRequestId().equals(requestId)) {
                if(requestStatus.equals("1")) {
                    spouse.setMemberRequestStatusId(0);
                } else {
                    parentObjects.remove(i);
                }
                break;
            }

            i++;
        }

        notifyDataSetChanged();
        PreferenceManager.getInstance().ClearCache(context);
    }

    /**
     * Searches the children of every spouse for the request.
     */
    public void updateChildStatus(String requestId, String requestStatus) {
        // The status id is set to 0 before the branch, so an accepted child keeps its row with
        // buttons hidden, and other statuses remove it. Only the inner loop breaks, so the outer
        // loop keeps scanning the other spouses. Each child list is edited in place and set back
        // on its spouse.
        for (Spouse spouse : parentObjects) {
            int i = 0;
            List<Childs> childs = spouse.getChildrens();

            for(Childs child: childs) {
                if(child.getMemberRequestId().equals(requestId)) {
                    child.setMemberRequestStatusId(0);
                    if(requestStatus.equals("1")) {
                        childs.set(i, child);
                    } else {
                        childs.remove(i);
                    }
                    spouse.setChildrens(childs);
                    break;
                }

                i++;
            }
        }

        notifyDataSetChanged();
        PreferenceManager.getInstance().ClearCache(context);
    }

    /**
     * Gives the button the theme's selectableItemBackground. The third argument follows
     * references, so resourceId names the final resource.
     */
    public void ClickEffect(Context context, Button button) {
        //Get attr.xml selectableItemBackground
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        //To update the button background
        button.setBackgroundResource(outValue.resourceId);
    }
}
