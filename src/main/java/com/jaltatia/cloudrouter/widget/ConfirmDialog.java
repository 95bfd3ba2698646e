/*
 * Builds a question dialog in code: an icon hidden by default, a title, a content text and a row
 * of buttons that starts in the two-button layout. setButtonCount switches between negative plus
 * positive and a lone single button, and records the choice in oneButton so getConfirmButton
 * returns whichever agreeing button is visible. Every button click goes to one ClickListener,
 * which compares the view with the getters to tell the buttons apart. Many setters and getters are
 * aliases of one another over the same few views.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button question dialog (title, text, negative and positive button). Both buttons report to
 * the ClickListener; the dialog does not close by itself.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button negativeButton;
    private final Button positiveButton;
    private final Button singleButton;
    private ClickListener clickListener;
    /**
     * False until setButtonCount picks the one-button layout; read only by getConfirmButton.
     */
    private boolean oneButton;

    public interface ClickListener {
        void onClick(View view);
    }

    public ConfirmDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        box.addView(iconView);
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
        singleButton = new Button(context);
        singleButton.setId(View.generateViewId());
        singleButton.setText("OK");
        // Hidden so a new dialog shows negative and positive; only setButtonCount reveals it.
        singleButton.setVisibility(View.GONE);
        // Width 0 with weight 1 lets the visible buttons share the row equally, and a GONE button
        // takes no share; each button gets its own copy of these parameters.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negativeButton, half);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(half));
        buttons.addView(singleButton, new LinearLayout.LayoutParams(half));
        box.addView(buttons);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        setContentView(box);
    }

    @Override
    public void onClick(View view) {
        // With no listener a click does nothing, and neither branch dismisses the dialog.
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

    public void setContent(CharSequence content) {
        // Replaces the whole content text, as setMessage, setContentRes and setMessageRes do.
        contentView.setText(content);
    }

    public void setContent(int resId) {
        contentView.setText(resId);
    }

    /** A second paragraph under the content. */
    public void setSubContent(int resId) {
        // Appends to the text already there, so call it after setContent or setMessage; those
        // replace the whole text, this paragraph included, and a second call adds a second
        // paragraph.
        contentView.append("\n\n" + getContext().getString(resId));
    }

    /** 1: the message centred; otherwise from the start. */
    public void setMessageStyle(int style) {
        // Overwrites any gravity given by setContentGravity or setMessageGravity, and the reverse,
        // since all of them act on the same view.
        contentView.setGravity(style == 1 ? Gravity.CENTER : Gravity.START);
    }

    public void setStyle(int style) {
        // Same as setButtonCount, like setButtonStyle and setButtonMode.
        setButtonCount(style);
    }

    public Button getLeftButton() {
        // The same button as getNegativeButton and getCancelButton.
        return negativeButton;
    }

    public Button getRightButton() {
        return positiveButton;
    }

    public void setContentRes(int resId) {
        contentView.setText(resId);
    }

    /** 1: one button (getSingleButton); 2: negative and positive. */
    public void setButtonCount(int count) {
        // Any count below 2, zero and negative values included, picks the one-button layout; 2 and
        // above all give the two-button one. For example setButtonCount(1) hides negative and
        // positive, shows singleButton and makes getConfirmButton return it.
        oneButton = count < 2;
        negativeButton.setVisibility(count < 2 ? View.GONE : View.VISIBLE);
        positiveButton.setVisibility(count < 2 ? View.GONE : View.VISIBLE);
        singleButton.setVisibility(count < 2 ? View.VISIBLE : View.GONE);
    }

    /** The button layout: 1 one button, 2 two buttons. */
    public void setButtonStyle(int style) {
        setButtonCount(style);
    }

    /** The icon over the title (a result's mark); hidden until setIconVisibility(1). */
    public ImageView getIconView() {
        return iconView;
    }

    /** 1 shows the icon over the title, any other value hides it. */
    public void setIconVisibility(int show) {
        iconView.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
    }

    public Button getSingleButton() {
        return singleButton;
    }

    public TextView getTitleView() {
        return titleView;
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

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public void setOnButtonClickListener(ClickListener listener) {
        setClickListener(listener);
    }

    public void setButtonMode(int mode) {
        setButtonCount(mode);
    }

    public void setMessage(int resId) {
        contentView.setText(resId);
    }

    public void setMessageRes(int resId) {
        contentView.setText(resId);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setMessageGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    /** The button that agrees: the single button in the one-button layout, else the positive one. */
    public Button getConfirmButton() {
        // Before any setButtonCount call this is the positive button, matching the default
        // two-button layout.
        return oneButton ? singleButton : positiveButton;
    }

    public Button getCancelButton() {
        return negativeButton;
    }
}
