/*
 * Builds one page of views from database content rows, for either a tab item or a screen, as
 * chosen by isTab. onCreateView fetches the rows for the current tab or screen through
 * HelperFactory's DAOs. It passes each row to initConent, which switches on the row's type string
 * and appends a text, image, video or button view to the pageLayout LinearLayout. Buttons share
 * the empty_button layout and may be restyled by setStyle from a ButtonStyle row; clicking one
 * either starts an activity or calls the host's FragmentListener. The tab or screen ID is saved in
 * the instance state, and onCreate reloads the object from the database when the fragment is
 * rebuilt without it, so onCreate must run before onCreateView can find any rows.
 */
package com.elrorio.catalog2.fragmets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.activities.MediaPlayerActivity;
import com.elrorio.catalog2.activities.WebActivity;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.Content;
import com.elrorio.catalog2.db.tables.elements.PageContent;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.elements.TabItemContent;
import com.elrorio.catalog2.db.tables.items.Sound;
import com.elrorio.catalog2.db.tables.items.Video;
import com.elrorio.catalog2.db.tables.options.ButtonStyle;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.elrorio.catalog2.db.tables.screens.Screen;
import com.elrorio.catalog2.interfaces.FragmentListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the video thumbnail and play views; every button gets its
 * own anonymous listener.
 */
public class PageFragment extends Fragment implements View.OnClickListener {
    /**
     * Only the field selected by isTab is read; the constructors leave the other one null.
     */
    Screen screen = null;
    TabItem tab = null;
    /**
     * Defaults to true, so an instance built by the no-argument constructor, as the framework does
     * when recreating a fragment, counts as a tab until onCreate reads the saved flag.
     */
    boolean isTab = true;
    /**
     * Set by the two-argument constructors, or on restore by casting the host activity. Every
     * click handler that uses it checks it for null first.
     */
    private FragmentListener listener;
    /**
     * Shared by every image load in this fragment. Bitmaps are cached in memory and on disk and
     * decoded as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888. The youtube
     * drawable is shown when the URI is empty.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.youtube)
            .build();

    /**
     * One key holds either the tab's getIdTabItem() or the screen's getScreenId(); TAG_IS_TAB says
     * which of the two it is.
     */
    private static final String TAG_TAB_ID = "tabId";
    private static final String TAG_IS_TAB = "isTab";
    /**
     * Intent extra key under which the audio content value is passed to MediaPlayerActivity.
     */
    private static String SONG_ID = "SONG_ID";

    /**
     * Used by the framework to recreate the fragment. It leaves tab, screen and listener null, and
     * onCreate restores them from the saved bundle.
     */
    public PageFragment() {
    }

    /**
     * Builds a tab page. These constructors only serve the first creation; after recreation the
     * fields come from onCreate.
     */
    @SuppressLint("ValidFragment")
    public PageFragment(TabItem tab, FragmentListener listener) {
        this.tab = tab;
        this.listener = listener;
        isTab = true;
    }

    /**
     * Builds a screen page. isTab false also makes onCreate retain this instance across
     * configuration changes.
     */
    @SuppressLint("ValidFragment")
    public PageFragment(Screen screen, FragmentListener listener) {
        this.screen = screen;
        this.listener = listener;
        isTab = false;
    }

    /**
     * Stores only the kind and the ID, not the objects, and onCreate turns the ID back into a
     * TabItem or Screen with a database query. The field matching isTab must be non-null here,
     * because its getter is called without a check.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(TAG_IS_TAB, isTab);
        if (isTab) {
            outState.putString(TAG_TAB_ID, tab.getIdTabItem());
        } else {
            outState.putString(TAG_TAB_ID, screen.getScreenId());
        }
    }

    /**
     * Plain factory wrappers over the constructors. No arguments Bundle is set, so restoring the
     * fragment relies on onSaveInstanceState alone.
     */
    public static PageFragment newInstance(TabItem tab, FragmentListener listener) {
        PageFragment pageFragment = new PageFragment(tab, listener);
        return pageFragment;
    }

    public static PageFragment newInstance(Screen screen, FragmentListener listener) {
        PageFragment pageFragment = new PageFragment(screen, listener);
        return pageFragment;
    }

