/*
 * Drives ScreenActivity over the imported catalog's list, pager, page and gallery screens. For
 * each screen it checks that the expected fragment type is shown with its action-bar text, colours
 * and blocks. It also checks that every row, block and tab either starts the expected Intent or
 * swaps the fragment. Started Intents are taken in order with assertStarted and assertViewed.
 * Fragment swaps are read through shown, which idles first. Some tests edit database rows before
 * startScreen, because the activity reads them while it builds the screen.
 */
package com.elrorio.catalog2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrorio.catalog2.CatalogTest;
import com.elrorio.catalog2.R;
import com.elrorio.catalog2.adapters.ScreenListAdaper;
import com.elrorio.catalog2.db.tables.elements.PageContent;
import com.elrorio.catalog2.db.tables.items.Video;
import com.elrorio.catalog2.db.tables.elements.Content;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.screens.Screen;
import com.elrorio.catalog2.fragmets.ButtonFragment;
import com.elrorio.catalog2.fragmets.GalleryFragment;
import com.elrorio.catalog2.fragmets.ListFragment;
import com.elrorio.catalog2.fragmets.PageFragment;
import com.elrorio.catalog2.fragmets.RssFragment;
import com.elrorio.catalog2.fragmets.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall h2000dp screen lets the RecyclerView lay out all seven list rows, so getChildAt reaches
 * every index without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScreenActivityTest extends CatalogTest {

    /**
     * The link stored for the catalog's one video; every row, tab and block showing that video
     * must open exactly this.
     */
    private static final String VIDEO = "https://www.youtube.com/watch?v=M7lc1UVf-VE";

    @Before
    public void importScreens() throws Exception {
        // Every test starts from a freshly imported catalog.
        importCatalog();
    }

    private static View row(ScreenActivity activity, int position) {
        // Idles before the lookup, so the rows are laid out again after a back press has restored
        // the list.
        idle();
        return ((RecyclerView) activity.findViewById(R.id.screenRecyclerView)).getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static LinearLayout page(ScreenActivity activity) {
        // Reads pageLayout from whichever fragment is shown, which is where pages, galleries and
        // button tabs put their blocks.
        return (LinearLayout) shown(activity).getView().findViewById(R.id.pageLayout);
    }

    private static int color(View view) {
        // The cast requires a plain colour background; any other drawable fails the test with
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void listScreenShowsItsRows() {
        ScreenActivity activity = startScreen("list");
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Catalog", bar.getTitle());
        assertEquals("Everything in one list", bar.getSubtitle());
        assertEquals(Color.parseColor("#eeeeee"), color(activity.findViewById(R.id.screenLayout)));
        TextView description = activity.findViewById(R.id.textDescription);
        assertEquals("Tap an item to open it", description.getText().toString());
        assertEquals(Color.parseColor("#37474f"), description.getCurrentTextColor());
        assertEquals(Color.parseColor("#cfd8dc"), color(description));

        // Seven rows, one for each item of the list screen.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.screenRecyclerView)).getChildCount());
        assertEquals("News", text(row(activity, 0), R.id.itemText));
        assertEquals("The latest entries", text(row(activity, 0), R.id.itemDescription));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.itemDescription).getVisibility());
        // Row 1's item has no title (see absentCatalogFieldsTakeTheirDefaults), so its link stands
        // in as the text and its description view is hidden.
        assertEquals("https://example.com/", text(row(activity, 1), R.id.itemText));
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.itemDescription).getVisibility());
        assertEquals("Sample video", text(row(activity, 3), R.id.itemText));
        assertEquals("First song", text(row(activity, 4), R.id.itemText));
        assertNotNull(((ImageView) row(activity, 1).findViewById(R.id.itemImage)).getDrawable());
        assertEquals(Color.WHITE, color(row(activity, 6)));

        // a row that showed a description, bound again to an item without one
        RecyclerView list = activity.findViewById(R.id.screenRecyclerView);
        // The bind must set the description's visibility both ways, not only to VISIBLE, for
        // reused holders to show the right item.
        ScreenListAdaper.ViewHolder recycled = (ScreenListAdaper.ViewHolder) list.findViewHolderForAdapterPosition(0);
        ((ScreenListAdaper) list.getAdapter()).onBindViewHolder(recycled, 1);
        assertEquals(View.GONE, recycled.view.findViewById(R.id.itemDescription).getVisibility());
    }

    @Test
    public void descriptionColourWithoutValueLeavesTheDescriptionPlain() throws Exception {
        Screen list = db().getScreenDao().getScreen("list");
        // With the colour type but no colour value, the description keeps its text and gets no
        // background at all.
        list.setTextBgDescription("color", "");
        db().getScreenDao().update(list);
        TextView description = startScreen("list").findViewById(R.id.textDescription);
        assertEquals("Tap an item to open it", description.getText().toString());
        assertNull(description.getBackground());
    }

    @Test
    public void listItemsOpenWhatTheyName() throws Exception {
        ScreenActivity activity = startScreen("list");
        // Rows 1 to 4 are a link, an HTML asset, the video and a song, each matched against the
        // next started Intent in turn.
        row(activity, 1).performClick();
        assertViewed("https://example.com/");
        row(activity, 2).performClick();
        assertEquals("html/about.html", assertStarted(WebActivity.class).getStringExtra("html"));
        row(activity, 3).performClick();
        assertViewed(VIDEO);
        row(activity, 4).performClick();
        assertEquals("song1", assertStarted(MediaPlayerActivity.class).getStringExtra("SONG_ID"));

        // Rows 0, 5 and 6 swap the fragment instead of starting an activity. Back returns to the
        // list between them so the next row can be clicked.
        row(activity, 0).performClick();
        assertTrue(shown(activity) instanceof RssFragment);
        activity.onBackPressed();
        row(activity, 5).performClick();
        assertTrue(shown(activity) instanceof PageFragment);
        assertEquals("Page", activity.getSupportActionBar().getTitle());
        activity.onBackPressed();
        row(activity, 6).performClick();
        // Row 6 opens a page tab whose first block is its text.
        assertEquals("Text of a tab", ((TextView) page(activity).getChildAt(0)).getText().toString());
    }

    @Test
    public void pagerHasOneTabPerItemAndFollowsSelection() {
        ScreenActivity activity = startScreen("pager");
        ActionBar bar = activity.getSupportActionBar();
        // The pager screen uses action-bar tabs, one for each pager item, in the catalog's order.
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            names.add(bar.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Video", "Photos", "News", "Page", "Link", "Song", "About"), names);

        ViewPager pager = activity.findViewById(R.id.screenPager);
        // Selection is kept in step both ways: choosing tab 3 moves the pager to page 3, and
        // moving the pager to 5 selects tab 5. idle lets each listener run.
        bar.selectTab(bar.getTabAt(3));
        idle();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(5);
        idle();
        assertEquals(5, bar.getSelectedNavigationIndex());
    }

    @Test
    public void pageShowsItsBlocksInOrderWithTheirStyle() {
        ScreenActivity activity = startScreen("page");
        assertNotNull(activity.findViewById(R.id.screenLayout).getBackground());
        LinearLayout page = page(activity);
        // Ten blocks in database order: 0 text, 1 image, 2 and 3 audio, 4 video, 5 html, 6 a link
        // to the list screen, 7 a feed, 8 a styled url and 9 a gallery.
        assertEquals(10, page.getChildCount());
        TextView welcome = (TextView) page.getChildAt(0);
        assertEquals("Welcome", welcome.getText().toString());
        assertEquals(Color.parseColor("#d32f2f"), welcome.getCurrentTextColor());
        assertEquals(24f, welcome.getTextSize(), 0.1f);
        assertTrue(page.getChildAt(1) instanceof ImageView);
        assertEquals("Play First song", text(page.getChildAt(2), R.id.textButton));
        // The second audio block shows a fallback label instead of a song title, and clicking it
        // starts no activity.
        assertEquals("I can't play this song", text(page.getChildAt(3), R.id.textButton));
        assertEquals("Sample video", text(page.getChildAt(4), R.id.videoTitle));
        assertEquals("Open about.html", text(page.getChildAt(5), R.id.textButton));
        assertEquals("Open list", text(page.getChildAt(6), R.id.textButton));
        assertEquals("Open image gallery", text(page.getChildAt(9), R.id.textButton));

        View styled = page.getChildAt(8);
        TextView label = styled.findViewById(R.id.textButton);
        assertEquals("Open the styled link", label.getText().toString());
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertEquals(18f, label.getTextSize(), 0.1f);
        // The styled button's background is a GradientDrawable in the style's colour, with its
        // icon on the right, while the html button at index 5 shows its icon on the left.
        assertEquals(Color.parseColor("#2196f3"), ((GradientDrawable) styled.getBackground()).getColor().getDefaultColor());
        assertEquals(View.VISIBLE, styled.findViewById(R.id.iconButtonRight).getVisibility());
        assertEquals(View.GONE, styled.findViewById(R.id.iconButtonLeft).getVisibility());
        assertEquals(View.VISIBLE, page.getChildAt(5).findViewById(R.id.iconButtonLeft).getVisibility());
    }

    @Test
    public void pageButtonsOpenWhatTheyName() {
        ScreenActivity activity = startScreen("page");
        page(activity).getChildAt(2).performClick();
        assertEquals("song1", assertStarted(MediaPlayerActivity.class).getStringExtra("SONG_ID"));
        page(activity).getChildAt(3).performClick();
        assertNull(nextStarted());
        page(activity).getChildAt(5).performClick();
        assertEquals("html/about.html", assertStarted(WebActivity.class).getStringExtra("html"));
        page(activity).getChildAt(8).performClick();
        assertViewed("https://example.com/");

        // Blocks 7, 9 and 6 replace the page fragment, and back restores the page between them so
        // the next block can be reached.
        page(activity).getChildAt(7).performClick();
        assertTrue(shown(activity) instanceof RssFragment);
        activity.onBackPressed();
        page(activity).getChildAt(9).performClick();
        assertTrue(shown(activity) instanceof GalleryFragment);
        activity.onBackPressed();
        page(activity).getChildAt(6).performClick();
        assertTrue(shown(activity) instanceof ListFragment);
    }

    @Test
    public void galleryScreenAndTabShowTheirImages() throws Exception {
        ScreenActivity activity = startScreen("gallery");
        assertTrue(shown(activity) instanceof GalleryFragment);
        LinearLayout gallery = page(activity);
        assertEquals(2, gallery.getChildCount());
        // Loading is asynchronous, hence the wait. Because the recording downloader never delivers
        // a network image, this drawable comes from a source other than the network.
        waitFor(() -> ((ImageView) gallery.getChildAt(1)).getDrawable() != null);

        // Given a tab id, the fragment shows that tab and the action-bar title becomes the tab's
        // title.
        activity.changeFragment("tab_gallery", true, "", "");
        assertTrue(shown(activity) instanceof GalleryFragment);
        assertEquals("Photos", activity.getSupportActionBar().getTitle());
        assertEquals(2, page(activity).getChildCount());
    }

    @Test
    public void backAndHomeReturnToThePreviousScreenThenLeave() {
        ScreenActivity activity = startScreen("list");
        row(activity, 5).performClick();
        assertTrue(shown(activity) instanceof PageFragment);
        page(activity).getChildAt(6).performClick();
        assertTrue(shown(activity) instanceof ListFragment);

        // Back goes one step to the page, home goes to the list, and back on the first screen
        // finishes the activity.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof PageFragment);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(shown(activity) instanceof ListFragment);
        assertEquals("Catalog", activity.getSupportActionBar().getTitle());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoTabAndVideoBlockShowAndOpenTheVideo() throws Exception {
        // The thumbnail URL shares its video id with VIDEO; the downloader records it in fetched
        // and never downloads it.
        String thumbnail = "http://img.youtube.com/vi/M7lc1UVf-VE/hqdefault.jpg";
        ScreenActivity activity = startScreen("pager");
        activity.changeFragment("tab_video", true, "", "");
        View video = shown(activity).getView();
        assertTrue(shown(activity) instanceof VideoFragment);
        assertEquals("Sample video", text(video, R.id.videoTitle));
        assertEquals("A video from the catalog", text(video, R.id.videoDescription));
        assertEquals(Color.WHITE, color(video));
        // A recorded request proves the view asked for the thumbnail, even though the load then
        // fails.
        waitFor(() -> fetched.contains(thumbnail));
        video.findViewById(R.id.youtubeIcon).performClick();
        assertViewed(VIDEO);

        // Cleared so the next wait needs a fresh request from the page's video block.
        fetched.clear();
        View block = page(startScreen("page")).getChildAt(4);
        waitFor(() -> fetched.contains(thumbnail));
        block.findViewById(R.id.youtubeIcon).performClick();
        assertViewed(VIDEO);

        // each of two videos on one page opens its own link
        Video first = db().getVideoDao().getVideo("video1");
        // The copy takes the first video's title and description, so only the link tells the two
        // blocks apart; the new page block is appended at index 10.
        Video second = new Video("video2", "https://youtu.be/second");
        second.setTitle(first.getTitle());
        second.setDescription(first.getDescription());
        db().getVideoDao().create(second);
        db().getPageContentDao().create(new PageContent(db().getScreenDao().getScreen("page"), "video", "video2", "", "", 0, ""));
        LinearLayout blocks = page(startScreen("page"));
        // Each click must use the link of its own block's video.
        blocks.getChildAt(4).findViewById(R.id.youtubePlay).performClick();
        assertViewed(VIDEO);
        blocks.getChildAt(10).findViewById(R.id.youtubePlay).performClick();
        assertViewed("https://youtu.be/second");
    }

    // Saves the screen (after opening the tab, if one is named) and builds it anew from that state, as after
    // the process was killed, saving it once more before its views exist; returns the fragment rebuilt from it.
    private Fragment rebuilt(String screen, String tab) {
        Intent intent = new Intent(app, ScreenActivity.class).putExtra("id_screen", screen);
        // setup drives the first activity to resumed, so its fragment and views exist before state
        // is saved.
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class, intent).setup();
        if (tab != null) {
            controller.get().changeFragment(tab, true, "", "");
        }
        idle();
        Bundle state = new Bundle();
        // Runs the order Android uses when an activity goes away: pause, stop, save into state,
        // destroy.
        controller.pause().stop().saveInstanceState(state).destroy();
        controller = Robolectric.buildActivity(ScreenActivity.class, intent).create(state);
        // Any fragment's save code must cope with having no view at this point.
        controller.saveInstanceState(new Bundle());
        controller.start().postCreate(state).resume().visible();
        idle();
        // Takes the first restored fragment, the one the tests then inspect.
        return controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void screensAndTabsAreRebuiltFromSavedState() {
        // Restored fragments must still react to clicks: a page block opens the list, and a list
        // row opens a page.
        Fragment page = rebuilt("page", null);
        LinearLayout blocks = page.getView().findViewById(R.id.pageLayout);
        assertEquals(10, blocks.getChildCount());
        blocks.getChildAt(6).performClick();
        assertTrue(shown((ScreenActivity) page.getActivity()) instanceof ListFragment);

        Fragment list = rebuilt("list", null);
        ((RecyclerView) list.getView().findViewById(R.id.screenRecyclerView)).getChildAt(5).performClick();
        assertTrue(shown((ScreenActivity) list.getActivity()) instanceof PageFragment);

        // The video, page, url and gallery tabs, and a gallery screen, must each rebuild with the
        // same content they showed at first.
        assertEquals("Sample video", text(rebuilt("list", "tab_video").getView(), R.id.videoTitle));
        assertEquals("Text of a tab", ((TextView) ((ViewGroup) rebuilt("list", "tab_page").getView().findViewById(R.id.pageLayout)).getChildAt(0)).getText().toString());
        assertEquals("Open the styled link", text(rebuilt("list", "tab_url").getView(), R.id.textButton));
        assertEquals(2, ((ViewGroup) rebuilt("list", "tab_gallery").getView().findViewById(R.id.pageLayout)).getChildCount());
        assertEquals(2, ((ViewGroup) rebuilt("gallery", null).getView().findViewById(R.id.pageLayout)).getChildCount());
    }

    @Test
    public void buttonTabsOpenTheLinkThePageAndThePlayer() {
        ScreenActivity activity = startScreen("pager");
        // Three button tabs follow: a link, an HTML asset and an audio item, each shown as the
        // single block at index 0.
        activity.changeFragment("tab_url", true, "", "");
        assertTrue(shown(activity) instanceof ButtonFragment);
        View button = page(activity).getChildAt(0);
        assertEquals("Open the styled link", text(button, R.id.textButton));
        button.performClick();
        assertViewed("https://example.com/");

        activity.changeFragment("tab_html", true, "", "");
        page(activity).getChildAt(0).performClick();
        assertEquals("html/about.html", assertStarted(WebActivity.class).getStringExtra("html"));

        activity.changeFragment("tab_audio", true, "", "");
        // The audio tab's label names its song, and clicking it passes that song's id to the
        // player.
        assertEquals("Play Second song", text(page(activity).getChildAt(0), R.id.textButton));
        page(activity).getChildAt(0).performClick();
        assertEquals("song2", assertStarted(MediaPlayerActivity.class).getStringExtra("SONG_ID"));
    }

    @Test
    public void webActivityLoadsTheNamedHtmlAsset() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("html", "html/about.html")).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The path from the extra is appended to the android_asset file URL.
        assertEquals("file:///android_asset/html/about.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void changeFragmentFallsFromScreenToTabToRssAddress() {
        // changeFragment tries the id as a screen and then as a tab. With an empty id it uses the
        // type and address given, here an rss feed on the loopback host.
        ScreenActivity activity = startScreen("list");
        activity.changeFragment("gallery", true, "", "");
        assertTrue(shown(activity) instanceof GalleryFragment);
        activity.changeFragment("tab_page", true, "", "");
        assertTrue(shown(activity) instanceof PageFragment);
        activity.changeFragment("", true, "rss", "http://127.0.0.1:9/feed");
        assertTrue(shown(activity) instanceof RssFragment);
        // An id that is neither a screen nor a tab leaves a bare Fragment in the container.
        activity.changeFragment("no_such_screen", true, "", "");
        assertSame(Fragment.class, shown(activity).getClass());
    }

    @Test
    public void absentCatalogFieldsTakeTheirDefaults() throws Exception {
        // Fields absent from the catalog come back as null, as empty strings or, for size, as 0,
        // so code reading them has to handle both null and empty values.
        TabItem url = db().getTabItemDao().getTab("item_url");
        assertNull(url.getTitle());
        assertNull(url.getDescription());
        assertEquals("", url.getIcon());
        assertEquals("", url.getStyle());
        assertNull(url.getTypeBg());
        Screen pager = db().getScreenDao().getScreen("pager");
        assertEquals("", pager.getTypeBg());
        assertNull(pager.getTypeBgDescription());
        assertNull(pager.getTextDescription());
        // Index 1 is the page screen's image block.
        Content image = db().getPageContentDao().getPageContents(db().getScreenDao().getScreen("page").getId()).get(1);
        assertEquals("", image.getColor());
        assertEquals("", image.getStyle());
        assertEquals(0, image.getSize());
    }
}
