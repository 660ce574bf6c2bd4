package com.obvefen.wordpowerlite.swahili;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Host part: a recording as a device makes it. Robolectric's MediaRecorder only tracks its state
 * and writes nothing; a device leaves the recorded file at the output path when it stops, so this
 * writes a small one there.
 */
@Implements(MediaRecorder.class)
public class MediaRecorderShadow extends ShadowMediaRecorder {

	@Implementation
	@Override
	protected void stop() {
		// Robolectric's state is updated first, and the file is written only if that returns.
		super.stop();
		try {
			// This replaces whatever is at the output path. A few bytes are enough, since callers
			// check only that the file exists.
			FileOutputStream out = new FileOutputStream(getOutputPath());
			out.write("#!AMR\n".getBytes());
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
