package com.privodex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Offers to play one video: titled with its name, Play opens its link and Cancel closes it.
 * showPlayD sets the three fields before the dialog is shown.
 */
public class PlayDialog extends DialogFragment {
	public String videoid, videoName, videoLink;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(videoName)
				.setPositiveButton("Play", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoLink)));
					}
				})
				.setNegativeButton("Cancel", null)
				.create();
	}
}
