// Stand-in for the RangeSeekBar library (com.jaygoo.widget is not served): a single-thumb seek bar
// that draws a track and its thumb drawable at its value. Its range comes from the layout's
// android:min and android:max.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps one value clamped between min and max, draws a grey track with a thumb (the set drawable,
 * or a circle) at that value, and turns touches into new values that it reports to the listener.
 */
public class RangeSeekBar extends View {

    /**
     * Sorted by attribute id, as obtainStyledAttributes needs.
     */
    private static final int[] ATTRS = {android.R.attr.max, android.R.attr.min};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float min;
    private final float max;
    private float value;
    private Drawable thumb;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        max = array.getInt(0, 100);
        min = array.getInt(1, 0);
        array.recycle();
        value = min;
        paint.setColor(Color.GRAY);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        setValue(progress, false);
    }

    private void setValue(float progress, boolean fromUser) {
        value = Math.max(min, Math.min(max, progress));
        invalidate();
        if (listener != null) {
            // The left and right values are always the same single thumb value here. The library's
            // range mode has two thumbs with separate values, which this stub never produces.
            listener.onRangeChanged(this, value, value, fromUser);
        }
    }

    public void setThumbDrawableId(int drawableId) {
        thumb = getContext().getDrawable(drawableId);
        invalidate();
    }

    private int thumbSize() {
        return getHeight() / 2;
    }

    private float thumbX() {
        float start = thumbSize() / 2f;
        return start + (getWidth() - 2 * start) * (value - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = thumbSize();
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(size / 6f);
        canvas.drawLine(size / 2f, centerY, getWidth() - size / 2f, centerY, paint);
        int left = Math.round(thumbX() - size / 2f);
        int top = Math.round(centerY - size / 2f);
        if (thumb != null) {
            thumb.setBounds(left, top, left + size, top + size);
            thumb.draw(canvas);
        } else {
            canvas.drawCircle(thumbX(), centerY, size / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float start = thumbSize() / 2f;
        float fraction = (x - start) / Math.max(1f, getWidth() - 2 * start);
        setValue(min + fraction * (max - min), true);
    }
}
