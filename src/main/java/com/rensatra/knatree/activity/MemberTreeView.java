/*
 * Shows a four-generation ancestor tree for one member, fetched from the server each time the
 * screen resumes. onResume calls getNodeData with the member_id extra. Its callback stores a new
 * Graph and passes the member, his wife and the nested parent lists to genarateFamilyTree. That
 * method builds couple boxes with couple and the slot helpers, labels them through getNodeText,
 * and binds them with an adapter and a top-to-bottom layout. Each bound box keeps member ids in
 * view tags, and its photo touch handlers read those tags to open either the add-member screen or
 * the details screen.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.rensatra.knatree.models.FamilyView;
import com.rensatra.knatree.models.Grandparent;
import com.rensatra.knatree.models.GreatGrandparent;
import com.rensatra.knatree.models.Parent;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberTreeView extends AppCompatActivity {

    /**
     * Outer reference used as the Context inside the anonymous callbacks and listeners, where this
     * would name the inner object.
     */
    Activity activity = this;
    GraphView graphView;
    /**
     * Replaced on every successful load; it binds the boxes of the current graph.
     */
    BaseGraphAdapter<ViewHolder> adapter;
    /**
     * Next number for a box label; getNodeText reads it and then increments it, and onResume sets
     * it back to 1.
     */
    private int nodeCount = 1;
    /**
     * Passed to the layout configuration so the root box is drawn at the top and ancestors below
     * it.
     */
    public static final int ORIENTATION_TOP_BOTTOM = 1;
    /**
     * Rebuilt by each successful fetch before genarateFamilyTree runs; the adapter's bind code
     * reads boxes from this field by position.
     */
    Graph graph;
    List<GreatGrandparent> set = new ArrayList<>();
    List<GreatGrandparent> set1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_tree);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The bar is kept only for its own views: the home icon, up arrow and title are all
        // hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        graphView = (GraphView) findViewById(R.id.graph);
        // The toolbar button opens the member search, whose results open a member's tree here.
        toolbar.findViewById(R.id.img_action_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SearchMemberTreeActivity.class));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including coming back from the add and details
        // screens. The given member's tree is fetched again and a new graph is built.
        nodeCount = 1;

        // A missing extra gives member id 0, and that id is still sent to the server.
        getNodeData(getIntent().getIntExtra("member_id", 0));

    }

    private void getNodeData(int memberId) {

        // Without a connection only a message is shown, and any tree already on screen stays.
        if (Utils.getInstance().isNetworkAvailable(activity)) {
            CustomProgressbar.getInstance(activity).showProgress();
            ApiInterface apiInterface = ApiManager.getService();
            NodeDataRequest request = new NodeDataRequest();
            // The tree belongs to memberId, while the stored login and session ids identify the
            // signed-in user making the request.
            request.setUserId(memberId);
            request.setLoginId(PreferenceManager.getInstance().getMemberId(activity));
            request.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            Call<FamilyView> nodeDataResponseCall = apiInterface.NodeData(request);
            // enqueue runs the request in the background and calls exactly one of onResponse or
            // onFailure, so the progress indicator is hidden in both.
            nodeDataResponseCall.enqueue(new Callback<FamilyView>() {
                @Override
                public void onResponse(Call<FamilyView> call, Response<FamilyView> response) {

                    CustomProgressbar.getInstance(activity).hideProgress();
                    // Only a successful (2xx) response is used; any other status shows a generic
                    // error and leaves the old tree in place.
                    if (response != null && response.isSuccessful()) {
                        String father_name = response.body().getData().getMemberName();
                        String family_name = response.body().getData().getMemberFamilyName();
                        String id = response.body().getData().getMemberId();
                        String image = response.body().getData().getMemberImage();

                        String mname = response.body().getData().getWifeName();
                        String mfamily = response.body().getData().getWifeFamilyName();
                        String mid = response.body().getData().getWifeId();
                        String mimage = response.body().getData().getWifeImage();

                        List<Parent> parent = response.body().getData().getParents();
                        // A fresh graph must be in the field before genarateFamilyTree runs,
                        // because it adds edges to this field and the adapter's binding reads from
                        // it.
                        graph = new Graph();

                        genarateFamilyTree(father_name, family_name, id, image, mname, mfamily, mid,
                                mimage, parent);

                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FamilyView> call, Throwable t) {
                    // The throwable's message is shown as the toast text.
                    CustomProgressbar.getInstance(activity).hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

    public void genarateFamilyTree(String father_name, String family_name, String id, String image,
                                   String mname, String mfamily, String mid, String mimage, List<Parent> parentList) {

        // The member and his wife at the root, then his parents, each parent's parents and each
        // grandparent's parents. Each couple box hangs from the child whose parents it holds (the
        // root from the member himself), and that child's id is the added_to_id of both its slots;
        // with no such child it is empty and the box is greyed out.
        Node root = new Node(getNodeText(), father_name, "", family_name, id, id, image, mname, "", mfamily, id, mid, mimage);
        // The index is gender minus one, so gender 1 fills slot 0 (the father side of the box) and
        // gender 2 fills slot 1 (the mother side); a later parent with the same gender replaces an
        // earlier one.
        Parent[] parents = new Parent[2];
        for (Parent parent : parentList) {
            parents[parent.getMemberGender() - 1] = parent;
        }
        // Boxes are made in the order root, parents, father's parents, the two great-grandparent
        // boxes above them, mother's parents, then her two, so they are labelled Node 1 through
        // Node 8.
        Node parentsNode = couple(id, slot(parents[0]), slot(parents[1]));
        graph.addEdge(root, parentsNode);
        // The loop also runs for a missing parent, so every tree has the same shape: two
        // grandparent boxes under the parents box and two great-grandparent boxes under each,
        // eight boxes in all with the root.
        for (Parent parent : parents) {
            Grandparent[] grandparents = new Grandparent[2];
            // A missing parent contributes an empty list, so both grandparent slots stay null and
            // slot gives empty entries for them.
            for (Grandparent grandparent : parent == null ? new ArrayList<Grandparent>() : parent.getGrandparents()) {
                grandparents[grandparent.getMemberGender() - 1] = grandparent;
            }
            // The parent's own id becomes the box's added_to_id, so a person added in this box is
            // attached to that parent; "" for a missing parent greys the box out.
            Node grandparentsNode = couple(parent == null ? "" : parent.getMemberId(), slot(grandparents[0]), slot(grandparents[1]));
            graph.addEdge(parentsNode, grandparentsNode);
            for (Grandparent grandparent : grandparents) {
                GreatGrandparent[] greatGrandparents = new GreatGrandparent[2];
                for (GreatGrandparent greatGrandparent : grandparent == null ? new ArrayList<GreatGrandparent>() : grandparent.getGreatGrandparents()) {
                    greatGrandparents[greatGrandparent.getMemberGender() - 1] = greatGrandparent;
                }
                graph.addEdge(grandparentsNode, couple(grandparent == null ? "" : grandparent.getMemberId(), slot(greatGrandparents[0]), slot(greatGrandparents[1])));
            }
        }

        // One view holder per tree_node layout; binding reads the box at the given position from
        // graph rather than from dataObject.
        adapter = new BaseGraphAdapter<ViewHolder>(this, R.layout.tree_node, graph) {

            @Override
            public ViewHolder onCreateViewHolder(View view) {
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, Object dataObject, int position) {

                // The name is split on whitespace. The first word goes to the first-name view and
                // the second, if any, to the last-name view, so "Mary Ann Smith" shows "Mary" and
                // "Ann".
                if (!graph.getNode(position).getName().equals("")) {
                    String[] arrOfStr = graph.getNode(position).getName().split("\\s+");
                    viewHolder.txtFfname.setText(arrOfStr[0]);
                    viewHolder.txtFlname.setText(arrOfStr.length > 1 ? arrOfStr[1] : "");
                }else {
                    viewHolder.txtFfname.setText("");
                    viewHolder.txtFlname.setText("");
                }
                // Member ids and added_to_ids are kept as view tags, so the touch handlers below,
                // which only see the view holder, can read them at tap time.
                viewHolder.txtFfname.setTag(graph.getNode(position).getMember_id());
                viewHolder.txtFfamily.setText(graph.getNode(position).getFamily());
                viewHolder.txtFfamily.setTag(graph.getNode(position).getAdded_to_id());
                if (!graph.getNode(position).getMname().equals("")) {
                    String[] arrOfStr = graph.getNode(position).getMname().split("\\s+");
                    viewHolder.txtMfname.setText(arrOfStr[0]);
                    viewHolder.txtMlname.setText(arrOfStr.length > 1 ? arrOfStr[1] : "");
                }else {
                    viewHolder.txtMfname.setText("");
                    viewHolder.txtMlname.setText("");
                }
                viewHolder.txtMfname.setTag(graph.getNode(position).getMmember_id());
                viewHolder.txtMfamily.setText(graph.getNode(position).getMfamily());
                viewHolder.txtMfamily.setTag(graph.getNode(position).getMadded_to_id());

                // An empty added_to_id marks a box with no child to attach to. Both photos get a
                // colour overlay and are disabled, and a disabled view does not pass touches to
                // its OnTouchListener, so nothing can be added there.
                if (graph.getNode(position).getAdded_to_id().equals("")) {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#b3ffffff"));
                    viewHolder.fatherimageView.setForeground(colorDrawable);
                    viewHolder.motherimageView.setForeground(colorDrawable);
                    viewHolder.fatherimageView.setEnabled(false);
                    viewHolder.motherimageView.setEnabled(false);
                } else {
                    viewHolder.fatherimageView.setEnabled(true);
                    viewHolder.motherimageView.setEnabled(true);
                }

                // An empty image path never reaches Picasso and shows the default picture; a load
                // error, or an exception thrown while starting the load, also ends on the default.
                if (!graph.getNode(position).getImage().equals("")) {
                    try {
                        Picasso.with(activity).load(graph.getNode(position).getImage())
                                .placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).
                                into(viewHolder.fatherimageView);

                    } catch (Exception e) {
                        viewHolder.fatherimageView.setImageResource(R.drawable.defaultprofile);
                    }
                } else {
                    viewHolder.fatherimageView.setImageResource(R.drawable.defaultprofile);
                }

                if (!graph.getNode(position).getMimage().equals("")) {
                    try {
                        Picasso.with(activity).load(graph.getNode(position).getMimage())
                                .placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).
                                into(viewHolder.motherimageView);

                    } catch (Exception e) {
                        viewHolder.motherimageView.setImageResource(R.drawable.defaultprofile);
                    }
                } else {
                    viewHolder.motherimageView.setImageResource(R.drawable.defaultprofile);
                }
                // Only the lifting of the finger (ACTION_UP) acts, so one tap opens one screen.
                // Returning true consumes every event, so nothing else handles touches on this
                // photo.
                viewHolder.fatherimageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                            return true;
                        }

                        // An empty first-name text means this father slot holds no person, so the
                        // tap adds one instead of opening details.
                        if (viewHolder.txtFfname.getText().toString().equals("")) {
                            if (viewHolder.txtMfname.getText().toString().equals("")) {
                                // Neither side is filled: a husband is added with both parent ids
                                // "0", attached to this box's added_to_id.
                                Intent intent = new Intent(activity, AddMemberDetails.class);
                                intent.putExtra("page", "tree_node");
                                intent.putExtra("node_status", "Add Husband");
                                intent.putExtra("relationship_id", "1");
                                intent.putExtra("father_id", "0");
                                intent.putExtra("mother_id", "0");
                                intent.putExtra("added_to_id", viewHolder.txtFfamily.getTag().toString());
                                startActivity(intent);
                            } else {
                                // The mother is present, so her member id from the tag is sent as
                                // mother_id for the new husband.
                                Intent intent = new Intent(activity, AddMemberDetails.class);
                                intent.putExtra("page", "tree_node");
                                intent.putExtra("node_status", "Add Husband");
                                intent.putExtra("relationship_id", "1");
                                intent.putExtra("father_id", "0");
                                intent.putExtra("mother_id", viewHolder.txtMfname.getTag().toString());
                                intent.putExtra("added_to_id", viewHolder.txtFfamily.getTag().toString());
                                startActivity(intent);
                            }
                        } else {
                            // The preferences record where the details screen was opened from: the
                            // box's added_to_id, box id "1" for the father side, the box's data
                            // and the chosen member id.
                            PreferenceManager.getInstance().setAddedtoID(activity, viewHolder.txtFfamily.getTag().toString());
                            PreferenceManager.getInstance().setBoxid(activity, "1");
                            PreferenceManager.getInstance().setNodeid(activity, getNode(position).getData().toString());
                            PreferenceManager.getInstance().setNodeMemberId(activity, viewHolder.txtFfname.getTag().toString());

                            Intent intent = new Intent(activity, MemberDetailsActivity.class);
                            intent.putExtra("node_status", "Add Husband");
                            intent.putExtra("member_id", viewHolder.txtFfname.getTag().toString());
                            startActivity(intent);
                        }

                        return true;
                    }
                });

                viewHolder.motherimageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                            return true;
                        }

                        // An empty mother first name means this slot holds no person, so the tap
                        // adds a wife.
                        if (viewHolder.txtMfname.getText().toString().equals("")) {
                            if (viewHolder.txtFfname.getText().toString().equals("")) {
                                // Both sides are empty: a wife is added with relationship "2" and
                                // both parent ids "0".
                                Intent intent = new Intent(activity, AddMemberDetails.class);
                                intent.putExtra("page", "tree_node");
                                intent.putExtra("node_status", "Add Wife");
                                intent.putExtra("relationship_id", "2");
                                intent.putExtra("father_id", "0");
                                intent.putExtra("mother_id", "0");
                                intent.putExtra("added_to_id", viewHolder.txtMfamily.getTag().toString());
                                startActivity(intent);
                            } else {
                                // Only the root box has the father's member id equal to the
                                // mother's added_to_id, since both are the member's own id. For
                                // example, a member with id 42 gives tags "42" and "42", so
                                // relationship "3" is sent. An ancestor box, whose added_to_id is
                                // a child's id, sends "2".
                                if (viewHolder.txtFfname.getTag().toString().equals(viewHolder.txtMfamily.getTag().toString())) {
                                    Intent intent = new Intent(activity, AddMemberDetails.class);
                                    intent.putExtra("page", "tree_node");
                                    intent.putExtra("node_status", "Add Wife");
                                    intent.putExtra("relationship_id", "3");
                                    intent.putExtra("mother_id", "0");
                                    intent.putExtra("father_id", viewHolder.txtFfname.getTag().toString());
                                    intent.putExtra("added_to_id", viewHolder.txtMfamily.getTag().toString());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, AddMemberDetails.class);
                                    intent.putExtra("page", "tree_node");
                                    intent.putExtra("node_status", "Add Wife");
                                    intent.putExtra("relationship_id", "2");
                                    intent.putExtra("mother_id", "0");
                                    intent.putExtra("father_id", viewHolder.txtFfname.getTag().toString());
                                    intent.putExtra("added_to_id", viewHolder.txtMfamily.getTag().toString());
                                    startActivity(intent);
                                }

                            }
                        } else {
                            // Same records as for the father side, with box id "2" for the mother
                            // side.
                            PreferenceManager.getInstance().setAddedtoID(activity, viewHolder.txtMfamily.getTag().toString());
                            PreferenceManager.getInstance().setBoxid(activity, "2");
                            PreferenceManager.getInstance().setNodeid(activity, getNode(position).getData().toString());
                            PreferenceManager.getInstance().setNodeMemberId(activity, viewHolder.txtMfname.getTag().toString());

                            Intent intent = new Intent(activity, MemberDetailsActivity.class);
                            intent.putExtra("node_status", "Add Wife");
                            intent.putExtra("member_id", viewHolder.txtMfname.getTag().toString());
                            startActivity(intent);
                        }
                        return true;
                    }
                });
            }
        };

        graphView.setAdapter(adapter);

        // Spacing between sibling boxes, between levels and between subtrees, handed to the
        // parent-tree layout algorithm.
        final ParentWalkerConfiguration configuration = new ParentWalkerConfiguration.
                Builder().setSiblingSeparation(20).
                setLevelSeparation(50).
                setSubtreeSeparation(50).
                setOrientation(ORIENTATION_TOP_BOTTOM).build();

        adapter.setAlgorithm(
                new ParentAlgoritham(configuration));
    }

    /** A couple box: the father's and the mother's slots, both added to addedToId. */
    private Node couple(String addedToId, String[] father, String[] mother) {
        // Node takes each slot as name, nickname, family, added_to_id, member id and image, the
        // same order the root box uses in genarateFamilyTree; the slot array indices are mapped
        // into that order here.
        return new Node(getNodeText(), father[1], father[2], father[3], addedToId, father[0], father[4],
                mother[1], mother[2], mother[3], addedToId, mother[0], mother[4]);
    }

    /** A slot's id, name, nickname, family and image; all empty for a missing person. */
    private String[] slot(Parent p) {
        // For a missing person the array holds five null entries, in the index order id, name,
        // nickname, family, image.
        return p == null ? new String[5] : new String[]{p.getMemberId(), p.getMemberName(), p.getMemberNickName(), p.getMemberFamilyName(), p.getMemberImage()};
    }

    private String[] slot(Grandparent p) {
        return p == null ? new String[5] : new String[]{p.getMemberId(), p.getMemberName(), p.getMemberNickName(), p.getMemberFamilyName(), p.getMemberImage()};
    }

    private String[] slot(GreatGrandparent p) {
        return p == null ? new String[5] : new String[]{p.getMemberId(), p.getMemberName(), p.getMemberNickName(), p.getMemberFamilyName(), p.getMemberImage()};
    }

    /** Labels "Node 1", "Node 2", ... in the order the boxes are made. */
    private String getNodeText() {
        // Post-increment returns the current number first, so the first box after a reset is "Node
        // 1".
        return "Node " + nodeCount++;
    }

    /**
     * Views of one tree_node box, with a father side and a mother side that each have a photo,
     * first name, last name and family. The touch handlers treat the text views' text and tags as
     * the box's state.
     */
    private class ViewHolder {
        public CircleImageView fatherimageView;
        public CircleImageView motherimageView;
        public TextView txtFfname, txtFlname, txtFfamily, txtMlname, txtMfname, txtMfamily;
        public LinearLayout father_layout, mother_layout;


        ViewHolder(View view) {
            txtFfname = (TextView) view.findViewById(R.id.txt_f_first_name);
            txtFlname = (TextView) view.findViewById(R.id.txt_f_last_name);
            txtFfamily = (TextView) view.findViewById(R.id.family_textView);
            txtMlname = (TextView) view.findViewById(R.id.txt_m_last_name);
            txtMfname = (TextView) view.findViewById(R.id.txt_m_first_name);
            txtMfamily = (TextView) view.findViewById(R.id.mfamily_textview);

            fatherimageView = (CircleImageView) view.findViewById(R.id.imageView);
            motherimageView = (CircleImageView) view.findViewById(R.id.imageView1);

            father_layout = (LinearLayout) view.findViewById(R.id.father_layout);
            mother_layout = (LinearLayout) view.findViewById(R.id.mother_layout);
        }
    }
}
