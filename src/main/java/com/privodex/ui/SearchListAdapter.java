/*
 * Feeds a ListView from a list of Daily held by reference. New rows come from list_row, and
 * recycled rows are reused. Each call to getView binds the thumbnail through the application's
 * shared ImageLoader, along with the title and duration.
 */
package com.privodex.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.privodex.ProApplication;
import com.privodex.model.Daily;
import com.tubebrowserturbodownloader.R;

import java.util.List;

/**
 * Shows the activity's own list of videos, so pages appended to that list show after
 * notifyDataSetChanged. Each row has the thumbnail, the title and the duration as stored.
 */
public class SearchListAdapter extends BaseAdapter {
	private Activity activity;
	private List<Daily> movieItems;

	public SearchListAdapter(Activity activity, List<Daily> movieItems) {
		this.activity = activity;
		this.movieItems = movieItems;
	}

	@Override
	public int getCount() {
		return movieItems.size();
	}

	@Override
	public Object getItem(int location) {
		return movieItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when rows are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with attachToRoot false because the ListView adds the row itself.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
		Daily movie = movieItems.get(position);
		((NetworkImageView) convertView.findViewById(R.id.thumbnail))
				.setImageUrl(movie.getThumbnailUrl(), ProApplication.getInstance().getImageLoader());
		((TextView) convertView.findViewById(R.id.title)).setText(movie.getTitle());
		((TextView) convertView.findViewById(R.id.duration)).setText(movie.getDuration());
		return convertView;
	}
}
