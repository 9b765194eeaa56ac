/*
 * A RecyclerView adapter that turns each Data item into one family-tree card showing the member,
 * two parents, four grandparents and eight great-grandparents. onCreateViewHolder inflates the
 * card and the holder looks up every view once. onBindViewHolder walks Data to parents,
 * grandparents and great-grandparents, picking each relative by gender code 1 or 2, and sends
 * every person through bindPerson, which fills the texts and loads the photo with Picasso. addItem
 * and deleteItem change the shared list and notify the RecyclerView. saveImage writes a Bitmap as
 * a JPEG to external storage once three permissions are granted, and otherwise asks the hosting
 * Activity for them.
 */
package com.rensatra.knatree.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.rensatra.knatree.R;
import com.rensatra.knatree.manager.PermissionModule;
import com.rensatra.knatree.models.Data;
import com.rensatra.knatree.models.Grandparent;
import com.rensatra.knatree.models.GreatGrandparent;
import com.rensatra.knatree.models.Parent;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.DataObjectHolder> {

    /**
     * Created anew from the context on every saveImage call, before the permission check runs.
     */
    PermissionModule permissionModule;

    /**
     * A list, containing the "Data" objects.
     * This objects will be derived into certain UI-elements, determined by their position/index.
     */
    private ArrayList<Data> mDataset;
    /**
     * Used for Picasso loads, permission checks and the media scan. It is also cast to Activity in
     * requestPermission, so it must be an Activity for a permission request to work.
     */
    Context context;

    /**
     * An interface, for handling click-events.
     */
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * The viewHolder, used to reuse the UI-elements in order to save some performance.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The user's slot in the card. Each person slot has a layout, a CircleImageView for the
         * photo and four TextViews (first name, last name, nickname, family name), filled in that
         * order by bindPerson.
         */
        private LinearLayout mUserlayout;
        private LinearLayout mUserManinLayout;
        private CircleImageView muserImage;
        private TextView mUserFname;
        private TextView mUserLastname;
        private TextView mUsernickname;
        private TextView mUserFamilyname;
        private LinearLayout mUserFatherLayout;
        private CircleImageView mFatherImage;
        private TextView mFatherFnamee;
        private TextView mFatherLname;
        private TextView mFatherNickname;
        private TextView mFatherFamilyNmae;
        private LinearLayout mLinelineFP;


        private LinearLayout mUserMotherLayout;
        private TextView mMotherFname;
        private TextView mMotherLname;
        private CircleImageView mMotherImage;
        private TextView mMotherNickname;
        private TextView mMotherFamilyName;
        private LinearLayout mLinelineMP;

        private LinearLayout mFatherfatherLayout;
        private TextView mFatherFFname;
        private CircleImageView mFatherFimage;
        private TextView mFatherFLname;
        private TextView mFatherFnicName;
        private TextView mFatherFFamilyname;
        private LinearLayout mLinelineFFP;

        private LinearLayout mFathermotherLayout;
        private TextView mFatherMFname;
        private CircleImageView mFatherMimage;
        private TextView mFatherMLname;
        private TextView mFatherMNicknmae;
        private TextView mFatherMFamilyname;
        private LinearLayout mLinelineFMP;


        private LinearLayout mMotherFatherLayout;
        private CircleImageView mMotherFimage;
        private TextView mMotherFfnmae;
        private TextView mMotherFLnmae;
        private TextView mMotherFnicknme;
        private TextView mMotherFfamilyname;
        private LinearLayout mLinelineMFP;

        private LinearLayout mMotherMotherLyout;
        private TextView mMOtherMFname;
        private CircleImageView mMotherMimage;
        private TextView mMotherMLname;
        private TextView mMotherMfamilynm;
        private TextView mMotherMnicknme;
        private LinearLayout mLinelineMMP;



        /**
         * The eight great-grandparent slots, as wired in onBindViewHolder: PF1/PM1 take the
         * father's father's gender 1 and 2 parents, PF2/PM2 the father's mother's, PF3/PM3 the
         * mother's father's, and PF4/PM4 the mother's mother's.
         */
        private LinearLayout mGgPF1layout;
        private TextView mGgPF1fname;
        private CircleImageView mGgPF1image;
        private TextView mGgPF1Lname;
        private TextView mGgPF1Family;
        private TextView mGgPF1nick;

        private LinearLayout mGgPM1layout;
        private TextView mGgPM1fname;
        private CircleImageView mGgPM1image;
        private TextView mGgPM1Lname;
        private TextView mGgPM1family;
        private TextView mGgPM1nick;

        private TextView mGgPF2Family;
        private CircleImageView mGgPF2image;
        private LinearLayout mGgPF2layout;
        private TextView mGgPF2Lname;
        private TextView mGgPF2fname;
        private TextView mGgPF2nick;

        private TextView mGgPM2family;
        private TextView mGgPM2fname;
        private TextView mGgPM2Lname;
        private TextView mGgPM2nick;
        private LinearLayout mGgPM2layout;
        private CircleImageView mGgPM2image;

        private TextView mGgPF3Family;
        private CircleImageView mGgPF3image;
        private LinearLayout mGgPF3layout;
        private TextView mGgPF3Lname;
        private TextView mGgPF3fname;
        private TextView mGgPF3nick;

        private TextView mGgPF4Family;
        private CircleImageView mGgPF4image;
        private LinearLayout mGgPF4layout;
        private TextView mGgPF4Lname;
        private TextView mGgPF4fname;
        private TextView mGgPF4nick;

        private TextView mGgPM3family;
        private TextView mGgPM3fname;
        private TextView mGgPM3Lname;
        private TextView mGgPM3nick;
        private LinearLayout mGgPM3layout;
        private CircleImageView mGgPM3image;

        private TextView mGgPM4family;
        private TextView mGgPM4fname;
        private TextView mGgPM4Lname;
        private TextView mGgPM4nick;
        private LinearLayout mGgPM4layout;
        private CircleImageView mGgPM4image;

        private View mViewF1;
        private View mViewF2;

        private View mViewM1;
        private View mViewM2;

        private View mViewFF1;
        private View mViewFF2;

        private View mViewMF1;
        private View mViewMF2;

        private View mViewFM1;
        private View mViewFM2;

        private View mViewMM1;
        private View mViewMM2;

        private LinearLayout mLinearrow3;
        private LinearLayout mLinearrow4;
        private LinearLayout mLinearrow5;


        /**
         * Every lookup runs once per created holder, and recycled holders reuse these references.
         * Each id must exist in family_tree_item. A TextView or image lookup that returns null
         * would make bindPerson throw a NullPointerException on its first setText or image call
         * for that slot.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            mUserlayout = itemView.findViewById(R.id.userlayout);
            mUserManinLayout = itemView.findViewById(R.id.user);
             muserImage = itemView.findViewById(R.id.user_imageView);

            mUserFname = itemView.findViewById(R.id.user_f_first_name);



            mUserLastname = itemView.findViewById(R.id.user_f_last_name);
            mUsernickname = itemView.findViewById(R.id.user_f_nick_name);
            mUserFamilyname = itemView.findViewById(R.id.user_family_textView);
            mUserFatherLayout = itemView.findViewById(R.id.father_layout);
            mFatherImage = itemView.findViewById(R.id.imageViewFather);
            mFatherFnamee = itemView.findViewById(R.id.txt_f_first_name);
            mFatherLname = itemView.findViewById(R.id.txt_f_last_name);
            mFatherNickname = itemView.findViewById(R.id.txt_f_nick_name);
            mFatherFamilyNmae = itemView.findViewById(R.id.father_family_textView);
            mLinelineFP = itemView.findViewById(R.id.lineFP);
            mUserMotherLayout = itemView.findViewById(R.id.mother_layout);
            mMotherFname = itemView.findViewById(R.id.txt_m_first_name);
            mMotherLname = itemView.findViewById(R.id.txt_m_last_name);
            mMotherImage = itemView.findViewById(R.id.motherimageView1);
            mMotherNickname = itemView.findViewById(R.id.txt_m_nick_name);
            mMotherFamilyName = itemView.findViewById(R.id.mfamily_textview);
            mLinelineMP = itemView.findViewById(R.id.lineMP);
            mFatherfatherLayout = itemView.findViewById(R.id.Fatherfather_layout);
            mFatherFFname = itemView.findViewById(R.id.txt_ff_first_name);
            mFatherFimage = itemView.findViewById(R.id.ffimageView);
            mFatherFLname = itemView.findViewById(R.id.txt_ff_last_name);
            mFatherFnicName = itemView.findViewById(R.id.txt_ff_nick_name);
            mFatherFFamilyname = itemView.findViewById(R.id.fffamily_textView);
            mLinelineFFP = itemView.findViewById(R.id.lineFFP);
            mFathermotherLayout = itemView.findViewById(R.id.fmother_layout);
            mFatherMFname = itemView.findViewById(R.id.txt_fm_first_name);
            mFatherMimage = itemView.findViewById(R.id.fmimageView1);
            mFatherMLname = itemView.findViewById(R.id.txt_fm_last_name);
            mFatherMNicknmae = itemView.findViewById(R.id.txt_fm_nick_name);
            mFatherMFamilyname = itemView.findViewById(R.id.fmfamily_textview);
            mLinelineFMP = itemView.findViewById(R.id.lineFMP);
            mMotherFatherLayout = itemView.findViewById(R.id.motherfather_layout);
            mMotherFimage = itemView.findViewById(R.id.mfimageView);
            mMotherFfnmae = itemView.findViewById(R.id.txt_mf_first_name);
            mMotherFLnmae = itemView.findViewById(R.id.txt_mf_last_name);
            mMotherFnicknme = itemView.findViewById(R.id.txt_mf_nick_name);
            mMotherFfamilyname = itemView.findViewById(R.id.mffamily_textView);
            mLinelineMFP = itemView.findViewById(R.id.lineMFP);
            mMotherMotherLyout = itemView.findViewById(R.id.mmother_layout);
            mMOtherMFname = itemView.findViewById(R.id.txt_mm_first_name);
            mMotherMimage = itemView.findViewById(R.id.mmimageView1);
            mMotherMLname = itemView.findViewById(R.id.txt_mm_last_name);
            mMotherMfamilynm = itemView.findViewById(R.id.mmfamily_textview);
            mMotherMnicknme = itemView.findViewById(R.id.txt_mm_nick_name);
            mLinelineMMP = itemView.findViewById(R.id.lineMMP);

            mGgPF1layout = itemView.findViewById(R.id.fgf_layout);
            mGgPF1fname = itemView.findViewById(R.id.txt_fgf_first_name);
            mGgPF1image = itemView.findViewById(R.id.fgfimageView);
            mGgPF1Lname = itemView.findViewById(R.id.txt_fgf_last_name);
            mGgPF1Family = itemView.findViewById(R.id.fgffamily_textView);
            mGgPF1nick = itemView.findViewById(R.id.txt_fgf_nick_name);


            mGgPM1layout = itemView.findViewById(R.id.fgmother_layout);
            mGgPM1fname = itemView.findViewById(R.id.txt_fgm_first_name);
            mGgPM1image = itemView.findViewById(R.id.fgmimageView1);
            mGgPM1Lname = itemView.findViewById(R.id.txt_fgm_last_name);
            mGgPM1family = itemView.findViewById(R.id.fgmfamily_textview);
            mGgPM1nick = itemView.findViewById(R.id.txt_fgm_nick_name);

            mGgPF2Family = itemView.findViewById(R.id.fmgffamily_textView);
            mGgPF2image = itemView.findViewById(R.id.fmgfimageView);
            mGgPF2layout = itemView.findViewById(R.id.fmgf_layout);
            mGgPF2Lname = itemView.findViewById(R.id.txt_fmgf_last_name);
            mGgPF2fname = itemView.findViewById(R.id.txt_fmgf_first_name);
            mGgPF2nick = itemView.findViewById(R.id.txt_fmgf_nick_name);

            mGgPM2family = itemView.findViewById(R.id.fmgmamily_textview);
            mGgPM2fname = itemView.findViewById(R.id.txt_fmgm_first_name);
            mGgPM2Lname = itemView.findViewById(R.id.txt_fmgm_last_name);
            mGgPM2nick = itemView.findViewById(R.id.txt_fmgm_nick_name);
            mGgPM2layout = itemView.findViewById(R.id.fmgm_layout);
            mGgPM2image = itemView.findViewById(R.id.fmgmimageView1);

            mGgPF3Family = itemView.findViewById(R.id.mfgffamily_textView);
            mGgPF3image = itemView.findViewById(R.id.mfgfimageView);
            mGgPF3layout = itemView.findViewById(R.id.mfgf_layout);
            mGgPF3Lname = itemView.findViewById(R.id.txt_mfgf_last_name);
            mGgPF3fname  = itemView.findViewById(R.id.txt_mfgf_first_name);
            mGgPF3nick = itemView.findViewById(R.id.txt_mfgf_nick_name);

            mGgPF4Family = itemView.findViewById(R.id.mmgfffamily_textView);
            mGgPF4image = itemView.findViewById(R.id.mmgfimageView);
            mGgPF4layout = itemView.findViewById(R.id.mmgf_layout);
            mGgPF4Lname = itemView.findViewById(R.id.txt_mmgf_last_name);
            mGgPF4fname = itemView.findViewById(R.id.txt_mmgf_first_name);
            mGgPF4nick = itemView.findViewById(R.id.txt_mmgf_nick_name);

            mGgPM3family = itemView.findViewById(R.id.mgmfamily_textview);
            mGgPM3fname = itemView.findViewById(R.id.txt_mgm_first_name);
            mGgPM3Lname = itemView.findViewById(R.id.txt_mgm_last_name);
            mGgPM3nick = itemView.findViewById(R.id.txt_mgm_nick_name);
            mGgPM3layout = itemView.findViewById(R.id.mgmother_layout);
            mGgPM3image = itemView.findViewById(R.id.mgmimageView1);

            mGgPM4family = itemView.findViewById(R.id.mmgmamily_textview);
            mGgPM4fname = itemView.findViewById(R.id.txt_mmgm_first_name);
            mGgPM4Lname = itemView.findViewById(R.id.txt_mmgm_last_name);
            mGgPM4nick = itemView.findViewById(R.id.txt_mmgm_nick_name);
            mGgPM4layout = itemView.findViewById(R.id.mmgm_layout);
            mGgPM4image = itemView.findViewById(R.id.mmgmimageView1);
//  Views
            mViewF1 = itemView.findViewById(R.id.linef1);
            mViewF2 = itemView.findViewById(R.id.linef2);

            mViewM1 = itemView.findViewById(R.id.linem1);
            mViewM2 = itemView.findViewById(R.id.linem2);

            mViewFF1 = itemView.findViewById(R.id.lineff1);
            mViewFF2 = itemView.findViewById(R.id.lineff2);

            mViewMF1 = itemView.findViewById(R.id.linemf1);
            mViewMF2 = itemView.findViewById(R.id.linemf2);

            mViewFM1 = itemView.findViewById(R.id.linefm1);
            mViewFM2 = itemView.findViewById(R.id.linefm2);

            mViewMM1 = itemView.findViewById(R.id.linemm1);
            mViewMM2 = itemView.findViewById(R.id.linemm2);

            mLinearrow3 = itemView.findViewById(R.id.llrow3);
            mLinearrow4 = itemView.findViewById(R.id.fathergreatgrand);
            mLinearrow5 = itemView.findViewById(R.id.mothergreatgrand);

        }

        @Override
        public void onClick(View v) {
            // Forwards the holder's current adapter position to the shared static listener.
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed, so
            // a listener should check for it before indexing the dataset.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }



    /**
     * Static, so one listener is shared by every instance of this adapter and by all their
     * holders.
     */
    private static MyClickListener myClickListener;

    /**
     * The list is stored as given, without copying it. Calls to addItem and deleteItem therefore
     * change the caller's own list, and changes the caller makes must be followed by a notify
     * call.
     */
    public MyRecyclerViewAdapter(Context context, ArrayList<Data> myDataset) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself. Passing the
        // parent still gives the inflated root the correct layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_tree_item, parent, false);
        return new DataObjectHolder(view);
    }

    /**
     * Fills the user's slot, then the father's and mother's side by gender: 1 is the father of a
     * couple, 2 the mother. A relative the tree doesn't hold leaves the slot blank.
     */
    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // position comes from the RecyclerView and lies within 0 to getItemCount()-1, which
        // matches mDataset's indexes.
        Data data = mDataset.get(position);
        bindPerson(holder.muserImage, holder.mUserFname, holder.mUserLastname, holder.mUsernickname, holder.mUserFamilyname,
                data.getMemberName(), data.getMemberNickName(), data.getMemberFamilyName(), data.getMemberImage());

        // Both lookups scan the same list. For parents [gender 2 "A", gender 1 "B"], father is B
        // and mother is A. getParents() must not return null, because iterating a null list
        // throws.
        Parent father = parent(data.getParents(), 1);
        Parent mother = parent(data.getParents(), 2);
        // Each field is passed as null when the parent is missing, so bindPerson clears the slot.
        // Clearing matters because a recycled holder would otherwise still show the previous row's
        // relative.
        bindPerson(holder.mFatherImage, holder.mFatherFnamee, holder.mFatherLname, holder.mFatherNickname, holder.mFatherFamilyNmae,
                father == null ? null : father.getMemberName(), father == null ? null : father.getMemberNickName(),
                father == null ? null : father.getMemberFamilyName(), father == null ? null : father.getMemberImage());
        bindPerson(holder.mMotherImage, holder.mMotherFname, holder.mMotherLname, holder.mMotherNickname, holder.mMotherFamilyName,
                mother == null ? null : mother.getMemberName(), mother == null ? null : mother.getMemberNickName(),
                mother == null ? null : mother.getMemberFamilyName(), mother == null ? null : mother.getMemberImage());

        // grandparent() returns null for a null parent, so a missing father blanks both paternal
        // grandparents. Those nulls then reach greatGrandparent(), which blanks the four
        // great-grandparents above them as well.
        Grandparent ff = grandparent(father, 1);
        Grandparent fm = grandparent(father, 2);
        Grandparent mf = grandparent(mother, 1);
        Grandparent mm = grandparent(mother, 2);
        bindGrandparent(holder.mFatherFimage, holder.mFatherFFname, holder.mFatherFLname, holder.mFatherFnicName, holder.mFatherFFamilyname, ff);
        bindGrandparent(holder.mFatherMimage, holder.mFatherMFname, holder.mFatherMLname, holder.mFatherMNicknmae, holder.mFatherMFamilyname, fm);
        bindGrandparent(holder.mMotherFimage, holder.mMotherFfnmae, holder.mMotherFLnmae, holder.mMotherFnicknme, holder.mMotherFfamilyname, mf);
        bindGrandparent(holder.mMotherMimage, holder.mMOtherMFname, holder.mMotherMLname, holder.mMotherMnicknme, holder.mMotherMfamilynm, mm);

        // Each grandparent feeds two great-grandparent slots, gender 1 then gender 2, in the order
        // ff, fm, mf, mm shown in the field layout.
        bindGreatGrandparent(holder.mGgPF1image, holder.mGgPF1fname, holder.mGgPF1Lname, holder.mGgPF1nick, holder.mGgPF1Family, greatGrandparent(ff, 1));
        bindGreatGrandparent(holder.mGgPM1image, holder.mGgPM1fname, holder.mGgPM1Lname, holder.mGgPM1nick, holder.mGgPM1family, greatGrandparent(ff, 2));
        bindGreatGrandparent(holder.mGgPF2image, holder.mGgPF2fname, holder.mGgPF2Lname, holder.mGgPF2nick, holder.mGgPF2Family, greatGrandparent(fm, 1));
        bindGreatGrandparent(holder.mGgPM2image, holder.mGgPM2fname, holder.mGgPM2Lname, holder.mGgPM2nick, holder.mGgPM2family, greatGrandparent(fm, 2));
        bindGreatGrandparent(holder.mGgPF3image, holder.mGgPF3fname, holder.mGgPF3Lname, holder.mGgPF3nick, holder.mGgPF3Family, greatGrandparent(mf, 1));
        bindGreatGrandparent(holder.mGgPM3image, holder.mGgPM3fname, holder.mGgPM3Lname, holder.mGgPM3nick, holder.mGgPM3family, greatGrandparent(mf, 2));
        bindGreatGrandparent(holder.mGgPF4image, holder.mGgPF4fname, holder.mGgPF4Lname, holder.mGgPF4nick, holder.mGgPF4Family, greatGrandparent(mm, 1));
        bindGreatGrandparent(holder.mGgPM4image, holder.mGgPM4fname, holder.mGgPM4Lname, holder.mGgPM4nick, holder.mGgPM4family, greatGrandparent(mm, 2));
    }

    /**
     * Returns the first parent whose gender equals the code and ignores later duplicates. A gender
     * value other than 1 or 2 never fills a slot, and no match returns null.
     */
    private static Parent parent(List<Parent> parents, int gender) {
        for (Parent parent : parents) {
            if (parent.getMemberGender() == gender) {
                return parent;
            }
        }
        return null;
    }

    /**
     * Only the parent argument is checked for null. parent.getGrandparents() must return a list,
     * because a null list throws during iteration.
     */
    private static Grandparent grandparent(Parent parent, int gender) {
        if (parent != null) {
            for (Grandparent grandparent : parent.getGrandparents()) {
                if (grandparent.getMemberGender() == gender) {
                    return grandparent;
                }
            }
        }
        return null;
    }

    /**
     * Works the same way as grandparent() one level up. A null grandparent or an absent gender
     * yields null, and the first match wins.
     */
    private static GreatGrandparent greatGrandparent(Grandparent grandparent, int gender) {
        if (grandparent != null) {
            for (GreatGrandparent greatGrandparent : grandparent.getGreatGrandparents()) {
                if (greatGrandparent.getMemberGender() == gender) {
                    return greatGrandparent;
                }
            }
        }
        return null;
    }

    /**
     * Unwraps a possibly null Grandparent into the four values bindPerson needs. A null person
     * turns every value into null, which leaves the slot blank with the default photo.
     */
    private void bindGrandparent(CircleImageView image, TextView first, TextView last, TextView nick, TextView family, Grandparent person) {
        bindPerson(image, first, last, nick, family, person == null ? null : person.getMemberName(), person == null ? null : person.getMemberNickName(),
                person == null ? null : person.getMemberFamilyName(), person == null ? null : person.getMemberImage());
    }

    /**
     * Same unwrapping for a GreatGrandparent. It repeats bindGrandparent because the two model
     * types are handled as separate types here.
     */
    private void bindGreatGrandparent(CircleImageView image, TextView first, TextView last, TextView nick, TextView family, GreatGrandparent person) {
        bindPerson(image, first, last, nick, family, person == null ? null : person.getMemberName(), person == null ? null : person.getMemberNickName(),
                person == null ? null : person.getMemberFamilyName(), person == null ? null : person.getMemberImage());
    }

    /**
     * The name's first word goes in the first-name view and the rest in the last-name view.
     */
    private void bindPerson(CircleImageView image, TextView first, TextView last, TextView nick, TextView family,
                            String name, String nickname, String familyName, String imageUrl) {
        // The name is trimmed and split at the first single space with a limit of 2. "  Ana Maria
        // Lopez " becomes ["Ana", "Maria Lopez"], "Ana" becomes ["Ana"], and null becomes [""], so
        // both views end up empty in the last two cases.
        String[] parts = name == null ? new String[]{""} : name.trim().split(" ", 2);
        first.setText(parts[0]);
        // The split uses one space, so "Ana  Lopez" (two spaces) gives a last-name part of "
        // Lopez" with its leading space kept.
        last.setText(parts.length > 1 ? parts[1] : "");
        // Null texts become "" rather than being skipped, so every bind overwrites what a recycled
        // holder showed before.
        nick.setText(nickname == null ? "" : nickname);
        family.setText(familyName == null ? "" : familyName);
        // A null or empty URL sets the default drawable directly and skips Picasso. This also
        // replaces a photo left from the previous row.
        if (imageUrl == null || imageUrl.isEmpty()) {
            image.setImageResource(R.drawable.defaultprofile);
        } else {
            // The default drawable shows while the load runs and also replaces the photo if the
            // load fails. The image comes from the remote URL stored on the person.
            Picasso.with(context).load(imageUrl).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(image);
        }
    }

    /**
     * Adds an item to the adapter.
     *
     * @param dataObj The "Data" object, which will be added.
     * @param index   The position, in which the object should be added to.
     */
    public void addItem(Data dataObj, int index) {

        // The index must be between 0 and the list size, or ArrayList throws
        // IndexOutOfBoundsException. The list is changed before the notify call so the
        // RecyclerView sees the new item at that index.
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * Removes an item from the adapter's dataset.
     *
     * @param index The position of the dataset, the object should be deleted from.
     */
    public void deleteItem(int index) {
        // The index must be between 0 and size-1. remove(int) shifts later items down, and
        // notifyItemRemoved tells the RecyclerView to move the following rows accordingly.
        mDataset.remove(index);
        notifyItemRemoved(index);

    }

    /**
     * A method, used to determine the adapter's dataset size.
     *
     * @return int The adapter's dataset size.
     */
    @Override
    public int getItemCount() {
        // Reads the shared list live, so changes made through addItem, deleteItem or the caller's
        // own reference are counted.
        return mDataset.size();
    }

    /**
     * Saves an image to the devices memory
     * @param finalBitmap: The final Bitmap, which should be saved.
     * @param image_name:  The image's name.
     */
    public void saveImage(Bitmap finalBitmap, String image_name) {

        // The root is the shared external storage directory, resolved before the permission check
        // even when the save doesn't go ahead.
        String root = Environment.getExternalStorageDirectory().toString();
        permissionModule = new PermissionModule(context);

        if (checkPermission()) {

            // java.io.File joins child to parent as a path, so "/Knatree" resolves to a Knatree
            // folder directly under root. The boolean that mkdirs returns is not checked.
            File myDir = new File(root, "/Knatree");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            // The name is "user" plus image_name plus ".jpg", so "42" gives "user42.jpg". A null
            // image_name gives "usernull.jpg" through string concatenation.
            String fname = "user" + image_name + ".jpg";
            File file = new File(myDir, fname);
            // Deleting any existing file with this name first means a save with the same
            // image_name replaces the earlier photo.
            if (file.exists())
                file.delete();
            try {
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 100 keeps as much detail as that format allows. The stream is
                // flushed and then closed inside the try block.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                // Any I/O failure is only printed. The method goes on to the media scan whether or
                // not the file was written.
                e.printStackTrace();
            }

            // Asks the media scanner to index the new file so gallery apps can list it. The null
            // callback means completion is not reported.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, new String[]{file.getName()},

                    null);


        } else {
            // The save is not retried after the request. The caller has to call saveImage again
            // once the user grants the permissions.
            requestPermission();
        }
    }

    /**
     * Checks, whether required permissions are given.
     */
    private boolean checkPermission() {

        // All three permissions, including CAMERA, must be granted. If any one of them is denied,
        // saveImage goes to requestPermission instead of saving.
        int readStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readStorage == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests permissions.
     */
    private void requestPermission() {
        // Asks for the same three permissions that checkPermission tests. The result goes to the
        // hosting Activity's onRequestPermissionsResult with request code 200, and a context that
        // isn't an Activity makes the cast throw ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
    }
}
