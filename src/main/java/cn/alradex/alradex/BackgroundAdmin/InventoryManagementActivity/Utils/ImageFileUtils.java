/*
 * Builds a new timestamp-named .jpg path in an ALRADEX_IMAGES folder on external storage and
 * creates the folder first if it is missing. No image file is written here, only the path.
 * CreateImagePath returns a plain file Uri. CreateImagePathFor24 returns a FileProvider content
 * Uri and also stores the File on the BackgroundSingleTon instance.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.Utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;

import java.io.File;

public class ImageFileUtils {
    public static Uri CreateImagePath() {
        //返回路径是Uri
        Uri ImageUri;
        File AlraDexImageDir = new File(Environment.getExternalStorageDirectory(), "ALRADEX_IMAGES");
        if (!AlraDexImageDir.exists()) {
            if (!AlraDexImageDir.mkdirs()) {
                // If the folder cannot be created the method returns null, so callers must check
                // the result before using it.
                return null;
            }
        }
        // 获取当前时间，进一步转化为字符串
        String TimeStamp = String.valueOf(System.currentTimeMillis());
        // Two calls in the same millisecond produce the same path.
        File ImageFilePath = new File(AlraDexImageDir.getPath() + File.separator + "IMG_" + TimeStamp + ".jpg");
        return ImageUri = Uri.fromFile(ImageFilePath);
    }

    public static Uri CreateImagePathFor24(Context context){
        //返回路径是Uri
        Uri ImageUri;
        File AlraDexImageDir = new File(Environment.getExternalStorageDirectory(), "ALRADEX_IMAGES");
        if (!AlraDexImageDir.exists()) {
            if (!AlraDexImageDir.mkdirs()) {
                return null;
            }
        }
        // 获取当前时间，进一步转化为字符串
        String TimeStamp = String.valueOf(System.currentTimeMillis());
        File ImageFilePath = new File(AlraDexImageDir.getPath() + File.separator + "IMG_" + TimeStamp + ".jpg");
        ImageFilePath.setWritable(true);
        BackgroundSingleTon.getInstance().setCurrentCameraImageFile(ImageFilePath);
        // The authority string must match a FileProvider declared for the app, and the file must
        // lie under one of that provider's configured paths, or getUriForFile throws
        // IllegalArgumentException.
        return ImageUri = FileProvider.getUriForFile(context, "cn.alradex.alradex.provider", ImageFilePath);
    }
}
