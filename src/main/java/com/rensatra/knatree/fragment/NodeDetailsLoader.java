/*
 * Fetches a member's family node data from the API asynchronously and stores it in
 * PreferenceManager, with the caller's tag choosing what else happens. The "findmember" tag also
 * shows a toast, opens TreeActivity and finishes the activity passed as context. "notification",
 * "details" and "profile" only store the data. Any other tag, an unsuccessful response or a
 * network failure leaves everything unchanged.
 */
package com.rensatra.knatree.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rensatra.knatree.activity.TreeActivity;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiInterface;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.Data;
import com.rensatra.knatree.models.FamilyView;
import com.rensatra.knatree.models.request.NodeDataRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NodeDetailsLoader {
    /**
     * Must be an Activity when the "findmember" tag is used, because the callback casts it in
     * order to finish it.
     */
    private Context context;

    public NodeDetailsLoader(Context context) {
        this.context = context;
    }
    public void  getNodeData(int id, final String from) {
        ApiInterface apiService = ApiManager.getService();
        NodeDataRequest details = new NodeDataRequest();
        details.setUserId(id);
        // The same id is sent as both the user id and the login id.
        details.setLoginId(id);
        details.setSessionId(PreferenceManager.getInstance().getSessionId(context));
        Call<FamilyView> callBack = apiService.NodeData(details);
        callBack.enqueue(new Callback<FamilyView>() {
            @Override
            public void onResponse(Call<FamilyView> call, Response<FamilyView> response) {
                if (response != null && response.isSuccessful()) {
                    // A successful response must have a body; the returned data is stored as is.
                    Data nodeData = response.body().getData();
                    nodeData.getMemberImage();
                    if (context != null) {
                        // Tags are compared case-insensitively, so "FindMember" also matches.
                        if (from.equalsIgnoreCase("findmember")) {
                            PreferenceManager.getInstance().setNodeDetails( context,nodeData);
                            Toast.makeText(context, "Request send", Toast.LENGTH_SHORT).show();
                            context.startActivity(new Intent(context, TreeActivity.class));
                            ((Activity) context).finish();
                        }
                        if (from.equalsIgnoreCase("notification")) {
                            PreferenceManager.getInstance().setNodeDetails( context,nodeData);
                        }
                        if (from.equalsIgnoreCase("details")) {
                            PreferenceManager.getInstance().setNodeDetails( context,nodeData);
                        }
                        if (from.equalsIgnoreCase("profile")) {
                            PreferenceManager.getInstance().setNodeDetails( context,nodeData);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<FamilyView> call, Throwable t) {
            }
        });
    }
}
