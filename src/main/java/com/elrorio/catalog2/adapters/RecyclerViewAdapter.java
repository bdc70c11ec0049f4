package com.elrorio.catalog2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.db.tables.elements.NavigationItem;
import com.elrorio.catalog2.db.tables.options.TextOptions;
import com.elrorio.catalog2.interfaces.NavigationListener;

import java.sql.SQLException;
import java.util.List;

/**
 * Binds navigation items in grid or list style. A click asks the listener to open the item's
 * screen.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

	private final Context context;

	private List<NavigationItem> items;

    private final NavigationListener navigationListener;

    /**
     * GRID or LIST. Any other value leaves the inflated item's own background.
     */
    private final int type;

    public static final int GRID = 0;

    public static final int LIST = 1;


	// Provide a suitable constructor (depends on the kind of dataset)
	public RecyclerViewAdapter(Context context, List<NavigationItem> items,NavigationListener listener,int type) {
		this.items = items;
        this.context = context;
        this.navigationListener = listener;
        this.type = type;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.navigation_item, parent, false);

        switch (type) {
            case GRID:
                v.setBackgroundResource(R.drawable.grid_item_bg);
                break;
            case LIST:
                v.setBackgroundResource(R.drawable.list_item_bg);
                break;
        }

		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// - get element from your dataset at this position
		// - replace the contents of the view with that element

		final View view = holder.view;

        final NavigationItem item = items.get(position);

		TextView text = (TextView) view.findViewById(R.id.itemText);

		// An image name replaces the text entirely. getImageID returns 0 for an unknown name,
		// which clears the background.
		if(!TextUtils.isEmpty(item.getImage())){
			text.setVisibility(View.GONE);
			view.findViewById(R.id.navigationItem).setBackgroundResource(getImageID(item.getImage()));
		}else {
			text.setVisibility(View.VISIBLE);
			// Resetting to 0 clears an image left on a recycled view.
			view.findViewById(R.id.navigationItem).setBackgroundResource(0);

			// Kept as the fallback when getTitle throws, so the calls below still have an object
			// to read.
			TextOptions options = new TextOptions();
			try {
				options = item.getTitle();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			text.setText(options.getText());
			// Colour and font are applied only when given; otherwise the view keeps what it
			// already has.
			if(!TextUtils.isEmpty(options.getColor())){
				text.setTextColor(Color.parseColor(options.getColor()));
			}

			if(!TextUtils.isEmpty(options.getFont())){
				// getFont is an asset path, and a new Typeface is created on every bind.
				Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),options.getFont());
				text.setTypeface(myTypeface);
			}

			if(!TextUtils.isEmpty(item.getColor())){
				view.setBackgroundColor(Color.parseColor(item.getColor()));
			}

		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigationListener.openScreen(item.getScreen(), false);
			}
		});

	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {

		return items.size();
	}

	private int getImageID(String name) {
		return context.getResources().getIdentifier(name, "mipmap",
				context.getPackageName());
	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public View view;

		public ViewHolder(View v) {
			super(v);
			view = v;
		}
	}
}
