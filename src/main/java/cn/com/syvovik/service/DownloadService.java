/*
 * Downloads the update package in the background, shows its progress in a notification, then opens
 * the system installer. onStartCommand sets up the notification and the target file, then starts a
 * worker thread that streams the file from Config.KEY_PATH_DOWN to disk. The worker never touches
 * the notification itself: it posts PROGRESS, SUCCESS or FAIL messages to a main-looper handler,
 * which redraws the notification and ends the service. The shared fields builder,
 * notificationManager and apkFile are assigned before the thread starts, so the handler always
 * finds them set.
 */
package cn.com.syvovik.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import cn.com.syvovik.Config;
import cn.com.syvovik.R;
import cn.com.syvovik.util.MyUtil;

/**
 * 下载新版本安装包
 */
public class DownloadService extends Service {

	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL_ID = "download";

	private static final int PROGRESS = 1;
	private static final int SUCCESS = 2;
	private static final int FAIL = 3;

	private NotificationManager notificationManager;
	private Notification.Builder builder;
	private File apkFile;

	/**
	 * Bound to the main looper, so notification updates, the toast and startActivity run on the
	 * main thread, whatever thread posts the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS:
				// arg1 carries the whole percent computed by the worker, from 1 to 100.
				builder.setProgress(100, msg.arg1, false).setContentText(
						msg.arg1 + "%");
				notificationManager.notify(NOTIFY_ID, builder.build());
				break;
			case SUCCESS:
				// A zero maximum removes the progress bar, leaving only the text.
				builder.setProgress(0, 0, false).setContentText("下载完成");
				notificationManager.notify(NOTIFY_ID, builder.build());
				// 打开安装界面
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Points the viewer at the file the worker just finished writing, using the
				// package-archive MIME type so the installer handles it.
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				// A service has no task of its own, so starting an activity from it needs this
				// flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// The service stops once the installer is opened; the notification is left
				// showing.
				stopSelf();
				break;
			case FAIL:
				builder.setProgress(0, 0, false).setContentText("下载失败");
				notificationManager.notify(NOTIFY_ID, builder.build());
				MyUtil.showToast(DownloadService.this, "下载失败");
				stopSelf();
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start rebuilds the notification and resets the shown progress to 0.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		builder = new Notification.Builder(this);
		// From Android O a notification needs a channel; IMPORTANCE_LOW shows progress updates
		// without sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(
					CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId(CHANNEL_ID);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("正在下载").setProgress(100, 0, false)
				.setOngoing(true);
		notificationManager.notify(NOTIFY_ID, builder.build());

		// An app-specific external directory, written under a fixed name, so each download
		// overwrites the previous file.
		apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				"wlp.apk");
		new Thread() {

			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							Config.KEY_PATH_DOWN).openConnection();
					// Any status other than 200 (redirects included) is reported as a failure, and
					// the body is never read.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						handler.sendEmptyMessage(FAIL);
						return;
					}
					// This is -1 when the server sends no length; the total > 0 check below then
					// suppresses every progress update, so the bar stays at 0 until SUCCESS.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					int len, count = 0, percent = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						// 进度变化时更新通知
						if (total > 0 && count * 100L / total > percent) {
							percent = (int) (count * 100L / total);
							handler.obtainMessage(PROGRESS, percent, 0)
									.sendToTarget();
						}
					}
					out.close();
					in.close();
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					// Any I/O or URL error on the worker thread ends as FAIL on the main thread.
					handler.sendEmptyMessage(FAIL);
				}
			}

		}.start();
		// If the process is killed, the service is not restarted and the download is not resumed.
		return START_NOT_STICKY;
	}

}
