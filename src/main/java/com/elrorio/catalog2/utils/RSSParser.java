/*
 * Runs a SAX parse with itself as the handler. parse resets state; startElement checks the root
 * and opens an entry at each item; characters gathers text; endElement copies the trimmed text
 * into the open entry and adds it when its item closes. All state lives in fields, so parses on
 * one instance must not overlap.
 */
package com.elrorio.catalog2.utils;

import com.elrorio.catalog2.models.rss.RSSEntry;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

// Reads the items of an RSS 2.0 document: title, link, description and pubDate of each.
public class RSSParser extends DefaultHandler {

    private List<RSSEntry> entries;
    private RSSEntry entry;
    private StringBuilder text = new StringBuilder();
    private boolean isRoot;

    public List<RSSEntry> parse(InputSource source) throws Exception {
        entries = new ArrayList<>();
        entry = null;
        isRoot = true;
        SAXParserFactory.newInstance().newSAXParser().parse(source, this);
        return entries;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Only the first element is checked; a root such as feed aborts the parse with a
        // SAXException.
        if (isRoot && !qName.equals("rss")) {
            throw new SAXException("Not an RSS document: " + qName);
        }
        isRoot = false;
        if (qName.equals("item")) {
            entry = new RSSEntry();
        }
        // The buffer is cleared at every start tag, so a closing element sees only the text after
        // the last start tag. For leaf tags such as title, that is their whole text.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Elements outside an item, such as the channel's own title, are skipped because no entry
        // is open.
        if (entry == null) {
            return;
        }
        String value = text.toString().trim();
        if (qName.equals("item")) {
            entries.add(entry);
            entry = null;
        } else if (qName.equals("title")) {
            entry.setTitle(value);
        } else if (qName.equals("link")) {
            entry.setLink(value);
        } else if (qName.equals("description")) {
            entry.setDescription(value);
        } else if (qName.equals("pubDate")) {
            entry.setDate(value);
        }
    }
}
