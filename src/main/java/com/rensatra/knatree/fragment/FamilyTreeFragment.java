package com.rensatra.knatree.fragment;

import androidx.fragment.app.Fragment;

/**
 * Defines no views or behavior of its own; everything comes from Fragment.
 */
public class FamilyTreeFragment extends Fragment {

    public FamilyTreeFragment() {
        // Required empty public constructor
    }
}
