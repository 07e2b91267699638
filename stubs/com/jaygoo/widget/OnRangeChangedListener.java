// Stand-in for the RangeSeekBar library's listener (com.jaygoo.widget is not served).
package com.jaygoo.widget;

public interface OnRangeChangedListener {

    /**
     * The value changed, by the user's touch or by setProgress.
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * A touch started.
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    /**
     * A touch ended.
     */
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
