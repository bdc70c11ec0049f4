/*
 * Binds a list of TabItem rows to RecyclerView cards and reports taps through OnItemClickListener.
 * Each row gets a title, an icon, an optional description and a background, with extra data read
 * from the database when the item has no title of its own. The title comes from the item's
 * TextOptions if it has text. Otherwise it comes from the linked Sound or Video record for "audio"
 * and "video" items, and from the item's raw value for other types. The icon is a named drawable
 * when one resolves, otherwise a built-in icon chosen by item type.
 */
package com.elrorio.catalog2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.items.Sound;
import com.elrorio.catalog2.db.tables.items.Video;
import com.elrorio.catalog2.db.tables.options.TextOptions;

import java.sql.SQLException;
import java.util.List;

public class ScreenListAdaper extends RecyclerView.Adapter<ScreenListAdaper.ViewHolder> {

	private final Context context;

	/**
	 * Rows in display order; getItemCount and onBindViewHolder index into this list directly.
	 */
	private List<TabItem> items;

	/**
	 * Receives the tapped TabItem; the adapter performs no navigation itself.
	 */
	private final OnItemClickListener onItemClickListener;


	// Provide a suitable constructor (depends on the kind of dataset)
	public ScreenListAdaper(Context context, List<TabItem> items, OnItemClickListener onItemClickListener) {
		this.items = items;
		this.context = context;
		this.onItemClickListener = onItemClickListener;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.screen_list_item, parent, false);

		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		final View view = holder.view;

		final TabItem item = items.get(position);

		// Stays empty when getTitle throws or returns null, which sends binding into the fallback
		// branch below.
		String title = "";



		TextView text = (TextView) view.findViewById(R.id.itemText);
		ImageView image = (ImageView) view.findViewById(R.id.itemImage);

		// getTitle declares SQLException, so it may query the database; a failure is printed and
		// treated as having no title.
		TextOptions options = null;
		try {
			options = item.getTitle();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if(options != null){
			title = options.getText();
		}

		// A non-empty title is shown with its optional color, parsed by Color.parseColor, and its
		// optional font, loaded as an asset path.
		if(!TextUtils.isEmpty(title)) {

			text.setText(title);
			if (!TextUtils.isEmpty(options.getColor())) {
				text.setTextColor(Color.parseColor(options.getColor()));
			}

			if (!TextUtils.isEmpty(options.getFont())) {
				Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), options.getFont());
				text.setTypeface(myTypeface);
			}

		}else{


			// Fallback text comes from the Sound record keyed by item.getValue for "audio" and the
			// Video record's title for "video". For every other type it is the value itself, for
			// example a link for "url".
			String valueText = "";

			if(item.getType().equals("audio")){

				try {
					Sound sound = HelperFactory.getHelper().getSoundDao().getSound(item.getValue());
					valueText = sound.getTitle();
				} catch (SQLException e) {
					e.printStackTrace();
					valueText = "Unknown audio track";
				}


			}else if(item.getType().equals("video")){

				try {
					Video video = HelperFactory.getHelper().getVideoDao().getVideo(item.getValue());
					// options is reassigned so the video title's color and font are applied below;
					// for other types options keeps the item's own title, which may be null.
					options = video.getTitle();
					valueText = options.getText();
				} catch (SQLException e) {
					e.printStackTrace();
					valueText = "Unknown audio track";
				}

			}else{
				valueText = item.getValue();
			}



			text.setText(valueText);

			if(options != null) {

				if (!TextUtils.isEmpty(options.getColor())) {
					text.setTextColor(Color.parseColor(options.getColor()));
				}

				if (!TextUtils.isEmpty(options.getFont())) {
					Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), options.getFont());
					text.setTypeface(myTypeface);
				}

			}

		}

		String icon = item.getIcon();

		// The custom icon is looked up among drawables; a 0 result means the name did not resolve,
		// so the type icon is used instead.
		if(!TextUtils.isEmpty(icon) && getImageID(icon) != 0){
			image.setImageResource(getImageID(icon));
		}else{

			if(item.getType().equals("audio")){
				image.setImageResource(R.drawable.music_icon);
			}else if(item.getType().equals("rss")){
				image.setImageResource(R.drawable.news_icon);
			}else if(item.getType().equals("page")){
				image.setImageResource(R.drawable.page_icon);
			}else if(item.getType().equals("html")){
				image.setImageResource(R.drawable.html_icon);
			}else if(item.getType().equals("url")){
				image.setImageResource(R.drawable.http_icon);
			}else if(item.getType().equals("video")){
				image.setImageResource(R.drawable.youtube_icon);
			}else if(item.getType().equals("gallery")){
				image.setImageResource(R.drawable.gallery_icon);
			}

			// Padding is set only on this fallback path, not for custom icons.
			image.setPadding(15,15,15,15);

		}

		try {
			// getDescription may also throw SQLException. A null description hides the view, and
			// initText hides it as well when the text is empty.
			if(item.getDescription() != null ){

				TextView description = (TextView) view.findViewById(R.id.itemDescription);

				initText(description,item.getDescription());

			} else {
				view.findViewById(R.id.itemDescription).setVisibility(View.GONE);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Uses the same typeBg/valueBg scheme as screen backgrounds, but with no default: when
		// neither case applies, the view keeps its current background.
		if(!TextUtils.isEmpty(item.getTypeBg())){

			if(item.getTypeBg().equals("image")){

				if(!TextUtils.isEmpty(item.getValueBg())){
					view.setBackgroundResource(getBackgroundID(item.getValueBg()));
				}

			}else if(item.getTypeBg().equals("color")){

				if(!TextUtils.isEmpty(item.getValueBg())){
					view.setBackgroundColor(Color.parseColor(item.getValueBg()));
				}

			}

		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					onItemClickListener.onItemClick(item);
			}
		});

	}

	/**
	 * Backgrounds resolve from mipmap, while icons resolve from drawable in getImageID.
	 */
	private int getBackgroundID(String name) {
		return context.getResources().getIdentifier(name, "mipmap",
				context.getPackageName());
	}

	/**
	 * Hides the TextView for null options or empty text; otherwise shows it and applies the
	 * optional color and font.
	 */
	private void initText(TextView text, TextOptions options) {

		if(options == null){
			text.setVisibility(View.GONE);
		} else {

			if( !TextUtils.isEmpty( options.getText() ) ){

				text.setVisibility(View.VISIBLE);

				text.setText(options.getText());
				if(!TextUtils.isEmpty(options.getColor())){
					text.setTextColor(Color.parseColor(options.getColor()));
				}

				if(!TextUtils.isEmpty(options.getFont())){
					Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),options.getFont());
					text.setTypeface(myTypeface);
				}

			} else {
				text.setVisibility(View.GONE);
			}
		}


	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {

		return items.size();
	}

	/**
	 * Returns 0 when no drawable has that name, which onBindViewHolder treats as "not found".
	 */
	private int getImageID(String name) {
		return context.getResources().getIdentifier(name, "drawable",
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

	/**
	 * Implemented by the host to react to a tapped row.
	 */
	public interface OnItemClickListener{
		public void onItemClick(TabItem tabItem);
	}
}
