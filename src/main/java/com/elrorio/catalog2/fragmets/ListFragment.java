/*
 * Shows one database-backed screen as a styled description text above a vertical list of its tab
 * items, and acts on taps on those items according to each item's type. The fragment is built with
 * a Screen and a FragmentListener through newInstance. When it is recreated, onCreate takes the
 * listener from the host activity and reloads the Screen by the id that onSaveInstanceState
 * stored. onCreateView styles the description, then hands the screen's TabItems to a
 * ScreenListAdaper, which calls onItemClick. Each click either asks the listener to switch
 * fragments or starts an activity.
 */
package com.elrorio.catalog2.fragmets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.activities.MediaPlayerActivity;
import com.elrorio.catalog2.activities.WebActivity;
import com.elrorio.catalog2.adapters.ScreenListAdaper;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.items.Video;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.elrorio.catalog2.db.tables.screens.Screen;
import com.elrorio.catalog2.interfaces.FragmentListener;
import com.elrorio.catalog2.widgets.DividerItemDecoration;

import java.sql.SQLException;
import java.util.List;

public class ListFragment extends Fragment implements ScreenListAdaper.OnItemClickListener {

    /**
     * Receives fragment-switch requests; it is set by the constructor or, after recreation, taken
     * from the host activity.
     */
    private FragmentListener listener;
    private Screen screen = null;
    /**
     * Bundle key under which the screen id is saved and read back.
     */
    private static final String TAG_TAB_ID = "tabId";

    /**
     * Intent extra key that carries the tapped item's value to MediaPlayerActivity.
     */
    private static String SONG_ID = "SONG_ID";

    public ListFragment() {
    }

    /**
     * When the platform recreates the fragment it uses the no-argument constructor, so screen and
     * listener stay null until onCreate restores them.
     */
    @SuppressLint("ValidFragment")
    public ListFragment(Screen screen, FragmentListener listener) {
        this.screen = screen;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved, so screen must be non-null whenever state is saved.
        outState.putString(TAG_TAB_ID, screen.getScreenId());
    }

    public static ListFragment newInstance(Screen screen, FragmentListener listener) {
        ListFragment listFragment = new ListFragment(screen, listener);
        return listFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, so screen is usually
        // still set and the database lookup below is skipped.
        this.setRetainInstance(true);
        if (savedInstanceState != null) {
            // The host activity must implement FragmentListener, or this cast throws.
            listener = (FragmentListener) getActivity();
            String ID = savedInstanceState.getString(TAG_TAB_ID);
            if (screen == null) {
                try {
                    // On SQLException the error is only logged and screen stays null.
                    screen = HelperFactory.getHelper().getScreenDao().getScreen(ID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_layout_list, null);
        TextView description = (TextView) view.findViewById(R.id.textDescription);

        try {
            // Hides the description entirely when the screen has no text options.
            initText(description, screen.getTextDescription());
            //если есть BG - ставим
            if (!TextUtils.isEmpty(screen.getTypeBgDescription())) {
                // For "image" the value is a mipmap resource name; for "color" it is a string for
                // Color.parseColor, such as "#FF0000". Any other type leaves the background
                // unchanged.
                if (screen.getTypeBgDescription().equals("image")) {
                    if (!TextUtils.isEmpty(screen.getValueBgDescription())) {
                        description.setBackgroundResource(getBackgroundID(screen.getValueBgDescription()));
                    }
                } else if (screen.getTypeBgDescription().equals("color")) {
                    if (!TextUtils.isEmpty(screen.getValueBgDescription())) {
                        description.setBackgroundColor(Color.parseColor(screen.getValueBgDescription()));
                    }
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.screenRecyclerView);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 25));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        //добавляем вкладки
        try {
            // If the query fails, the error is logged and the list is left without an adapter, so
            // it shows no rows.
            List<TabItem> items = HelperFactory.getHelper().getTabItemDao().getTabsFromScreen(screen.getId());
            mRecyclerView.setAdapter(new ScreenListAdaper(getActivity(), items, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private int getBackgroundID(String name) {
        // getIdentifier returns 0 when no mipmap resource has this name.
        return getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }

    private void initText(TextView text, TextOptions options) {
        if (options == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(options.getText());
            if (!TextUtils.isEmpty(options.getColor())) {
                text.setTextColor(Color.parseColor(options.getColor()));
            }
            if (!TextUtils.isEmpty(options.getFont())) {
                // The font value is a path relative to the app's assets folder.
                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), options.getFont());
                text.setTypeface(myTypeface);
            }
        }
    }


    @Override
    public void onItemClick(TabItem item) {
        // The type is matched exactly and case-sensitively against fixed strings; anything
        // unmatched falls through to the last branch.
        if (item.getType().equals("rss")) {
            listener.changeFragment("", true, "rss", item.getValue());
        } else if (item.getType().equals("url")) {
            // Opens the value as a URI in whichever app handles ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getValue()));
            startActivity(intent);
        } else if (item.getType().equals("html")) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("html", item.getValue());
            startActivity(intent);
        } else if (item.getType().equals("video")) {
            try {
                // The item value is a video key; the stored video's own value is the URI that gets
                // opened. Any failure is only logged.
                Video video = HelperFactory.getHelper().getVideoDao().getVideo(item.getValue());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getValue())));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (item.getType().equals("audio")||item.getType().equals("music")) {
            Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
            intent.putExtra(SONG_ID, item.getValue());
            getActivity().startActivity(intent);
        } else {
            // Any other type passes the item value as the first argument, with empty type and
            // extra strings.
            listener.changeFragment(item.getValue(), true, "", "");
        }
    }
}
