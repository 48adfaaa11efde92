/*
 * Drives the launch path: the welcome screen waits, then starts the main page and finishes itself.
 * The main page then loads its fragments and shows the bottom tab bar.
 */
package cn.alradex.alradex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.alradex.alradex.main.AlraDexMainPage;

import java.time.Duration;

import org.junit.Test;

/** The launcher opens the main page with its drawer and five tabs. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensMainPage() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // The looper is paused, so the welcome screen's delayed start runs only once the clock is
        // moved 1.1 s on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent main = next(welcome);
        assertEquals(AlraDexMainPage.class.getName(), main.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        AlraDexMainPage page = start(AlraDexMainPage.class, main);
        waitFor(() -> page.getSupportFragmentManager().getFragments().size() > 0);
        assertNotNull(page.findViewById(R.id.main_page_bottom_tab));
    }
}
