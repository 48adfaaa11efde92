/*
 * Checks the update path and the settings page. The version test compares the app version with the
 * newest record in the stub store and accepts the upgrade. It then runs the download service by
 * hand, inspects the install intent and the downloaded archive, and sends a package-replaced
 * broadcast to the receiver that deletes the download folder. The settings test toggles both
 * switches, tries log-out while signed out and while signed in, then quits.
 */
package cn.alradex.alradex.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import androidx.appcompat.widget.SwitchCompat;

import cn.alradex.alradex.BackgroundAdmin.BroadCastReceiver.DeleteApkReceiver;
import cn.alradex.alradex.BackgroundAdmin.Service.DownloadApkService;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.alradex.alradex.main.AppSettingPage;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Version check, download and the manifest receiver that removes the package, settings. */
public class VersionAndSettingsTest extends AccountTestBase {

    @Test
    public void versionCheckDownloadsAndCleansUpTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the public folders lie in the external storage (which the FileProvider shares).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AlraDexMainPage page = mainPage("请点击登陆");
        drawer(page, R.id.main_page_nav_version_check);
        // With only the seeded 1.0 record, the check reports that the app is current.
        dialogWithMessage("版本已经是最新版本！版本号为：1.0");

        // deepCopy leaves the seeded record as it is; the copy gets a higher version so the next
        // check finds an update.
        JsonObject newer = server.store().find("appversion", "versionname", "1.0").deepCopy();
        newer.addProperty("version", 2);
        newer.addProperty("versionname", "1.1");
        server.store().insert("appversion", newer);
        drawer(page, R.id.main_page_nav_version_check);
        dialogWithMessage("检查到新版本，是否升级？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The service start is posted to the main looper, which must run before the started
        // service can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(page).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        assertEquals(Server.getHost() + "/restfulbackend/update/download", service.getStringExtra("download_url"));

        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given one start command.
        Robolectric.buildService(DownloadApkService.class, service).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStoragePublicDirectory("Alradex"), "Alradex.apk");
        // The download must open as a zip holding the expected entry, which shows the whole body
        // was written.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("version.txt"));
        }

        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:cn.alradex.alradex"));
        // The package manager lookup proves the manifest registers the receiver for this
        // broadcast; the receiver is then called directly.
        assertEquals(DeleteApkReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(replaced, 0).get(0).activityInfo.name);
        new DeleteApkReceiver().onReceive(app, replaced);
        // The receiver removes the whole Alradex folder, not just the apk.
        assertFalse(apk.getParentFile().exists());
    }

    @Test
    public void settingsSwitchesLogoutAndQuit() {
        AppSettingPage settings = start(AppSettingPage.class);
        ((SwitchCompat) settings.findViewById(R.id.setting_page_short_msg_switch_button)).setChecked(false);
        assertEquals("关闭系统短消息", ShadowToast.getTextOfLatestToast());
        ((SwitchCompat) settings.findViewById(R.id.setting_page_push_msg_switch_button)).setChecked(false);
        assertEquals("关闭定向推送", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.setting_page_logout_text_view);
        assertEquals("您未登录", ShadowToast.getTextOfLatestToast());
        // While signed out, the logout button only warns and the page stays open.
        assertFalse(settings.isFinishing());

        signIn("customer");
        AlraDexMainPage page = mainPage("赵 明");
        click(settings, R.id.setting_page_logout_img);
        assertTrue(settings.isFinishing());
        waitFor(() -> "请点击登陆".equals(headerText(page)));
        assertNull(AlraDex.getCachedAppUser());

        click(settings, R.id.setting_page_quit_app_text_view);
        assertTrue(next(settings).hasCategory(Intent.CATEGORY_HOME));
        // Quit opens the home screen and kills the app's own process, which Robolectric records
        // instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
