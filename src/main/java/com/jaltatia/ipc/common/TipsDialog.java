/*
 * Shows a titled message dialog with up to three buttons (neutral, cancel, confirm) and reports
 * which one was clicked. Everything shown is kept in the arguments bundle. newInstance stores the
 * title, content and two cancel flags, the chained setButton calls add each button's text and
 * color, and onCreateView reads them back, hiding any title, content or button whose text is
 * empty. A click maps the view id to a button type and goes to the click listener, or dismisses
 * the dialog when none is set. newInstance must come first, since the setters write into its
 * bundle.
 */
package com.jaltatia.ipc.common;

import android.os.Bundle;
import android.support.annotation.ae;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.foundation.LogUtils;
import com.jaltatia.ipc.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TipsDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = TipsDialog.class.getSimpleName();

    /**
     * Each type pairs with one pair of bundle keys and one view: neutral uses the first text keys,
     * cancel the second, and confirm the third.
     */
    public static final int BUTTON_NEUTRAL = 0;
    public static final int BUTTON_CANCEL  = 1;
    public static final int BUTTON_CONFIRM = 2;
    /**
     * Marks int parameters meant to hold one of the three button constants; with source retention
     * it leaves nothing in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonType {}

    private static final String KEY_TITLE                      = "bundle_key_title";
    private static final String KEY_CONTENT                    = "bundle_key_content";
    private static final String KEY_FIRST_TEXT                 = "bundle_key_first_text";
    private static final String KEY_FIRST_TEXT_COLOR           = "bundle_key_first_text_color";
    private static final String KEY_SECOND_TEXT                = "bundle_key_second_text";
    private static final String KEY_SECOND_TEXT_COLOR          = "bundle_key_second_text_color";
    private static final String KEY_THIRD_TEXT                 = "bundle_key_third_text";
    private static final String KEY_THIRD_TEXT_COLOR           = "bundle_key_third_text_color";
    private static final String KEY_CANCELABLE                 = "bundle_key_cancelable";
    private static final String KEY_CANCELABLE_ON_TOUCH_OUTSIDE =
            "bundle_key_cancelable_on_touch_outside";

    private TextView contentView;
    private TextView neutralView;
    private TextView cancelView;
    private TextView confirmView;

    private ButtonClickListener buttonClickListener;
    private ViewCreatedListener viewCreatedListener;

    @Override
    protected View onCreateView(LayoutInflater inflater, @ae ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_tips, container, false);
        Bundle args = getArguments();

        bindText((TextView) view.findViewById(R.id.dialog_tips_title_tv),
                args.getString(KEY_TITLE, null));
        contentView = (TextView) view.findViewById(R.id.dialog_tips_content_tv);
        bindText(contentView, args.getString(KEY_CONTENT, null));
        // Called after the title and content are bound but before the buttons, so the listener can
        // replace the content through setContentText while contentView is already set.
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated();
        }

        neutralView = (TextView) view.findViewById(R.id.dialog_select_neutral_tv);
        cancelView = (TextView) view.findViewById(R.id.dialog_select_cancel_tv);
        confirmView = (TextView) view.findViewById(R.id.dialog_select_confirm_tv);

        // A button with no stored text is removed from the layout and gets no click handler.
        bindButton(neutralView, args.getString(KEY_FIRST_TEXT, null),
                args.getInt(KEY_FIRST_TEXT_COLOR, 0));
        bindButton(cancelView, args.getString(KEY_SECOND_TEXT, null),
                args.getInt(KEY_SECOND_TEXT_COLOR, 0));
        bindButton(confirmView, args.getString(KEY_THIRD_TEXT, null),
                args.getInt(KEY_THIRD_TEXT_COLOR, 0));

        return view;
    }

    private void bindText(TextView view, @ae String text) {
        // Uses INVISIBLE rather than GONE, so an empty title or content still takes its space in
        // the layout, unlike an empty button.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setText(text);
        }
    }

    private void bindButton(TextView view, @ae String text, int color) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            // A stored color of 0 falls back to the default black. Any other value is looked up as
            // a color resource id, not an ARGB value, such as R.color.dialog_tips_button_blue,
            // which setButton stores for confirm.
            view.setTextColor(color == 0 ? getResources().getColor(R.color.dialog_tips_button_black) :
                    getResources().getColor(color));
            view.setText(text);
            view.setOnClickListener(this);
        }
    }

    @Override
    protected boolean isDialogCancelable() {
        // Both cancel flags default to false when the key is absent.
        return getArguments().getBoolean(KEY_CANCELABLE, false);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return getArguments().getBoolean(KEY_CANCELABLE_ON_TOUCH_OUTSIDE, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_select_cancel_tv:
                notifyButtonClick(BUTTON_CANCEL, this);
                break;

            case R.id.dialog_select_confirm_tv:
                notifyButtonClick(BUTTON_CONFIRM, this);
                break;

            case R.id.dialog_select_neutral_tv:
                notifyButtonClick(BUTTON_NEUTRAL, this);
                break;

            default:
                LogUtils.log(TAG, "uncaught onclick event from View : " + v.getId());
        }
    }

    private void notifyButtonClick(@ButtonType int type, TipsDialog dialog) {
        if (buttonClickListener != null) {
            buttonClickListener.onButtonClick(type, dialog);
        } else {
            // With a listener set, the dialog stays open, so the listener must dismiss it itself
            // if needed.
            dismiss(); // if no listener, we will dismiss this dialog as default value
        }
    }

    /**
     * Set content text dynamically after dialog has been created
     * @param text content
     */
    public void setContentText(SpannableString text) {
        // Only changes the view and does not store the text in the bundle, so a call before
        // onCreateView is lost and a recreated view shows the bundled content again.
        if (contentView != null) {
            contentView.setText(text);
        } // else content view hasn't been created yet, cancel it
    }

    // factory method
    public static TipsDialog newInstance(String title,
                                  String content,
                                  boolean cancelable,
                                  boolean cancelableOnTouchOutSide) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        args.putBoolean(KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutSide);

        TipsDialog fragment = new TipsDialog();
        // No button keys are set here, so every button stays hidden until setButton or
        // setButtonWithColor adds it.
        fragment.setArguments(args);
        return fragment;
    }

    public TipsDialog setButton(@ButtonType int type, String text) {
        // For example, setButton(BUTTON_CONFIRM, "OK") stores the blue color resource, while
        // setButton(BUTTON_CANCEL, "No") stores 0 and so shows in black.
        return setButtonWithColor(type, text, type == BUTTON_CONFIRM ?
                R.color.dialog_tips_button_blue : 0);
    }

    public TipsDialog setButtonWithColor(@ButtonType int type, String text, int color) {
        String TEXT_KEY;
        String COLOR_KEY;

        Bundle args = getArguments();
        // An unknown type returns without touching the bundle. Calling again with the same type
        // overwrites that button's text and color, and the change only shows on the next
        // onCreateView.
        switch (type) {
            case BUTTON_CONFIRM:
                TEXT_KEY = KEY_THIRD_TEXT;
                COLOR_KEY = KEY_THIRD_TEXT_COLOR;
                break;

            case BUTTON_CANCEL:
                TEXT_KEY = KEY_SECOND_TEXT;
                COLOR_KEY = KEY_SECOND_TEXT_COLOR;
                break;

            case BUTTON_NEUTRAL:
                TEXT_KEY = KEY_FIRST_TEXT;
                COLOR_KEY = KEY_FIRST_TEXT_COLOR;
                break;

            default:
                return this;
        }

        args.putInt(COLOR_KEY, color);
        args.putString(TEXT_KEY, text);
        setArguments(args);

        return this;
    }

    /**
     * Listeners are kept in fields, not in the bundle, and these setters return this for chaining
     * after newInstance.
     */
    public TipsDialog setButtonClickListener(ButtonClickListener listener) {
        buttonClickListener = listener;
        return this;
    }

    public TipsDialog setViewCreatedListener(ViewCreatedListener listener) {
        viewCreatedListener = listener;
        return this;
    }

    public interface ButtonClickListener {
        /**
         * Passes the dialog along so the callback can dismiss it, since a set listener replaces
         * the default dismiss.
         */
        void onButtonClick(@ButtonType int which, TipsDialog dialog);
    }

    // Fired once the title and content views are bound; a SpannableString content
    // can be set from here with setContentText(SpannableString).
    public interface ViewCreatedListener {
        void onViewCreated();
    }
}
