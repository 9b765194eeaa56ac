/*
 * Lets the user search for members by name and link a chosen result into the family tree with a
 * given relationship. Arguments supplied when the fragment is created give the parent ids, the
 * member being added to, the relationship id, a gender filter and a request flag. These are kept
 * in fields and copied into every link request. Tapping search sends the keyword and gender to the
 * find-member API and fills the list. Tapping a row builds a relation request and asks for
 * confirmation in a dialog, whose submit button posts it. On success, cached relation data is
 * cleared by relationship type, and NodeDetailsLoader refreshes the tree and leaves this screen.
 */
package com.rensatra.knatree.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.FindMemberAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiInterface;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.FindMemberRequest;
import com.rensatra.knatree.models.request.SetMemberRelationRequest;
import com.rensatra.knatree.models.response.BaseResponseModel;
import com.rensatra.knatree.models.response.FindMemberResponse;
import com.rensatra.knatree.models.views.MemberDetailsView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindMemberFragment extends Fragment {

    Button btnSearch;
    TextInputEditText txtName, txtFamilyName;
    ListView memberViewList;
    FindMemberAdapter adapter;
    /**
     * Backs the list adapter; each successful search replaces this reference wholesale, so the
     * adapter is rebuilt to point at the new list.
     */
    List<MemberDetailsView> memberDetails = new ArrayList<>();
    /**
     * All four come from the fragment arguments and go unchanged into each relation request;
     * relation_id also decides which cached data is cleared after a successful link.
     */
    String mother_id, father_id, relation_id, added_to_id;
    private NodeDetailsLoader nodeDetailsLoader;
    /**
     * Gender filter sent with each search; the default is overwritten from the arguments, where a
     * missing key yields 0.
     */
    int gender = 1;
    /**
     * Sent with the relation request; forced to 0 unless the member being added to is the
     * logged-in member.
     */
    int requestRelation = 0;
    TextView title, txtDesEng, txtDesMal;

    public FindMemberFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_find_member, container, false);
        // Built with the host activity as its context, so the loader can later start the tree
        // screen and finish this activity.
        this.nodeDetailsLoader = new NodeDetailsLoader(getContext());
        // getArguments() must be non-null here; a missing string key yields null, and a null
        // added_to_id fails at the equals check below.
        mother_id = getArguments().getString("mother_id");
        father_id = getArguments().getString("father_id");
        added_to_id = getArguments().getString("added_to_id");
        relation_id = getArguments().getString("relationship_id");
        gender = getArguments().getInt("gender");

        requestRelation = getArguments().getInt("requestRelation");
        // Compared as strings: a logged-in id 42 with added_to_id "42" keeps the requested flag,
        // while "57" resets it to 0.
        if (!added_to_id.equals(String.valueOf(PreferenceManager.getInstance().getMemberId(getActivity()))))
            requestRelation = 0;
        txtName = view.findViewById(R.id.txt_name);

        title=view.findViewById(R.id.text);

        txtDesEng=view.findViewById(R.id.txtSearchDesEng);
        txtDesMal=view.findViewById(R.id.txtSearchDesMal);
        // The "not found" title stays hidden until a search returns no rows.
        title.setVisibility(View.GONE);

        txtFamilyName = view.findViewById(R.id.txt_family);
        memberViewList = view.findViewById(R.id.member_list);
        btnSearch = view.findViewById(R.id.btn_search);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name field gates the search; the family name field is not put into the
                // request.
                if (!TextUtils.isEmpty(txtName.getText().toString())) {
                    FindMemberRequest details = new FindMemberRequest();
                    details.setUserId(PreferenceManager.getInstance().getMemberId(getActivity()));
                    details.setSessionId(PreferenceManager.getInstance().getSessionId(getActivity()));
                    details.setKeyword(txtName.getText().toString());
                    details.setGender(gender);
                    findMemberDetails(details);
                } else {
                    Toast.makeText(getActivity(), "Field Required", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts with the empty list; findMemberDetails swaps in a new adapter for each non-empty
        // result set.
        adapter = new FindMemberAdapter(getActivity(), memberDetails);
        memberViewList.setAdapter(adapter);
        memberViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MemberDetailsView detail = (MemberDetailsView) adapterView.getItemAtPosition(position);
                TextView txtSibling = view.findViewById(R.id.txt_sibling);
                SetMemberRelationRequest details = new SetMemberRelationRequest();
                details.setUserId(PreferenceManager.getInstance().getMemberId(getActivity()));
                details.setSessionId(PreferenceManager.getInstance().getSessionId(getActivity()));
                // The member id is read from the tag on the clicked row's txt_sibling view, not
                // from the item object, so the adapter must set that tag; a missing tag throws
                // here.
                details.setMemberId(txtSibling.getTag().toString());
                details.setAddedToId(added_to_id);
                details.setRelationshipId(relation_id);
                details.setMother_id(mother_id);
                details.setFather_id(father_id);
                details.setRequestRelation(requestRelation);
                // Nothing is sent until the user confirms in the dialog.
                showDialog(details);
            }
        });
        return view;
    }

    public void findMemberDetails(FindMemberRequest details) {
        // Each callback hides the overlay, but only while the fragment is still added.
        CustomProgressbar.getInstance(getActivity()).showProgress();
        ApiInterface apiService = ApiManager.getService();
        Call<FindMemberResponse> callBack = apiService.findMember(details);
        callBack.enqueue(new Callback<FindMemberResponse>() {
            @Override
            public void onResponse(Call<FindMemberResponse> call, Response<FindMemberResponse> response) {
                // Once the user has left the screen, the fragment has no activity to report to.
                if (!isAdded()) {
                    return;
                }
                CustomProgressbar.getInstance(getActivity()).hideProgress();
                if (response != null && response.isSuccessful()) {
                    // The old list is emptied and shown empty before the field is pointed at the
                    // response list, which the current adapter does not hold; that is why a new
                    // adapter is built below.
                    memberDetails.clear();
                    adapter.notifyDataSetChanged();

                    // A successful response must carry a body with a non-null data list, since
                    // size() is called on it directly.
                    memberDetails = response.body().getData();

                    if (memberDetails.size() != 0) {
                        adapter = new FindMemberAdapter(getActivity(), memberDetails);
                        memberViewList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        title.setVisibility(View.GONE);
                        txtDesEng.setVisibility(View.GONE);
                        txtDesMal.setVisibility(View.GONE);

                    }else{
                        // The search description texts stay visible in this case; only the title
                        // is shown.
                        title.setText("Member "+" not found");
                        title.setVisibility(View.VISIBLE);
                    }
                } else if (response != null && response.code() == 403) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else if (response != null && response.code() == 400) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<FindMemberResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                CustomProgressbar.getInstance(getActivity()).hideProgress();
                Toast.makeText(getActivity(), getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void setMemberRelation(SetMemberRelationRequest details) {
        CustomProgressbar.getInstance(getActivity()).showProgress();
        ApiInterface apiService = ApiManager.getService();
        Call<BaseResponseModel> callBack = apiService.setMemberRelation(details);
        callBack.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (!isAdded()) {
                    return;
                }
                CustomProgressbar.getInstance(getActivity()).hideProgress();
                if (response != null && response.isSuccessful()) {

                    // 99 is a sentinel: relation ids outside "1" to "4" keep it and reach the
                    // default branch, which clears nothing. For example, "2" maps to 1 and clears
                    // sibling data, and both "3" and "4" clear spouse data.
                    int sel = 99;
                    if (!relation_id.isEmpty()) {
                        switch (relation_id) {
                            case "3":
                                sel = 2;
                                break;
                            case "4":
                                sel = 3;
                                break;
                            case "2":
                                sel = 1;
                                break;
                            case "1":
                                sel = 0;
                                break;
                        }
                        // Clear the cached data affected by the new relation
                        switch (sel) {
                            case 0:
                                PreferenceManager.getInstance().clearParentData(getActivity());
                                break;
                            case 1:
                                PreferenceManager.getInstance().clearSiblingData(getActivity());
                                break;
                            case 2:
                                PreferenceManager.getInstance().clearSpouseData(getActivity());
                                break;
                            case 3:
                                PreferenceManager.getInstance().clearSpouseData(getActivity());
                                break;
                            default:
                        }
                    }
                    // Runs after the cache clear so the refreshed node data replaces what was
                    // dropped; the "findmember" tag makes the loader store it, toast, open
                    // TreeActivity and finish this activity.
                    nodeDetailsLoader.getNodeData(PreferenceManager.getInstance().getMemberId(getContext()), "findmember");

                } else if (response != null && response.code() == 403) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else if (response != null && response.code() == 400) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                CustomProgressbar.getInstance(getActivity()).hideProgress();
                Toast.makeText(getActivity(), getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * The dialog is not cancelable, so back presses and outside taps do nothing. Submit posts the
     * request but does not dismiss the dialog; only the no button dismisses it.
     */
    public void showDialog(SetMemberRelationRequest detail) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout);
        TextView msg = dialog.findViewById(R.id.txt_msg);
        msg.setText("Would you like to add this person as a family member");
        LinearLayout close = dialog.findViewById(R.id.close);
        Button submit = dialog.findViewById(R.id.button_submit);
        Button noBtn = dialog.findViewById(R.id.button_close);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMemberRelation(detail);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
