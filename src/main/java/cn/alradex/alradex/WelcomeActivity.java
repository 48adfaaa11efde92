/*
 * Splash screen that shows layout_welcome for one second, then restores the login state from the
 * cached profile, opens AlraDexMainPage and finishes itself so that Back does not return to it. It
 * also passes resume and pause on to JPush.
 */
package cn.alradex.alradex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.jpush.android.api.JPushInterface;

/**
 * 应用程序启动屏
 */
public class WelcomeActivity extends AsyncTaskActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_welcome);

        View welcomeLayout = findViewById(R.id.welcome_layout);
        // Posted through the view's message queue, so the runnable runs on the main thread after
        // 1000 ms.
        welcomeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // logIn on a cached profile restores mUserBvin, which is what hasSignedIn checks;
                // AlraDex.initialize must already have run, because getCachedAppUser reads its
                // Context.
                AppUser cachedAppUser = AlraDex.getCachedAppUser();
                if (cachedAppUser != null) {
                    AlraDex.logIn(cachedAppUser);
                }

                if (AlraDex.hasSignedIn()) {
                    startActivity(new Intent(WelcomeActivity.this, AlraDexMainPage.class));
                } else {
                    startActivity(new Intent(WelcomeActivity.this, AlraDexMainPage.class));
                }

                // Finishing removes the splash from the back stack once the next screen has
                // started.
                WelcomeActivity.this.finish();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
