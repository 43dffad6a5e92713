/*
 * Each start runs on its own thread. The thread streams the URL into SelfDown/update.apk and
 * broadcasts each new whole percent, then sends -1 with the file path. It opens the installer
 * itself unless the update is forced. Each thread stops the service with its own startId, so the
 * service ends once the most recent start finishes.
 */
package com.dranero.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dranero.util.FileUtils;
import com.dranero.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a new version of the app ("downloadUrl" extra) into the cache's "SelfDown" folder.
 * Progress goes out as the broadcast "com.veldalin.youli2.DOWNLOAD_APK" with "curProgress" (0 to
 * 100, then -1 with "apkFile" when done), which the update dialogs show and install from. For an
 * update that is not forced ("forceUpdate" 0) the dialog is already closed, so the service opens
 * the installer itself.
 */
public class DownloadService extends Service {
    private static final String ACTION_DOWNLOAD_APK = "com.veldalin.youli2.DOWNLOAD_APK";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent is treated as having no URL and no forced update.
        final String url = intent == null ? null : intent.getStringExtra("downloadUrl");
        final int forceUpdate = intent == null ? 0 : intent.getIntExtra("forceUpdate", 0);
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            File apkFile = download(url);
            if (apkFile != null) {
                // The -1 broadcast goes out before installing, so listening dialogs learn the path
                // even when the service opens the installer itself.
                sendProgress(-1, apkFile.getAbsolutePath());
                if (forceUpdate == 0) {
                    ApkUtils.installAPk(getApplicationContext(), apkFile);
                }
            } else {
                ToastUtils.showToast(getApplicationContext(), "新版本下载失败");
            }
            stopSelf(startId);
        }).start();
        // Not sticky: if the process is killed mid-download, the system does not restart the
        // service.
        return START_NOT_STICKY;
    }

    /** The downloaded file, or null when the download failed. */
    private File download(String url) {
        File apkFile = new File(FileUtils.getCachePath("SelfDown"), "update.apk");
        // Every download writes the same update.apk, replacing the previous file.
        apkFile.getParentFile().mkdirs();
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            // This is -1 when the server sends no length; in that case progress stays 0 the whole
            // time.
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Multiplies before dividing so long arithmetic keeps precision: 500,000 of
                    // 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only a changed percent is broadcast, so a download sends at most 101
                    // progress broadcasts instead of one per 8 KB read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        sendProgress(progress, null);
                    }
                }
            }
            return apkFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void sendProgress(int progress, String apkFile) {
        Intent intent = new Intent(ACTION_DOWNLOAD_APK);
        // Limits the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra("curProgress", progress);
        if (apkFile != null) {
            intent.putExtra("apkFile", apkFile);
        }
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
