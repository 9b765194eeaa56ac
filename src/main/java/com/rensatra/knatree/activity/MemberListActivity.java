/*
 * Shows the members returned by a server search and lets the user act on one, in one of two modes
 * chosen by the type extra. Both modes decode the search_result extra, a JSON array of search
 * keys, into one search request. Search mode sends it to searchMember and opens a tapped member's
 * tree. Signup mode sends it to searchOnMemberRegistration, then completes the carried
 * SignUpRequest with the tapped member (accept 1) or, through Skip, with none (accept 0); a
 * successful signup hands off to OtpPopupActivity with type 2.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.FindMemberAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.custom.MyProgressDialog;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.SearchKeySet;
import com.rensatra.knatree.models.request.SearchMemberRequest;
import com.rensatra.knatree.models.request.SignUpRequest;
import com.rensatra.knatree.models.response.FindMemberResponse;
import com.rensatra.knatree.models.response.SignUpResponse;
import com.rensatra.knatree.models.views.MemberDetailsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberListActivity extends AppCompatActivity {
    ListView memberViewList;
    TextView txtSkip, txt_no_member_list;
    /**
     * Backing list for the adapter; the response callbacks point this field at the server's list,
     * so after a search it is no longer the list the first adapter was built with.
     */
    List<MemberDetailsView> memberDetails = new ArrayList<>();
    FindMemberAdapter adapter;
    /**
     * Set only when type is signup, from the signup_details extra; the Skip handler and the
     * non-search branch of the row click set its accept flag and member id before sending it.
     */
    SignUpRequest signUpRequest;
    AlertDialog.Builder builder;
    Dialog dialog;
    MyProgressDialog progressDialog;
    /**
     * The activity itself, so anonymous listeners and Retrofit callbacks can pass it where a
     * Context or Activity is needed.
     */
    Activity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        builder = new AlertDialog.Builder(MemberListActivity.this);
        txt_no_member_list=findViewById(R.id.txt_no_member);
        txtSkip = toolbar.findViewById(R.id.txtNext);
        memberViewList = findViewById(R.id.member_list);
        // The adapter starts on the empty list so the ListView is bound before any result arrives;
        // callbacks attach a new adapter when results exist.
        adapter = new FindMemberAdapter(MemberListActivity.this, memberDetails);
        memberViewList.setAdapter(adapter);


        String type=getIntent().getStringExtra("type");
        String search_result=getIntent().getStringExtra("search_result");
        List<SearchKeySet> searchKeySetList = new ArrayList<>();

        Gson gson = new Gson();
        // search_result must be a JSON array whose elements Gson maps onto SearchKeySet objects.
        SearchKeySet[] searchKeys = gson.fromJson(search_result, SearchKeySet[].class);
        searchKeySetList = Arrays.asList(searchKeys);
        // Arrays.asList gives a fixed-size view of the array, so it is copied into an ArrayList
        // for the request.
        ArrayList<SearchKeySet> searchKeySetLists = new ArrayList<>(searchKeySetList);
        SearchMemberRequest searchMemberRequest=new SearchMemberRequest();
        searchMemberRequest.setSearchKeySets(searchKeySetLists);
        // type selects the mode: signup keeps Skip visible and searches for possible matches
        // during registration, search hides Skip and looks members up directly; any other value
        // sends no request.
        if(type.equals("signup")){
            txt_no_member_list.setText("No suggestions available, click Next to continue registration");
            signUpRequest=(SignUpRequest)getIntent().getSerializableExtra("signup_details");
            searchOnRegistartionMemberDetails(searchMemberRequest);

        }else if(type.equals("search")){
            txtSkip.setVisibility(View.GONE);
            txt_no_member_list.setText("Member not found");
            findMemberDetails(searchMemberRequest);
        }


        memberViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row keeps its member id as the tag of its txt_sibling view; the tag text
                // must parse as an int.
                TextView txtSibling = view.findViewById(R.id.txt_sibling);
                Log.d("id_member1", txtSibling.getTag().toString());
                // In search mode a tap only navigates; every other mode completes registration
                // with the tapped member, marked by accept 1, as opposed to Skip's accept 0 and
                // member id 0.
                if(type.equals("search")) {
                    Intent intent=new Intent(MemberListActivity.this,MemberTreeView.class);
                    intent.putExtra("member_id",Integer.parseInt(txtSibling.getTag().toString()));
                    startActivity(intent);
                }else{
                    signUpRequest.setAccept(1);
                    signUpRequest.setMember_id(Integer.parseInt(txtSibling.getTag().toString()));
                    userSignup(signUpRequest);
                }

            }
        });

        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four-second non-cancelable dialog from blink is shown alongside the signup
                // request's own progress bar.
                blink();
                signUpRequest.setAccept(0);
                signUpRequest.setMember_id(0);
                userSignup(signUpRequest);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without doing anything; the toolbar's home arrow acts like
        // the Back key.
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the registration asynchronously between showing and hiding the shared progress bar.
     * The email is read before enqueueing so the callback can forward it to OtpPopupActivity,
     * which shows it in bold. Every outcome other than a successful HTTP response, whether 403,
     * 400, another code or a network failure, shows the same someerror string.
     */
    private void userSignup(SignUpRequest signUpRequest) {
        CustomProgressbar.getInstance(activity).showProgress();
        final String mail = signUpRequest.getMemberEmail();
        ApiManager.getService().signUp(signUpRequest).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()) {
                    // A non-zero status counts as success; status 0 shows the server's own message
                    // and stays on this screen.
                    if (response.body().getStatus() != 0) {
                        Intent intent = new Intent(MemberListActivity.this, OtpPopupActivity.class);
                        intent.putExtra("msg", "Registration completed successfully. Please check your email an OTP has been sent to your registered email");
                        intent.putExtra("mail", mail);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    } else {
                        Toast.makeText(MemberListActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response != null && response.code() == 403) {
                    Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else if (response != null && response.code() == 400) {
                    Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Runs the plain member search. On success the shown rows are emptied, the field is pointed at
     * the returned list, and either the no-member message is revealed or a new adapter is built on
     * that list and attached. Error handling matches userSignup.
     */
    public void findMemberDetails(SearchMemberRequest searchMemberRequest) {
        CustomProgressbar.getInstance(activity).showProgress();
        ApiManager.getService().searchMember(searchMemberRequest).enqueue(new Callback<FindMemberResponse>() {
            @Override
            public void onResponse(Call<FindMemberResponse> call, Response<FindMemberResponse> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()) {
                    // Clearing and notifying first empties the rows of the current adapter, which
                    // still holds the old list.
                    memberDetails.clear();
                    adapter.notifyDataSetChanged();
                    memberDetails = response.body().getData();

                    // In the empty case no new adapter is attached, so the cleared list stays
                    // blank beneath the message.
                    if (memberDetails.size() == 0) {
                        txt_no_member_list.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, "test3", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, "test4", Toast.LENGTH_LONG).show();
                        txt_no_member_list.setVisibility(View.GONE);
                        adapter = new FindMemberAdapter(MemberListActivity.this, memberDetails);
                        memberViewList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else if (response != null && response.code() == 403) {
                    Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else if (response != null && response.code() == 400) {
                    Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FindMemberResponse> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registration-time search: every successful response opens a dialog, whose title depends on
     * whether suggestions came back. Results, when present, replace the adapter as in
     * findMemberDetails. In the empty case the list keeps its previous adapter and the no-member
     * text's visibility is left unchanged.
     */
    public void searchOnRegistartionMemberDetails(SearchMemberRequest searchMemberRequest) {
        CustomProgressbar.getInstance(activity).showProgress();
        ApiManager.getService().searchOnMemberRegistration(searchMemberRequest).enqueue(new Callback<FindMemberResponse>() {
            @Override
            public void onResponse(Call<FindMemberResponse> call, Response<FindMemberResponse> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()) {
                    memberDetails = response.body().getData();
                    if (memberDetails.size() == 0) {
                        showDialog("No Suggestions Found", "No suggestions found, please click Next to create the account");
                    } else {
                        showDialog("Similar Accounts Found", "May be your family member already added you in the Knatree. If you find yourself in the list please select the profile.If you couldn’t find yourself in the list please skip and complete the profile");
                        txt_no_member_list.setVisibility(View.GONE);
                        adapter = new FindMemberAdapter(MemberListActivity.this, memberDetails);
                        memberViewList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } else if (response != null && response.code() == 403) {
                    Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else if (response != null && response.code() == 400) {
                    Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FindMemberResponse> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(MemberListActivity.this, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reuses one MyProgressDialog. If it is already showing it is dismissed, then shown again as
     * non-cancelable. Each call creates its own Timer, which its task cancels after the one
     * dismissal, and a dismissal scheduled by an earlier call still fires at its own time.
     */
    private void blink() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog.setCancelable(false);
        progressDialog.show();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                progressDialog.dismiss(); // when the task active then close the dialog
                timer.cancel(); // also stop the timer thread
            }
        }, 4000); // after 4 seconds (4000 milliseconds), the task will be active.
    }


    /**
     * Shows a one-button message dialog built from the activity_new_dialog layout and the
     * CustomAlertDialoging style. The content view is passed as parent only so the inflated root's
     * layout parameters resolve; attachToRoot is false, and the builder takes the view. The OK
     * listener captures the created dialog, so it is wired after create() and before show().
     */
    public void showDialog(String title,String content_text){
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity, R.style.CustomAlertDialoging);

        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_new_dialog, viewGroup, false);

        Button btnDismiss;
        TextView txtTitle,txtDescription;
        btnDismiss = dialogView.findViewById(R.id.btnOK);
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtDescription = dialogView.findViewById(R.id.txtDes);

        txtTitle.setText(title);
        txtDescription.setText(content_text);



        alertDialogBuilder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }



}
