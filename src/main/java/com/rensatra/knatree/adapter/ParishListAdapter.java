/*
 * Backs a parish suggestion list: each row shows "place, name", and a custom filter narrows the
 * rows to parishes whose name or place contains the typed text. The constructor copies the given
 * list into allItems, so every filter pass searches the full set even after earlier passes have
 * cleared and refilled the displayed list. performFiltering collects the matches into suggestions.
 * publishResults then replaces the adapter's contents with them, and getView reads those contents
 * through items.
 */
package com.rensatra.knatree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.models.response.ParishData;

import java.util.ArrayList;
import java.util.List;

public class ParishListAdapter extends ArrayAdapter<ParishData> {

    Context context;
    int resource, textViewResourceId;
    /**
     * items is the same list handed to the superclass, so the clear and add calls in
     * publishResults change what getView reads; suggestions holds the newest pass's matches.
     */
    List<ParishData> items, allItems, suggestions;


    public ParishListAdapter(Context context, int resource, int textViewResourceId, List<ParishData> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // Unfiltered copy used as the source for filtering
        allItems = new ArrayList<ParishData>(items);
        suggestions = new ArrayList<ParishData>();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.itemlayout, parent, false);
        }
        // position indexes the current, possibly filtered, contents rather than allItems.
        ParishData parish = items.get(position);
        if (parish != null) {
            TextView lblName = view.findViewById(R.id.textView2);
            if (lblName != null)
                lblName.setText(parish.getParishPlace()+", "+parish.getParishName());
            lblName.setTag(parish.getParishId());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * getFilter returns this single instance, so every text change reuses the same filter.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            ParishData parish = (ParishData) resultValue;
            return parish.getParishPlace()+", "+parish.getParishName();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new list each pass: the last pass's list may still be read by publishResults
                // on the UI thread.
                suggestions = new ArrayList<ParishData>();
                for (ParishData parish : allItems) {
                    // Matching is a case-insensitive substring search on either field: with
                    // constraint "MAR", a parish named "St Mary" matches because "st mary"
                    // contains "mar".
                    if (parish.getParishName().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                            parish.getParishPlace().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(parish);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<ParishData> filterList = (ArrayList<ParishData>) results.values;
            // A null constraint or a pass with no matches yields count 0, so nothing is cleared
            // and the rows already shown stay in place.
            if (results != null && results.count > 0) {
                clear();
                if (filterList.size() != 0) {
                    for (ParishData parish : filterList) {
                        add(parish);
                        notifyDataSetChanged();
                    }
                }
            }
        }
    };

}
