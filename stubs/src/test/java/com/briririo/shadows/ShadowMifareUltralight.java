// Stand-in for a MIFARE Ultralight tag (android.nfc.tech.MifareUltralight, EV1 with 41 pages of 4
// bytes), as a Robolectric shadow: pages are kept in memory per Tag object, so NfcUtils.writeMessage
// runs and a test can read back what was written. connect() and close() are Robolectric's own
// ShadowBasicTagTechnology.
package com.briririo.shadows;

import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

@Implements(MifareUltralight.class)
public class ShadowMifareUltralight extends ShadowBasicTagTechnology {
	private static final int PAGES = 41;
	/** GET_VERSION (0x60) answer of an Ultralight EV1. */
	private static final byte[] VERSION = { 0x00, 0x04, 0x03, 0x01, 0x01, 0x00, 0x0E, 0x03 };
	private static final Map<Tag, byte[]> memories = new WeakHashMap<Tag, byte[]>();

	@RealObject
	private MifareUltralight realObject;

	private byte[] memory() {
		if (!isConnected())
			throw new IllegalStateException("Call connect() first!");
		synchronized (memories) {
			byte[] memory = memories.get(realObject.getTag());
			if (memory == null) {
				memory = new byte[PAGES * 4];
				memories.put(realObject.getTag(), memory);
			}
			return memory;
		}
	}

	/** Answers GET_VERSION and READ (0x30, page); any other command is refused like a NAK. */
	@Implementation
	protected byte[] transceive(byte[] data) throws IOException {
		memory();
		if (data.length == 1 && data[0] == 0x60)
			return VERSION.clone();
		if (data.length == 2 && data[0] == 0x30)
			return readPages(data[1] & 0xFF);
		throw new IOException("Transceive failed");
	}

	/** Four pages from pageOffset, wrapping to page 0 past the end as the tag does. */
	@Implementation
	protected byte[] readPages(int pageOffset) throws IOException {
		byte[] memory = memory();
		if (pageOffset < 0 || pageOffset >= PAGES)
			throw new IOException("Transceive failed");
		byte[] pages = new byte[16];
		for (int i = 0; i < 16; i++)
			pages[i] = memory[(pageOffset * 4 + i) % memory.length];
		return pages;
	}

	@Implementation
	protected void writePage(int pageOffset, byte[] data) throws IOException {
		byte[] memory = memory();
		if (pageOffset < 0 || pageOffset >= PAGES)
			throw new IOException("Transceive failed");
		System.arraycopy(data, 0, memory, pageOffset * 4, 4);
	}
}
