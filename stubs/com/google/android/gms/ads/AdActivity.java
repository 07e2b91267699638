// Stand-in for the Google Mobile Ads SDK, which is not served: the full-screen ad page, here a plain placeholder page that
// names the ad unit. Opening it reports the ad shown, a tap reports a click, closing it reports the
// ad dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {

    private static final String EXTRA_AD_UNIT_ID = "ad_unit_id";

    /**
     * The callback of the ad being opened, taken by the page when it is created.
     */
    private static FullScreenContentCallback pendingCallback;

    private FullScreenContentCallback callback;

    /**
     * Opens the page of a full-screen ad over {@param activity}.
     */
    public static void show(Activity activity, String adUnitId, FullScreenContentCallback callback) {
        pendingCallback = callback != null ? callback : new FullScreenContentCallback() {
        };
        activity.startActivity(new Intent(activity, AdActivity.class).putExtra(EXTRA_AD_UNIT_ID, adUnitId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pendingCallback;
        pendingCallback = null;
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.DKGRAY);
        page.setTextColor(Color.WHITE);
        page.setText("Ad: " + getIntent().getStringExtra(EXTRA_AD_UNIT_ID));
        page.setOnClickListener(v -> callback.onAdClicked());
        setContentView(page);
        callback.onAdShowedFullScreenContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback.onAdDismissedFullScreenContent();
    }
}
