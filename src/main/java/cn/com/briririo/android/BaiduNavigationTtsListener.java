/*
 * Gives the navigation SDK voice output by delegating TTS state queries and text playback to the
 * static BNTTSPlayer and returning its results unchanged; phone-call start and hang-up events are
 * ignored.
 */
package cn.com.briririo.android;

import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

//百度导航语音监听处理类
class BaiduNavigationTtsListener implements IBNTTSPlayerListener
{
	final BaiduNavigation navigation;

	BaiduNavigationTtsListener(BaiduNavigation baiduNavigation)
	{
		navigation = baiduNavigation;
	}

	@Override
	public int getTTSState()
	{
		return BNTTSPlayer.getTTSState();
	}

	@Override
	public void phoneCalling()
	{
	}

	@Override
	public void phoneHangUp()
	{
	}

	@Override
	public int playTTSText(String text, int selfSynthesize)
	{
		return BNTTSPlayer.playTTSText(text, selfSynthesize);
	}
}
