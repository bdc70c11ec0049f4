/*
 * Shows a single video for a tab: a YouTube thumbnail with a play overlay, a title and a
 * description, over the tab's background. onCreateView reads the Video row keyed by the tab's
 * value and, when that row has a link, fills the inflated video layout from it; an exception is
 * only printed. The thumbnail URL is built from the video id found in the link, and tapping the
 * thumbnail or the play icon opens the link with ACTION_VIEW. The tab is restored from its saved
 * id in onCreate, before onCreateView reads it.
 */
package com.elrorio.catalog2.fragmets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.items.Video;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFragment extends Fragment implements View.OnClickListener {

    private static final String TAG_TAB_ID = "tabId";

    private TabItem tab;
    private String url;

    /**
     * Thumbnails are cached in memory and on disk and decoded as RGB_565; a null or empty URL
     * shows the youtube drawable instead.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.youtube)
            .build();

    public VideoFragment() {
        tab = null;
    }

    @SuppressLint("ValidFragment")
    public VideoFragment(TabItem tab) {
        this.tab = tab;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab id is saved; onCreate reloads the tab from the database with it.
        outState.putString(TAG_TAB_ID, tab.getIdTabItem());
    }

    public static VideoFragment newInstance(TabItem tab) {
        VideoFragment videoFragment = new VideoFragment(tab);
        return videoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A tab already set by the constructor is kept.
            if (tab == null) {
                String tabID = savedInstanceState.getString(TAG_TAB_ID);
                try {
                    tab = HelperFactory.getHelper().getTabItemDao().getTab(tabID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.video_layout_fragment, null);
        try {
            View videoView = inflater.inflate(R.layout.video_layout, null);
            // The tab's value is the key of its Video row.
            Video video = HelperFactory.getHelper().getVideoDao().getVideo(tab.getValue());
            // Without a link the video layout is still added, showing only its default content.
            if (video != null && !TextUtils.isEmpty(video.getValue())) {
                initVideo(videoView, video);
            }
            view.addView(videoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the background is applied even when loading the video fails.
        setBackground(view, tab);
        return view;
    }

    /**
     * Background kinds: "image" sets the mipmap with that name, "color" parses a color string; any
     * other kind or an empty value leaves the view unchanged.
     */
    static void setBackground(View view, TabItem tab) {
        if (!TextUtils.isEmpty(tab.getTypeBg())) {
            if (tab.getTypeBg().equals("image")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    view.setBackgroundResource(getBackgroundID(view.getContext(), tab.getValueBg()));
                }
            } else if (tab.getTypeBg().equals("color")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                }
            }
        }
    }

    private static int getBackgroundID(Context context, String name) {
        // Returns 0 when no mipmap has that name, and setBackgroundResource treats 0 as no
        // background.
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    // Extracts the video id from a YouTube link and builds its thumbnail URL.
    static String getYouTubeImage(String ytUrl) {
        String vId = null;
        Pattern pattern = Pattern.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        // A link that matches none of the forms gives null, which the image options show as the
        // youtube drawable.
        if (vId == null) {
            return null;
        }
        String url = "http://img.youtube.com/vi/" + vId + "/hqdefault.jpg";
        return url;
    }

    private void initVideo(View view, Video video) throws SQLException {
        final ImageView play = (ImageView) view.findViewById(R.id.youtubePlay);
        final ImageView icon = (ImageView) view.findViewById(R.id.youtubeIcon);

        ImageLoader.getInstance().displayImage(getYouTubeImage(video.getValue()), icon, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The play overlay is made visible only once the thumbnail has loaded; on failure
                // it keeps the visibility set in the layout.
                play.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        initText((TextView) view.findViewById(R.id.videoTitle), video.getTitle());
        initText((TextView) view.findViewById(R.id.videoDescription), video.getDescription());
        // Stored for onClick, which opens it from either image.
        url = video.getValue();
        play.setOnClickListener(this);
        icon.setOnClickListener(this);
    }

    private void initText(TextView text, TextOptions options) {
        // A missing text option hides the view entirely instead of showing empty text.
        if (options == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(options.getText());
            if (!TextUtils.isEmpty(options.getColor())) {
                text.setTextColor(Color.parseColor(options.getColor()));
            }
            if (!TextUtils.isEmpty(options.getFont())) {
                // The font value is a path inside the app's assets; createFromAsset throws if no
                // such asset exists.
                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), options.getFont());
                text.setTypeface(myTypeface);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Both image ids open the same link; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.youtubeIcon:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            case R.id.youtubePlay:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
        }
    }
}
