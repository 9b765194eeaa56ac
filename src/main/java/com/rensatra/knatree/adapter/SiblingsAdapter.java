/*
 * Lists a member's siblings with name and photo, and offers Accept, Reject or Cancel buttons for
 * pending requests. getView decides which buttons show from the sibling's adder, request status
 * and send flag, and wires each button to memberAcceptStatus with its own status code. That call
 * posts the request through ApiManager behind a progress overlay. On success, updateStatus sets
 * the sibling's request status to 0 and refreshes, so the next bind hides its buttons. The adapter
 * holds the caller's list and edits its items in place.
 */
package com.rensatra.knatree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.knatree.R;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.MemberAcceptRequest;
import com.rensatra.knatree.models.response.AcceptRejectResponse;
import com.rensatra.knatree.models.response.Sibling;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URISyntaxException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiblingsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Sibling> siblingList;

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView txtName;
        TextView txtStatus;
        TextView txtAccept;
        TextView txtReject;
        TextView txtCancel;
        CircleImageView imgUser;
    }

    public SiblingsAdapter(Context context, List<Sibling> list)
    {
        this.context = context;
        siblingList = list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return siblingList.size();
    }

    @Override
    public Object getItem(int position) {
        return siblingList.get(position);
    }

    /**
     * Ids are positions, so an id names a different sibling once the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder vh = null;
        if(view == null)
        {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.sibling_list_items, parent, false);
            vh.txtName = view.findViewById(R.id.txt_sibling);
            vh.txtAccept = view.findViewById(R.id.m_txt_accept);
            vh.txtReject = view.findViewById(R.id.m_txt_reject);
            vh.txtCancel = view.findViewById(R.id.m_txt_cancel);
            vh.imgUser = view.findViewById(R.id.imageView);
            view.setTag(vh);

        }else{
            vh = (ViewHolder)view.getTag();
        }

        final Sibling sibling = siblingList.get(position);

        vh.txtName.setText(sibling.getMemberName());
        vh.txtName.setTag(sibling.getMemberId());


        // A non-empty image path is loaded by Picasso with the default picture as placeholder and
        // on error; an exception thrown while starting the load also falls back to the default
        // picture.
        if (!"".equals(sibling.getMemberImage())) {
            try {
                Picasso.with(context).load(sibling.getMemberImage()).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(vh.imgUser);
            } catch (Exception e) {
                vh.imgUser.setImageResource(R.drawable.defaultprofile);
            }
        } else {
            // A recycled row drops the load still running for the sibling it showed before.
            Picasso.with(context).cancelRequest(vh.imgUser);
            vh.imgUser.setImageResource(R.drawable.defaultprofile);
        }

        // A recycled row may show another sibling's actions, so all start hidden. They are shown
        // only for siblings whose adder equals the stored member id.
        vh.txtCancel.setVisibility(View.GONE);
        vh.txtAccept.setVisibility(View.GONE);
        vh.txtReject.setVisibility(View.GONE);
        // Example: when the adder equals the stored member id and the status id is 1, a send flag
        // of "1" shows only Cancel and any other flag shows Accept and Reject; any other status id
        // leaves all three hidden.
        if (sibling.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(context))
        {
            if(sibling.getMemberRequestStatusId()==1)
            {
                if(sibling.getMemberRequestSend().equals("1"))
                {
                    vh.txtCancel.setVisibility(View.VISIBLE);
                }else{
                    vh.txtAccept.setVisibility(View.VISIBLE);
                    vh.txtReject.setVisibility(View.VISIBLE);
                }
            }else{
                vh.txtCancel.setVisibility(View.GONE);
                vh.txtAccept.setVisibility(View.GONE);
                vh.txtReject.setVisibility(View.GONE);
            }

        }

        // Listeners are set on every bind, so a recycled row's buttons act on the sibling captured
        // here, not on the one the row showed before; Cancel sends status "3", Accept "1" and
        // Reject "2", each with that sibling's request id and type.
        vh.txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    memberAcceptStatus(sibling.getMemberRequestId(), "3", sibling.getMemberRequestType());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });


        vh.txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    memberAcceptStatus(sibling.getMemberRequestId(), "1", sibling.getMemberRequestType());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        vh.txtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    memberAcceptStatus(sibling.getMemberRequestId(), "2", sibling.getMemberRequestType());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }
    /**
     * Builds the request from the three values and sends it asynchronously; the progress overlay
     * shown here is hidden in both callbacks, so it stays up only while the call is in flight.
     */
    private void memberAcceptStatus(final String requestId,String acceptStatus, String requestType) throws URISyntaxException {

        MemberAcceptRequest request = new MemberAcceptRequest();
        request.setAccept_status(acceptStatus);
        request.setRequest_id(requestId);
        request.setRequest_type(requestType);

        CustomProgressbar.getInstance(context).showProgress();
        Call<AcceptRejectResponse> call = ApiManager.getService().setAcceptRequest(request);
        call.enqueue(new Callback<AcceptRejectResponse>() {
            @Override
            public void onResponse(Call<AcceptRejectResponse> call, Response<AcceptRejectResponse> response) {
                CustomProgressbar.getInstance(context).hideProgress();
                // Only a successful HTTP response triggers updateStatus, keyed by the requestId
                // captured when the call was made; a non-success response and a network failure
                // both show the same generic error toast and leave the list unchanged.
                if(response!=null && response.isSuccessful()){
                    int status = response.body().getData().get(0).getStatus();
                    String msg = response.body().getData().get(0).getRemarks();
                    int id = response.body().getData().get(0).getId();
                    updateStatus(requestId);

                }else{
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
     * Scans for the first sibling whose request id equals id and sets its status id to 0, which
     * fails the status check in getView and hides its buttons; the refresh runs even when no
     * sibling matches.
     */
    public void updateStatus(String id) {

        int index = 0;

        for (Sibling sibling : siblingList) {
            if (sibling.getMemberRequestId().equals(id)) {
                sibling.setMemberRequestStatusId(0);
                // Writes the same object back at its index; the setter above has already changed
                // it in the shared list.
                siblingList.set(index, sibling);
                break;
            }
            index++;
        }
        notifyDataSetChanged();
    }
}
