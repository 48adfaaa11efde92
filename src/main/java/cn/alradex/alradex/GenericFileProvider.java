package cn.alradex.alradex;

import android.support.v4.content.FileProvider;

/**
 * 构造一个文件（FileProvider）subclass，所有此应用程序的分享都可以使用它来共享{@link android.net.Uri}.
 */
public class GenericFileProvider extends FileProvider {
}
