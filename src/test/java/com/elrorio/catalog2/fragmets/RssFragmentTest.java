/*
 * Runs the RSS fragment against a local HTTP server whose answers the test can change, and checks
 * the list it fills, the progress bar and refresh control, item clicks, refresh, and the retry
 * message shown when offline or after a failed load. Before each test the server starts, the
 * catalog is imported, and the tab_rss and item_rss tab rows are pointed at the server's /feed
 * path. Every request the fragment makes then reaches one handler, which counts it in hits and
 * answers with the current status and body, so tests set those two fields between loads to steer
 * each result.
 */
package com.elrorio.catalog2.fragmets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorio.catalog2.CatalogTest;
import com.elrorio.catalog2.R;
import com.elrorio.catalog2.activities.ScreenActivity;
import com.elrorio.catalog2.db.dao.TabItemDAO;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.models.rss.RSSEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RssFragmentTest extends CatalogTest {

    /**
     * Two items, so a good load shows two rows; only the second carries a description, and
     * clicking row 1 should open that second item's link.
     */
    static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed</title>"
            + "<item><title>First entry</title><link>https://example.com/one</link><pubDate>Mon, 07 Dec 2026 10:00:00 GMT</pubDate></item>"
            + "<item><title>Second entry</title><link>https://example.com/two</link><description>Two</description></item>"
            + "</channel></rss>";

    private HttpServer server;
    /**
     * Counts every request the handler answers, so a test can tell how many loads actually reached
     * the network.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because the handler runs on the server's threads while the test thread rewrites
     * status and body between loads.
     */
    private volatile int status = 200;
    private volatile String body = FEED;

    @Before
    public void serveFeed() throws Exception {
        // Port 0 lets the system pick a free port, which setFeed reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length given is the byte count of the UTF-8 body, which for non-ASCII text
            // differs from its character count.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The import comes first because setFeed looks up the tab rows by id and updates them in
        // place.
        importCatalog();
        setFeed("tab_rss");
        setFeed("item_rss");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void setFeed(String id) throws Exception {
        TabItemDAO tabs = db().getTabItemDao();
        TabItem tab = tabs.getTab(id);
        // The stored value is the full feed URL on the port chosen at startup, so it must be set
        // after server.start.
        tab.setValue("http://127.0.0.1:" + server.getAddress().getPort() + "/feed");
        tabs.update(tab);
    }

    private static int visibility(ScreenActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void feedIsListedOpenedAndRefreshed() throws Exception {
        setOnline(true);
        ScreenActivity activity = startScreen("pager");
        activity.changeFragment("tab_rss", true, "", "");
        RssFragment fragment = (RssFragment) shown(activity);
        ListView list = activity.findViewById(android.R.id.list);
        // The list is filled asynchronously, so the test waits until both items are present before
        // checking them.
        waitFor(() -> list.getCount() == 2);
        assertEquals("First entry", ((RSSEntry) list.getItemAtPosition(0)).getTitle());
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.refresh));

        shadowOf(list).performItemClick(1);
        assertViewed("https://example.com/two");

        // Adds a third item with only a title, so a refreshed list should grow from 2 rows to 3.
        body = FEED.replace("</channel>", "<item><title>Third entry</title></item></channel>");
        fragment.onRefresh();
        waitFor(() -> list.getCount() == 3);
        // One request for the first load plus one for the refresh gives 2.
        assertEquals(2, hits.get());
    }

    @Test
    public void offlineAndFailedLoadsShowTheMessageThatRetries() throws Exception {
        // setOnline(true) has not been called yet, so this first load happens while offline.
        ScreenActivity activity = startScreen("list");
        ((RecyclerView) activity.findViewById(R.id.screenRecyclerView)).getChildAt(0).performClick();
        idle();
        View message = activity.findViewById(R.id.Message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.refresh));
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));
        // No request was made: offline, the fragment only shows Message and hides both the refresh
        // control and the progress bar.
        assertEquals(0, hits.get());

        setOnline(true);
        // A 404 answer counts as a request (hits becomes 1) but still leaves the message visible.
        status = 404;
        message.performClick();
        waitFor(() -> hits.get() == 1 && message.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));

        status = 200;
        // A 200 answer whose body is HTML rather than RSS is also treated as a failed load and
        // brings the message back.
        body = "<html><body>Not a feed</body></html>";
        message.performClick();
        waitFor(() -> hits.get() == 2 && message.getVisibility() == View.VISIBLE);

        body = FEED;
        // Clicking the message retries; with the valid feed restored, the list fills, the message
        // hides and refresh shows.
        message.performClick();
        ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == 2);
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.VISIBLE, visibility(activity, R.id.refresh));
    }
}
