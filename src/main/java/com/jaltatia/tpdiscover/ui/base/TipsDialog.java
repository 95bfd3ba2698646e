/*
 * Builds a tips dialog with a title, a content text and up to three text buttons, all driven by
 * the arguments bundle. newInstance stores the title, content and cancel flags, and setButtonText
 * adds each button's label and color resource to that same bundle, so it must come after
 * newInstance. onCreateView reads the bundle and hides an empty title, content or button. onClick
 * turns button clicks into calls to the click listener, or dismisses the dialog when no listener
 * is set.
 */
package com.jaltatia.tpdiscover.ui.base;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.jaltatia.tpdiscover.R;

public class TipsDialog extends BaseDialog implements View.OnClickListener {
    /** Constant key sent to bundle. */
    private static final String KEY_TITLE = "bundle_key_title";
    private static final String KEY_CONTENT = "bundle_key_content";

    private static final String KEY_CANCELABLE = "bundle_key_cancelable";
    private static final String KEY_CANCELABLE_ON_TOUCH_OUTSIDE =
            "bundle_key_cancelable_on_touch_outside";

    private static final String KEY_SELECT_TEXT_ONE = "bundle_key_first_text";
    private static final String KEY_SELECT_TEXT_TWO = "bundle_key_second_text";
    private static final String KEY_SELECT_TEXT_THREE = "bundle_key_third_text";

    private static final String KEY_SELECT_TEXT_ONE_COLOR = "bundle_key_first_text_color";
    private static final String KEY_SELECT_TEXT_TWO_COLOR = "bundle_key_second_text_color";
    private static final String KEY_SELECT_TEXT_THREE_COLOR = "bundle_key_third_text_color";

    /** Constant variable. */
    public static final int BUTTON_ONE = 0;
    public static final int BUTTON_TWO = 1;
    public static final int BUTTON_THREE = 2;

    /** Inner listeners. */
    private ButtonClickListener clickListener;
    private ViewCreatedListener viewCreatedListener;

    /** Views. */
    private TextView contentTextView;

    private TextView neutralTextView;
    private TextView cancelTextView;
    private TextView confirmTextView;

    /** Variables. */
    private boolean contentScrollable;

    @Override
    protected boolean isDialogCancelable() {
        // A missing key yields false.
        return getArguments().getBoolean(KEY_CANCELABLE, false);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return getArguments().getBoolean(KEY_CANCELABLE_ON_TOUCH_OUTSIDE, false);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        final View view = inflater.inflate(R.layout.view_dialog_tips, container, false);
        final Bundle bundle = getArguments();
        // An empty or missing title leaves the title view invisible but still taking its space.
        bindText((TextView) view.findViewById(R.id.dialog_tips_title_tv),
                bundle.getCharSequence(KEY_TITLE, null));
        contentTextView = view.findViewById(R.id.dialog_tips_content_tv);
        // This is set before bindText, so SpannableString content later replaces it with
        // LinkMovementMethod.
        if (contentScrollable) {
            contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        bindText(contentTextView, bundle.getCharSequence(KEY_CONTENT, null));
        // Runs after the title and content are bound but before the buttons are looked up and
        // bound.
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated();
        }

        neutralTextView = view.findViewById(R.id.dialog_select_neutral_tv);
        cancelTextView = view.findViewById(R.id.dialog_select_cancel_tv);
        confirmTextView = view.findViewById(R.id.dialog_select_confirm_tv);

        // getInt returns 0 for a missing color key, which bindButton treats as the default color.
        bindButton(neutralTextView, bundle.getString(KEY_SELECT_TEXT_ONE, null),
                bundle.getInt(KEY_SELECT_TEXT_ONE_COLOR));
        bindButton(cancelTextView, bundle.getString(KEY_SELECT_TEXT_TWO, null),
                bundle.getInt(KEY_SELECT_TEXT_TWO_COLOR));
        bindButton(confirmTextView, bundle.getString(KEY_SELECT_TEXT_THREE, null),
                bundle.getInt(KEY_SELECT_TEXT_THREE_COLOR));

        return view;
    }

