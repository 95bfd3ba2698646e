package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button question dialog (title, text, negative and positive button). Both buttons report to
 * the ClickListener; the dialog does not close by itself.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final TextView titleView;
    private final TextView contentView;
    private final Button negativeButton;
    private final Button positiveButton;
    private ClickListener clickListener;

    public interface ClickListener {
        void onClick(View view);
    }

    public ConfirmDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad, 0, pad);
        box.addView(titleView);
        box.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        negativeButton.setId(View.generateViewId());
        negativeButton.setText("Cancel");
        positiveButton = new Button(context);
        positiveButton.setId(View.generateViewId());
        positiveButton.setText("OK");
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negativeButton, half);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(half));
        box.addView(buttons);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        setContentView(box);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        contentView.setText(message);
    }

    public TextView getContentView() {
        return contentView;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }
}
