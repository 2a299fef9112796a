/*
 * Reads and rewrites a type string stored on NFC tags. readTagType hex-encodes the tag ID, decodes
 * the text of the second record of a two-record NDEF message, and passes both to native getType.
 * handleWriteIntent returns A, B or C as read. For any other non-empty type it replaces that text
 * record and calls writeMessage, which frames the NDEF bytes into four-byte Ultralight pages.
 */
package com.briririo.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Parcelable;

import com.briririo.models.ActionConstants;
import com.briririo.utils.Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class NfcUtils implements ActionConstants {
	public static String readTagType(Context context, Intent intent) {
		String tagType = null;
		if (intent != null) {
			// 获取Tag的ID
			byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
			String tag_id = toHex(tagId);

			Parcelable[] ndefMsgs = intent
					.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			if (ndefMsgs != null) {
				// Every matching message overwrites tagType, so the last one that decodes wins; a
				// failed decode keeps the earlier value.
				for (Parcelable ndefMsg : ndefMsgs) {
					NdefRecord[] ndefRecords = ((NdefMessage) ndefMsg)
							.getRecords();
					// 只需要两条NdefRecord即可
					if (ndefRecords != null && ndefRecords.length == 2) {

						// 第一条NdefRecord为mime type
						byte[] type = ndefRecords[0].getPayload();

						// Drops the first payload byte and decodes the rest with the platform
						// default charset.
						byte[] t = new byte[type.length - 1];
						System.arraycopy(type, 1, t, 0, type.length - 1);
						String mime_type = new String(t);

						// 第二条NdefRecord type为T
						NdefRecord record = ndefRecords[1];
						short tnf = record.getTnf();
						byte[] rtdType = record.getType();

						if (tnf == NdefRecord.TNF_WELL_KNOWN
								&& Arrays.equals(rtdType, NdefRecord.RTD_TEXT)) {
							// In the octal masks below, 0200 is bit 7 and 0077 is the low six
							// bits. Status byte 0x02 gives UTF-8, a two-byte language code, and
							// text from offset 3, so payload {0x02,'e','n','A'} yields "A".
							byte[] payload = record.getPayload();
							// 第一位表示text编码方式 1表示utf16,0表示utf-8
							String textEncodingString = (payload[0] & 0200) == 0 ? "UTF-8"
									: "UTF-16";

							// 低6位表示语言代码长度
							int languageCode_length = payload[0] & 0077;

							// 第二位开始为 language code, 之后为文本
							try {
								tagType = JNIUtil.getType(context,
										tag_id,
										new String(payload, languageCode_length + 1,
												(payload.length - languageCode_length - 1),
												textEncodingString));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return tagType;
	}

	/**
	 * Each byte becomes two lowercase hex digits, e.g. {0x0A, (byte)0xFF} gives "0aff"; null or
	 * empty input returns null, not "".
	 */
	public static String toHex(byte[] buffer) {
		StringBuilder sb = new StringBuilder();

		if (buffer != null && buffer.length > 0) {
			char[] hex = new char[2];

			for (int i = 0; i < buffer.length; i++) {
				hex[0] = Character.forDigit((buffer[i] >>> 4) & 0xF, 16);
				hex[1] = Character.forDigit((buffer[i] & 0xF), 16);
				sb.append(hex);
			}

			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * Connects, runs native verification, then writes the bytes page by page. The tag is closed
	 * even if a step throws.
	 */
	public static void writeMessage(Context context, Tag tag, NdefMessage ndef) throws IOException {
		MifareUltralight mifare = MifareUltralight.get(tag);

		mifare.connect();
		try {
			// Sends a one-byte raw command before native verification and discards the reply.
			byte[] message = new byte[] { (byte) 0x60 };
			mifare.transceive(message);

			JNIUtil.toVerify(mifare);

			byte[] data = ndef.toByteArray();

			byte[] prepend = { 0x01, 0x03, (byte) 0xE8, 0x0E, 0x66, 0x03 };
			byte[] content = new byte[data.length + prepend.length + 1];
			System.arraycopy(prepend, 0, content, 0, prepend.length);
			// The layout is six fixed bytes, one length byte, then the NDEF bytes, so a 20-byte
			// message gives 27 bytes; the cast keeps only data.length modulo 256.
			content[prepend.length] = (byte) data.length;
			System.arraycopy(data, 0, content, prepend.length + 1, data.length);

			// 按每页4字节写入,从第4页开始
			// Pages needed, rounded up: 13 bytes need 4 pages.
			int pageCount = (int) Math.ceil(content.length / 4.0);
			for (int i = 0; i < pageCount; i++) {
				byte[] d = new byte[4];
				int len = 4;
				if (i == pageCount - 1) {
					// This is the byte count for the final page: 27 bytes give 7 pages and 27 + 4
					// - 28 = 3, so the fourth byte of d stays zero.
					len = content.length + 4 - pageCount * 4;
				}

				System.arraycopy(content, i * 4, d, 0, len);
				mifare.writePage(i + 4, d);
			}
		} finally {
			mifare.close();
		}
	}

	public static String handleWriteIntent(Context context, Intent intent) {
		// Extract tag type
		String tagType = readTagType(context, intent);
		if ("A".equalsIgnoreCase(tagType) || "B".equalsIgnoreCase(tagType) || "C".equalsIgnoreCase(tagType)) {
			return tagType.toUpperCase();
		}

		final String resultType = "C";

		if (tagType == null || tagType.equals("")) {
			return null;
		}

		// tagType is non-null only when EXTRA_NDEF_MESSAGES exists, so the array is present; the
		// first message is used even if another one supplied the type.
		try {
			// Extract NDEF message from intent
			NdefMessage ndefMsg = (NdefMessage) intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)[0];

			// ndefMsg为已有内容,更新已有的tag type信息
			NdefRecord[] ndefRecords = ndefMsg.getRecords();

			if (ndefRecords.length == 2) {
				ndefRecords[1] = new NdefRecord(
						NdefRecord.TNF_WELL_KNOWN,
						NdefRecord.RTD_TEXT,
						Utils.intToBytes(1),
						new String(encodeTextPayload(tagType.getBytes())).getBytes());
			}

			// Write to tag
			writeMessage(context, (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG), ndefMsg);
			// After a successful write the result is always C, whatever type was read.
			return resultType;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static byte[] encodeTextPayload(byte[] ascii) {
		// 使用当前默认的语言代码
		Locale locale = Locale.getDefault();
		byte[] languageCodeBytes = locale.getLanguage().getBytes(Charset.forName("US-ASCII"));
		// (0 << 7) & 1 evaluates to 0, so the UTF-16 bit stays clear and readTagType decodes
		// UTF-8.
		byte utfBit = (byte) ((0 << 7) & ((char) 0x1));
		// The low five bits hold the language code length; for locale "en" the payload is
		// {0x02,'e','n', ascii bytes...}.
		byte status = (byte) (utfBit + (languageCodeBytes.length & (char) 0x1F));
		byte[] data = new byte[1 + languageCodeBytes.length + ascii.length];
		data[0] = status;
		System.arraycopy(languageCodeBytes, 0, data, 1, languageCodeBytes.length);
		System.arraycopy(ascii, 0, data, 1 + languageCodeBytes.length, ascii.length);
		return data;
	}

}
