/*
 * Collects a new member's sign-up details, checks them on the device, asks the server whether the
 * email is free, and then opens the member list screen with everything entered. onCreate binds the
 * views, attaches listeners and starts getParish, which loads the parish suggestions and the
 * suffix spinner from one server call. The listeners store the choices in fields (parish_id,
 * suffix_id, gender, marrage_status, dob), and attemptSignup reads those fields when Next is
 * tapped. Only if every check passes and the network is up does checkEmailExist run. On an HTTP
 * 400 reply it builds a SignUpRequest and starts MemberListActivity with the request and a JSON
 * list of search keys.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.ParishListAdapter;
import com.rensatra.knatree.adapter.SuffixListAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.EmailReq;
import com.rensatra.knatree.models.request.SearchKeySet;
import com.rensatra.knatree.models.request.SignUpRequest;
import com.rensatra.knatree.models.response.EmailResponse;
import com.rensatra.knatree.models.response.ParishData;
import com.rensatra.knatree.models.response.ParishSuffixResponseModel;
import com.rensatra.knatree.models.response.SuffixData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {

    /**
     * Held so that anonymous listeners and Retrofit callbacks can pass the activity as a Context,
     * since `this` inside them is the inner class.
     */
    Activity activity = this;
    Button txtNext;
    CheckBox checkAccept;
    AutoCompleteTextView parishSearch;
    Spinner suffixSearch;
    TextInputEditText txt_fname,txt_last_name,txt_family;
    TextInputEditText mConfirmedPassword, mPasswordView,mEmailView,dateView, txt_phone, txt_nick;
    RadioGroup gender_radioGroup,married_radioGroup;
    RadioButton genderRadioBtn,marrageRadioBtn;
    SingleDateAndTimePickerDialog.Builder singleDateAndTimePickerDialog;
    TextView mTextTerms,mTextPolicy;
    private static FragmentManager fragmentManager;
    Animation animation;
    ScrollView signup_details;
    FrameLayout details_fragment;
    int email_status;
    /**
     * Both stay 0 until their radio group is checked, then become 1 or 2 in the change listeners,
     * and are sent as they are in SignUpRequest.
     */
    int gender,marrage_status;
    private Calendar calendar;
    List<ParishData> parishList=new ArrayList<>();
    List<SuffixData> suffixList=new ArrayList<>();
    ParishListAdapter parishListAdapter;
    SuffixListAdapter suffixListAdapter;
    /**
     * The empty parish_id means no row was picked from the suggestions. The suffix_id "0" matches
     * the id of the placeholder row that getParish puts first. dob stays empty until a past date
     * is picked and then holds yyyy-MM-dd.
     */
    String parish_id="", suffix_id="0", dob="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        calendar = Calendar.getInstance();
        email_status=0;
        fragmentManager=getSupportFragmentManager();
        // One builder serves every tap on the date field, and onBackPressed asks the same instance
        // whether it is showing.
        singleDateAndTimePickerDialog=new SingleDateAndTimePickerDialog.Builder(activity);
        gender_radioGroup = findViewById(R.id.gender_radioGroup);
        married_radioGroup = findViewById(R.id.married_radioGroup);
        // Cleared groups report -1 from getCheckedRadioButtonId, which the `<= 0` checks in
        // attemptSignup treat as no selection. The listeners are attached later, so this clearing
        // does not run them.
        gender_radioGroup.clearCheck();
        married_radioGroup.clearCheck();
        // These single buttons serve only as anchors for the error icon of their group, in the
        // listeners and in attemptSignup.
        genderRadioBtn = findViewById(R.id.radioButton2);
        mTextPolicy = findViewById(R.id.txtPrivacy);
        mTextTerms = findViewById(R.id.txtTerm);
        marrageRadioBtn = findViewById(R.id.unmarried);
        txt_fname = findViewById(R.id.txt_fname);
        txt_last_name = findViewById(R.id.txt_lname);
        txt_family = findViewById(R.id.txt_family);
        txt_nick = findViewById(R.id.txt_nickname);
        txt_phone = findViewById(R.id.txt_phone);
        mEmailView = findViewById(R.id.txt_email);
        mPasswordView  = findViewById(R.id.txt_password);
        mConfirmedPassword = findViewById(R.id.txt_confirmed);
        checkAccept = findViewById(R.id.chBkAccept);
        parishSearch = findViewById(R.id.txt_parish);
        suffixSearch = findViewById(R.id.txt_suffix);

        // The call is asynchronous: the adapters are set later in its callback, so the listeners
        // below can be attached first.
        getParish();
        parishSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id comes from the tag on the row's textView2, so the adapter's rows must
                // carry it. Typing text without picking a row leaves the earlier parish_id in
                // place.
                TextView parishRow = view.findViewById(R.id.textView2);
                parish_id = parishRow.getTag().toString();
            }
        });
        suffixSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView suffixRow = view.findViewById(R.id.textView2);
                // Each selection, the placeholder included, overwrites suffix_id with the row tag,
                // and attemptSignup treats "0" as no choice made.
                suffix_id = suffixRow.getTag().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        married_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked button is found through the group rather than the id argument, and
                // it is matched by its visible text. "Married" gives 1 and any other label gives
                // 2, so renaming or translating the label changes the code that is sent.
                RadioButton radioButton = married_radioGroup.findViewById(married_radioGroup.getCheckedRadioButtonId());
                marrageRadioBtn.setError(null);
                if (radioButton.getText().equals("Married")) {
                    marrage_status=1;
                } else{
                    marrage_status=2;
                }
            }
        });
        gender_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Same text match as the marital group: "Male" gives 1 and every other label gives
                // 2.
                RadioButton radioButton = gender_radioGroup.findViewById(gender_radioGroup.getCheckedRadioButtonId());
                genderRadioBtn.setError(null);
                if (radioButton.getText().equals("Male")) {
                    gender=1;
                } else{
                    gender=2;
                }
            }
        });
        dateView = findViewById(R.id.txt_dob);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker shows only day, month and year, because minutes, hours and weekday
                // days are turned off.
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
                                // `now` is the Calendar taken in onCreate, so the limit is the
                                // moment the screen was created, not the moment of the pick. A
                                // date equal to it is accepted.
                                Date now=calendar.getTime();
                                if(date.before(now) || date.equals(now)) {
                                    dateView.setError(null);
                                    // The stored and displayed forms differ. For 5 March 1990, dob
                                    // becomes "1990-03-05" while the field shows "05-03-1990".
                                    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    dob = isoFormat.format(date);
                                    dateView.setText(displayFormat.format(date));
                                } else{
                                    // Clearing dob on a future date makes attemptSignup flag the
                                    // field as required on the next tap.
                                    dob="";
                                    dateView.setText("");
                                    Toast.makeText(activity,"Date of Birth can not be a future date",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).display();
            }
        });

        // Shows the required error again when the field is emptied and clears it once text
        // returns, between taps on Next.
        txt_last_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (!TextUtils.isEmpty(editable)) {
                    txt_last_name.setError(null);
                } else {
                    txt_last_name.setError(getString(R.string.error_field_required));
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

                if (!TextUtils.isEmpty(editable)) {
                    txt_fname.setError(null);
                } else {
                    txt_fname.setError(getString(R.string.error_field_required));
                }
            }
        });

        // Only the error icon follows the text here. parish_id is not reset, so editing the text
        // after picking a row keeps the old id.
        parishSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    parishSearch.setError(null);
                } else {
                    parishSearch.setError(getString(R.string.error_field_required));
                }
            }
        });

        // Checking the box clears its error. Unchecking sets none until attemptSignup runs again.
        checkAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    checkAccept.setError(null);
                }
            }
        });
        mTextTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, TermsActivity.class));
            }
        });
        mTextPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, PrivacyActivity.class));
            }
        });
        txtNext=findViewById(R.id.txtNext);
        signup_details=findViewById(R.id.signup_view);
        details_fragment=findViewById(R.id.fragment_frame);
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSignup();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back first closes an open date picker, and leaves the screen only when none is showing.
        if (singleDateAndTimePickerDialog.isDisplay()) singleDateAndTimePickerDialog.dismiss();
        else super.onBackPressed();
    }

    /**
     * Every check runs without stopping at the first failure, so all errors show at once.
     * focusView ends on the last failing check in code order. For example, with the parish and
     * first name both empty, focus goes to the first name. A missing suffix always takes focus,
     * because it is checked last.
     */
    private void attemptSignup(){
        boolean cancel = false;
        View focusView = null;
        mEmailView.setError(null);
        mPasswordView.setError(null);
        final String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();
        String confirmedPassword = mConfirmedPassword.getText().toString();
        final String first_name = txt_fname.getText().toString();
        String last_name = txt_last_name.getText().toString();
        String family_name = txt_family.getText().toString();
        String phone = txt_phone.getText().toString();
        // Find/data pairs are added in the order parish_id, email, last_name, first_name,
        // family_name, each only when present. The list is later sent to the next screen as JSON.
        List<SearchKeySet> signUpKeyList =new ArrayList<>();

        if (parish_id.equals("")) {
            parishSearch.setError(getString(R.string.error_field_required));
            focusView = parishSearch;
            cancel = true;
        }else {
            SearchKeySet keySet=new SearchKeySet();
            keySet.setFind("parish_id");
            keySet.setData(String.valueOf(parish_id));
            signUpKeyList.add(keySet);
        }

        if(TextUtils.isEmpty(confirmedPassword)){
            mConfirmedPassword.setError(getString(R.string.error_field_required));
            focusView = mConfirmedPassword;
            cancel = true;
        }else if(!confirmedPassword.equals(password)){
            mConfirmedPassword.setError(getString(R.string.error_password_mismatch));
            focusView = mConfirmedPassword;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid password.
        else if (!isPasswordValid(password)) {
            // isPasswordValid needs more than four characters: "abcd" fails and "abcde" passes.
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Family name is required.
        if (TextUtils.isEmpty(family_name)) {
            txt_family.setError(getString(R.string.error_field_required));
            focusView = txt_family;
            cancel = true;
        }

        // Phone number is required.
        if (TextUtils.isEmpty(phone)) {
            txt_phone.setError(getString(R.string.error_field_required));
            focusView = txt_phone;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!isValidEmail(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        // The email key is added whenever the field has text, even text that failed the format
        // check, because cancel still blocks submission in that case.
        if (!TextUtils.isEmpty(email)) {
            SearchKeySet keySet=new SearchKeySet();
            keySet.setFind("email");
            keySet.setData(email);
            signUpKeyList.add(keySet);
        }
        if(!checkAccept.isChecked()){
            checkAccept.setError(getString(R.string.accept_condition));
            focusView = checkAccept;
            cancel = true;
        } else{
            checkAccept.setError(null);
        }

        // Check if the user selected a marital status.
        if (married_radioGroup.getCheckedRadioButtonId() <= 0) {
            marrageRadioBtn.setError("Select Item");
            focusView = married_radioGroup;
            cancel = true;
        } else {
            marrageRadioBtn.setError(null);
        }

        // Check if the user selected a gender.
        if (gender_radioGroup.getCheckedRadioButtonId() <= 0) {
            genderRadioBtn.setError("Select Item");
            focusView = gender_radioGroup;
            cancel = true;
        } else {
            genderRadioBtn.setError(null);
        }
        if (TextUtils.isEmpty(dob)) {
            dateView.setError(getString(R.string.error_field_required));
            focusView = dateView;
            cancel = true;
        } else {
            dateView.setError(null);
        }

        if (TextUtils.isEmpty(last_name)) {
            txt_last_name.setError(getString(R.string.error_field_required));
            focusView = txt_last_name;
            cancel = true;
        } else {
            SearchKeySet keySet=new SearchKeySet();
            keySet.setFind("last_name");
            keySet.setData(last_name);
            signUpKeyList.add(keySet);
        }
        if (TextUtils.isEmpty(first_name)) {
            txt_fname.setError(getString(R.string.error_field_required));
            focusView = txt_fname;
            cancel = true;
        } else {
            SearchKeySet keySet=new SearchKeySet();
            keySet.setFind("first_name");
            keySet.setData(first_name);
            signUpKeyList.add(keySet);
        }

        // Reads the view again rather than the family_name local, which gives the same text at
        // this point.
        if (!TextUtils.isEmpty(txt_family.getText().toString())) {
            SearchKeySet keySet=new SearchKeySet();
            keySet.setFind("family_name");
            keySet.setData(txt_family.getText().toString());
            signUpKeyList.add(keySet);
        }

        // The adapter is null until getParish has loaded at least one suffix. The spinner error
        // mark can only be shown then, but the placeholder id still cancels either way.
        if (suffix_id.equals("0")) {
            focusView = suffixSearch;
            if (suffixListAdapter != null) {
                suffixListAdapter.setError(true);
            }
            cancel = true;
        }else if (suffixListAdapter != null) {
            suffixListAdapter.setError(false);
        }

        // Each branch that sets cancel also sets focusView, so it is non-null here. Making it
        // focusable lets views such as the radio groups and the spinner take focus.
        if (cancel) {
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);
            focusView.requestFocus();
        } else if(suffix_id.equals("0")) {
            Toast.makeText(activity,getString(R.string.error_mandatory),Toast.LENGTH_SHORT).show();
        } else {
            // The network check is static. Submission stops here with a toast when no network is
            // reported.
            Utils.getInstance();
            if (Utils.isNetworkAvailable(activity)) {
                // The dob field is passed as birthDate, already in yyyy-MM-dd form.
                checkEmailExist(email,signUpKeyList,first_name,last_name,password,dob,phone);
            }
            else{
                Toast.makeText(activity,getResources().getString(R.string.checkinternet),Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    private static boolean isValidEmail(String email) {
        // An empty string fails before the pattern runs. The pattern is Android's built-in email
        // address pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    private void getParish(){
        // The progress indicator shows before the request is queued and is hidden in both
        // callbacks, so every outcome removes it.
        CustomProgressbar.getInstance(activity).showProgress();
        Call<ParishSuffixResponseModel> call = ApiManager.getService().getParish();
        call.enqueue(new Callback<ParishSuffixResponseModel>() {
            @Override
            public void onResponse(Call<ParishSuffixResponseModel> call, Response<ParishSuffixResponseModel> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()){
                    // One response body carries both the suffix list and the parish list.
                    List<SuffixData> suffixData = response.body().getData().getSuffixData();
                    if (suffixData.size()!=0) {
                        // A placeholder row with id 0 and "--select--" goes first, so position 0
                        // of the spinner is the "0" that attemptSignup rejects. suffixList is
                        // appended to, not cleared, and this method is called only from onCreate.
                        SuffixData data=new SuffixData();
                        data.setSuffixId(0);
                        data.setSuffixName("--select--");
                        suffixList.add(data);
                        for(int i=0;i<suffixData.size();i++){
                            suffixList.add(suffixData.get(i));
                        }

                        // The cached list includes the placeholder row.
                        PreferenceManager.getInstance().setSuffixDetails(activity,suffixList);
                        suffixListAdapter = new SuffixListAdapter(activity, suffixList);
                        suffixSearch.setAdapter(suffixListAdapter);
                    }
                    // The parish list is replaced by the server list. A threshold of 1 shows
                    // suggestions after one typed character.
                    parishList = response.body().getData().getParishData();
                    if (parishList.size()!=0) {
                        PreferenceManager.getInstance().setParishDetails(activity,parishList);
                        parishSearch.setThreshold(1);
                        parishListAdapter = new ParishListAdapter(activity, R.layout.activity_family_tree, R.id.textView2, parishList);
                        parishSearch.setAdapter(parishListAdapter);
                    }
                }else if (response != null && response.code() == 403) {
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
     * Marks the spinner's selected row: it sets an error icon with the fixed text "error", colours
     * the row red, replaces its text with the given message, then opens the dropdown. Nothing
     * happens unless the selected view is a TextView.
     */
    private void setSpinnerError(Spinner spinner, String error){
        View selectedView = spinner.getSelectedView();
        if (selectedView != null && selectedView instanceof TextView) {
            spinner.requestFocus();
            TextView selectedTextView = (TextView) selectedView;
            selectedTextView.setError("error");
            selectedTextView.setTextColor(Color.RED);
            selectedTextView.setText(error);
            spinner.performClick();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        // The toolbar's up arrow goes through onBackPressed, so an open date picker is closed
        // first.
        if (id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Resolves the theme's selectableItemBackground attribute and sets that drawable as the view's
     * background, which gives it the platform's touch feedback.
     */
    public void ClickEffect(Context context, TextView textView) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        textView.setBackgroundResource(typedValue.resourceId);
    }

    /**
     * Asks the server whether the email is registered. A successful reply with status 1 shows a
     * dialog, and an HTTP 400 reply continues sign-up. Any other reply, and onFailure, leave the
     * screen unchanged with no message.
     */
    public void checkEmailExist(String email, List<SearchKeySet> signUpKeyList, String first_name, String last_name,String password, String birthDate,String phone_num) {
        EmailReq emailReq=new EmailReq();
        emailReq.setMember_email(email);
        Call<EmailResponse> call = ApiManager.getService().getEmailExist(emailReq);
        call.enqueue(new Callback<EmailResponse>() {
            @Override
            public void onResponse(Call<EmailResponse> call, Response<EmailResponse> response) {
                // The status arrives as a string and is parsed to an int before it is compared
                // with 1.
                if (response.isSuccessful() && response != null && Integer.parseInt(response.body().getStatus())==1){
                    showDialog("Email already exists", "Please select another email for registration");
                }
                if (response.code()==400){
                    // The suffix, parish, gender and marital fields, plus the nickname and family
                    // name views, are read when the reply arrives. Any edits made after tapping
                    // Next are therefore included.
                    SignUpRequest mSignupRequest =new SignUpRequest();
                    mSignupRequest.setMemberSuffixId(suffix_id);
                    mSignupRequest.setFirstName(first_name);
                    mSignupRequest.setLastName(last_name);
                    mSignupRequest.setMemberEmail(email);
                    mSignupRequest.setMemberPassword(password);
                    mSignupRequest.setMemberDob(birthDate);
                    mSignupRequest.setMemberNickname(txt_nick.getText().toString());
                    mSignupRequest.setMemberFamilyName(txt_family.getText().toString());
                    mSignupRequest.setMemberParishId(parish_id);
                    mSignupRequest.setMemberGender(gender);
                    mSignupRequest.setMemberPhone(phone_num);
                    mSignupRequest.setMemberMarried(marrage_status);
                    // Gson turns the key list into a JSON string, sent as the "search_result"
                    // extra with type "signup".
                    String searchKeysJson=new Gson().toJson(signUpKeyList);

                    Intent intent =new Intent(activity, MemberListActivity.class);
                    intent.putExtra("type","signup");
                    intent.putExtra("search_result",searchKeysJson);
                    Bundle args = new Bundle();
                    // The request travels as a Serializable extra under "signup_details", so
                    // SignUpRequest must implement Serializable.
                    args.putSerializable("signup_details", mSignupRequest);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<EmailResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds an AlertDialog styled with CustomAlertDialoging from a custom layout. The content
     * view is passed only for layout parameters (attachToRoot false), and the builder adds the
     * view itself.
     */
    public void showDialog(String title,String description){
        AlertDialog.Builder builder=new AlertDialog.Builder(activity, R.style.CustomAlertDialoging);
        ViewGroup viewGroup = findViewById(android.R.id.content);

        // inflate the custom alert dialog layout
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_new_dialog, viewGroup, false);
        Button okButton = dialogView.findViewById(R.id.btnOK);
        TextView mTitle = dialogView.findViewById(R.id.txtTitle);
        TextView mDes = dialogView.findViewById(R.id.txtDes);
        mTitle.setText(title);
        mDes.setText(description);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        // OK only dismisses the dialog, and the user stays on the form to change the email.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
