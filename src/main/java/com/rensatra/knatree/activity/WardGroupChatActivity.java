package com.rensatra.knatree.activity;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.WardMessageChatAdapter;
import com.rensatra.knatree.constants.IAPIConstants;
import com.rensatra.knatree.models.WardsList;
import com.rensatra.knatree.models.views.ChatMessageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The ward group chat. Its messages live under ward_test_development/&lt;ward id&gt; (to_id is the ward
 * id), the member's chat list row for it under users_live/&lt;member id&gt; with type "3", and a new
 * message is pushed to the parish's device group. WardMessageChatAdapter shows each sender's name
 * and starts selection on a long press.
 */
public class WardGroupChatActivity extends GroupChatActivity {

    public WardGroupChatActivity() {
        super(IAPIConstants.FIREBASEWARDMESSAGES, "3", IAPIConstants.FIREBASEWARDS, R.drawable.groupicon);
    }

    @Override
    protected String groupName(DataSnapshot ward) {
        WardsList wardsList = ward.getValue(WardsList.class);
        return wardsList == null ? null : wardsList.getWard_name();
    }

    /** WardMessageChatAdapter, which has Selection's methods. */
    static class Adapter extends WardMessageChatAdapter implements Selection {
        Adapter(Context context, List<ChatMessageResponse> messages) {
            super(context, messages);
        }
    }

    @Override
    protected RecyclerView.Adapter<?> newAdapter(ArrayList<ChatMessageResponse> messages) {
        return new Adapter(activity, messages);
    }
}
