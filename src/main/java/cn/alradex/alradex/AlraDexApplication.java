/*
 * Prepares app-wide services once per process, before any screen starts: crash handling, the
 * shared network request queue, app state and the local database.
 */
package cn.alradex.alradex;

import android.app.Application;

import cn.alradex.alradex.appcrash.AppCrashHandler;
import cn.alradex.alradex.base.http.RequestQueueInstance;

import com.android.volley.toolbox.Volley;

import org.litepal.LitePal;

/**
 * 应用程序入口：网络队列、用户信息、本地数据库和崩溃处理
 */
public class AlraDexApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so that an exception thrown by any later setup step already reaches the
        // crash handler.
        Thread.setDefaultUncaughtExceptionHandler(new AppCrashHandler(this));
        RequestQueueInstance.createInstance(Volley.newRequestQueue(this));
        AlraDex.initialize(this);
        LitePal.initialize(this);
    }
}
