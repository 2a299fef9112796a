// Stand-in for the outside audio recorder library (com.buihha.audiorecorder): records through
// Android's MediaRecorder into the given file.
package com.buihha.audiorecorder;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

public class c {

	private final String path;
	private MediaRecorder recorder;
	private FileOutputStream out;

	public c(String path) {
		this.path = path;
	}

	/** Starts recording from the microphone into the file. */
	public void a() throws IOException {
		out = new FileOutputStream(path);
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(out.getFD());
		recorder.prepare();
		recorder.start();
	}

	/** Stops recording and closes the file; does nothing when not recording. */
	public void b() throws IOException {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
			out.close();
		}
	}
}
