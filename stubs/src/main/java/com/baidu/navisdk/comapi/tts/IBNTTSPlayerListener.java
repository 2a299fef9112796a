// Stand-in for the Baidu navigation SDK's speech hook (com.baidu.navisdk), not rebuilt: the
// navigator speaks through this listener.
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
	int getTTSState();

	void phoneCalling();

	void phoneHangUp();

	int playTTSText(String text, int selfSynthesize);
}
