/*
 * Builds one pager page per TabItem, choosing the fragment class from the tab's type. "video",
 * "gallery", "rss" and "page" get dedicated fragments, while "url", "audio" and "html" share
 * ButtonFragment. The listener goes only to PageFragment, so page content can ask the host to swap
 * fragments.
 */
package com.elrorio.catalog2.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.fragmets.ButtonFragment;
import com.elrorio.catalog2.fragmets.GalleryFragment;
import com.elrorio.catalog2.fragmets.PageFragment;
import com.elrorio.catalog2.fragmets.RssFragment;
import com.elrorio.catalog2.fragmets.VideoFragment;
import com.elrorio.catalog2.interfaces.FragmentListener;

import java.util.List;

public class ScreenTabAdapter extends FragmentPagerAdapter {

	/**
	 * List order is page order, and getCount is its size.
	 */
	private final List<TabItem> tabs;
	private final FragmentListener listener;

	public ScreenTabAdapter(FragmentManager fm, List<TabItem> tabs,FragmentListener listener) {
		super(fm);
		this.tabs = tabs;
		this.listener = listener;
	}

	@Override
	public Fragment getItem(int position) {


		// Default kept for any type not matched below, so the pager never receives null.
		Fragment fragment = new Fragment();

		if(tabs.get(position).getType().equals("video")){
			fragment = VideoFragment.newInstance(tabs.get(position));
		}else if(tabs.get(position).getType().equals("gallery")){
			fragment = GalleryFragment.newInstance(tabs.get(position));
		}else if(tabs.get(position).getType().equals("rss")){
			fragment = RssFragment.newInstance(tabs.get(position));
		}else if(tabs.get(position).getType().equals("page")){
			fragment = PageFragment.newInstance(tabs.get(position),listener);
		}else if(tabs.get(position).getType().equals("url")){
			fragment = ButtonFragment.newInstance(tabs.get(position));
		}else if(tabs.get(position).getType().equals("audio")){
			fragment = ButtonFragment.newInstance(tabs.get(position));
		}else if(tabs.get(position).getType().equals("html")){
			fragment = ButtonFragment.newInstance(tabs.get(position));
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}
}
