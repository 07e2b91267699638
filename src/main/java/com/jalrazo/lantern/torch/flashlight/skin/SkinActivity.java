/*
 * Screen for choosing a skin. onCreate wires one shared click listener to every child of the skin
 * list. The listener stores the tapped skin, announces the change and closes the screen.
 */
package com.jalrazo.lantern.torch.flashlight.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalrazo.lantern.torch.flashlight.R;
import com.jalrazo.lantern.torch.flashlight.base.BaseActivity;
import com.jalrazo.lantern.torch.flashlight.skin.event.SkinEvent;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;

/**
 * Lists the skins as swatches. Each swatch's tag holds its skin number; a tap saves it, announces
 * it with a {@link SkinEvent} and closes the screen.
 */
public class SkinActivity extends BaseActivity {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be a String of digits, e.g. tag "3" stores skin 3; any other tag makes
            // the cast or parseInt throw.
            AppPreferences.getInstance().setSkin(Integer.parseInt((String) v.getTag()));
            // Posted after the save, so subscribers that read AppPreferences see the new skin.
            new SkinEvent().post();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        ViewGroup skinList = findViewById(R.id.skin_list);
        // Only direct children get the listener, so every swatch must sit directly inside
        // skin_list.
        for (int i = 0; i < skinList.getChildCount(); i++) {
            skinList.getChildAt(i).setOnClickListener(clickListener);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SkinActivity.class));
    }
}
