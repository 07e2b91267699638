/*
 * Checks the app's ad behaviour end to end: the launcher's wait for an interstitial, the main
 * screen's interstitial, app open, native and banner ads, and the rules that allow ads and forbid
 * them after too many clicks. Ads show only once the rating was confirmed or the dialog was shown
 * twice, so each test sets those preferences first. Each test then drives activities through
 * AppTestCase's launch, follow and idle helpers and reads the intents the app started.
 */
package com.jalrazo.lantern.torch.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalrazo.lantern.torch.flashlight.ad.manager.AdShowRules;
import com.jalrazo.lantern.torch.flashlight.ad.manager.InterstitialAdManager;
import com.jalrazo.lantern.torch.flashlight.ad.manager.NativeAdLoader;
import com.jalrazo.lantern.torch.flashlight.ad.manager.NativeAdManager;
import com.jalrazo.lantern.torch.flashlight.launcher.LauncherActivity;
import com.jalrazo.lantern.torch.flashlight.main.MainActivity;
import com.jalrazo.lantern.torch.flashlight.settings.SettingsActivity;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

/**
 * Ad answers come on the main looper, which each step of an ActivityController runs.
 */
public class AdsTest extends AppTestCase {

    /**
     * One day in milliseconds, used to move stored dates one day back.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static AppPreferences prefs() {
        return AppPreferences.getInstance();
    }

    /**
     * Today's local midnight, the day the ad rules count in.
     */
    private static long today() {
        Calendar calendar = Calendar.getInstance();
        // Clearing every field below the day turns, say, 15:42:07.123 today into 00:00:00.000
        // today, the form the rules store.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Takes the next started activity, which must be the ad activity, and returns the unit id it
     * was started with. The intent is consumed, so each call reads the next one.
     */
    private static String adUnit() {
        Intent next = next();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("ad_unit_id");
    }

    @Test
    public void launcherWaitsForTheInterstitialThenOpensTheMainScreen() {
        prefs().setRatingOkClicked(true);
        // A network that is up but not connected yet: the launcher waits, yet no ad can load.
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        ActivityController<LauncherActivity> waiting = launch();
        // Even 2 s in, past the 1 s a launch without ads takes, the launcher is still open.
        idle(2000);
        assertFalse(waiting.get().isFinishing());
        waiting.pause().stop().destroy();

        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<LauncherActivity> launcher = launch();
        // setup runs the main looper, where the ad answer arrives, so the interstitial is already
        // loaded when launch returns.
        assertTrue(InterstitialAdManager.getInstance().isAdLoaded());
        // The ad is seen at the first check, 100 ms in, long before the 1 s of a launch without ads.
        idle(100);
        assertTrue(launcher.get().isFinishing());
        // follow also asserts that the screen started next is the main one.
        follow(MainActivity.class);
    }

    @Test
    public void mainScreenShowsTheInterstitialAndCountsItsClick() {
        prefs().setRatingOkClicked(true);
        ActivityController<LauncherActivity> launcher = launch();
        idle(100);
        MainActivity main = follow(MainActivity.class).get();

        // Opening the main screen shows the interstitial, so the next started activity is the ad.
        ActivityController<AdActivity> ad = follow(AdActivity.class);
        assertEquals(0, prefs().getCurrentDateAdClickedCount());
        ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(1, prefs().getCurrentDateAdClickedCount());
        // The click also stores today's midnight as the day being counted.
        assertEquals(today(), prefs().getCurrentDate());
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForegroundButNeverOverTheLauncher() {
        prefs().setRatingOkClicked(true);
        ActivityController<LauncherActivity> launcher = launch();
        // Bringing the launcher back to the foreground must not start the app open ad, so nothing
        // is queued.
        launcher.pause().stop().restart().resume();
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());

        idle(100);
        ActivityController<MainActivity> main = follow(MainActivity.class);
        // The first ad after the main screen opens is the interstitial, not the app open ad.
        assertEquals("YOUR_AD_UNIT_ID_1", adUnit());
        launcher.pause().stop().destroy();

        main.pause().stop().restart().resume();
        // Returning the main screen to the foreground does show the app open ad.
        assertEquals("YOUR_APP_OPEN_AD_UNIT_ID_1", adUnit());
    }

    @Test
    public void mainScreenLoadsTheNativeSlotsAndSettingsShowsTheFirst() {
        prefs().setRatingOkClicked(true);
        // setup runs the main looper, so all three slots have their ads by now.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NativeAdManager manager = NativeAdManager.getInstance();
        NativeAdLoader[] loaders = {manager.getPrimaryLoader(), manager.getSecondaryLoader(),
                manager.getTertiaryLoader()};
        NativeAd[] held = new NativeAd[3];
        for (int i = 0; i < 3; i++) {
            // Copied into an effectively final local so the lambda can use it.
            int slot = i;
            loaders[i].setListener(ad -> held[slot] = ad);
            // A held ad is handed over at once; an empty slot would only start a load.
            loaders[i].deliverOrLoad();
            // Slot i holds the ad of unit 2i + 1: slots 0, 1 and 2 give units 1, 3 and 5.
            assertEquals("Ad: YOUR_NATIVE_AD_UNIT_ID_" + (2 * i + 1), held[i].getHeadline());
        }

        main.get().findViewById(R.id.settings_view).performClick();
        SettingsActivity settings = follow(SettingsActivity.class).get();
        TextView adView = settings.findViewById(R.id.native_ad_view);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The settings screen's ad view shows the primary slot's ad.
        assertEquals("Ad: YOUR_NATIVE_AD_UNIT_ID_1", adView.getText().toString());

        // Leaving the main screen releases the slots' ads.
        main.pause().stop().destroy();
        // held[1] stands for the secondary slot; a released ad has no headline.
        assertNull(held[1].getHeadline());
    }

    @Test
    public void bannerShowsOnceLoadedAndStaysHiddenWithoutNetwork() {
        prefs().setRatingOkClicked(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup adLayout = main.get().findViewById(R.id.ad_layout);
        // With a network the banner layout is shown, and its ad view holds the loaded ad as its
        // one child.
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        ViewGroup adView = (ViewGroup) adLayout.getChildAt(0);
        assertEquals(1, adView.getChildCount());
        // Closing the screen destroys the banner, which drops its ad.
        main.pause().stop().destroy();
        assertEquals(0, adView.getChildCount());

        // With no active network at all, the next main screen keeps the banner layout gone.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        View banner = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.ad_layout);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void adsNeedARatingOrTwoDialogsAndNoForbiddenPeriod() {
        // One showing of the rating dialog is not enough; two are.
        prefs().setRatingDialogShowCount(1);
        assertFalse(AdShowRules.canShowAd());
        prefs().setRatingDialogShowCount(2);
        assertTrue(AdShowRules.canShowAd());
        // The count is reset so that only the confirmed rating allows ads here.
        prefs().setRatingDialogShowCount(0);
        prefs().setRatingOkClicked(true);
        assertTrue(AdShowRules.canShowAd());

        // An end date of today still forbids ads; only once it lies in the past are ads allowed
        // again.
        prefs().setAdForbiddenEndDate(today());
        assertFalse(AdShowRules.canShowAd());
        prefs().setAdForbiddenEndDate(today() - DAY);
        assertTrue(AdShowRules.canShowAd());
    }

    /**
     * Robolectric lets System.exit end the test JVM, so a click is stopped with this as it writes
     * the forbidden end date, the last step before the exit.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener stopBeforeExit = (shared, key) -> {
        // Only the forbidden end date key throws, so the click count written before it stays
        // stored and the test can read it.
        if ("AD_FORBIDDEN_END_DATE".equals(key)) {
            throw new IllegalStateException("exit");
        }
    };

    @Test
    public void clicksCountPerDayAndOnePastTheMaximumForbidsAdsAndExits() {
        // Registered on the default shared preferences, the file the test expects AppPreferences
        // to write.
        PreferenceManager.getDefaultSharedPreferences(context())
                .registerOnSharedPreferenceChangeListener(stopBeforeExit);
        // The count belongs to yesterday, so the next click starts a new day at 1 instead of going
        // to 4.
        prefs().setCurrentDate(today() - DAY);
        prefs().setCurrentDateAdClickedCount(3);
        AdShowRules.recordAdClick();
        assertEquals(today(), prefs().getCurrentDate());
        assertEquals(1, prefs().getCurrentDateAdClickedCount());

        // Clicks two and three stay within the maximum of 3; the fourth goes past it and throws
        // from the listener.
        AdShowRules.recordAdClick();
        AdShowRules.recordAdClick();
        assertThrows(IllegalStateException.class, AdShowRules::recordAdClick);
        assertEquals(4, prefs().getCurrentDateAdClickedCount());
        // The forbidden period ends two days after today's midnight, matching the default of 2
        // forbidden days.
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(today());
        end.add(Calendar.DATE, 2);
        assertEquals(end.getTimeInMillis(), prefs().getAdForbiddenEndDate());
    }
}
