/*
 * Lets the rating presenter reach a context and close its dialog.
 */
package com.jalrazo.lantern.torch.flashlight.rating;

import android.content.Context;

public interface RatingView {

    Context getContext();

    void dismissIfShowing();

}
