/*
 * Reacts to any package added, removed or replaced broadcast by deleting the "Alradex" folder in
 * public external storage, together with everything inside it. The same folder is cleared for all
 * three actions.
 */
package cn.alradex.alradex.BackgroundAdmin.BroadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 监听用户安装的APP，在监听到软件安装完成后自动删除安装包
 */

public class DeleteApkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        File file = Environment.getExternalStoragePublicDirectory("Alradex");
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Log.e("APK_TAG", "APK has been added.");
            DeleteApkFile(file);
        }

        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            Log.e("APK_TAG", "APK has been removed.");
            DeleteApkFile(file);
        }

        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            Log.e("APK_TAG", "APK has been replaced.");
            DeleteApkFile(file);
        }

    }


    /**
     * Depth-first deletion: children are removed before their directory, because File.delete fails
     * on a non-empty directory. A null listFiles result skips the children. A path that does not
     * exist does nothing, and the delete results are ignored.
     */
    private void DeleteApkFile(File file) {
        if (file.isDirectory()) {
            Log.e("APK_TAG", "isDirectory delete files");
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    DeleteApkFile(f);
                }
            }
            file.delete();
        } else if (file.exists()) {
            Log.e("APK_TAG", "exists delete files");
            file.delete();
        }

    }
}
