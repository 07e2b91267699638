/*
 * Handles the rating prompt's bookkeeping and button actions: it counts and timestamps each prompt
 * in AppPreferences and maps the two button ids to decline or rate.
 */
package com.jalrazo.lantern.torch.flashlight.rating.presenter;

import com.jalrazo.lantern.torch.flashlight.R;
import com.jalrazo.lantern.torch.flashlight.rating.RatingView;
import com.jalrazo.lantern.torch.flashlight.rating.utils.StoreOpener;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;

public class RatingPresenter {

    private RatingView view;

    public RatingPresenter(RatingView view) {
        this.view = view;
    }

    private void onNoClicked() {
        view.dismissIfShowing();
    }

    /**
     * Opens the store page for this app's own package, stores the acceptance flag, then closes;
     * declining writes nothing.
     */
    private void onRateClicked() {
        StoreOpener.open(view.getContext(), view.getContext().getPackageName());
        AppPreferences.getInstance().setRatingOkClicked(true);
        view.dismissIfShowing();
    }

    /**
     * Read then write: a stored count of 2 becomes 3, and the show time is set to now in epoch
     * milliseconds.
     */
    public void recordPrompt() {
        final int currentPromptCount = AppPreferences.getInstance().getRatingDialogShowCount();
        AppPreferences.getInstance().setRatingDialogShowCount(currentPromptCount + 1);
        AppPreferences.getInstance().setRatingDialogShowTime(System.currentTimeMillis());
    }

    public void dispatchClick(int viewId) {
        // Ids other than the two buttons are ignored.
        if (viewId == R.id.no_view) {
            onNoClicked();
        } else if (viewId == R.id.ok_view) {
            onRateClicked();
        }
    }

}
