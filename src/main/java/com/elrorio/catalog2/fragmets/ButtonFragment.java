/*
 * Builds the view of a tab that is a single button. It wraps the tab's own type, value and style
 * in one Content and hands it to the inherited initConent, which adds the matching view to
 * pageLayout. It then applies the tab's background.
 */
package com.elrorio.catalog2.fragmets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.db.tables.elements.Content;
import com.elrorio.catalog2.db.tables.elements.TabItem;

import java.sql.SQLException;

// A url, html or audio tab: the one button that PageFragment makes for a block of that type, in the tab's style.
public class ButtonFragment extends PageFragment {

    /**
     * Public no-argument constructor, which Android needs to recreate a fragment from saved state.
     */
    public ButtonFragment() {
    }

    @SuppressLint("ValidFragment")
    public ButtonFragment(TabItem tab) {
        super(tab, null);
    }

    public static ButtonFragment newInstance(TabItem tab) {
        ButtonFragment buttonFragment = new ButtonFragment(tab);
        return buttonFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_layout_fragment, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pageLayout);
        try {
            // The tab itself is the only block, so no database rows are read here.
            initConent(inflater, layout, new Content(tab.getType(), tab.getValue(), "", "", 0, tab.getStyle()));
        } catch (SQLException e) {
            // The failure is only printed, and the view is still returned without the button.
            e.printStackTrace();
        }
        VideoFragment.setBackground(view, tab);
        return view;
    }
}
