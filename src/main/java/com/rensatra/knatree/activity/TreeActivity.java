/*
 * Loads the signed-in member's node data once when the screen is created and shows it as an entry
 * in a vertical RecyclerView. initViews wires the list and adapter to new_users and then calls
 * getNodeData. A successful reply adds the returned Data to that list and attaches the adapter. A
 * failed request shows a message; with no network nothing is requested or shown.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.MyRecyclerViewAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiInterface;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.Data;
import com.rensatra.knatree.models.FamilyView;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.otaliastudios.zoom.ZoomLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreeActivity extends AppCompatActivity {
    private static String LOG_TAG = "CardViewActivity";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    NestedScrollView scrollView;
    Activity activity = this;
    /**
     * The list handed to the adapter at construction; each successful reply appends its Data here.
     */
    ArrayList<Data> new_users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardview2);
        initViews();
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
      // setHasFixedSize tells RecyclerView that item changes do not alter its own size, so it can
      // skip remeasuring itself.
      mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(TreeActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ZoomLayout zoomLayout = (ZoomLayout) findViewById(R.id.zoom_layout);
        mAdapter = new MyRecyclerViewAdapter(TreeActivity.this, new_users);
        // The stored member id serves as both the tree owner and the login id of the request.
        getNodeData(PreferenceManager.getInstance().getMemberId(activity));
    }

    public void getNodeData(int member_id){
        Log.d("hh","get");
        if (Utils.getInstance().isNetworkAvailable(TreeActivity.this)) {
            CustomProgressbar.getInstance(TreeActivity.this).showProgress();
            ApiInterface apiInterface = ApiManager.getService();
            NodeDataRequest request = new NodeDataRequest();
            request.setUserId(member_id);
            request.setLoginId(member_id);
            request.setSessionId(PreferenceManager.getInstance().getSessionId(TreeActivity.this));
            Call<FamilyView> nodeDataResponseCall = apiInterface.NodeData(request);
            nodeDataResponseCall.enqueue(new Callback<FamilyView>() {
                @Override
                public void onResponse(Call<FamilyView> call, Response<FamilyView> response) {
                    // The progress indicator is hidden first, so it goes away on any reply,
                    // successful or not.
                    CustomProgressbar.getInstance(getApplicationContext()).hideProgress();
                    if (response!=null){
                        if (response.isSuccessful()) {
                            Data response1 = response.body().getData();
                            String memberImage = response1.getMemberImage();
                            new_users.add(response1);
                            // The adapter is attached only once data has arrived, so the list is
                            // empty until then; a non-2xx reply leaves it unattached and shows no
                            // message.
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }
                }

                @Override
                public void onFailure(Call<FamilyView> call, Throwable t) {
                    CustomProgressbar.getInstance(TreeActivity.this).hideProgress();
                    Toast.makeText(TreeActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
