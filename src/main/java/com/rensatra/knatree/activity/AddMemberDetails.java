/*
 * Collects the details of a person to add to a family tree, or edits an existing member's profile,
 * depending on the "page" extra read in onCreate. For "detail" and "tree_node" the extras fix the
 * relation, gender and suffix position, and a FindMemberFragment is shown first in the fragment
 * frame; the toolbar button, labelled "Skip", then swaps in the details form and becomes "Add".
 * For "edit_details" a member serialized as JSON is loaded into the form, which is shown at once
 * with an "Update" button. Listeners keep the chosen ids, codes and dates in fields, and
 * try_addMember validates them, builds an AddMemberRequest and sends it through ApiManager to the
 * add or update call. Suffix and parish lists come from PreferenceManager, or from the server when
 * no suffixes are cached.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.ParishListAdapter;
import com.rensatra.knatree.adapter.SuffixListAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.fragment.FindMemberFragment;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.AddMemberRequest;
import com.rensatra.knatree.models.response.BaseResponseModel;
import com.rensatra.knatree.models.response.MemberData;
import com.rensatra.knatree.models.response.ParishData;
import com.rensatra.knatree.models.response.ParishSuffixResponseModel;
import com.rensatra.knatree.models.response.RelationsData;
import com.rensatra.knatree.models.response.SuffixData;
import com.rensatra.knatree.models.response.UsersModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One activity serves three entry paths, and the fields below carry the state that the listeners
 * fill in and that try_addMember reads when the toolbar button is pressed.
 */
