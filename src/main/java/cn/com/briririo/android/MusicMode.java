/*
 * Keeps a screen-on activity in front while in music mode, forwarding NFC tag types to
 * ReadTagService and closing on request. While resumed it takes NFC foreground dispatch,
 * relaunching itself as single-top so tags arrive in onNewIntent, and registers a receiver for
 * close-system-dialogs broadcasts. onPause undoes both registrations, so they pair with onResume.
 * A close_music_mode extra, at creation or in a later intent, finishes it, and back presses are
 * ignored.
 */
package cn.com.briririo.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.briririo.android.utils.NfcUtils;

public class MusicMode extends BaseActivity {

	private NfcAdapter nfcAdapter;
	private MusicModeReceiver closeDialogReceiver;

	private void handleCloseIntent(Intent intent) {
		boolean isClose = intent.getBooleanExtra("close_music_mode", false);
		if (isClose) {
			finish();
		}
	}

	private void handleTagIntent(Intent intent) {
		String type = NfcUtils.readTagType(this, intent);
		// A null type starts no service, so unreadable tags are dropped.
		if (type != null) {
			Intent serviceIntent = new Intent(this, ReadTagService.class);
			serviceIntent.putExtra("type", type);
			startService(serviceIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.read_tag);
		handleCloseIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		// Any intent that is not a discovered tag is treated as a possible close request.
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			handleTagIntent(intent);
		} else {
			handleCloseIntent(intent);
		}
	}

	@Override
	protected void onPause() {
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
		// A new receiver is made on each resume, so each one is unregistered on the matching
		// pause.
		unregisterReceiver(closeDialogReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 初始化广播接收对象
		closeDialogReceiver = new MusicModeReceiver(this);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			IntentFilter ndef = new IntentFilter();
			ndef.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
			IntentFilter[] filters = new IntentFilter[] { ndef };
			// The PendingIntent targets this same class with SINGLE_TOP and CLEAR_TOP, so a tag
			// reaches the running instance through onNewIntent rather than a new copy.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass()).addFlags(
							Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TOP),
					0);
			// With a null tech list the filter alone decides which tags are dispatched here.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters,
					null);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

		// 设置优先级
		filter.setPriority(1000);
		// 注册广播接收对象
		registerReceiver(closeDialogReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			// 失去焦点时关闭系统对话框
			Intent i = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			// The broadcast can also reach closeDialogReceiver, which listens for the same action
			// while registered.
			sendBroadcast(i);
		}
	}

	@Override
	// 拦截back键
	public void onBackPressed() {
	}
}
