/*
 * Handles uncaught exceptions on the threads it is installed for. It logs the error, stores a
 * fatal flag and the stack trace in shared preferences, then kills the process. A separate chain
 * starting at saveException gathers the app version, device build fields and the trace into a map.
 * It then writes the map as escaped key=value lines to a timestamp-named file in the app's
 * external files directory. The handler keeps the Context it was constructed with and uses it for
 * both preferences and file access.
 */
package cn.alradex.alradex.appcrash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.L;
import cn.alradex.alradex.main.Tools.SharedPreferencesHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String LINE_SEPARATOR = "\n";

    private Context mContext;

    public AppCrashHandler(Context context) {
        mContext = context;
    }

    /**
     * 出现异常时回调
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        L.e("Fatal", "Fatal exception start ======================================");
        L.e("Fatal", throwable);
        L.e("Fatal", "Fatal exception end ======================================");
        // The length check keeps an empty trace from setting the fatal flag; the flag and the
        // trace are stored only together.
        String stackTrace = Log.getStackTraceString(throwable);
        if (stackTrace != null && stackTrace.length() > 0) {
            // Storing happens before the kill below, since no code in this process runs after
            // killProcess succeeds.
            SharedPreferencesHelper.init(mContext, Const.SHARED_PREFERENCES);
            SharedPreferencesHelper.commitBoolean(Const.APP_FATAL_ERROR_BOOLEAN, true);
            SharedPreferencesHelper.commitString(Const.APP_FATAL_ERROR_STACK_TRACE, stackTrace);
        }

        // 退出进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // A fallback exit with status 0 in case the process is still running after killProcess.
        System.exit(0);
    }

    @SuppressWarnings("unused")
    private void saveException(Throwable throwable) {
        try {
            long currentTime = System.currentTimeMillis();
            String fileName = currentTime + ".txt";
            Map<String, String> map = createExceptionInfo(throwable);
            save(map, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly when getExternalFilesDir gives null or the file cannot be opened; only write
     * and close errors propagate as IOException.
     */
    private void save(Map<String, String> map, String fileName) throws IOException {
        final File path = mContext.getExternalFilesDir(null);
        if (path == null) {
            return;
        }
        final File file = new File(path, fileName);
        final FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return;
        }

        OutputStreamWriter writer = null;

        try {
            final StringBuilder sb = new StringBuilder(200);
            writer = new OutputStreamWriter(fos, "ISO8859_1");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                dumpString(sb, entry.getKey(), true);
                sb.append('=');
                dumpString(sb, entry.getValue(), false);
                sb.append(LINE_SEPARATOR);

                writer.write(sb.toString());
                // Resetting the builder reuses one buffer, so each write holds exactly one
                // key=value line.
                sb.setLength(0);
            }
            writer.flush();
        } finally {
            if (writer != null) {
                writer.close();
            }
            fos.close();
        }
    }

    /**
     * If the package info cannot be read, both version fields fall back to empty strings.
     */
    private Map<String, String> createExceptionInfo(Throwable throwable) throws IOException {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    16384);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionName = "";
        String versionCode = "";
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("VERSION_NAME", versionName);
        map.put("VERSION_CODE", versionCode);
        map.put("PHONE_MODEL", Build.MODEL);
        map.put("PHONE_ROM", Build.VERSION.RELEASE);
        map.put("FINGERPRINT", Build.FINGERPRINT);
        map.put("SDK_VERSION", String.valueOf(Build.VERSION.SDK_INT));
        map.put("STACK_TRACE", throwableToString(throwable));
        return map;
    }

    private static String throwableToString(Throwable throwable) throws IOException {
        if (throwable == null) return null;

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The trace is printed into an in-memory buffer and then decoded as UTF-8.
            throwable.printStackTrace(new PrintStream(baos));
        } finally {
            baos.close();
        }
        return baos.toString("UTF-8");
    }

    private void dumpString(StringBuilder sb, String str, boolean escapeSpace) {
        int index = 0;
        // Values escape only a leading space, so " x" becomes "\ x" while inner spaces stay as
        // they are. Keys (escapeSpace true) escape every space, so "a b" becomes "a\ b".
        if (!escapeSpace && str.length() > 0 && str.charAt(0) == ' ') {
            sb.append("\\ ");
            index = 1;
        }

        for (; index < str.length(); ++index) {
            char ch = str.charAt(index);
            switch (ch) {
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    // A prefixed char still falls through to the printable branch below, so "=" is
                    // written as "\=".
                    if ("\\#!=:".indexOf(ch) >= 0 || (escapeSpace && ch == ' ')) {
                        sb.append('\\');
                    }

                    if (ch >= ' ' && ch <= '~') {
                        sb.append(ch);
                    } else {
                        final String hex = Integer.toHexString(ch);
                        sb.append("\\u");
                        // Left-pads with zeros; a char is at most 0xFFFF, so the hex never exceeds
                        // four digits.
                        for (int i = 0; i < 4 - hex.length(); ++i) {
                            sb.append("0");
                        }
                        sb.append(hex);
                    }
            }
        }
    }
}
