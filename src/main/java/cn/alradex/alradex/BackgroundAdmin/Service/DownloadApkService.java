/*
 * Runs an APK update as a started service. onStartCommand asks the registered handler to show a
 * progress dialog. A worker thread then streams the file from the given URL to a fixed path on
 * public external storage and asks the handler to hide the dialog. If the download finished, the
 * thread opens the system installer, and it ends by stopping this start request. The static
 * mHandler is the only link back to the UI and is shared by all starts.
 */
package cn.alradex.alradex.BackgroundAdmin.Service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK from the "download_url" extra into the public Alradex folder (which
 * DeleteApkReceiver clears after the install) and opens the installer. The handler given by
 * setHandler is told to show and hide its progress dialog around the download.
 */
public class DownloadApkService extends Service {

    private static final String TAG = DownloadApkService.class.getSimpleName();
    private static final String APK_FOLDER = "Alradex";
    private static final String APK_NAME = "Alradex.apk";

    /**
     * Static so a screen can set it before the service exists; while it is null, the progress
     * messages are dropped.
     */
    private static Handler mHandler;

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent != null ? intent.getStringExtra("download_url") : null;
        sendMessage(Const.SEND_SHOW_PROGRESS_DIALOG_IN_SERVICE);
        // Network and file work run on a separate thread because onStartCommand is called on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = null;
                try {
                    // An IOException leaves apk null, so the dialog is still hidden but the
                    // installer is not opened.
                    apk = download(url);
                } catch (IOException e) {
                    L.e(TAG, e);
                }
                sendMessage(Const.HIDE_SHOW_PROGRESS_DIALOG_IN_SERVICE);
                if (apk != null) {
                    install(apk);
                }
                // stopSelf(startId) stops the service only if no newer start request has arrived,
                // so an overlapping download keeps it running.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the service is not restarted to resume the download.
        return START_NOT_STICKY;
    }

    private static void sendMessage(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    private File download(String url) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(APK_FOLDER);
        // Throws an IOException when the folder is missing and cannot be created.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        File apk = new File(folder, APK_NAME);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 aborts before the existing APK file is opened for writing,
            // so an older file is left untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                // Copies in 8 KB chunks until read returns -1; opening the FileOutputStream has
                // already truncated any older Alradex.apk.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed even when the copy throws; a partly written file then
                // stays on disk.
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        return apk;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
