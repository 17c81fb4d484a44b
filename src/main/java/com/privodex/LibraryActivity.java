package com.privodex;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tubebrowserturbodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Downloads screen: lists the files in the public Downloads folder by name and opens a
 * tapped one as a video.
 */
public class LibraryActivity extends ListActivity {
	/**
	 * Holds the files in the same order as the adapter's names, so a row's position is also its
	 * index here.
	 */
	private List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
		List<String> names = new ArrayList<String>();
		// listFiles gives null when the directory is missing or unreadable; the list then stays
		// empty.
		if (found != null)
			for (File file : found)
				if (file.isFile()) {
					files.add(file);
					names.add(file.getName());
				}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The position indexes files because each name was added together with its file, e.g. row
		// 0 "cat.mp4" maps to files.get(0).
		intent.setDataAndType(Uri.fromFile(files.get(position)), "video/*");
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up only finishes this screen, returning to whichever one started it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
