/*
 * Decides whether ads may be shown and enforces a daily click limit, using values kept in
 * AppPreferences. canShowAd requires two things: the user tapped the rating button or saw the
 * rating dialog at least twice, and today is past any ad ban. recordAdClick counts clicks per day;
 * once the remotely configured maximum is exceeded, it sets that ban and ends the process.
 */
package com.jalrazo.lantern.torch.flashlight.ad.manager;

import com.jalrazo.lantern.torch.flashlight.config.RemoteConfig;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;

import java.util.Calendar;

public class AdShowRules {

    public static boolean canShowAd() {
        boolean tapRateBtn = AppPreferences.getInstance().isRatingOkClicked();
        int ratingDialogShowCount = AppPreferences.getInstance().getRatingDialogShowCount();

        // Today's midnight is compared with the ban end. With a one-day ban set on day D, the end
        // is midnight of D+1; on D+1 the two values are equal, so ads return only on D+2.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentDate = calendar.getTimeInMillis();
        long adForbiddenDate = AppPreferences.getInstance().getAdForbiddenEndDate();

        return (tapRateBtn || ratingDialogShowCount >= 2)
                && currentDate > adForbiddenDate;
    }

    public static void recordAdClick() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentDate = calendar.getTimeInMillis();
        // A new day replaces the stored day and resets its counter before this click is counted.
        if (currentDate > AppPreferences.getInstance().getCurrentDate()) {
            AppPreferences.getInstance().setCurrentDate(currentDate);
            AppPreferences.getInstance().setCurrentDateAdClickedCount(0);
        }
        int clickCount = AppPreferences.getInstance().getCurrentDateAdClickedCount();
        AppPreferences.getInstance().setCurrentDateAdClickedCount(++clickCount);

        int clickMaxCount = RemoteConfig.getInt(
                "ad_clicked_max_count");
        int adForbiddenDay = RemoteConfig.getInt(
                "ad_forbidden_day");
        // clickCount includes this click. With a maximum of 3, the fourth click of a day moves the
        // ban end to today's midnight plus ad_forbidden_day days.
        if (clickCount > clickMaxCount) {
            calendar.add(Calendar.DATE, adForbiddenDay);
            AppPreferences.getInstance().setAdForbiddenEndDate(
                    calendar.getTimeInMillis());
            System.exit(0);
        }
    }
}