    /**
     * On restore, reads the saved flag and ID and queries the DAO only when the matching field is
     * still null. That is the case after the framework rebuilt the fragment with the no-argument
     * constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isTab = savedInstanceState.getBoolean(TAG_IS_TAB);
            // The cast throws ClassCastException if the host activity does not implement
            // FragmentListener.
            listener = (FragmentListener) getActivity();
            String ID = savedInstanceState.getString(TAG_TAB_ID);
            // A SQLException is only printed, which leaves the field null; onCreateView then
            // renders a page with no content rows.
            if (isTab && tab == null) {
                try {
                    tab = HelperFactory.getHelper().getTabItemDao().getTab(ID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if (!isTab && screen == null) {
                try {
                    screen = HelperFactory.getHelper().getScreenDao().getScreen(ID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // Screen pages are retained across configuration changes, so the same instance and its
        // screen field survive. Tab pages are rebuilt and reload their tab from the saved ID.
        if (!isTab) {
            setRetainInstance(true);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_layout_fragment, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pageLayout);

        List<Content> contentList = new ArrayList<>();
        List<TabItemContent> tabItemContents = new ArrayList<>();
        if (isTab && tab != null) {
            try {
                tabItemContents = HelperFactory.getHelper().getTabContentsDao().getTabItemContents(tab.getId());
                if (tabItemContents != null && tabItemContents.size() > 0) {
                    for (int i = 0; i < tabItemContents.size(); i++) {
                        Content content = tabItemContents.get(i);
                        try {
                            initConent(inflater, layout, content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!isTab && screen != null) {
            try {
                List<PageContent> pageContents = HelperFactory.getHelper().getPageContentDao().getPageContents(screen.getId());
                if (pageContents != null && pageContents.size() > 0) {
                    for (int i = 0; i < pageContents.size(); i++) {
                        Content content = pageContents.get(i);
                        try {
                            initConent(inflater, layout, content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only tab pages get a background here. typeBg "image" looks up a mipmap by the name in
        // valueBg, and "color" parses valueBg as a color string such as "#336699". Any other
        // non-empty type uses player_second_color, and an empty typeBg leaves the layout's own
        // background. Color.parseColor throws IllegalArgumentException for an unknown string, and
        // this block has no try.
        if (isTab&&tab!=null) {
            if (!TextUtils.isEmpty(tab.getTypeBg())) {
                if (tab.getTypeBg().equals("image")) {
                    if (!TextUtils.isEmpty(tab.getValueBg())) {
                        view.setBackgroundResource(getBackgroundID(tab.getValueBg()));
                    }
                } else if (tab.getTypeBg().equals("color")) {
                    if (!TextUtils.isEmpty(tab.getValueBg())) {
                        view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                    }
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.player_second_color));
                }
            }
        }
        return view;
    }

    /**
     * Resolves a mipmap resource by name in the app package; getIdentifier returns 0 when no such
     * resource exists.
     */
    private int getBackgroundID(String name) {
        return getActivity().getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }

    /**
     * Dispatches on the exact, case-sensitive type string, so a type that is not listed adds
     * nothing. Exceptions propagate to onCreateView, which skips that row.
     */
    void initConent(LayoutInflater inflater, LinearLayout layout, Content content) throws SQLException {
        if (content.getType().equals("text")) {
            layout.addView(addTextView(content));
        } else if (content.getType().equals("image")) {
            layout.addView(addImageView(content));
        } else if (content.getType().equals("audio")) {
            layout.addView(addMusicButton(content));
        } else if (content.getType().equals("video")) {
            layout.addView(addVideo(inflater, content));
        } else if (content.getType().equals("html")) {
            layout.addView(addWebButton(content));
        } else if (content.getType().equals("page")) {
            layout.addView(addPageButton(content));
        } else if (content.getType().equals("rss")) {
            layout.addView(addRssButton(content));
        } else if (content.getType().equals("url")) {
            layout.addView(addUrlButton(content));
        } else if (content.getType().equals("gallery")) {
            layout.addView(addGalleryButton(content));
        }
    }

