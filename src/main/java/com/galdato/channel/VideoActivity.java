package com.galdato.channel;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.galdato.channel.WSET.R;

/**
 * Plays the "link" extra. Dialog 1 shows while the video loads; the prepared and error listeners
 * dismiss it, and the end of playback leaves the screen.
 */
public class VideoActivity extends Activity {

	protected VideoView player;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		player = new VideoView(this);
		player.setOnPreparedListener(new VideoPreparedListener(this));
		player.setOnErrorListener(new VideoErrorListener(this));
		player.setOnCompletionListener(new VideoCompletionListener(this));
		setContentView(player);
		// Dialog 1 is shown before setVideoURI starts loading, so it is already up when the
		// prepared or error listener dismisses it.
		showDialog(1);
		// Requires a "link" extra.
		player.setVideoURI(Uri.parse(getIntent().getExtras().getString("link")));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id gets the same loading dialog; only id 1 is shown.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.loading));
		return dialog;
	}
}