    @Override
    public void onClick(View v) {
        // The ids map to BUTTON_ONE through BUTTON_THREE in the same order as the keys used by
        // setButtonText.
        int id = v.getId();
        if (id == R.id.dialog_select_neutral_tv) {
            notifyButtonClick(BUTTON_ONE, this);
        } else if (id == R.id.dialog_select_cancel_tv) {
            notifyButtonClick(BUTTON_TWO, this);
        } else if (id == R.id.dialog_select_confirm_tv) {
            notifyButtonClick(BUTTON_THREE, this);
        }
    }

    /**
     * Bind text.
     */
    private void bindText(TextView textView, @Nullable CharSequence text) {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(text);
            // Only SpannableString gets link handling for clickable spans. A plain String or other
            // spanned types keep whatever movement method is already set.
            if (text instanceof SpannableString) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    private void bindButton(TextView button, @Nullable String text, int textColorId) {
        if (TextUtils.isEmpty(text)) {
            // A button with no text is removed from the layout entirely, so if only one label is
            // set, only that button shows.
            button.setVisibility(View.GONE);
        } else {
            int colorId;
            // A color of 0 means none was given, and black_87 is used instead. For example,
            // setButtonText(BUTTON_THREE, "OK", 0) shows OK in black_87.
            if (textColorId == 0) {
                colorId = R.color.black_87;
                button.setTextColor(getResources().getColor(colorId));
            } else {
                button.setTextColor(getResources().getColor(textColorId));
            }
            button.setText(text);
            // Only the buttons that are shown get the click listener.
            button.setOnClickListener(this);
        }
    }

    /**
     * Notify the button click.
     */
    private void notifyButtonClick(int which, TipsDialog dialog) {
        // With a listener set, closing the dialog is left to it. Without one, any button click
        // just dismisses the dialog.
        if (clickListener != null) {
            clickListener.onButtonClick(which, dialog);
        } else {
            dismiss();
        }
    }

    /**
     * Button texts are not set here. Call setButtonText on the returned dialog before it is shown.
     */
    public static TipsDialog newInstance(CharSequence title, CharSequence content,
                                         boolean cancelable, boolean cancelableOnTouchOutside) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putCharSequence(KEY_CONTENT, content);

        bundle.putBoolean(KEY_CANCELABLE, cancelable);
        bundle.putBoolean(KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);

        TipsDialog dialog = new TipsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Reads the bundle from getArguments, so arguments must already be set, as newInstance does.
     * Any which outside 0 to 2 is ignored and leaves the bundle unchanged. Calls can be chained,
     * and a second call for the same button overwrites its text and color.
     */
    public TipsDialog setButtonText(int which, String text, @ColorRes int textColorRes) {
        Bundle bundle = getArguments();
        String buttonTextKey;
        String colorRedKey;
        switch (which) {
            case BUTTON_ONE:
                buttonTextKey = KEY_SELECT_TEXT_ONE;
                colorRedKey = KEY_SELECT_TEXT_ONE_COLOR;
                break;

            case BUTTON_TWO:
                buttonTextKey = KEY_SELECT_TEXT_TWO;
                colorRedKey = KEY_SELECT_TEXT_TWO_COLOR;
                break;

            case BUTTON_THREE:
                buttonTextKey = KEY_SELECT_TEXT_THREE;
                colorRedKey = KEY_SELECT_TEXT_THREE_COLOR;
                break;

            default:
                return this;
        }
        // The color is stored as a resource id and resolved later in bindButton.
        bundle.putInt(colorRedKey, textColorRes);
        bundle.putString(buttonTextKey, text);
        setArguments(bundle);
        return this;
    }

    public TipsDialog setClickListener(ButtonClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** Listeners. */
    public interface ViewCreatedListener {
        void onViewCreated();
    }

    public interface ButtonClickListener {
        void onButtonClick(int which, TipsDialog dialog);
    }
}
