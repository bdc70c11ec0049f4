/*
 * Parses an in-memory RSS 2.0 document with RSSParser and checks each entry's fields: the
 * channel's own title and link produce no entry, a CDATA description keeps its markup as plain
 * text, and fields an item lacks come back null.
 */
package com.elrorio.catalog2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrorio.catalog2.models.rss.RSSEntry;

import org.junit.Test;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;

public class RSSParserTest {

    @Test
    public void readsEachItemsFields() throws Exception {
        List<RSSEntry> entries = new RSSParser().parse(new InputSource(new StringReader(
                "<rss version=\"2.0\"><channel><title>Feed</title><link>https://example.com/</link>"
                        + "<item><title>First</title><link>https://example.com/1</link>"
                        + "<description><![CDATA[<b>One</b>]]></description><pubDate>Mon, 07 Dec 2026 10:00:00 GMT</pubDate></item>"
                        + "<item><title>Second</title></item></channel></rss>")));
        // Two, not three: the channel-level title and link are not read as an extra entry.
        assertEquals(2, entries.size());
        RSSEntry first = entries.get(0);
        assertEquals("First", first.getTitle());
        assertEquals("https://example.com/1", first.getLink());
        assertEquals("<b>One</b>", first.getDescription());
        assertEquals("Mon, 07 Dec 2026 10:00:00 GMT", first.getDate());
        assertEquals("Second", entries.get(1).getTitle());
        assertNull(entries.get(1).getLink());
        assertNull(entries.get(1).getDate());
    }
}
