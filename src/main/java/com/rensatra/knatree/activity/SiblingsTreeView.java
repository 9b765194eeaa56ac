/*
 * Loads one member's family data from the API and draws it as a top-to-bottom tree: a single
 * couple node for the parents, each sibling below it, each sibling's wives below that sibling, and
 * each wife's children below her. onCreate reads the member id and starts the request. The
 * asynchronous callback fills the shared parents and siblings lists and calls
 * generateSiblingsTree. That method adds every edge to one shared graph, attaches an adapter that
 * binds the first node as a two-person card and every other node as a one-person card, and then
 * sets the layout algorithm.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.graphview.BaseGraphAdapter;
import com.rensatra.knatree.graphview.Graph;
import com.rensatra.knatree.graphview.GraphView;
import com.rensatra.knatree.graphview.Node;
import com.rensatra.knatree.graphview.parenttree.ParentAlgoritham;
import com.rensatra.knatree.graphview.parenttree.ParentWalkerConfiguration;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiInterface;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.response.Childrens;
import com.rensatra.knatree.models.response.Childs;
import com.rensatra.knatree.models.response.Parents;
import com.rensatra.knatree.models.response.PersonalData;
import com.rensatra.knatree.models.response.PersonalDataResponse;
import com.rensatra.knatree.models.response.SiblingWife;
import com.rensatra.knatree.models.response.Siblings;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiblingsTreeView extends AppCompatActivity {
    TextView txtTitle;
    ImageButton imgActionCount;
    Activity activity = this;
    BaseGraphAdapter<ViewHolder> adapter;
    GraphView graphView;
    /**
     * Id of the member this screen was opened for. It is sent as the request's user id and
     * compared with each node's member id during binding, to highlight that member's card.
     */
    int member_id;
    TextView txtShowMessage;
    /**
     * Both lists start empty and are replaced wholesale by the lists in the API response before
     * generateSiblingsTree reads them.
     */
    List<Parents> parents = new ArrayList<>();
    List<Siblings> siblings = new ArrayList<>();
    List<Childs> childs = new ArrayList<>();
    Animation animation;
    /**
     * Created once in onCreate and only added to afterwards, so node positions follow the order of
     * addEdge calls in generateSiblingsTree.
     */
    Graph graph;

    /**
     * Counter behind getNodeText. It starts at 1 and is never reset, so each generated label is
     * unique for the life of the activity.
     */
    int nodeCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_tree);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
        Toolbar toolbar = findViewById(R.id.toolbar);
        imgActionCount = toolbar.findViewById(R.id.img_action_count);

        txtTitle = toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("Sibling Tree");
        // The count button in the shared toolbar layout has no use on this screen.
        imgActionCount.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar's own title is turned off because txtTitle already shows "Sibling Tree".
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        graphView = findViewById(R.id.graph);
        txtShowMessage = findViewById(R.id.txt_show_message);

        graph = new Graph();
        // The extra must hold a decimal integer string. Integer.parseInt throws
        // NumberFormatException if it is missing or not numeric.
        member_id = Integer.parseInt(getIntent().getStringExtra("member_id"));
        // Only starts the network request. Nothing is drawn until the response callback runs.
        getPersonalFamilyTree(member_id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumed with no action, so the settings item does nothing on this screen.
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void getPersonalFamilyTree(int kna_id) {
        // With no network the method returns without showing a progress bar or any message, and
        // the screen stays empty.
        if (Utils.getInstance().isNetworkAvailable(activity)) {
            CustomProgressbar.getInstance(activity).showProgress();
            ApiInterface apiInterface = ApiManager.getService();
            NodeDataRequest nodeDataRequest = new NodeDataRequest();
            nodeDataRequest.setUserId(kna_id);
            // The viewed member goes in as the user id. The logged-in member's id and session id
            // come from stored preferences.
            nodeDataRequest.setLoginId(PreferenceManager.getInstance().getMemberId(activity));
            nodeDataRequest.setSessionId(PreferenceManager.getInstance().getSessionId(activity));

            Call<PersonalDataResponse> call = apiInterface.getPersonalNodeData(nodeDataRequest);
            // enqueue runs the call off the main thread. Retrofit on Android delivers these
            // callbacks on the main thread, which is why they can touch views directly.
            call.enqueue(new Callback<PersonalDataResponse>() {
                @Override
                public void onResponse(Call<PersonalDataResponse> call, Response<PersonalDataResponse> response) {
                    // The progress bar is hidden before the result is checked, so it closes on
                    // every response, successful or not.
                    CustomProgressbar.getInstance(activity).hideProgress();
                    // A non-2xx response draws nothing and shows no message.
                    if ((response != null) && (response.isSuccessful())) {
                        PersonalDataResponse dataResponse = response.body();
                        PersonalData data = dataResponse.getData();
                        parents = data.getParents();
                        siblings = data.getSiblings();
                        // This is the non-empty check generateSiblingsTree depends on. With no
                        // parents, only the message view is shown and no graph is built.
                        if (parents.size() != 0) {
                            generateSiblingsTree();
                        } else {
                            txtShowMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PersonalDataResponse> call, Throwable t) {
                    // A transport failure only closes the progress bar, leaving the screen blank.
                    CustomProgressbar.getInstance(activity).hideProgress();
                }
            });

        }
    }

    /**
     * The caller must ensure parents is non-empty. Otherwise parentsNode stays null and is used
     * as the source of every sibling edge. Each call adds edges to the same graph, and nothing
     * here clears it.
     */
    public void generateSiblingsTree() {
        Node parentsNode = null;

        if (parents.size() != 0) {
            // With one parent, that person fills one half of the couple node and the other half
            // stays empty.
            if (parents.size() == 1) {
                // A gender of "1" puts the parent in the first group of Node arguments. Otherwise
                // that group is blanked, the fifth argument is "2", and the parent goes into the
                // second group, which the binder shows on the mother side.
                if (parents.get(0).getMemberGender().equals("1")) {
                    parentsNode = new Node(getNodeText(), parents.get(0).getMemberName(), parents.get(0).getMemberNickname(), parents.get(0).getMemberFamilyName(), parents.get(0).getMemberGender(),
                            parents.get(0).getMemberId(), parents.get(0).getMemberImage(), "", "", "", "", "", "");
                } else {
                    parentsNode = new Node(getNodeText(), "", "", "", "2",
                            "", "", parents.get(0).getMemberName(), parents.get(0).getMemberNickname(), parents.get(0).getMemberFamilyName(), parents.get(0).getMemberGender(),
                            parents.get(0).getMemberId(), parents.get(0).getMemberImage());
                }

                // An all-empty extra child of the parents node, added only in the one-parent case.
                // Its label is the fixed "2", so it does not advance nodeCount.
                Node blankNode = new Node("2",
                        "", "", "", "1",
                        "", "", "", "", "", "", "", "");
                graph.addEdge(parentsNode, blankNode);

            } else {
                if (parents.get(0).getMemberGender().equals("1")) {
                    parentsNode = new Node(getNodeText(), parents.get(0).getMemberName(), parents.get(0).getMemberNickname(), parents.get(0).getMemberFamilyName(), parents.get(0).getMemberGender(),
                            parents.get(0).getMemberId(), parents.get(0).getMemberImage(), parents.get(1).getMemberName(), parents.get(1).getMemberNickname(),
                            parents.get(1).getMemberFamilyName(), parents.get(1).getMemberGender(),
                            parents.get(1).getMemberId(), parents.get(1).getMemberImage());
                } else {
                    parentsNode = new Node(getNodeText(), parents.get(1).getMemberName(), parents.get(1).getMemberNickname(), parents.get(1).getMemberFamilyName(), parents.get(1).getMemberGender(),
                            parents.get(1).getMemberId(), parents.get(1).getMemberImage(), parents.get(0).getMemberName(), parents.get(0).getMemberNickname(),
                            parents.get(0).getMemberFamilyName(), parents.get(0).getMemberGender(),
                            parents.get(0).getMemberId(), parents.get(0).getMemberImage());
                }
            }

        }

        // Each sibling becomes a one-person node, a child of parentsNode, with the second argument
        // group left empty. The list is expected to include the viewed member, since the binder
        // highlights a match against member_id.
        if (siblings.size() != 0) {
            for (int i = 0; i < siblings.size(); i++) {
                Node siblingNode = new Node(getNodeText(), siblings.get(i).getMemberName(), siblings.get(i).getMembernickName(), siblings.get(i).getMemberFamilyName(), siblings.get(i).getMemberGender(),
                        siblings.get(i).getMemberId(), siblings.get(i).getMemberImage(), "", "", "", "", "", "");
                graph.addEdge(parentsNode, siblingNode);

                // Wives hang under their sibling, and each wife's children hang under her rather
                // than under the sibling. This gives three levels below the parents node.
                List<SiblingWife> siblingWife = siblings.get(i).getSiblingWife();
                if (siblingWife.size() != 0) {
                    for (int j = 0; j < siblingWife.size(); j++) {
                        Node wifeNode = new Node(getNodeText(), siblingWife.get(j).getMemberName(), siblingWife.get(j).getMemberNickName(), siblingWife.get(j).getMemberFamilyName(), siblingWife.get(j).getMemberGender(),
                                siblingWife.get(j).getMemberId(), siblingWife.get(j).getMemberImage(), "", "", "", "", "", "");
                        graph.addEdge(siblingNode, wifeNode);

                        List<Childrens> childrens = siblingWife.get(j).getChildrens();
                        if (childrens.size() != 0) {
                            for (int k = 0; k < childrens.size(); k++) {
                                Node childNode = new Node(getNodeText(), childrens.get(k).getMemberName(), childrens.get(k).getMemberNickname(), childrens.get(k).getMemberFamilyName(), childrens.get(k).getMemberGender(),
                                        childrens.get(k).getMemberId(), childrens.get(k).getMemberImage(), "", "", "", "", "", "");
                                graph.addEdge(wifeNode, childNode);
                            }
                        }
                    }
                }
            }

        }

        // One view holder is built per node from the sibling_node layout. That layout holds both
        // card types, and each bind shows one card and hides the other.
        adapter = new BaseGraphAdapter<ViewHolder>(SiblingsTreeView.this, R.layout.sibling_node, graph) {

            @Override
            public ViewHolder onCreateViewHolder(View view) {
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, Object data, int position) {

                // Position 0 is bound as the combined parents card. This relies on parentsNode
                // being the first node added to graph, which happens only when parents is
                // non-empty.
                if ((position == 0)) {
                    // The two-person card shows the father half from getName and related getters,
                    // and the mother half from the M-prefixed getters.
                    viewHolder.user_card.setVisibility(View.VISIBLE);
                    viewHolder.member_card.setVisibility(View.GONE);
                    if (!graph.getNode(position).getName().equals("")) {
                        // Splits on runs of whitespace, and a last name is shown only for exactly
                        // two parts. "Anna Lopez" gives "Anna" and "Lopez"; "Anna Maria Lopez"
                        // gives three parts, so only "Anna" is shown and the last-name field is
                        // cleared.
                        String[] parts = graph.getNode(position).getName().split("\\s+");
                        viewHolder.userFfname.setText(parts[0]);
                        if (parts.length == 2) {
                            viewHolder.userFlname.setText(parts[1]);
                        } else {
                            viewHolder.userFlname.setText("");
                        }
                    } else {
                        viewHolder.userFfname.setText("");
                        viewHolder.userFlname.setText("");
                    }
                    // Member ids and getAdded_to_id values are stored as view tags, next to the
                    // shown text.
                    viewHolder.userFfname.setTag(graph.getNode(position).getMember_id());
                    viewHolder.userFfamily.setText(graph.getNode(position).getFamily());
                    viewHolder.userFfamily.setTag(graph.getNode(position).getAdded_to_id());

                    if (!graph.getNode(position).getMname().equals("")) {
                        String[] parts = graph.getNode(position).getMname().split("\\s+");
                        viewHolder.userMfname.setText(parts[0]);
                        if (parts.length == 2) {
                            viewHolder.userMlname.setText(parts[1]);
                        } else {
                            viewHolder.userMlname.setText("");
                        }
                    } else {
                        viewHolder.userMfname.setText("");
                        viewHolder.userMlname.setText("");
                    }
                    viewHolder.userMfname.setTag(graph.getNode(position).getMmember_id());
                    viewHolder.userMfamily.setText(graph.getNode(position).getMfamily());
                    viewHolder.userMfamily.setTag(graph.getNode(position).getMadded_to_id());

                    // An empty getAdded_to_id greys out both photos with a #AARRGGBB overlay,
                    // which here is translucent white, and disables them. A non-empty value
                    // enables them again, but any earlier overlay is left in place.
                    if (graph.getNode(position).getAdded_to_id().equals("")) {
                        ColorDrawable myColor = new ColorDrawable(Color.parseColor("#b3ffffff"));
                        viewHolder.user_fatherimageView.setForeground(myColor);
                        viewHolder.user_motherimageView.setForeground(myColor);
                        viewHolder.user_fatherimageView.setEnabled(false);
                        viewHolder.user_motherimageView.setEnabled(false);
                    } else {
                        viewHolder.user_fatherimageView.setEnabled(true);
                        viewHolder.user_motherimageView.setEnabled(true);
                    }
                    // "2" is the value written in the fifth Node argument for a lone mother. It
                    // swaps the two border drawables so the occupied side gets the mother border.
                    if (graph.getNode(position).getAdded_to_id().equals("2")) {
                        viewHolder.user_father_layout.setBackgroundResource(R.drawable.layout_border_mother);
                        viewHolder.user_mother_layout.setBackgroundResource(R.drawable.layout_border_father);
                    }
                    if (!graph.getNode(position).getNickname().equals("")) {
                        viewHolder.userFnickname.setVisibility(View.VISIBLE);
                        viewHolder.userFnickname.setText(graph.getNode(position).getNickname());
                        viewHolder.userMnickname.setVisibility(View.VISIBLE);
                    }
                    if (!graph.getNode(position).getMnickname().equals("")) {
                        viewHolder.userFnickname.setVisibility(View.VISIBLE);
                        viewHolder.userMnickname.setText(graph.getNode(position).getMnickname());
                        viewHolder.userMnickname.setVisibility(View.VISIBLE);
                    }
                    // An empty image URL goes straight to the default picture. Otherwise Picasso
                    // shows the default while loading and on load failure, and the catch covers a
                    // load call that throws before the request starts.
                    if (!graph.getNode(position).getImage().equals("")) {
                        try {
                            Picasso.with(activity).load(graph.getNode(position).getImage())
                                    .placeholder(R.drawable.defaultprofile)
                                    .error(R.drawable.defaultprofile)
                                    .into(viewHolder.user_fatherimageView);
                        } catch (Exception e) {
                            viewHolder.user_fatherimageView.setImageResource(R.drawable.defaultprofile);
                        }
                    } else {
                        viewHolder.user_fatherimageView.setImageResource(R.drawable.defaultprofile);
                    }
                    if (!graph.getNode(position).getMimage().equals("")) {
                        try {
                            Picasso.with(activity).load(graph.getNode(position).getMimage())
                                    .placeholder(R.drawable.defaultprofile)
                                    .error(R.drawable.defaultprofile)
                                    .into(viewHolder.user_motherimageView);
                        } catch (Exception e) {
                            viewHolder.user_motherimageView.setImageResource(R.drawable.defaultprofile);
                        }
                    } else {
                        viewHolder.user_motherimageView.setImageResource(R.drawable.defaultprofile);
                    }
                } else {


                    // All nodes after the first use the one-person card, including siblings,
                    // wives, children and the blank node.
                    viewHolder.member_card.setVisibility(View.VISIBLE);
                    viewHolder.user_card.setVisibility(View.GONE);
                    // Same "2" check as on the couple card, here recolouring the single border.
                    if (graph.getNode(position).getAdded_to_id().equals("2")) {
                        viewHolder.father_layout.setBackgroundResource(R.drawable.layout_border_mother);
                    }

                    if (!graph.getNode(position).getName().equals("")) {
                        String[] parts = graph.getNode(position).getName().split("\\s+");
                        viewHolder.txtFfname.setText(parts[0]);
                        if (parts.length == 2) {
                            viewHolder.txtFlname.setText(parts[1]);
                        } else {
                            viewHolder.txtFlname.setText("");
                        }
                    }
                    viewHolder.txtFfname.setTag(graph.getNode(position).getMember_id());
                    viewHolder.txtFfamily.setText(graph.getNode(position).getFamily());
                    viewHolder.txtFfamily.setTag(graph.getNode(position).getAdded_to_id());

                    // As on the couple card, an empty getAdded_to_id greys the photo and disables
                    // the layout. This branch has no else, so nothing re-enables it.
                    if (graph.getNode(position).getAdded_to_id().equals("")) {
                        ColorDrawable myColor = new ColorDrawable(Color.parseColor("#b3ffffff"));
                        viewHolder.fatherimageView.setForeground(myColor);
                        viewHolder.father_layout.setEnabled(false);
                    }
                    // The viewed member's own card gets a solid purple background with white text.
                    // Ids are compared as strings, so member_id is turned into its decimal form
                    // first.
                    if (graph.getNode(position).getMember_id().equals(String.valueOf(member_id))) {

                        ColorDrawable myColor = new ColorDrawable(Color.parseColor("#4921a8"));
                        viewHolder.father_layout.setBackground(myColor);
                        viewHolder.txtFfname.setTextColor(Color.parseColor("#FFFFFF"));
                        viewHolder.txtFlname.setTextColor(Color.parseColor("#FFFFFF"));
                        viewHolder.txtFfamily.setTextColor(Color.parseColor("#FFFFFF"));

                    }
                    if (!graph.getNode(position).getNickname().equals("")) {
                        viewHolder.txtFfnickname.setVisibility(View.VISIBLE);
                        viewHolder.txtFfnickname.setText(graph.getNode(position).getNickname());
                    }
                    if (!graph.getNode(position).getImage().equals("")) {
                        try {
                            Picasso.with(activity).load(graph.getNode(position).getImage())
                                    .placeholder(R.drawable.defaultprofile)
                                    .error(R.drawable.defaultprofile)
                                    .into(viewHolder.fatherimageView);
                        } catch (Exception e) {
                            viewHolder.fatherimageView.setImageResource(R.drawable.defaultprofile);
                        }

                    } else {
                        viewHolder.fatherimageView.setImageResource(R.drawable.defaultprofile);
                    }
                }

            }
        };


        // The adapter is attached before the layout algorithm is set on it.
        graphView.setAdapter(adapter);

        // Spacing is in the configuration's own units: 20 between siblings, 50 between levels and
        // between subtrees, laid out top to bottom. Type 2 is passed as given.
        ParentWalkerConfiguration configuration = new ParentWalkerConfiguration.Builder().setSiblingSeparation(20).setLevelSeparation(50).setSubtreeSeparation(50).setType(2).setOrientation(ParentWalkerConfiguration.ORIENTATION_TOP_BOTTOM).build();

        // Placing the nodes uses the parent-tree algorithm with the spacing configured above.
        adapter.setAlgorithm(new ParentAlgoritham(configuration));
    }


    /**
     * Post-increment returns the current count and then advances it. With nodeCount at 1, the call
     * returns "Node 1" and leaves 2.
     */
    private String getNodeText() {
        return "Node " + nodeCount++;
    }

    /**
     * Holds the views of both cards from one inflated sibling_node layout. The txtF, father and
     * member fields belong to the one-person card, and the user fields to the two-person card.
     */
    private class ViewHolder {

        public TextView txtFfname, txtFfnickname, txtFlname;
        public TextView txtFfamily;
        public CircleImageView fatherimageView;
        public LinearLayout father_layout;
        public CardView member_card;

        public TextView userFfname, userFnickname, userFlname;
        public TextView userFfamily, userMlname, userMnickname;
        public TextView userMfname, userMfamily;
        public CircleImageView user_fatherimageView;
        public CircleImageView user_motherimageView;
        public LinearLayout user_father_layout, user_mother_layout;
        public CardView user_card;

        /**
         * Every lookup is against the same inflated view, so both cards' views are resolved
         * whichever card a node ends up showing.
         */
        ViewHolder(View v) {

            txtFfname = v.findViewById(R.id.txt_f_first_name);
            txtFfnickname = v.findViewById(R.id.txt_f_nick_name);
            txtFlname = v.findViewById(R.id.txt_f_last_name);
            txtFfamily = v.findViewById(R.id.family_textView);
            fatherimageView = v.findViewById(R.id.imageView);
            father_layout = v.findViewById(R.id.father_layout);
            member_card = v.findViewById(R.id.member_card_view);

            userFfname = v.findViewById(R.id.user_f_first_name);
            userFnickname = v.findViewById(R.id.user_f_nick_name);
            userFlname = v.findViewById(R.id.user_f_last_name);
            userFfamily = v.findViewById(R.id.user_family_textView);
            userMlname = v.findViewById(R.id.user_m_last_name);
            userMnickname = v.findViewById(R.id.user_m_nick_name);
            userMfname = v.findViewById(R.id.user_m_first_name);
            userMfamily = v.findViewById(R.id.user_mfamily_textview);
            user_fatherimageView = v.findViewById(R.id.user_imageView);
            user_motherimageView = v.findViewById(R.id.user_imageView1);
            user_father_layout = v.findViewById(R.id.user_father_layout);
            user_mother_layout = v.findViewById(R.id.user_mother_layout);
            user_card = v.findViewById(R.id.user_card_view);

        }
    }

}