public class AddMemberDetails extends AppCompatActivity {
    Activity activity = AddMemberDetails.this;
    Animation animation;
    String add;
    SuffixListAdapter suffixListAdapter;
    AutoCompleteTextView parishSearch;
    Spinner suffixSearch;
    ParishListAdapter parishListAdapter;
    /**
     * parish_id stays 0 until a parish row is picked or copied from a stored profile, and 0 fails
     * validation; livingStatus is 1 for the button labelled "Living" and 2 otherwise; gender is 1
     * for the radio labelled "Male" and 2 otherwise; married_status is 1 for married, 2 for
     * unmarried, or 0 as set for siblings and children.
     */
    int parish_id = 0, livingStatus, gender, marrage_status, married_status;
    /**
     * suffix_id "0" is the id given to the "--select--" row and is rejected by try_addMember; dob
     * and dod hold dates as yyyy-MM-dd for the request and stay null until picked or loaded;
     * status is the "node_status" extra, which later picks the cached data that addMember clears.
     */
    String suffix_id = "0", dod, dob, father_id, mother_id, relation_id, added_to_id, status, isGrandParent;
    EditText dod_dateView, dob_dateView;
    TextInputEditText txt_fname, txt_last_name, txt_family, txt_nick;
    List<ParishData> parishList = new ArrayList<>();
    List<SuffixData> suffixList = new ArrayList<>();
    RadioButton living_death, unmarried, genderRadioBtn;
    RadioGroup living_death_radioGroup, married_un_radioGroup, gender_radioGroup;
    TextInputLayout living_layout, death_layout;
    ScrollView addDetailsView;
    FrameLayout findMemberView;
    TextView txtNext, txtTitle;
    List<RelationsData> relations_data;
    private Calendar calendar;
    SingleDateAndTimePickerDialog.Builder singleDateAndTimePickerDialog;
    LinearLayout death_living_view;
    /**
     * from_tree is 1 only on the "tree_node" path and sends a successful add back to TreeActivity;
     * from_spouse is 1 only for "Add Wife" on the "detail" path.
     */
    int from_tree = 0, from_spouse = 0;
    MemberData memberData;
    String page;
    /**
     * Relation code passed to FindMemberFragment as "requestRelation": 1 and 2 pair with gender 1
     * and 2 for "Add Husband" and "Add Wife" or for tree nodes whose relationship_id is "3"; 3 and
     * 4 pair with gender 1 and 2 for "Add Parent" and for tree nodes with any other
     * relationship_id; 5 is set for "Add Child" and 6 for "Add Sibling".
     */
    int request_relation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpersondetails);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
        // The calendar is read only here, so both pickers treat any date after the moment this
        // activity was created as a future date.
        calendar = Calendar.getInstance();
        // One builder is shared by both date fields; each tap installs its own listener on it
        // before display, and onBackPressed asks it whether a picker is showing.
        singleDateAndTimePickerDialog = new SingleDateAndTimePickerDialog.Builder(activity);
        // initializeViews must run before setListners, which attaches handlers to the views that
        // initializeViews finds.
        initializeViews();
        setListners();

        // A cached suffix list leads to a local setup; parishes are read from the cache only in
        // that case, and an empty parish cache leaves the parish field without an adapter. With no
        // cached suffixes, getParish loads both lists from the server.
        suffixList = PreferenceManager.getInstance().getSuffixDetails(activity);
        if (suffixList.size() != 0) {
            suffixListAdapter = new SuffixListAdapter(activity, suffixList);
            suffixSearch.setAdapter(suffixListAdapter);
            parishList = PreferenceManager.getInstance().getParishDetails(activity);
            if (parishList.size() != 0) {
                // A threshold of 1 makes the parish dropdown open after the first typed character.
                parishSearch.setThreshold(1);
                parishListAdapter = new ParishListAdapter(activity, R.layout.itemlayout, R.id.textView2, parishList);
                parishSearch.setAdapter(parishListAdapter);
            }
        } else {
            getParish();
        }
        // The page extra picks the entry path; the stored user profile is used to prefill family
        // and parish when the new person is attached to the logged-in member.
        page = getIntent().getStringExtra("page");
        UsersModel usersModel = PreferenceManager.getInstance().getUserDetails(activity);
        switch (page) {
            case "detail":
                from_tree = 0;
                status = getIntent().getStringExtra("node_status");
                added_to_id = getIntent().getStringExtra("added_to_id");

                Log.d("print_data", String.valueOf(PreferenceManager.getInstance().getMemberId(activity)));


                // Family name and parish are copied from the user's profile only when the person
                // is being added to the logged-in member; parish_id is set along with the text,
                // since validation checks the id rather than the text.
                if (added_to_id.equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {

                    txt_family.setText(usersModel.getMemberFamilyName());
                    parish_id = usersModel.getMember_parish_id();
                    parishSearch.setText(usersModel.getParish_place() + ", " + usersModel.getParish_name());
                }
                // On most statuses gender follows from the relation, so the choice stays hidden;
                // "Add Sibling" and "Add Child" show it again for the user to choose.
                gender_radioGroup.setVisibility(View.GONE);

                switch (status) {
                    case "Add Parent":
                        isGrandParent = getIntent().getStringExtra("isgrandparent");
                        relation_id = getIntent().getStringExtra("relationship_id");
                        father_id = getIntent().getStringExtra("father_id");
                        mother_id = getIntent().getStringExtra("mother_id");
                        gender_radioGroup.setVisibility(View.GONE);
                        // Suffix positions 1 and 2 are set alongside gender 1 and 2; position 0
                        // holds the "--select--" row built in getParish. Example: relationship_id
                        // "1" gives gender 1, request_relation 3 and suffix position 1; any other
                        // value gives gender 2, request_relation 4 and position 2.
                        if (relation_id.equals("1")) {
                            gender = 1;
                            request_relation = 3;
                            suffixSearch.setSelection(1);
                        } else {
                            gender = 2;
                            suffixSearch.setSelection(2);
                            request_relation = 4;
                        }
                        break;
                    case "Add Sibling":
                        // married_status starts at 0 here and changes only if a married radio is
                        // checked later.
                        married_status = 0;
                        //add brother or sister
                        gender_radioGroup.setVisibility(View.VISIBLE);
                        added_to_id = getIntent().getStringExtra("added_to_id");
                        relation_id = getIntent().getStringExtra("relationship_id");
                        father_id = getIntent().getStringExtra("father_id");
                        mother_id = getIntent().getStringExtra("mother_id");
                        request_relation = 6;
                        break;
                    case "Add Husband":
                        added_to_id = getIntent().getStringExtra("added_to_id");
                        relation_id = getIntent().getStringExtra("relationship_id");
                        father_id = getIntent().getStringExtra("father_id");
                        mother_id = getIntent().getStringExtra("mother_id");

                        //add husband
                        gender_radioGroup.setVisibility(View.GONE);
                        gender = 1;
                        suffixSearch.setSelection(1);
                        request_relation = 1;
                        break;
                    case "Add Wife":
                        // married_status 1 is sent for the new wife unless a married radio is
                        // checked later.
                        married_status = 1;
                        from_spouse = 1;
                        added_to_id = getIntent().getStringExtra("added_to_id");
                        relation_id = getIntent().getStringExtra("relationship_id");
                        father_id = getIntent().getStringExtra("father_id");
                        mother_id = getIntent().getStringExtra("mother_id");
                        //add wife
                        gender_radioGroup.setVisibility(View.GONE);
                        gender = 2;
                        suffixSearch.setSelection(2);
                        request_relation = 2;
                        break;
                    case "Add Child":
                        married_status = 0;
                        //add child
                        gender_radioGroup.setVisibility(View.VISIBLE);
                        father_id = getIntent().getStringExtra("father_id");
                        mother_id = getIntent().getStringExtra("mother_id");
                        added_to_id = getIntent().getStringExtra("added_to_id");
                        relation_id = getIntent().getStringExtra("relationship_id");
                        request_relation = 5;
                        break;
                }
                // Every "detail" status ends on the find-member view; the details form appears
                // only once the toolbar button is pressed.
                addNewMember();

                break;

            case "tree_node":
                // from_tree 1 makes a successful add reopen TreeActivity and finish this activity.
                from_tree = 1;
                status = getIntent().getStringExtra("node_status");
                father_id = getIntent().getStringExtra("father_id");
                mother_id = getIntent().getStringExtra("mother_id");
                added_to_id = getIntent().getStringExtra("added_to_id");
                relation_id = getIntent().getStringExtra("relationship_id");
                isGrandParent = getIntent().getStringExtra("isgrandparent");


                // Prefill applies only when the new person is added to the logged-in member and
                // relationship_id is not "3". A married member with gender 2 gets empty family and
                // parish text but still the member's parish_id; an unmarried member with gender 2,
                // or a member with gender 1, gets their own family name and parish copied.
                if (!relation_id.equals("3") && added_to_id.equals(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {

                    if (usersModel.getMemberGender() == 2) {
                        if (usersModel.getMember_married() == 1) {

                            txt_family.setText("");
                            parishSearch.setText("");
                            // Clearing the text fires the parish TextWatcher, which sets a
                            // required error; this call removes it again.
                            parishSearch.setError(null);
                            parish_id = usersModel.getMember_parish_id();
                        } else {
                            txt_family.setText(usersModel.getMemberFamilyName());
                            parish_id = usersModel.getMember_parish_id();
                            parishSearch.setText(usersModel.getParish_place() + ", " + usersModel.getParish_name());
                        }
                    } else if (usersModel.getMemberGender() == 1) {
                        txt_family.setText(usersModel.getMemberFamilyName());
                        parish_id = usersModel.getMember_parish_id();
                        parishSearch.setText(usersModel.getParish_place() + ", " + usersModel.getParish_name());

                    }

                }
                // Any non-null isgrandparent value makes the last name optional in the watcher and
                // in try_addMember; the "1" case also clears any error already shown.
                if (isGrandParent != null) {
                    if (isGrandParent.equalsIgnoreCase("1")) {
                        txt_last_name.setError(null);
                    }
                }


                // Example: status "Add Husband" with relationship_id "3" gives gender 1, suffix
                // position 1 and request_relation 1; with relationship_id "2" it gives
                // request_relation 3. Any other status gets gender 2, position 2, and
                // request_relation 2 or 4 by the same test.
                if (status.equals("Add Husband")) {


                    gender = 1;

                    suffixSearch.setSelection(1);
                    if (relation_id.equals("3")) {

                        request_relation = 1;
                    } else {

                        request_relation = 3;
                    }
                } else {
                    suffixSearch.setSelection(2);

                    gender = 2;

                    if (relation_id.equals("3")) {

                        request_relation = 2;
                    } else {

                        request_relation = 4;
                    }

                }
                addNewMember();

                break;

            case "edit_details":
                gender_radioGroup.setVisibility(View.GONE);
                isGrandParent = getIntent().getStringExtra("isgrandparent");
                // member_data is a MemberData serialized as JSON; when it is empty the form opens
                // blank but still in update mode.
                String member_data = getIntent().getStringExtra("member_data");
                if (!member_data.isEmpty()) {

                    memberData = new Gson().fromJson(member_data, MemberData.class);
                    setDetails();
                }
                updateMemberDetails();
                break;


        }
    }


    /**
     * Shows the find-member view, hides the form and passes the relation context to
     * FindMemberFragment as arguments. The toolbar text "Skip" is also the state that the click
     * handler in setListners tests before swapping in the form, so this label and that check must
     * change together.
     */
    public void addNewMember() {
        findMemberView.setVisibility(View.VISIBLE);
        addDetailsView.setVisibility(View.GONE);
        txtNext.setText("Skip");

        FindMemberFragment findMemberFragment = new FindMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("added_to_id", added_to_id);
        bundle.putString("relationship_id", relation_id);
        bundle.putString("father_id", father_id);
        bundle.putString("mother_id", mother_id);
        bundle.putInt("gender", gender);
        bundle.putInt("requestRelation", request_relation);
        findMemberFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, findMemberFragment);
        // The transaction goes on the back stack under "tag"; onBackPressed here finishes the
        // activity without calling super, so back does not pop this entry.
        fragmentTransaction.addToBackStack("tag");
        fragmentTransaction.commit();

    }

    /**
     * Edit mode: the form is shown directly, and "Update" routes the toolbar click to
     * try_addMember, which picks updateMember from the page value.
     */
    public void updateMemberDetails() {

        txtTitle.setText("Edit profile");
        txtNext.setText("Update");

        findMemberView.setVisibility(View.GONE);
        addDetailsView.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the inputs so each handler keeps its matching field in step; try_addMember reads those
     * fields for parish, suffix, gender, status and dates instead of reading the views again.
     */
    private void setListners() {
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's text doubles as the screen state: "Skip" swaps the find-member view
                // for the form and relabels the button "Add", while "Add" or "Update" submits the
                // form.
                if (txtNext.getText().toString().equals("Skip")) {

                    txtNext.setText("Add");
                    findMemberView.setVisibility(View.GONE);
                    addDetailsView.setVisibility(View.VISIBLE);

                } else
                    try_addMember();
            }
        });
        // death_living_view is looked up here rather than in initializeViews, ahead of the
        // living/death listener that shows it.
        death_living_view = findViewById(R.id.deathview);
        parishSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView rowText = view.findViewById(R.id.textView2);
                // The parish id is carried as the tag of the row's textView2, which
                // ParishListAdapter must set; a non-numeric tag would throw in parseInt. Typing
                // alone never changes parish_id; only picking a row does.
                parish_id = Integer.parseInt(rowText.getTag().toString());

                parishSearch.setText(rowText.getText().toString());
                // Puts the cursor at the end of the picked text.
                parishSearch.setSelection(parishSearch.getText().length());
            }
        });


        suffixSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view,
                                       int i, long l) {

                TextView rowText = view.findViewById(R.id.textView2);

                // The suffix id comes from the row tag in the same way; try_addMember rejects "0",
                // the id given to the "--select--" row in getParish.
                suffix_id = rowText.getTag().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // clearCheck runs before the listener is attached, so it does not reach the handler below.
        gender_radioGroup.clearCheck();
        gender_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Gender is taken from the checked button's label: "Male" gives 1, any other label
                // gives 2. The checks made by setDetails also pass through here.
                RadioButton radioButton = gender_radioGroup.findViewById(gender_radioGroup.getCheckedRadioButtonId());

                if (radioButton.getText().equals("Male")) {
                    gender = 1;
                } else {
                    gender = 2;
                }
            }
        });


        living_death_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // "Living" gives livingStatus 1 and hides the date-of-death field; the other
                // choice gives 2 and shows both date fields. Either choice clears the error that
                // try_addMember sets on the death button.
                RadioButton radioButton = living_death_radioGroup.findViewById(living_death_radioGroup.getCheckedRadioButtonId());
                living_death.setError(null);
                if (radioButton.getText().equals("Living")) {
                    livingStatus = 1;
                    death_living_view.setVisibility(View.VISIBLE);
                    living_layout.setVisibility(View.VISIBLE);
                    death_layout.setVisibility(View.GONE);
                } else {
                    livingStatus = 2;
                    death_living_view.setVisibility(View.VISIBLE);
                    living_layout.setVisibility(View.VISIBLE);
                    death_layout.setVisibility(View.VISIBLE);
                    marrage_status = 0;
                }
            }
        });


        married_un_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                unmarried.setError(null);
                // Switches on the checked id: the married button gives 1 and the unmarried button
                // 2; any other id leaves married_status unchanged.
                switch (i) {

                    case R.id.married_button:
                        married_status = 1;
                        break;
                    case R.id.unmarried_button:
                        married_status = 2;
                        break;
                }

            }
        });


        // The date fields are looked up here, ahead of their click handlers and of setDetails,
        // which writes into them.
        dob_dateView = findViewById(R.id.txt_dob);
        dod_dateView = findViewById(R.id.txt_dod);
        dod_dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleDateAndTimePickerDialog.bottomSheet()
                        .curved()
                        .displayMinutes(false)
                        .displayHours(false)
                        .displayDays(false)
                        .displayMonth(true)
                        .displayYears(true)
                        .displayDaysOfMonth(true)
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // A pick is accepted when it is not after the time captured in
                                // onCreate. Example: 5 March 1990 stores dod "1990-03-05" for the
                                // request and shows "05-03-1990". A future pick empties both dod
                                // and the field, so an empty date of death is sent.
                                Date currentDate = calendar.getTime();
                                if (date.before(currentDate) || date.equals(currentDate)) {
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");

                                    dod = df.format(date);

                                    dod_dateView.setText(df2.format(date));
                                } else {
                                    dod = "";
                                    dod_dateView.setText(dod);
                                    Toast.makeText(activity, "Date of Death can not be a future date", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).display();
            }
        });
        dob_dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleDateAndTimePickerDialog.bottomSheet()
                        .curved()
                        .displayMinutes(false)
                        .displayHours(false)
                        .displayDays(false)
                        .displayMonth(true)
                        .displayYears(true)
                        .displayDaysOfMonth(true)
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // Same test as for the date of death, but a future date of birth
                                // only shows a message and keeps whatever dob was already set.
                                Date currentDate = calendar.getTime();
                                if (date.before(currentDate) || date.equals(currentDate)) {
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");


                                    dob = df.format(date);

                                    dob_dateView.setText(df2.format(date));
                                } else {
                                    Toast.makeText(activity, "Date of Birth can not be a future date", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).display();
            }
        });
        txt_last_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Last name is required only while isGrandParent is null; the error follows the
                // text as it is typed or erased.
                if (isGrandParent == null) {
                    if (!TextUtils.isEmpty(editable)) {
                        txt_last_name.setError(null);
                    } else {
                        txt_last_name.setError(getString(R.string.error_field_required));
                    }
                }

            }
        });
        txt_fname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


                // First name is always required, so the error follows the text on every edit.
                if (!TextUtils.isEmpty(editable)) {
                    txt_fname.setError(null);
                } else {
                    txt_fname.setError(getString(R.string.error_field_required));
                }

            }
        });
        parishSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only the error is updated here; parish_id keeps its last picked value, and
                // try_addMember checks parish_id rather than this text.
                if (!TextUtils.isEmpty(editable)) {
                    parishSearch.setError(null);
                } else {
                    parishSearch.setError(getString(R.string.error_field_required));
                }
            }
        });
    }

    /**
     * Sets the toolbar as the action bar, with an up arrow and no title, and finds the views that
     * setListners and onCreate rely on; txtNext and txtTitle are found through the toolbar itself.
     */
    private void initializeViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        living_death = findViewById(R.id.death_button);
        unmarried = findViewById(R.id.unmarried_button);
        living_layout = findViewById(R.id.l_layout);
        death_layout = findViewById(R.id.d_layout);
        relations_data = PreferenceManager.getInstance().getRelationsDetails(activity);

        living_death_radioGroup = findViewById(R.id.live_death_radioGroup);
        married_un_radioGroup = findViewById(R.id.married_radioGroup);

        txt_fname = findViewById(R.id.txt_fname);
        txt_last_name = findViewById(R.id.txt_lname);
        txt_nick = findViewById(R.id.txt_nickname);
        txt_family = findViewById(R.id.txt_family);
        parishSearch = findViewById(R.id.txt_parish);
        suffixSearch = findViewById(R.id.txt_suffix);
        addDetailsView = findViewById(R.id.signup_view);
        findMemberView = findViewById(R.id.fragment_frame);
        txtNext = toolbar.findViewById(R.id.txtNext);
        txtTitle = toolbar.findViewById(R.id.txtTitle);
        gender_radioGroup = findViewById(R.id.gender_radioGroup);
        // genderRadioBtn carries the error shown when a visible gender group has nothing checked.
        genderRadioBtn = findViewById(R.id.radioButton2);
    }

    /**
     * Copies a loaded MemberData into the form and into the fields that try_addMember sends. It
     * must run after setListners, because it writes to the date fields found there and its radio
     * checks go through the listeners that set gender and livingStatus.
     */
    public void setDetails() {
        txt_fname.setText(memberData.getMemberFirstName());
        txt_last_name.setText(memberData.getMemberLastName());
        txt_nick.setText(memberData.getMemberNickName());
        txt_family.setText(memberData.getMemberFamilyName());

        // These three views are looked up again with the same ids as in initializeViews.
        living_death = findViewById(R.id.death_button);
        living_layout = findViewById(R.id.l_layout);
        death_layout = findViewById(R.id.d_layout);

        parish_id = memberData.getMemberParishId();
        // Passing false to setText fills the field without filtering, so the parish dropdown does
        // not open for the prefilled value.
        parishSearch.setText(memberData.getMemberParishPlace() + ", " + memberData.getMemberParishName(), false);
        // The suffix is matched by name over the list loaded in onCreate; when nothing matches,
        // for example while that list is still empty, suffix_id is not changed here.
        for (int i = 0; i < suffixList.size(); i++) {
            SuffixData suffixModel = suffixList.get(i);
            if (suffixModel.getSuffixName().equals(memberData.getMemberSuffixName())) {
                suffixSearch.setSelection(i);
                suffix_id = String.valueOf(suffixModel.getSuffixId());
                break;
            }

        }
        // Gender code "1" checks radioButton and any other value checks radioButton2; the gender
        // listener then sets gender from that button's label.
        if (memberData.getMemberGender().equals("1")) {
            gender_radioGroup.check(R.id.radioButton);
        } else {
            gender_radioGroup.check(R.id.radioButton2);
        }
        // Living code "1" checks the live button and anything else the death button, and each
        // check runs the living/death listener that sets livingStatus and the date-field
        // visibility.
        if (memberData.getMemberLivingStatus().equalsIgnoreCase("1")) {
            living_death_radioGroup.check(R.id.live_button);

        } else {
            living_death_radioGroup.check(R.id.death_button);
            // The stored date of death is sent again unless another is picked, and shown as the
            // picker shows it: "1990-03-05" as "05-03-1990".
            dod = memberData.getMemberDod();
            try {
                dod_dateView.setText(new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(dod)));
            } catch (ParseException e) {
                dod_dateView.setText(dod);
            }
        }
        // The stored date of birth is sent again unless another is picked. A stored "9999-01-01"
        // leaves the field empty instead of being formatted.
        dob = memberData.getMemberDob();
        if (!memberData.getMemberDob().equals("9999-01-01")) {
            SimpleDateFormat df = new SimpleDateFormat("yyy-MM-dd");
            SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
            try {
                // A parse failure only logs, leaving the field empty while dob still holds the
                // stored string.
                Date date = df.parse(memberData.getMemberDob());
                dob_dateView.setText(df2.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Only when the logged-in member edits their own profile is the married group shown and
        // checked from member_married, 1 meaning married and anything else unmarried. The
        // living/death group is hidden but keeps the button checked above, which try_addMember
        // still requires.
        if (Integer.parseInt(memberData.getMemberId()) == PreferenceManager.getInstance().getMemberId(getApplicationContext())) {
            married_un_radioGroup.setVisibility(View.VISIBLE);
            if (memberData.getMember_married() == 1) {
                married_un_radioGroup.check(R.id.married_button);
            } else {
                married_un_radioGroup.check(R.id.unmarried_button);
            }
            living_death_radioGroup.setVisibility(View.GONE);
            living_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the form in a fixed order and, on any failure, focuses the field of the last failing
     * check; otherwise it builds an AddMemberRequest and sends it to the add or update call.
     * Example: with both the first name and the suffix missing, focus lands on the suffix spinner,
     * since its check comes last.
     */
    private void try_addMember() {
        txt_fname.setError(null);
        txt_last_name.setError(null);
        txt_family.setError(null);
        txt_nick.setError(null);

        String name = txt_fname.getText().toString();
        String last_name = txt_last_name.getText().toString();
        // Dates come from the fields that the pickers or setDetails filled, not from the text
        // views; on the add path they stay null until a date is picked.
        String dob_date = dob;
        String dod_date = dod;
        View focusView = null;
        boolean cancel = false;


        if (parish_id == 0) {
            parishSearch.setError(getString(R.string.error_field_required));
            focusView = parishSearch;
            cancel = true;
        }

        // A checked id of 0 or below means no button is checked, since an empty group reports -1.
        // This check runs even when the group is hidden.
        if (living_death_radioGroup.getCheckedRadioButtonId() <= 0) {
            living_death.setError("Select Item");
            focusView = living_death_radioGroup;
            cancel = true;
        } else
            living_death.setError(null);

        // The married and gender choices are required only while their groups are visible.
        if (married_un_radioGroup.getVisibility() == View.VISIBLE) {
            if (married_un_radioGroup.getCheckedRadioButtonId() <= 0) {
                unmarried.setError("Select Item");
                focusView = married_un_radioGroup;
                cancel = true;
            } else
                unmarried.setError(null);
        }

        if (gender_radioGroup.getVisibility() == View.VISIBLE) {
            if (gender_radioGroup.getCheckedRadioButtonId() <= 0) {
                genderRadioBtn.setError("Select Item");
                focusView = gender_radioGroup;
                cancel = true;
            } else {
                genderRadioBtn.setError(null);
            }
        }
        // Last name is required only when no isgrandparent extra was given.
        if (isGrandParent == null) {
            if (TextUtils.isEmpty(last_name)) {
                txt_last_name.setError(getString(R.string.error_field_required));
                focusView = txt_last_name;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(name)) {
            txt_fname.setError(getString(R.string.error_field_required));
            focusView = txt_fname;
            cancel = true;
        }


        if (suffix_id.equals("0")) {
            // The spinner's error state is drawn by the adapter rather than by setError on a view;
            // there is none while the suffix list has not loaded.
            if (suffixListAdapter != null) {
                suffixListAdapter.setError(true);
            }
            focusView = suffixSearch;
            cancel = true;
        } else
            suffixListAdapter.setError(false);

        if (cancel) {

            // Radio groups and the spinner are made focusable so that requestFocus can move to
            // them.
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);
            focusView.requestFocus();

        } else {
            if (suffix_id.equals("0")) {
                Toast.makeText(activity, getString(R.string.error_mandatory), Toast.LENGTH_SHORT).show();

            }
            // Without a network nothing is sent; a toast is shown and the form keeps its values.
            if (Utils.getInstance().isNetworkAvailable(AddMemberDetails.this)) {

                // The edit request carries member_id and no parent, relation or added-to ids; the
                // add request carries those ids and no member_id.
                if (page.equals("edit_details")) {
                    AddMemberRequest addMemberRequest = new AddMemberRequest();

                    addMemberRequest.setUserId(PreferenceManager.getInstance().getMemberId(activity));
                    addMemberRequest.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
                    addMemberRequest.setMember_id(Integer.valueOf(memberData.getMemberId()));
                    addMemberRequest.setMemberSuffixId(suffix_id);
                    addMemberRequest.setFirstName(name);
                    addMemberRequest.setLastName(last_name);
                    addMemberRequest.setMemberLivingStatus(livingStatus);

                    addMemberRequest.setMemberNickname(txt_nick.getText().toString());
                    addMemberRequest.setMemberDob(dob_date);

                    addMemberRequest.setMemberGender(gender);
                    addMemberRequest.setMemberDod(dod_date);
                    addMemberRequest.setFamily_name(txt_family.getText().toString());
                    addMemberRequest.setMemberParishId(parish_id);
                    addMemberRequest.setMemberMarried(married_status);

                    updateMember(addMemberRequest);
                } else {
                    AddMemberRequest addMemberRequest = new AddMemberRequest();
                    addMemberRequest.setUserId(PreferenceManager.getInstance().getMemberId(activity));
                    addMemberRequest.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
                    addMemberRequest.setMemberSuffixId(suffix_id);
                    addMemberRequest.setFirstName(name);
                    addMemberRequest.setLastName(last_name);

                    addMemberRequest.setMemberNickname(txt_nick.getText().toString());
                    addMemberRequest.setMemberDob(dob_date);
                    addMemberRequest.setMemberLivingStatus(livingStatus);
                    addMemberRequest.setMemberGender(gender);
                    addMemberRequest.setMemberDod(dod_date);
                    addMemberRequest.setFatherId(father_id);
                    addMemberRequest.setMotherId(mother_id);
                    addMemberRequest.setFamily_name(txt_family.getText().toString());
                    addMemberRequest.setMemberParishId(parish_id);
                    addMemberRequest.setMemberMarried(married_status);
                    addMemberRequest.setRelationshipId(relation_id);
                    addMemberRequest.setAddedToId(added_to_id);

                    addMember(addMemberRequest);
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Posts the new person through ApiManager with a progress indicator shown until the callback
     * runs; on success it clears cached tree data according to status, refreshes node data and
     * leaves the screen.
     */
    private void addMember(AddMemberRequest addMemberRequest) {

        CustomProgressbar.getInstance(activity).showProgress();
        Call<BaseResponseModel> call = ApiManager.getService().addMember(addMemberRequest);
        // enqueue runs the request off the main thread and delivers the callback back on it, so
        // the views and toasts are updated directly in the callback.
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()) {

                    // Parent and sibling adds clear parent data; husband, wife and child adds
                    // clear spouse data. An unmatched status clears neither but still refreshes
                    // node data.
                    switch (status) {
                        case "Add Parent":
                            PreferenceManager.getInstance().clearParentData(activity);
                            break;
                        case "Add Sibling":
                            PreferenceManager.getInstance().clearParentData(activity);
                            break;
                        case "Add Husband":
                            PreferenceManager.getInstance().clearSpouseData(activity);
                            break;
                        case "Add Wife":
                            PreferenceManager.getInstance().clearSpouseData(activity);
                            break;
                        case "Add Child":
                            PreferenceManager.getInstance().clearSpouseData(activity);
                            break;
                    }
                    PreferenceManager.getInstance().refreshNodeData(activity);
                    Toast.makeText(activity, "person added successfully", Toast.LENGTH_SHORT).show();


                    // Tree adds reopen TreeActivity and finish this activity.
                    if (from_tree == 1) {
                        Intent intent = new Intent(activity, TreeActivity.class);

                        startActivity(intent);
                        finish();
                    }
                    // from_spouse is set only by "Add Wife", which goes on to SpouseActivity for
                    // the member the wife was added to. Every other add leaves through
                    // onBackPressed.
                    if (from_spouse == 1) {
                        Intent intent = new Intent(activity, SpouseActivity.class);
                        intent.putExtra("from_spouse", "1");
                        intent.putExtra("mem_id", added_to_id);

                        startActivity(intent);
                    } else {
                        onBackPressed();
                    }

                } else if (response != null && response.code() == 403) {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                } else if (response != null && response.code() == 400) {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * Sends the edited profile; on success it refreshes node data, shows the server's message and
     * opens MemberDetailsActivity for the same member id, without finishing this activity. Any
     * failure shows the generic message.
     */
    private void updateMember(AddMemberRequest addMemberRequest) {

        CustomProgressbar.getInstance(activity).showProgress();
        Call<BaseResponseModel> call = ApiManager.getService().updateMember(addMemberRequest);
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()) {


                    PreferenceManager.getInstance().refreshNodeData(activity);
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, MemberDetailsActivity.class);
                    intent.putExtra("member_id", memberData.getMemberId());
                    startActivity(intent);

                } else if (response != null && response.code() == 403) {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                } else if (response != null && response.code() == 400) {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();


            }
        });
    }


    /**
     * Fetches suffixes and parishes in one call, caches each non-empty list in PreferenceManager
     * and attaches the adapters. The suffix list stored here begins with a "--select--" row of id
     * 0, so position 0 means no suffix and the positions set in onCreate count from 1.
     */
    private void getParish() {

        CustomProgressbar.getInstance(activity).showProgress();
        Call<ParishSuffixResponseModel> call = ApiManager.getService().getParish();
        call.enqueue(new Callback<ParishSuffixResponseModel>() {
            @Override
            public void onResponse(Call<ParishSuffixResponseModel> call, Response<ParishSuffixResponseModel> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()) {
                    List<SuffixData> receivedSuffixes = response.body().getData().getSuffixData();
                    // An empty suffix list adds nothing, not even the placeholder, and leaves the
                    // spinner without an adapter.
                    if (receivedSuffixes.size() != 0) {
                        SuffixData suffixModel = new SuffixData();
                        suffixModel.setSuffixId(0);
                        suffixModel.setSuffixName("--select--");

                        // suffixList is empty on this path, because getParish is called only when
                        // the cache held no suffixes, so the placeholder lands at index 0.
                        suffixList.add(suffixModel);
                        for (int i = 0; i < receivedSuffixes.size(); i++) {
                            SuffixData suffix = receivedSuffixes.get(i);
                            suffixList.add(suffix);
                        }


                        PreferenceManager.getInstance().setSuffixDetails(activity, suffixList);
                        suffixListAdapter = new SuffixListAdapter(activity, suffixList);
                        suffixSearch.setAdapter(suffixListAdapter);
                    }

                    List<ParishData> parishDataList = response.body().getData().getParishData();
                    // Parishes are cached and shown only when the list is non-empty.
                    if (parishDataList.size() != 0) {
                        PreferenceManager.getInstance().setParishDetails(activity, parishDataList);

                        parishSearch.setThreshold(1);
                        parishListAdapter = new ParishListAdapter(activity, R.layout.itemlayout, R.id.textView2, parishDataList);
                        parishSearch.setAdapter(parishListAdapter);
                    }

                } else if (response != null && response.code() == 403) {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                } else if (response != null && response.code() == 400) {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ParishSuffixResponseModel> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * Back first closes an open date picker; otherwise it finishes the activity without calling
     * super, so fragment back-stack entries are not popped one by one.
     */
    @Override
    public void onBackPressed() {
        if (singleDateAndTimePickerDialog.isDisplay())
            singleDateAndTimePickerDialog.dismiss();
        else finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The settings item is consumed with no action, and the up arrow behaves like back.
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Hides the progress indicator in case a request is still pending when the activity is
        // destroyed.
        CustomProgressbar.getInstance(activity).hideProgress();
        super.onDestroy();
    }

    /**
     * Resolves the theme's colorControlHighlight attribute and uses the resource it points to as
     * the view's background, giving the TextView the theme's highlight.
     */
    public void ClickEffect(Context context, TextView v) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true);
        v.setBackgroundResource(typedValue.resourceId);
    }
}
