/*
 * Builds a tips dialog fragment with a title, body text, an optional sub content row with a check
 * box, and up to three buttons. Title, content, sub content and button labels and colors are held
 * in the arguments bundle by newInstance and addButton. Typefaces, ellipsize modes, layout style
 * and listeners live in fields. Style, typefaces and texts must be set before createView reads
 * them to inflate and fill the layout. Button taps go through onClick to notifyButtonClick, which
 * hands the index to the registered listener or else dismisses the dialog. The update methods and
 * setButtonEnabled change the live views and need createView to have run.
 */
package com.jaltatia.uifoundation.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TipsDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = TipsDialog.class.getSimpleName();

    /**
     * Argument keys; FIRST, SECOND and THIRD hold the neutral, cancel and confirm button text and
     * color resource, matching indices 0, 1 and 2.
     */
    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_CONTENT = "bundle_key_content";
    private static final String BUNDLE_KEY_SUB_CONTENT = "bundle_key_sub_content";
    private static final String BUNDLE_KEY_FIRST_TEXT = "bundle_key_first_text";
    private static final String BUNDLE_KEY_SECOND_TEXT = "bundle_key_second_text";
    private static final String BUNDLE_KEY_THIRD_TEXT = "bundle_key_third_text";
    private static final String BUNDLE_KEY_FIRST_TEXT_COLOR = "bundle_key_first_text_color";
    private static final String BUNDLE_KEY_SECOND_TEXT_COLOR = "bundle_key_second_text_color";
    private static final String BUNDLE_KEY_THIRD_TEXT_COLOR = "bundle_key_third_text_color";


    /** see details the method of addButton(int, String) */
    @IntDef({BUTTON_NEUTRAL, BUTTON_CANCEL, BUTTON_CONFIRM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipsDialogButtonIndex {
    }

    /**
     * Button indices, also the values passed to the click listener; addButton ignores any other
     * value.
     */
    public static final int BUTTON_NEUTRAL = 0;
    public static final int BUTTON_CANCEL = 1;
    public static final int BUTTON_CONFIRM = 2;

    /**
     * Layout choices read by createView: RIGHT_VERTICAL inflates dialog_tips_right_vertical_button
     * and always hides the sub content row, and any other value uses dialog_tips.
     */
    public static final int BUTTON_STYLE_NORMAL = 0;
    public static final int BUTTON_STYLE_RIGHT_VERTICAL = 1;


    /**
     * Read back by getCancelable and getCanceledOnTouchOutside, which fall back to false when the
     * key is absent.
     */
    private static final String BUNDLE_KEY_CANCELABLE = "bundle_key_cancelable";
    private static final String BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE = "bundle_key_cancelable_on_touch_outside";

    /**
     * Receives BUTTON_NEUTRAL, BUTTON_CANCEL or BUTTON_CONFIRM; once a listener is set the dialog
     * no longer dismisses itself on a button tap, so the listener must call dismiss when needed.
     */
    public interface TipsDialogOnClickListener {
        void onButtonClickListener(int buttonIndex, TipsDialog dialog);
    }

    /** The button listener by its short name: onClick gets the index of the button clicked. */
    public interface OnClickListener extends TipsDialogOnClickListener {
        void onClick(int which, TipsDialog dialog);

        @Override
        default void onButtonClickListener(int buttonIndex, TipsDialog dialog) {
            onClick(buttonIndex, dialog);
        }
    }

    /**
     * Called once per createView, after title and content are filled but before the buttons are
     * looked up, so it can rewrite the content with updateContent or updateColorContent.
     */
    public interface TipsDialogUpdateViewListener {
        void onUpdateContent();
    }

    /**
     * When set, replaces the default toggle that runs when the sub content text is tapped.
     */
    public interface TipsDialogUpdateCheckBoxStatusListener {
        void onUpdateCheckBoxStatus();
    }

    /**
     * onShow fires from onStart, so it can fire again each time the fragment is started; onDestroy
     * fires from the fragment's onDestroy.
     */
    public interface TipsDialogLifecycleListener {
        void onShow();

        void onDestroy();
    }


    private TextView titleTextView;
    private TextView contentTextView;
    private TextView neutralButton;
    private TextView cancelButton;
    private TextView confirmButton;
    private View subContentLayout;
    private TextView subContentTextView;
    private CheckBox checkBox;

    /**
     * Kept in fields rather than in the arguments by addButton; createView passes them to
     * applyButton, where a non-null typeface overrides the style chosen from the color.
     */
    private Typeface neutralTypeface;
    private Typeface cancelTypeface;
    private Typeface confirmTypeface;
    private TextUtils.TruncateAt neutralEllipsize;
    private TextUtils.TruncateAt cancelEllipsize;
    private TextUtils.TruncateAt confirmEllipsize;

    /**
     * Set by setLongContent; makes createView give the content a scrolling movement method.
     */
    private boolean longContent;
    private int buttonStyle;
    /**
     * Drawable resource for the check box; 0 keeps the layout's own drawable.
     */
    private int checkBoxResId;

    // When set, the dialog width is recalculated on every configuration change.
    private boolean updateWidthOnOrientationChanged = false;

    private TipsDialogOnClickListener clickListener;
    private TipsDialogUpdateViewListener updateViewListener;
    private TipsDialogUpdateCheckBoxStatusListener updateCheckBoxListener;
    private TipsDialogLifecycleListener lifecycleListener;

    /**
     * Bold by default; setTitleTextStyle has to run before createView for a change to show.
     */
    private Typeface titleTypeface = Typeface.defaultFromStyle(Typeface.BOLD);


    /**
     * Refresh the width of the dialog according to the current theme and screen width.
     */
    private void updateDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // Unified style takes 75% of the first entry of getScreenSize, capped at DIALOG_MAX_WIDTH;
        // e.g. 1080 gives 810 unless the cap is lower. Otherwise the window wraps its content.
        if (getUnifiedStyle() && getActivity() != null) {
            int[] screenSize = TPScreenUtils.getScreenSize(getActivity());
            layoutParams.width = (int) Math.min(screenSize[0]
                    * 0.75, DIALOG_MAX_WIDTH);
        } else {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Without sub content this variant leaves the sub content row hidden.
     */
    public static TipsDialog newInstance(CharSequence title, CharSequence content, boolean cancelable, boolean cancelableOnTouchOutside) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(BUNDLE_KEY_TITLE, title);
        bundle.putCharSequence(BUNDLE_KEY_CONTENT, content);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);

        TipsDialog dialog = new TipsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /*
     * 设置弹窗标题的字体
     * */

    public TipsDialog setTitleTextStyle(Typeface typeface) {
        titleTypeface = typeface;
        return this;
    }


    /**
     * The sub content is shown beside a check box that starts unchecked.
     */
    public static TipsDialog newInstance(CharSequence title, CharSequence content, CharSequence subContent, boolean cancelable, boolean cancelableOnTouchOutside) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(BUNDLE_KEY_TITLE, title);
        bundle.putCharSequence(BUNDLE_KEY_CONTENT, content);
        bundle.putCharSequence(BUNDLE_KEY_SUB_CONTENT, subContent);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        bundle.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);

        TipsDialog dialog = new TipsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The button style must be set before the view is created, since it picks the layout here.
        int layoutResId;
        if (buttonStyle == BUTTON_STYLE_RIGHT_VERTICAL) {
            layoutResId = R.layout.dialog_tips_right_vertical_button;
        } else {
            // default button style
            layoutResId = R.layout.dialog_tips;
        }
        View ret = inflater.inflate(layoutResId, container, false);
        Bundle bundle = getArguments();

        titleTextView = ret.findViewById(R.id.dialog_tips_title_tv);
        // A null or empty title hides the title view through applyText.
        titleTextView.setTypeface(titleTypeface);
        applyText(titleTextView, bundle != null ? bundle.getCharSequence(BUNDLE_KEY_TITLE, null) : null);

        contentTextView = ret.findViewById(R.id.dialog_tips_content_tv);
        contentTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_80));

        subContentLayout = ret.findViewById(R.id.dialog_tips_sub_content_layout);
        subContentTextView = ret.findViewById(R.id.dialog_tips_sub_content_tv);
        subContentTextView.setOnClickListener(this);
        checkBox = ret.findViewById(R.id.dialog_tips_sub_content_checkbox);
        if (checkBoxResId != 0) {
            checkBox.setButtonDrawable((checkBoxResId));
        }
        applySubContent(subContentLayout, subContentTextView, checkBox, bundle != null ? bundle.getCharSequence(BUNDLE_KEY_SUB_CONTENT, null) : null);

        // Set before applyText, so a SpannableString content replaces this scrolling method with
        // LinkMovementMethod.
        if (longContent) {
            contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        applyText(contentTextView, bundle != null ? bundle.getCharSequence(BUNDLE_KEY_CONTENT, null) : null);

        // Runs after the content is set, so text the listener writes is not overwritten here.
        if (updateViewListener != null) {
            updateViewListener.onUpdateContent();
        }

        neutralButton = ret.findViewById(R.id.dialog_select_neutral_tv);
        cancelButton = ret.findViewById(R.id.dialog_select_cancel_tv);
        confirmButton = ret.findViewById(R.id.dialog_select_confirm_tv);
        // Without arguments all three buttons are hidden and the divider keeps its layout
        // visibility; with arguments the divider shows even when every button text is empty.
        if (bundle != null) {
            ret.findViewById(R.id.dialog_button_divider).setVisibility(View.VISIBLE);
            applyButton(neutralButton, bundle.getString(BUNDLE_KEY_FIRST_TEXT, null), bundle.getInt(BUNDLE_KEY_FIRST_TEXT_COLOR, 0), neutralTypeface, neutralEllipsize);
            applyButton(cancelButton, bundle.getString(BUNDLE_KEY_SECOND_TEXT, null), bundle.getInt(BUNDLE_KEY_SECOND_TEXT_COLOR, 0), cancelTypeface, cancelEllipsize);
            applyButton(confirmButton, bundle.getString(BUNDLE_KEY_THIRD_TEXT, null), bundle.getInt(BUNDLE_KEY_THIRD_TEXT_COLOR, 0), confirmTypeface, confirmEllipsize);
        } else {
            applyButton(neutralButton, null, 0, neutralTypeface, neutralEllipsize);
            applyButton(cancelButton, null, 0, cancelTypeface, cancelEllipsize);
            applyButton(confirmButton, null, 0, confirmTypeface, confirmEllipsize);
        }

        return ret;
    }

    @Override
    public boolean getCancelable() {
        // False when there are no arguments or the key was never set.
        return getArguments() != null && getArguments().getBoolean(BUNDLE_KEY_CANCELABLE, false);
    }

    @Override
    public boolean getCanceledOnTouchOutside() {
        return getArguments() != null && getArguments().getBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, false);
    }

    public boolean getCheckBoxStatus() {
        // Only valid after createView, since checkBox is assigned there.
        return checkBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_select_neutral_tv) {
            notifyButtonClick(BUTTON_NEUTRAL, this);
        } else if (id == R.id.dialog_select_cancel_tv) {
            notifyButtonClick(BUTTON_CANCEL, this);
        } else if (id == R.id.dialog_select_confirm_tv) {
            notifyButtonClick(BUTTON_CONFIRM, this);
        } else if (id == R.id.dialog_tips_sub_content_tv) {
            // Tapping the sub content text flips the check box, through the registered listener
            // when one is set (listeners call updateCheckBoxStatus themselves).
            if (updateCheckBoxListener != null) {
                updateCheckBoxListener.onUpdateCheckBoxStatus();
            } else {
                updateCheckBoxStatus();
            }
        } else {
            TPLog.d(TAG, "uncaught onclick event from View : " + v.getId());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (updateWidthOnOrientationChanged) {
            updateDialogWidth();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleListener != null) {
            lifecycleListener.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (lifecycleListener != null) {
            lifecycleListener.onShow();
        }
    }

    /**
     * Needs the button views from createView; an index outside the three constants does nothing.
     */
    public void setButtonEnabled(@TipsDialogButtonIndex int buttonIndex, boolean enable) {
        switch (buttonIndex) {
            case TipsDialog.BUTTON_NEUTRAL: {
                neutralButton.setEnabled(enable);
            }
            break;
            case TipsDialog.BUTTON_CANCEL: {
                cancelButton.setEnabled(enable);
            }
            break;
            case TipsDialog.BUTTON_CONFIRM: {
                confirmButton.setEnabled(enable);
            }
            break;
            default:
                break;
        }
    }

    public TipsDialog setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
        return this;
    }

    public void setCheckBoxResId(int checkBoxResId) {
        this.checkBoxResId = checkBoxResId;
    }

    public TipsDialog setLifecycleListener(TipsDialogLifecycleListener listener) {
        this.lifecycleListener = listener;
        return this;
    }

    public TipsDialog setLongContent() {
        longContent = true;
        return this;
    }

    public TipsDialog setOnClickListener(TipsDialogOnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public TipsDialog setUpdateCheckBoxStatusListener(TipsDialogUpdateCheckBoxStatusListener listener) {
        this.updateCheckBoxListener = listener;
        return this;
    }

    public TipsDialog setUpdateViewListener(TipsDialogUpdateViewListener listener) {
        this.updateViewListener = listener;
        return this;
    }

    public TipsDialog setUpdateWidthOnOrientationChanged(boolean update) {
        this.updateWidthOnOrientationChanged = update;
        return this;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ex) {
            TPLog.e(TAG, ex.toString());
        }
    }

    /**
     * Changes the live views only: textColorResId is a color resource with 0 meaning black_80, and
     * bold picks the typeface outright, replacing any custom one. The arguments are untouched, so
     * a recreated view shows the addButton values again.
     */
    public void updateButtonText(@TipsDialogButtonIndex int buttonIndex, String text, int textColorResId, boolean bold) {
        int textColor;
        if (textColorResId == 0) {
            textColor = ContextCompat.getColor(requireContext(), R.color.black_80);
        } else {
            textColor = ContextCompat.getColor(requireContext(), textColorResId);
        }
        switch (buttonIndex) {
            case TipsDialog.BUTTON_NEUTRAL: {
                neutralButton.setText(text);
                neutralButton.setTextColor(textColor);
                neutralButton.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
            }
            break;
            case TipsDialog.BUTTON_CANCEL: {
                cancelButton.setText(text);
                cancelButton.setTextColor(textColor);
                cancelButton.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
            }
            break;
            case TipsDialog.BUTTON_CONFIRM: {
                confirmButton.setText(text);
                confirmButton.setTextColor(textColor);
                confirmButton.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Flips the current state; needs createView to have run.
     */
    public void updateCheckBoxStatus() {
        CompoundButton compoundButton = checkBox;
        compoundButton.setChecked(!compoundButton.isChecked());
    }

    /**
     * Add button by button style and button index.
     *
     * @param buttonIndex button index.
     * @param text        button text
     * @param textColor   button text color
     * @return return dialog itself
     */
    public TipsDialog addButton(@TipsDialogButtonIndex int buttonIndex, String text, int textColor) {
        // textColor here is a color resource id, not a color value; applyButton resolves it, with
        // 0 meaning the default black_80.
        return addButton(buttonIndex, text, textColor, null);
    }

    public TipsDialog addButton(@TipsDialogButtonIndex int buttonIndex, String text) {
        // Confirm defaults to the blue resource and so is drawn bold by applyButton; neutral and
        // cancel get 0, which means black_80 and a normal typeface.
        return addButton(buttonIndex, text, buttonIndex == BUTTON_CONFIRM ? R.color.dialog_tips_button_blue : 0);
    }

    public TipsDialog addButton(@TipsDialogButtonIndex int buttonIndex, String text, int textColor, Typeface textTypeface) {
        return addButton(buttonIndex, text, textColor, textTypeface, null);
    }

    public TipsDialog addButton(@TipsDialogButtonIndex int buttonIndex, String text, int textColor, Typeface textTypeface, TextUtils.TruncateAt ellipsize) {
        // Text and color go into the arguments so createView can read them; typeface and ellipsize
        // go into fields.
        Bundle bundle = getArguments();
        String textKey;
        String colorKey;
        switch (buttonIndex) {
            case TipsDialog.BUTTON_NEUTRAL: {
                neutralTypeface = textTypeface;
                neutralEllipsize = ellipsize;
                textKey = BUNDLE_KEY_FIRST_TEXT;
                colorKey = BUNDLE_KEY_FIRST_TEXT_COLOR;
            }
            break;
            case TipsDialog.BUTTON_CANCEL: {
                cancelTypeface = textTypeface;
                cancelEllipsize = ellipsize;
                textKey = BUNDLE_KEY_SECOND_TEXT;
                colorKey = BUNDLE_KEY_SECOND_TEXT_COLOR;
            }
            break;
            case TipsDialog.BUTTON_CONFIRM: {
                confirmTypeface = textTypeface;
                confirmEllipsize = ellipsize;
                textKey = BUNDLE_KEY_THIRD_TEXT;
                colorKey = BUNDLE_KEY_THIRD_TEXT_COLOR;
            }
            break;
            // An unknown index returns before anything is stored.
            default: {
                return this;
            }
        }
        // When the dialog has no arguments, text and color are dropped while typeface and
        // ellipsize are still kept, and createView then hides the button.
        if (bundle != null) {
            bundle.putInt(colorKey, textColor);
            bundle.putString(textKey, text);
        }
        setArguments(bundle);
        return this;
    }

    public void updateColorContent(SpannableString content) {
        // The null checks make these calls do nothing before createView has run.
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }

    public void updateContent(String content) {
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }

    public void updateTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    private void applyText(TextView textView, CharSequence charSequence) {
        // Null or empty text hides the view; spannable text gets LinkMovementMethod so links
        // inside it can be tapped.
        if (TextUtils.isEmpty(charSequence)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(charSequence);
            if (charSequence instanceof SpannableString) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    private void applySubContent(View subContentLayout, TextView subContentTextView, CheckBox checkBox, CharSequence charSequence) {
        // The vertical button layout never shows sub content; when shown, the check box is reset
        // to unchecked on every createView.
        if (buttonStyle == BUTTON_STYLE_RIGHT_VERTICAL || TextUtils.isEmpty(charSequence)) {
            subContentLayout.setVisibility(View.GONE);
        } else {
            subContentLayout.setVisibility(View.VISIBLE);
            subContentTextView.setText(charSequence);
            checkBox.setChecked(false);
            if (charSequence instanceof SpannableString) {
                subContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    private void applyButton(TextView textView, String text, @ColorRes int colorId, Typeface typeface, TextUtils.TruncateAt ellipsize) {
        // Empty text hides the button, and only visible buttons get the click listener.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            if (colorId == 0) {
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_80));
            } else {
                textView.setTextColor(ContextCompat.getColor(requireContext(), colorId));
            }
            textView.setText(text);
            // A non-zero color resource makes the label bold, e.g. a confirm added with the
            // default blue is bold while a neutral with 0 is normal; a supplied typeface then
            // replaces this.
            textView.setTypeface(Typeface.defaultFromStyle(colorId == 0 ? Typeface.NORMAL : Typeface.BOLD));

            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            if (ellipsize != null) {
                textView.setEllipsize(ellipsize);
            }
            textView.setOnClickListener(this);
        }
    }

    private void notifyButtonClick(int type, TipsDialog dialog) {
        // Without a listener every button just dismisses the dialog.
        if (clickListener != null) {
            clickListener.onButtonClickListener(type, dialog);
        } else {
            dismiss();
        }
    }
}
