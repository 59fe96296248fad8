/*
 * Drives an in-app update: a prompt dialog, a progress dialog while the new package downloads on a
 * worker thread, and an install request when the download ends. The worker thread never touches
 * views; it posts what codes to the handler, which updates the progress bar on code 1, starts
 * installation on code 2 and shows the prompt on code 101 if none is showing. The two dialog
 * fields are static, so every AppUpdater shares them, and they are cleared when the progress
 * dialog is dismissed. The optional UpdateListener is told when the user accepts or defers the
 * update and when the download is ready to install.
 */
package com.example.ZhongxingLib.utils;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.example.ZhongxingLib.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

	public class AppUpdater {

		private ProgressBar progressBar;
		
		/**
		 * Also serves as the check that stops message 101 from opening a second prompt while one
		 * is already up.
		 */
		private static Dialog updateDialog;  //软件更新对话框
		
		private static Dialog downloadDialog;
		
		private String downloadUrl;
		private String savePath;    //APK下載到手機上到位置
		/**
		 * Percentage written by the download thread and read by the handler when it receives
		 * message 1.
		 */
		private int progress;       //進度
		
		private Context context;
		
		/**
		 * Set by the progress dialog's cancel button; the download loop checks it after each
		 * chunk.
		 */
		private boolean cancelled = false;
		
		public AppUpdater(Context context) {
			super();
			this.context = context;
		}

		
		
		public interface UpdateListener {
			
			public void onUpdateConfirmed();
			
			public void onUpdateDeclined();
			
			public void onDownloadReady(Context context);
		}
		
		private UpdateListener listener;
		
		
		/**
		 * The no-argument Handler binds to the looper of the thread that creates the AppUpdater,
		 * so the download thread's messages are handled on that thread, where the dialogs were
		 * created.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1 ://downloading
						progressBar.setProgress(progress);
						break;
					case 2: //finished
						installApk();
						break;
					case 101: //show update dialog
						if(updateDialog == null){
							showUpdateDialog();
						}
						break;
				}
			}
		};
		
		private Builder dialogBuilder = null;
		
		
		/**
		 * 顯示軟件更新對話框
		 */
		private void showUpdateDialog() {
			Builder builder = new Builder(context);
			builder.setTitle(R.string.soft_update_title);
			builder.setMessage(R.string.main_gengxin);
			builder.setCancelable(false);
			// if confirmed, update softwares
			builder.setPositiveButton(R.string.main_shi,
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Opening the progress dialog also starts the download, so confirming
							// is what begins the transfer.
							showProgressDialog();
							if(listener != null){
								listener.onUpdateConfirmed();
							}
						}
					});
			// if later, cancel dialog
			builder.setNegativeButton(R.string.soft_update_later,
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Clearing the field lets a later message 101 show the prompt again.
							updateDialog = null;
							if(listener != null){
								listener.onUpdateDeclined();
							}
						}
					});
			updateDialog = builder.create();
			updateDialog.show();
			updateDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
		
		private void showProgressDialog() {
			Builder builder = new Builder(context);
			builder.setTitle(R.string.soft_updating);
			builder.setCancelable(false);
			
			View v = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
			progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
			builder.setView(v);
			
			builder.setNegativeButton(R.string.main_fou, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(! isDownloadDialogShowing()){
						updateDialog = null;
					}
					// The download thread sees this only after it has written its current chunk,
					// so one more buffer may be saved before it stops.
					cancelled = true;
				}
			});
			downloadDialog = builder.create();
			downloadDialog.show();
			downloadDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Any dismissal of the progress dialog, whether by cancel or by the download
					// thread, resets both static dialogs so a new prompt can be shown.
					updateDialog = null;
					downloadDialog = null;
				}
				
			});
			startDownload();
		}
		
		
		private void startDownload() {
			new DownloadThread().start();
		}
		
		
		/**
		 * Download threads get software from server
		 */
		private class DownloadThread extends Thread {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					// Without mounted external storage the thread skips the download and sends
					// neither progress nor the finished message.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String sdpath = Environment.getExternalStorageDirectory() + "/";
						savePath = sdpath + "download";;
						URL url = new URL(downloadUrl);
						connection = (HttpURLConnection) url
								.openConnection();
						connection.connect();
						int length = connection.getContentLength();
						is = connection.getInputStream();

						File file = new File(savePath);
						if (!file.exists()) {
							file.mkdir();
						}
						//file to be save
						File ApkFile = new File(savePath, "PettorWay2.apk");
						fos = new FileOutputStream(ApkFile);
						int count = 0;
						byte buf[] = new byte[1024];
						do {
							int numread = is.read(buf);
							count += numread;
							// Example: 512 bytes read of a 2048-byte body gives (512 / 2048) * 100
							// = 25.
							progress = (int) (((float) count / length) * 100);
							handler.sendEmptyMessage(1);
							// End of stream is the only path that sends message 2, so a cancelled
							// or failed download never starts installation.
							if (numread <= 0) {
								handler.sendEmptyMessage(2);
								break;
							}
							fos.write(buf, 0, numread);
						} while (!cancelled);
						fos.close();
						is.close();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					closeQuietly(fos);
					closeQuietly(is);
					if (connection != null) {
						connection.disconnect();
					}
				}
				// Runs after success, cancel or failure alike and closes the progress dialog; its
				// dismiss listener then clears both static dialogs.
				if (isDownloadDialogShowing()) {
					downloadDialog.dismiss();
				}
			}
		}

		/**
		 * 安裝APK
		 */
		private void installApk() {
			// The listener is notified before the file check, so it hears about readiness even if
			// the file is missing.
			if(listener != null){
				listener.onDownloadReady(context);
			}
			File apkFile = new File(savePath, "PettorWay2.apk");
			if (!apkFile.exists())
				return;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The package is opened through a plain file URI that points to its path on
					// external storage.
					Uri uri = Uri.parse("file://" + apkFile.toString());
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			}).start();
		}

		private boolean isDownloadDialogShowing() {
			return downloadDialog == null ? false : downloadDialog.isShowing();
		}

		/**
		 * Called from the finally block, so a failure to close is printed instead of being thrown.
		 */
		private static void closeQuietly(Closeable c) {
			if (c == null) {
				return;
			}
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
}
