package com.briririo.utils;

import android.content.Context;
import android.os.FileObserver;

import com.briririo.models.Cell;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the spare pattern as the SHA-1 hash of its pattern string in gesture.key, in the app's
 * files folder. keyExists follows the file through GestureKeyObserver.
 */
public class GestureLockState {

	static File keyFile;
	static final AtomicBoolean keyExists = new AtomicBoolean(false);

	private final GestureKeyObserver observer;

	public GestureLockState(Context context) {
		File folder = context.getFilesDir();
		keyFile = new File(folder, "gesture.key");
		keyExists.set(keyFile.length() > 0);
		observer = new GestureKeyObserver(folder.getAbsolutePath(), FileObserver.CREATE
				| FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.DELETE
				| FileObserver.MOVED_TO);
		observer.startWatching();
	}

	/**
	 * Each cell as one digit, row * 3 + column, in drawing order: (0,0), (0,1), (1,1) give "014".
	 */
	public static String toPatternString(List<Cell> pattern) {
		StringBuilder builder = new StringBuilder();
		if (pattern != null) {
			for (Cell cell : pattern) {
				builder.append(cell.getRow() * 3 + cell.getColumn());
			}
		}
		return builder.toString();
	}

	private static byte[] hash(List<Cell> pattern) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(toPatternString(pattern).getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void saveSparePattern(List<Cell> pattern) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(keyFile);
			out.write(hash(pattern));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True only when a spare pattern is saved and the given pattern is that one.
	 */
	public boolean checkSparePattern(List<Cell> pattern) {
		byte[] saved = new byte[(int) keyFile.length()];
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(keyFile));
			in.readFully(saved);
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return saved.length > 0 && MessageDigest.isEqual(saved, hash(pattern));
	}
}
