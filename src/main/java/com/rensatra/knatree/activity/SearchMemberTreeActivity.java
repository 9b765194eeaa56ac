/*
 * An Android screen that takes a first name, a family name and a parish, turns the filled fields
 * into a list of find/data pairs, and passes them as JSON to MemberListActivity with type
 * "search". On creation it finds its views and fills the parish autocomplete from the parish list
 * cached in PreferenceManager. It then wires the listeners and fetches parishes and suffixes from
 * the API. A successful reply rewrites both caches and puts in a new adapter built from the fresh
 * parish list. Picking a parish records its id and the text shown, and getKeyValues sends that id
 * only while the field still shows the same text.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.FindMemberAdapter;
import com.rensatra.knatree.adapter.ParishListAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.SearchKeySet;
import com.rensatra.knatree.models.response.ParishData;
import com.rensatra.knatree.models.response.ParishSuffixResponseModel;
import com.rensatra.knatree.models.response.SuffixData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchMemberTreeActivity extends AppCompatActivity {
    Activity activity = this;
    private static FragmentManager fragmentManager;
    Fragment searchMemberFragment;
    EditText edtFirstName, edtFamilyName;
    Button btnSearch;
    ScrollView formView;
    FindMemberAdapter adapter;
    /**
     * Zero means no parish has been picked, and getKeyValues then leaves the parish out.
     */
    int parish_id = 0;
    // The text the parish was picked with; parish_id counts only while the field still shows it.
    String parish_name = "";
    String added_to_id;
    ParishListAdapter parishListAdapter;
    AutoCompleteTextView parishSearch;
    List<ParishData> parishList = new ArrayList<>();
    /**
     * getParish fills this with a "--select--" entry of id 0 followed by the server's suffixes,
     * then stores it in PreferenceManager.
     */
    List<SuffixData> suffixList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_member_layout);
        fragmentManager = getSupportFragmentManager();
        // Views must be found before setListners attaches to them, and before the getParish
        // callback sets an adapter on parishSearch.
        initializeViews();
        setListners();
        getParish();
    }

    private void initializeViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        edtFirstName = findViewById(R.id.edt_fname);
        parishSearch = findViewById(R.id.edt_parish);
        edtFamilyName = findViewById(R.id.edt_family);
        btnSearch = findViewById(R.id.search_member);
        formView = findViewById(R.id.forms);
        // The cached list lets the dropdown work before the network reply arrives; if it is empty,
        // no adapter is set until getParish succeeds.
        parishList = PreferenceManager.getInstance().getParishDetails(activity);


        if (parishList.size() != 0) {
            // Suggestions start after a single typed character.
            parishSearch.setThreshold(1);
            parishListAdapter = new ParishListAdapter(activity, R.layout.activity_family_tree, R.id.textView2, parishList);
            parishSearch.setAdapter(parishListAdapter);
        }

    }

    private void setListners() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only the toast is shown and nothing is searched.
                if (Utils.getInstance().isNetworkAvailable(activity)) {
                    List<SearchKeySet> keysList = getKeyValues();
                    if (keysList.size() != 0) {
                        // Gson turns the key list into a JSON array, which MemberListActivity
                        // reads from the "search_result" extra.
                        String json = new Gson().toJson(getKeyValues());
                        Intent intent = new Intent(activity, MemberListActivity.class);
                        intent.putExtra("type", "search");
                        intent.putExtra("search_result", json);
                        activity.startActivity(intent);
                    } else {
                        // Reached when all three fields are blank, or when the parish text was
                        // edited after a pick and no name fields are filled.
                        Toast.makeText(activity, "empty fields", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        parishSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = view.findViewById(R.id.textView2);
                // This relies on each suggestion row's textView2 carrying the parish id as its
                // tag; a non-numeric tag makes parseInt throw.
                parish_id = Integer.parseInt(textView.getTag().toString());
                // AutoCompleteTextView has already put the chosen item's text in the field by the
                // time this listener runs, so this captures what the user sees.
                parish_name = parishSearch.getText().toString();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // The Up arrow acts the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keys are added in the order name, family_name, parish_id, and each is added only when
     * present. For example, a first name " Mary ", a blank family name and parish 12 picked and
     * left unchanged give [name "Mary", parish_id "12"].
     */
    public List<SearchKeySet> getKeyValues() {
        List<SearchKeySet> searchKeySetList = new ArrayList<>();

        String firstName = edtFirstName.getText().toString().trim();
        String family = edtFamilyName.getText().toString().trim();


        if (!TextUtils.isEmpty(firstName)) {
            SearchKeySet set = new SearchKeySet();
            set.setFind("name");
            set.setData(firstName);
            searchKeySetList.add(set);
        }
        if (!TextUtils.isEmpty(family)) {
            SearchKeySet set = new SearchKeySet();
            set.setFind("family_name");
            set.setData(family);
            searchKeySetList.add(set);
        }

        // If the user types after picking, for example adding a letter, the text no longer matches
        // and the stale id is dropped even though parish_id stays nonzero.
        if (parish_id != 0 && parish_name.equals(parishSearch.getText().toString())) {
            SearchKeySet set = new SearchKeySet();
            set.setFind("parish_id");
            set.setData(String.valueOf(parish_id));
            searchKeySetList.add(set);
        }

        return searchKeySetList;
    }

    private void getParish() {

        // The progress indicator is hidden again in both onResponse and onFailure.
        CustomProgressbar.getInstance(activity).showProgress();
        Call<ParishSuffixResponseModel> call = ApiManager.getService().getParish();

        call.enqueue(new Callback<ParishSuffixResponseModel>() {
            @Override
            public void onResponse(Call<ParishSuffixResponseModel> call, Response<ParishSuffixResponseModel> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()) {
                    // A successful reply is taken to carry a body with data, and getSuffixData is
                    // read without a null check.
                    List<SuffixData> suffixDataList = response.body().getData().getSuffixData();
                    if (suffixDataList.size() != 0) {
                        // The placeholder with id 0 goes first, so n server suffixes are cached as
                        // n+1 entries. An empty server list stores nothing.
                        SuffixData data = new SuffixData();
                        data.setSuffixId(0);
                        data.setSuffixName("--select--");
                        suffixList.add(data);
                        for (int i = 0; i < suffixDataList.size(); i++) {
                            suffixList.add(suffixDataList.get(i));
                        }
                        PreferenceManager.getInstance().setSuffixDetails(activity, suffixList);
                    }
                    List<ParishData> parishDataList = response.body().getData().getParishData();
                    if (parishDataList.size() != 0) {
                        // The fresh list replaces the cache used on the next start, and the new
                        // adapter replaces the one built from the cache.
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
                // Network or conversion failures land here; the spinner is hidden so it does not
                // stay on screen.
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
