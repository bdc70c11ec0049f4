/*
 * Downloads an RSS feed from a URL string on AsyncTask's background thread and hands the stream to
 * RSSParser. It then reports back on the main thread through the IAsyncTask callback. Any
 * exception while opening or parsing is kept in a field instead of being thrown, and onPostExecute
 * uses it to choose between onLoadFinished with the entries and onConnectionInternet.
 */
package com.elrorio.catalog2.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.elrorio.catalog2.interfaces.IAsyncTask;
import com.elrorio.catalog2.models.rss.RSSEntry;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.xml.sax.InputSource;

public class RssAsyncTask extends AsyncTask<Void, Void, List<RSSEntry>> {

    private String urlStr;
    private RSSParser parser;
    private Exception exception = null;
    private URL url;
    private IAsyncTask asyncTask;
    private Context context;

    public RssAsyncTask(){}

    /**
     * The URL string and callback given here are what doInBackground and onPostExecute rely on.
     */
    public RssAsyncTask(String urlStr, IAsyncTask asyncTask, Context context){
        this.urlStr = urlStr;
        this.asyncTask = asyncTask;
        this.context = context;
    }

    @Override
    protected List<RSSEntry> doInBackground(Void... params) {
        try {
            parser = new RSSParser();
            url = new URL(urlStr);
            InputStream stream = url.openStream();
            // The inner finally closes the stream whether parse returns or throws, and the outer
            // catch then records any exception.
            try {
                return parser.parse(new InputSource(stream));
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<RSSEntry> rssEntries) {
        if(exception == null) {
            asyncTask.onLoadFinished(rssEntries);
        } else {
            asyncTask.onConnectionInternet();
        }
    }
}
