/*
 * Launch screen that either keeps the system splash on screen (newer platform versions) or shows
 * its own layout, then hands control to a navigator that later opens the main screen. The activity
 * passes itself as the navigator's view, so the navigator can check whether it is finishing or
 * destroyed and finish it.
 */
package com.jalrazo.lantern.torch.flashlight.launcher;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.jalrazo.lantern.torch.flashlight.R;
import com.jalrazo.lantern.torch.flashlight.base.BaseActivity;
import com.jalrazo.lantern.torch.flashlight.launcher.presenter.LauncherNavigator;
import com.jalrazo.lantern.torch.flashlight.utils.CrashReporter;

public class LauncherActivity extends BaseActivity implements LauncherView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        setupLayout();
        startNavigation();
    }

    /**
     * Starts navigation in order to display the main screen.
     */
    private void startNavigation() {
        LauncherNavigator navigator = new LauncherNavigator(this);
        navigator.start();
    }

    private void setupLayout() {
        // Only above API level R is the content layout skipped. A failure while attaching the
        // listener is only reported, and navigation still starts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            try {
                // Blocks drawing so the system splash screen stays visible until the activity finishes.
                ViewTreeObserver viewTreeObserver = findViewById(android.R.id.content).getViewTreeObserver();
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        return false;
                    }
                });
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        } else {
            setContentView(R.layout.activity_launcher);
        }
    }
}