    /**
     * The gallery and page buttons make the same changeFragment call, with the content value and
     * empty strings; only their label and icon differ.
     */
    private View addGalleryButton(final Content content) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        TextView text = (TextView) button.findViewById(R.id.textButton);
        text.setText("Open image gallery");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.changeFragment(content.getValue(), true, "", "");
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Margins are in pixels, 48 left and right and 16 top and bottom; every button builder
        // uses the same values.
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView) button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.gallery_icon);
        ((ImageView) button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.gallery_icon);

        // With a style key, setStyle decides which icon is shown. Without one, only the left icon
        // is made visible here, and the right one keeps the visibility the empty_button layout
        // gives it.
        if (!TextUtils.isEmpty(content.getStyle())) {
            setStyle(button, content);
        } else {
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }
        return button;
    }

    /**
     * The raw content value is parsed as the URI to view, so it must carry a scheme for another
     * app to open it.
     */
    private View addUrlButton(final Content content) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        TextView text = (TextView) button.findViewById(R.id.textButton);
        text.setText("Open " + content.getValue());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(content.getValue()));
                // startActivity throws ActivityNotFoundException if no installed app handles the
                // URI.
                startActivity(i);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView) button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.http_icon);
        ((ImageView) button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.http_icon);

        if (!TextUtils.isEmpty(content.getStyle())) {
            setStyle(button, content);
        } else {
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }
        return button;
    }

    /**
     * Passes "rss" as the third argument and the feed value as the fourth, leaving the first
     * empty, unlike the page and gallery buttons.
     */
    private View addRssButton(final Content content) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        TextView text = (TextView) button.findViewById(R.id.textButton);
        text.setText("Open " + content.getValue());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.changeFragment("", true, "rss", content.getValue());
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView) button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.news_icon);
        ((ImageView) button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.news_icon);
        if (!TextUtils.isEmpty(content.getStyle())) {
            setStyle(button, content);
        } else {
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }
        return button;
    }

    /**
     * The content value names the page to open and is handed to the listener as the first
     * argument.
     */
    private View addPageButton(final Content content) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        TextView text = (TextView) button.findViewById(R.id.textButton);
        text.setText("Open " + content.getValue());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.changeFragment(content.getValue(), true, "", "");
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView) button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.page_icon);
        ((ImageView) button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.page_icon);
        if (!TextUtils.isEmpty(content.getStyle())) {
            setStyle(button, content);
        } else {
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }
        return button;
    }

    /**
     * The label drops every "html/" substring, so a value of "html/about.html" shows "Open
     * about.html". WebActivity still receives the full value under the "html" extra.
     */
    private View addWebButton(final Content content) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        TextView text = (TextView) button.findViewById(R.id.textButton);
        text.setText("Open " + content.getValue().replace("html/", ""));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), WebActivity.class);
                i.putExtra("html", content.getValue());
                getActivity().startActivity(i);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView) button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.html_icon);
        ((ImageView) button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.html_icon);
        if (!TextUtils.isEmpty(content.getStyle())) {
            setStyle(button, content);
        } else {
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }
        return button;
    }

    /**
     * Color, font and size are applied only when set. The font is a path inside the app's assets,
     * and a size of zero or less keeps the default. setTextSize(float) reads the value as scaled
     * pixels.
     */
    private TextView addTextView(Content content) {
        TextView text = new TextView(getActivity());
        text.setText(content.getValue());
        if (!TextUtils.isEmpty(content.getColor())) {
            text.setTextColor(Color.parseColor(content.getColor()));
        }
        if (!TextUtils.isEmpty(content.getFont())) {
            Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), content.getFont());
            text.setTypeface(myTypeface);
        }
        if (content.getSize() > 0) {
            text.setTextSize(content.getSize());
        }
        text.setPadding(5, 5, 5, 5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(48, 16, 48, 16);
        text.setLayoutParams(layoutParams);
        return text;
    }

    private ImageView addImageView(Content content) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setAdjustViewBounds(true);
        ImageLoader.getInstance().displayImage("drawable://" + getImageID(content.getValue()), imageView, imageOptions);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(8, 8, 8, 8);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(5, 5, 5, 5);
        return imageView;
    }

    /**
     * Same lookup as getBackgroundID but for the drawable type; returns 0 when the name is not
     * found.
     */
    private int getImageID(String name) {
        return getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
    }

    /**
     * The content value is a sound key, and it is looked up once to build the label. When no Sound
     * row matches, the button still appears but says it can't play and gets no click listener. A
     * click passes the content value itself, not a field of the Sound, under SONG_ID.
     */
    private View addMusicButton(final Content content) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        Sound sound = HelperFactory.getHelper().getSoundDao().getSound(content.getValue());
        TextView text = (TextView) button.findViewById(R.id.textButton);
        if (sound == null) {
            text.setText("I can't play this song");
        } else {
            text.setText("Play " + sound.getTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), MediaPlayerActivity.class);
                    i.putExtra(SONG_ID, content.getValue());
                    getActivity().startActivity(i);
                }
            });
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView) button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.music_icon);
        ((ImageView) button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.music_icon);
        if (!TextUtils.isEmpty(content.getStyle())) {
            setStyle(button, content);
        } else {
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }
        return button;
    }

    /**
     * When no Video row matches the content value, the inflated layout is dropped and an empty
     * View is added in its place.
     */
    private View addVideo(LayoutInflater inflater, Content content) throws SQLException {
        View view = inflater.inflate(R.layout.video_layout, null);
        Video video = HelperFactory.getHelper().getVideoDao().getVideo(content.getValue());
        if (video == null) {
            view = new View(getActivity());
        } else {
            initVideo(view, video);
        }
        return view;
    }

    /**
     * The play overlay is made visible only in onLoadingComplete, so it appears once the thumbnail
     * has loaded. If loading fails or is cancelled, the overlay keeps the visibility the layout
     * gives it. The thumbnail and the overlay both carry the video value as their tag and share
     * this fragment's onClick.
     */
    private void initVideo(View view, Video video) throws SQLException {
        final ImageView play = (ImageView) view.findViewById(R.id.youtubePlay);
        final ImageView icon = (ImageView) view.findViewById(R.id.youtubeIcon);
        ImageLoader.getInstance().displayImage(VideoFragment.getYouTubeImage(video.getValue()), icon, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                play.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        initText((TextView) view.findViewById(R.id.videoTitle), video.getTitle());
        initText((TextView) view.findViewById(R.id.videoDescription), video.getDescription());
        // The colored backing is applied when at least one of the title or description exists.
        if (video.getTitle() != null || video.getDescription() != null) {
            view.setBackgroundColor(getResources().getColor(R.color.player_first_color));
        }
        String url = video.getValue();
        play.setTag(url);
        icon.setTag(url);
        play.setOnClickListener(this);
        icon.setOnClickListener(this);
    }

    /**
     * A null TextOptions hides the view with GONE so it takes no space. Otherwise the text is set,
     * then the color and the asset font when given.
     */
    private void initText(TextView text, TextOptions options) {
        if (options == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(options.getText());
            if (!TextUtils.isEmpty(options.getColor())) {
                text.setTextColor(Color.parseColor(options.getColor()));
            }
            if (!TextUtils.isEmpty(options.getFont())) {
                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), options.getFont());
                text.setTypeface(myTypeface);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.youtubeIcon:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
                break;
            case R.id.youtubePlay:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up a ButtonStyle by the content's style key. If none is found the button keeps its
     * defaults, and since callers show the left icon only when the key is empty, no icon is shown
     * at all.
     */
    private void setStyle(View button, Content content) throws SQLException {
        TextView text = (TextView) button.findViewById(R.id.textButton);
        ButtonStyle style = HelperFactory.getHelper().getButtonStyleDao().getButtonStyle(content.getStyle());
        if (style != null) {
            if (!TextUtils.isEmpty(style.getFont())) {
                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), style.getFont());
                text.setTypeface(myTypeface);
            }
            // A non-empty style text replaces the label set by the calling builder.
            if (!TextUtils.isEmpty(style.getText())) {
                text.setText(style.getText());
            }
            if (!TextUtils.isEmpty(style.getText_color())) {
                text.setTextColor(Color.parseColor(style.getText_color()));
            }


            ImageView icon = null;
            // Position "right" shows the right icon, and "left" or an empty string shows the left
            // one. A null or any other value shows neither, and then the style's icon is not
            // loaded.
            if (style.getPosition() != null) {
                if (style.getPosition().equals("right")) {
                    icon = (ImageView) button.findViewById(R.id.iconButtonRight);
                    icon.setVisibility(View.VISIBLE);
                } else if (style.getPosition().equals("left") || TextUtils.isEmpty(style.getPosition())) {
                    icon = (ImageView) button.findViewById(R.id.iconButtonLeft);
                    icon.setVisibility(View.VISIBLE);

                }
            }


            if (!TextUtils.isEmpty(style.getText_color())) {
                text.setTextColor(Color.parseColor(style.getText_color()));
            }

            if (icon != null && !TextUtils.isEmpty(style.getIcon())) {
                ImageLoader.getInstance().displayImage("drawable://" + getImageID(style.getIcon()), icon, imageOptions);
            }

            // -1 marks an unset size, and the same sentinel is used for the radius below.
            if (style.getSize() != -1) {
                text.setTextSize(style.getSize());
            }
            // A background is always installed when a style exists: the style's color, or white
            // "#ffffff" when none is given, with the corner radius in pixels when one is set.
            // Either way it replaces the layout's own button background.
            if (!TextUtils.isEmpty(style.getBackground())) {

                GradientDrawable drawable = new GradientDrawable();

                if (style.getRadius() != -1) {
                    drawable.setCornerRadius(style.getRadius());
                }

                drawable.setColor(Color.parseColor(style.getBackground()));
                button.setBackgroundDrawable(drawable);
            } else {
                GradientDrawable drawable = new GradientDrawable();

                if (style.getRadius() != -1) {
                    drawable.setCornerRadius(style.getRadius());
                }
                drawable.setColor(Color.parseColor("#ffffff"));
                button.setBackgroundDrawable(drawable);
            }
        }
    }
}
