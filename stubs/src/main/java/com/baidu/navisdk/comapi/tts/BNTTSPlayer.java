// Stand-in for the Baidu navigation SDK's speech player (com.baidu.navisdk), not rebuilt: there is
// no synthesiser; it keeps the texts it was asked to speak and is idle at once.
package com.baidu.navisdk.comapi.tts;

import java.util.ArrayList;

public class BNTTSPlayer {

	public static final int PLAYER_STATE_IDLE = 1;

	public static final ArrayList<String> spokenTexts = new ArrayList<String>();

	public static int getTTSState() {
		return PLAYER_STATE_IDLE;
	}

	/** Returns 0: the text was taken. */
	public static int playTTSText(String text, int selfSynthesize) {
		spokenTexts.add(text);
		return 0;
	}
}
