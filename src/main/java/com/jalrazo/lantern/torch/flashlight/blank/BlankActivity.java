/*
 * Shows a white full-screen page as a light source. start launches it from a caller's context, and
 * closing is left to the default back handling.
 */
package com.jalrazo.lantern.torch.flashlight.blank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.jalrazo.lantern.torch.flashlight.R;
import com.jalrazo.lantern.torch.flashlight.base.BaseActivity;

/**
 * A plain white full screen that serves as a light. Back closes it.
 */
public class BlankActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag hides the status bar, so the white layout fills the whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blank);
    }

    /**
     * The intent carries no new-task flag, so the caller passes an activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BlankActivity.class));
    }
}
