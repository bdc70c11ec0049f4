/*
 * Looks up the images attached to a tab or to a screen and adds each to pageLayout through the
 * inherited initConent as an image block. The constructors set either the inherited tab or screen.
 * onCreateView reads tab first and falls back to screen, so the two sources are never mixed.
 */
package com.elrorio.catalog2.fragmets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.Content;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.items.Image;
import com.elrorio.catalog2.db.tables.screens.Screen;

import java.sql.SQLException;
import java.util.List;

// The images of a gallery screen or tab, each shown as PageFragment shows an image block.
public class GalleryFragment extends PageFragment {

    public GalleryFragment() {
    }

    @SuppressLint("ValidFragment")
    public GalleryFragment(Screen screen) {
        super(screen, null);
    }

    @SuppressLint("ValidFragment")
    public GalleryFragment(TabItem tab) {
        super(tab, null);
    }

    public static GalleryFragment newInstance(Screen screen) {
        GalleryFragment galleryFragment = new GalleryFragment(screen);
        return galleryFragment;
    }

    public static GalleryFragment newInstance(TabItem tab) {
        GalleryFragment galleryFragment = new GalleryFragment(tab);
        return galleryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_layout_fragment, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pageLayout);
        try {
            // A set tab wins; otherwise screen is used and must not be null, or getId throws
            // before any query runs.
            List<Image> images = tab != null
                    ? HelperFactory.getHelper().getImageDao().getImagesFromTab(tab.getId())
                    : HelperFactory.getHelper().getImageDao().getImagesFromScreen(screen.getId());
            for (Image image : images) {
                // Each image becomes a block of type image whose value is the image's name, with
                // every other field empty or zero.
                initConent(inflater, layout, new Content("image", image.getName(), "", "", 0, ""));
            }
        } catch (SQLException e) {
            // If the query or a block fails, the images added before it stay and the view is still
            // returned.
            e.printStackTrace();
        }
        // Only a tab's background is applied; a screen's gallery keeps the layout's own.
        if (tab != null) {
            VideoFragment.setBackground(view, tab);
        }
        return view;
    }
}
