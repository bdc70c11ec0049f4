/*
 * Feeds a list of RSS entries to an Android list view. Each row uses the platform's built-in
 * two-line layout, with the entry's title on top and its date below. The adapter keeps the list
 * reference it is given, and setRessList swaps that reference.
 */
package com.elrorio.catalog2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorio.catalog2.models.rss.RSSEntry;

import java.util.List;

public class RssListAdapter extends BaseAdapter {

    private final Context context;

    private List<RSSEntry> rssList;

    public RssListAdapter(List<RSSEntry> rssList, Context context) {
        this.rssList = rssList;
        this.context = context;
    }

    /**
     * Only the reference changes and nothing notifies the view, so visible rows stay as they were
     * until notifyDataSetChanged is called on this adapter.
     */
    public void setRessList(List<RSSEntry> rssList) {
        this.rssList = rssList;
    }

    @Override
    public int getCount() {
        return rssList.size();
    }

    @Override
    public RSSEntry getItem(int position) {
        return rssList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already has the two-line layout, so only new rows are inflated; both text
        // views are refilled either way.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        RSSEntry entry = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(entry.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(entry.getDate());
        return view;
    }
}
