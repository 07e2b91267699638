/*
 * Full-screen rating prompt that builds its layout and a RatingPresenter in the constructor and
 * forwards both button clicks to the presenter by view id. Because the presenter is created during
 * construction, each new dialog object records one prompt in preferences even if show() is never
 * called. The presenter closes the dialog back through the RatingView methods.
 */
package com.jalrazo.lantern.torch.flashlight.rating;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrazo.lantern.torch.flashlight.R;
import com.jalrazo.lantern.torch.flashlight.rating.presenter.RatingPresenter;

public class RatingDialog extends Dialog implements RatingView {

    private RatingPresenter presenter;
    private TextView noView;
    private TextView okView;

    /**
     * One listener serves both buttons; the presenter tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.dispatchClick(v.getId());
        }

    };

    public RatingDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        init();
    }

    private void init() {
        // Views come first so the buttons exist before the presenter starts handling their clicks.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new RatingPresenter(this);
        presenter.recordPrompt();
    }

    private void initViews() {
        setContentView(R.layout.rating_dialog);
        noView = findViewById(R.id.no_view);
        noView.setOnClickListener(clickListener);
        okView = findViewById(R.id.ok_view);
        okView.setOnClickListener(clickListener);
    }

    @Override
    public void dismissIfShowing() {
        // Guarded so the presenter can call this whether or not the dialog is on screen.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Widens the window to fill its parent on every show.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

}
