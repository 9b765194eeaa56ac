package com.rensatra.knatree.activity;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.ParishMessageChatAdapter;
import com.rensatra.knatree.constants.IAPIConstants;
import com.rensatra.knatree.models.ParishList;
import com.rensatra.knatree.models.views.ChatMessageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The parish group chat. Its messages live under parish_messages_live/&lt;parish id&gt; (to_id is the
 * parish id), the member's chat list row for it under users_live/&lt;member id&gt; with type "2", and
 * a new message is pushed to the parish's device group.
 */
public class ParishGroupChatActivity extends GroupChatActivity {

    public ParishGroupChatActivity() {
        super(IAPIConstants.FIREBASEPARISHMESSAGES, "2", IAPIConstants.FIREBASEPARISHS, R.drawable.church_icoon);
    }

    @Override
    protected String groupName(DataSnapshot parish) {
        ParishList parishList = parish.getValue(ParishList.class);
        return parishList == null ? null : parishList.getParish_name() + ", " + parishList.getParish_place();
    }

    /** ParishMessageChatAdapter, which has Selection's methods. */
    static class Adapter extends ParishMessageChatAdapter implements Selection {
        Adapter(Context context, List<ChatMessageResponse> messages) {
            super(context, messages);
        }
    }

    @Override
    protected RecyclerView.Adapter<?> newAdapter(ArrayList<ChatMessageResponse> messages) {
        return new Adapter(activity, messages);
    }
}
