/*
 * Shows an RSS feed for one tab or for a plain URL as a list with pull-to-refresh. Loading runs
 * through RssAsyncTask, which reports back through the IAsyncTask callbacks: onLoadFinished fills
 * the adapter and onConnectionInternet shows the offline message. Three views share the screen:
 * the progress bar while loading, the refresh layout with the list once loaded, and a message that
 * is shown when offline and retries on tap. A tab's value takes over the url field as the feed
 * address, and the tab's background settings are applied to the root view.
 */
package com.elrorio.catalog2.fragmets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.adapters.RssListAdapter;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.interfaces.IAsyncTask;
import com.elrorio.catalog2.models.rss.RSSEntry;
import com.elrorio.catalog2.utils.RSSParser;
import com.elrorio.catalog2.utils.RssAsyncTask;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RssFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, IAsyncTask {

    private static final String TAG_TAB_ID = "tabId";
    private TextView message;
    private ProgressBar progress;
    private ListView listView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RssListAdapter arrayAdapter;
    private TabItem tab;
    /**
     * Static, so each newInstance call replaces the single parser shared by every instance.
     */
    private static RSSParser parser;
    private List<RSSEntry> result;
    /**
     * Feed address used when no tab is set; parseFeed overwrites it with the tab's value when a
     * tab exists.
     */
    private String url;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only tab-backed fragments save state; a URL-backed one keeps its url by being retained
        // instead.
        if (tab != null) {
            outState.putString(TAG_TAB_ID, tab.getIdTabItem());
        }
    }

    public RssFragment() {
        this.result = new ArrayList<RSSEntry>();
    }

    @SuppressLint("ValidFragment")
    public RssFragment(TabItem tab) {
        this.tab = tab;
        this.result = new ArrayList<RSSEntry>();
    }

    @SuppressLint("ValidFragment")
    public RssFragment(String url) {
        this.url = url;
        this.result = new ArrayList<RSSEntry>();
    }

    public static RssFragment newInstance(TabItem tab) {
        RssFragment rssFragment = new RssFragment(tab);
        try {
            // A failing parser constructor is only logged, and the fragment is still returned.
            parser = new RSSParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rssFragment;
    }

    public static RssFragment newInstance(String url) {
        RssFragment rssFragment = new RssFragment(url);
        try {
            parser = new RSSParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rssFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only URL-backed fragments are retained, because their url has no saved-state key;
        // tab-backed ones are rebuilt from the saved tab id.
        if (tab == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The tab is looked up only when it is not already set, for example when the
            // constructor did not run with a tab.
            if (tab == null) {
                String tabID = savedInstanceState.getString(TAG_TAB_ID);
                try {
                    tab = HelperFactory.getHelper().getTabItemDao().getTab(tabID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        View view = inflater.inflate(R.layout.rss_refresh_layout, null);
        message = (TextView) view.findViewById(R.id.Message);
        // Tapping the offline message retries only if the device is now online; it then swaps to
        // the progress bar and starts a new load.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(getActivity())) {
                    message.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    try {
                        parseFeed();
                    } catch (Exception e) {
                        Log.e("RSSimple", "Exception: " + e.getMessage());
                    }
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(R.color.blue, R.color.green, R.color.yellow, R.color.red);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row opens its entry's link in whatever app handles ACTION_VIEW for that
                // URI.
                RSSEntry data = (RSSEntry) parent.getItemAtPosition(position);
                String item_url = data.getLink();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item_url));
                startActivity(intent);
            }
        });
        // Starts empty; entries arrive later through onLoadFinished.
        arrayAdapter = new RssListAdapter(new ArrayList<RSSEntry>(), getActivity());
        listView.setAdapter(arrayAdapter);
        // On first display the load starts at once when online; otherwise the message replaces the
        // list and the progress bar.
        if (!isOnline(getActivity())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        } else {
            try {
                parseFeed();
            } catch (Exception e) {
                Log.e("RSSimple", "Exception: " + e.getMessage());
            }
        }
        // Background kinds: "image" looks up a mipmap by name, "color" parses a string such as
        // #FF0000; any other kind or an empty value keeps the layout's own background.
        if (tab != null && !TextUtils.isEmpty(tab.getTypeBg())) {
            if (tab.getTypeBg().equals("image")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    view.setBackgroundResource(getBackgroundID(tab.getValueBg()));
                }
            } else if (tab.getTypeBg().equals("color")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                }
            }
        }
        return view;
    }

    private int getBackgroundID(String name) {
        // getIdentifier returns 0 when no mipmap has that name.
        return getActivity().getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }

    private void parseFeed() throws Exception {
        // With a tab, its value is the feed address; a tab whose value is X loads X even if a url
        // was also passed in.
        if (tab != null) {
            url = tab.getValue();
        }
        RssAsyncTask rssAsyncTask = new RssAsyncTask(url, this, getActivity());
        try {
            // Passing this as the IAsyncTask lets the task report back through onLoadFinished or
            // onConnectionInternet.
            rssAsyncTask.execute();
        } catch (Exception e) {
            System.out.println();
        }
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is switched on and off within this same call, so it does not stay up
        // during the load; the progress bar shows loading instead.
        mSwipeRefreshLayout.setRefreshing(true);
        if (isOnline(getActivity())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            try {
                parseFeed();
            } catch (Exception e) {
                Log.e("RSSimple", "Exception: " + e.getMessage());
            }
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadFinished(List<RSSEntry> rssEntryList) {
        // Replaces the adapter's entries with the loaded list, then hides the progress bar and
        // shows the list.
        arrayAdapter.setRessList(rssEntryList);
        arrayAdapter.notifyDataSetChanged();
        progress.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionInternet() {
        // Same offline state that onCreateView shows when no network is found.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        message.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    private boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connecting network counts as online; no active network means offline.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
