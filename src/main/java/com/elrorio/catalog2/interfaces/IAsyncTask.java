/*
 * Two callbacks: one delivers a loaded RSSEntry list, the other signals an internet-connection
 * event.
 */
package com.elrorio.catalog2.interfaces;

import com.elrorio.catalog2.models.rss.RSSEntry;

import java.util.List;

public interface IAsyncTask {
	void onLoadFinished(List<RSSEntry> list);

	void onConnectionInternet();
}
