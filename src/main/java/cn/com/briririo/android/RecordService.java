/*
 * Toggles an audio recording to a timestamped .mp3 file on external storage, driven by the "state"
 * extra of each start command. A state of 0 or 1 while idle builds the path and starts the
 * recorder, then keeps the service in the foreground with a notification whose tap sends a new
 * start command. Any later command while recording stops the recorder, posts a notification that
 * opens the file, and stops the service. The recording flag picks between the two paths, and
 * onDestroy also stops the recorder.
 */
package cn.com.briririo.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class RecordService extends BaseService {

    private com.buihha.audiorecorder.c recorder;

    private NotificationManager notificationManager;
    private String outputPath;
    /**
     * True only after the recorder's a() returned without an IOException; it decides whether a
     * command starts or stops.
     */
    private boolean recording;

    private void stopRecorder() {
        // Nothing to release when no recorder was built; an IOException is only printed.
        if (recorder == null) {
            return;
        }
        try {
            recorder.b();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startRecording() {

        // The recorder is bound to outputPath when first built; a later call on the same instance
        // keeps that first path.
        if (recorder == null) {
            recorder = new com.buihha.audiorecorder.c(outputPath);
        }

        try {
            recorder.a();
            // Set only after a() returns, so a throw leaves it false and onStartCommand stops the
            // service.
            recording = true;

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        recording = false;

        // Without mounted storage the service stops at once and notificationManager stays null;
        // onStartCommand checks the storage state again before it notifies.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            stopSelf();
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @Override
    public void onDestroy() {
        stopRecorder();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A missing extra defaults to 2, which never starts a recording. Example: the foreground
        // notification's intent has no extra, so tapping it while recording takes the stop path.
        int state = intent.getIntExtra("state", 2);
        boolean isStart = ((state == 1 || state == 0)
                && !recording);

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, R.string.warning_sd_available, Toast.LENGTH_SHORT).show();
            stopSelf();
        } else if (isStart) {
            // Start recording
            String path = Environment.getExternalStorageDirectory() + getString(R.string.folder_records);
            File dir = new File(path);
            if (!dir.exists()) {
                // The mkdirs result is not checked; a folder that cannot be made surfaces later as
                // a recorder failure.
                dir.mkdirs();
            }
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // The timestamp has one-second resolution, so two starts in the same second would
            // build the same file name.
            outputPath = path + sdf.format(d) + ".mp3";
            startRecording();
            // A recording that failed to start is not announced; the service stops.
            if (!recording) {
                stopSelf();
                return START_NOT_STICKY;
            }

            Intent i = new Intent(this, RecordService.class);
            PendingIntent pintent = PendingIntent.getService(this, 0, i,
                    PendingIntent.FLAG_ONE_SHOT);

            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(getString(R.string.warning_recording_started))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.warning_recording_to_stop))
                    .setContentIntent(pintent)
                    .build();

            // Run this service in the foreground, supplying the ongoing
            // notification to be shown to the user while in this state.
            startForeground(1001, notification);
        } else if (recording) {
            // Stop recording
            stopForeground(true);
            // Cleared before the recorder stops; stopRecorder only prints an IOException, so
            // notifying and stopping still go ahead.
            recording = false;

            stopRecorder();
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setDataAndType(Uri.fromFile(new File(outputPath)), "audio/*");
            String description = String.format(getString(R.string.notifi_record_finished),
                    outputPath);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(this, 0, intent2, 0);
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(getString(R.string.warning_recording_stoped))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(description)
                    .setContentIntent(pi)
                    .build();

            // Posted under id 0, apart from the foreground id 1001 removed above, so it stays
            // after the service stops.
            notificationManager.notify(0, notification);
            stopSelf();
        }

        return START_NOT_STICKY;
    }

}
