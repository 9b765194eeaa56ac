/*
 * Lists the signed-in member's notifications in a RecyclerView. onCreate reads the stored member
 * id, sets up the toolbar and list through initializeViews, then fetches with getNotifyLists,
 * which posts the stored member and session ids only when a network is available. A non-empty
 * result gets a NotifiationAdapter that also receives the member id, and an empty one reveals a
 * warning text; after any successful response, a positive stored notification count is reset to 0.
 * Back always leads to NewsFeedActivity.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.NotifiationAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.NotifyListsRequest;
import com.rensatra.knatree.models.response.NotificationListItems;
import com.rensatra.knatree.models.response.NotificationListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationLists extends AppCompatActivity {
    LinearLayoutManager mLayoutManager;
    RecyclerView listNotification;
    List<NotificationListItems> notificationList;
    TextView txtWarning;
    NotifiationAdapter adapter;
    /**
     * Read once in onCreate for the adapter; the request reads the id from PreferenceManager
     * again.
     */
    int memberId;
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationlayout2);
        memberId = PreferenceManager.getInstance().getMemberId(this);
        listNotification = findViewById(R.id.notify_list);
        txtWarning = findViewById(R.id.txt_warning);
        initializeViews();
        getNotifyLists();
    }


    public void initializeViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mLayoutManager = new LinearLayoutManager(this);
        listNotification.setLayoutManager(mLayoutManager);

        // Draws the recyclerview_divider drawable between rows instead of the default divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        listNotification.addItemDecoration(dividerItemDecoration);
        // Fixed size tells the RecyclerView its own size does not depend on adapter contents; with
        // nested scrolling off, an enclosing scrolling parent handles scrolling.
        listNotification.setHasFixedSize(true);
        listNotification.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void getNotifyLists() {
        NotifyListsRequest notifyListsRequest = new NotifyListsRequest();
        notifyListsRequest.setUser_id(PreferenceManager.getInstance().getMemberId(this));
        notifyListsRequest.setSession_id(PreferenceManager.getInstance().getSessionId(this));
        // Without a network no request is made and the progress bar is never shown, only a toast.
        if (Utils.getInstance().isNetworkAvailable(this)) {
            CustomProgressbar.getInstance(this).showProgress();
            ApiManager.getService().getNotificationLists(notifyListsRequest).enqueue(new Callback<NotificationListResponse>() {
                @Override
                public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                    CustomProgressbar.getInstance(activity).hideProgress();
                    if (response != null && response.isSuccessful()) {
                        notificationList = response.body().getData();
                        // An empty list leaves the RecyclerView without an adapter and shows
                        // txtWarning instead.
                        if (notificationList.size() != 0) {
                            adapter = new NotifiationAdapter(activity, notificationList, memberId);
                            listNotification.setAdapter(adapter);
                        } else {
                            txtWarning.setVisibility(View.VISIBLE);
                        }
                        // Resets the stored count once the list has loaded: the string "0" is
                        // skipped without parsing, "3" parses to 3 and is reset to "0", and a
                        // negative number is left as is. Any value other than "0" must parse as an
                        // int.
                        if (!PreferenceManager.getInstance().getNotCount(activity).equalsIgnoreCase("0")) {
                            if (Integer.parseInt(PreferenceManager.getInstance().getNotCount(activity)) > 0) {
                                PreferenceManager.getInstance().setNotCount(activity, "0");
                            }
                        }
                    } else if (response != null) {
                        Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                    CustomProgressbar.getInstance(activity).hideProgress();
                    Toast.makeText(NotificationLists.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens NewsFeedActivity and finishes this screen, whatever activity started
        // it.
        startActivity(new Intent(this, NewsFeedActivity.class));
        finish();
        super.onBackPressed();
    }
}
