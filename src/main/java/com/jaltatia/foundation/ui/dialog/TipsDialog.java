/*
 * Builds a confirm-style dialog with a title, body text, an optional sub-content line with a
 * checkbox, and up to three buttons indexed 0, 1 and 2. Texts, button labels and colors and the
 * cancel flags live in the fragment arguments, set by the newInstance factories and setButton*
 * before showing; typefaces, style, checkbox drawable, scroll flag and listeners live only in
 * fields. onCreateDialogView picks the layout from style, binds every piece from those two sources
 * and wires clicks to onClick, which routes button indices to the click listener.
 * setButtonEnabled, setButtonText, toggleCheckBox and isChecked need the view to have been
 * created.
 */
package com.jaltatia.foundation.ui.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import compat.ColorCompat;
import logging.Logger;
import res.ResourceColors;
import res.ResourceIds;
import res.ResourceLayouts;

public class TipsDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = TipsDialog.class.getSimpleName();
    public OnButtonClickListener buttonClickListener;
    public OnCancelListener cancelListener;
    public TextView contentView;
    public TextView firstButton;
    public Typeface firstButtonTypeface;
    /**
     * 1 selects the simple layout and collapses empty text and the sub content; any other value
     * uses the full layout. It is read only while building the view, so set it before the view is
     * created.
     */
    public int style;
    public TextView thirdButton;
    public Typeface thirdButtonTypeface;
    /**
     * Style 1 is Typeface.BOLD, so titles are bold unless replaced before the view is created.
     */
    public Typeface titleTypeface = Typeface.defaultFromStyle(1);
    public OnViewCreatedListener viewCreatedListener;
    public TextView secondButton;
    public Typeface secondButtonTypeface;
    /**
     * Set before view creation to make the body scroll; a SpannableString body then replaces this
     * with link movement.
     */
    public boolean contentScrollable;
    public View subContentContainer;
    public TextView subContentView;
    public CheckBox checkBox;
    /**
     * 0 keeps the layout's own checkbox button drawable.
     */
    public int checkBoxDrawable;

    public interface OnButtonClickListener {
        void onButtonClickListener(int i, TipsDialog tipsDialog);
    }

    public interface OnCancelListener {
    }

    /**
     * Before the view exists this does nothing, and the text is not stored in the arguments, so a
     * recreated view shows the bundled content again.
     */
    public void setContentText(String contentText) {
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setText(contentText);
        }
    }

    public TipsDialog setTitleTypeface(Typeface typeface) {
        this.titleTypeface = typeface;
        return this;
    }

    public TipsDialog setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    @Override // com.jaltatia.foundation.ui.dialog.BaseDialog
    public boolean isDialogCancelable() {
        // False when no arguments were set; both factories store this flag.
        return getArguments() != null && getArguments().getBoolean("bundle_key_cancelable", false);
    }

    @Override // com.jaltatia.foundation.ui.dialog.BaseDialog
    public boolean isCanceledOnTouchOutside() {
        return getArguments() != null && getArguments().getBoolean("bundle_key_cancelable_on_touch_outside", false);
    }

    @Override // androidx.fragment.app.DialogFragment
    public void show(FragmentManager fragmentManager, String tag) {
        // Committing the show transaction after the host has saved its state throws
        // IllegalStateException; it is printed and the dialog simply is not shown.
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public static TipsDialog newInstanceWithSubContent(CharSequence title, CharSequence content, CharSequence subContent, boolean cancelable, boolean cancelTouchOutside) {
        Bundle arguments = new Bundle();
        arguments.putCharSequence("bundle_key_title", title);
        arguments.putCharSequence("bundle_key_content", content);
        arguments.putCharSequence("bundle_key_sub_content", subContent);
        arguments.putBoolean("bundle_key_cancelable", cancelable);
        arguments.putBoolean("bundle_key_cancelable_on_touch_outside", cancelTouchOutside);
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.setArguments(arguments);
        return tipsDialog;
    }

    /**
     * No sub content is stored, so bindSubContent hides that row.
     */
    public static TipsDialog newInstance(CharSequence title, CharSequence content, boolean cancelable, boolean cancelTouchOutside) {
        Bundle arguments = new Bundle();
        arguments.putCharSequence("bundle_key_title", title);
        arguments.putCharSequence("bundle_key_content", content);
        arguments.putBoolean("bundle_key_cancelable", cancelable);
        arguments.putBoolean("bundle_key_cancelable_on_touch_outside", cancelTouchOutside);
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.setArguments(arguments);
        return tipsDialog;
    }

    /**
     * Without a listener any button just dismisses; with one, dismissing is up to the listener.
     */
    public final void notifyButtonClick(int which, TipsDialog tipsDialog) {
        if (this.buttonClickListener != null) {
            this.buttonClickListener.onButtonClickListener(which, tipsDialog);
        } else {
            dismiss();
        }
    }

    public TipsDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    public void setCheckBoxDrawable(int drawable) {
        this.checkBoxDrawable = drawable;
    }

    /**
     * Index 0, 1 or 2 picks a button and other values are ignored; the button fields are null
     * until the view is created.
     */
    public void setButtonEnabled(int which, boolean enabled) {
        if (which != 0) {
            if (which != 1) {
                if (which == 2) {
                    this.thirdButton.setEnabled(enabled);
                    return;
                }
                return;
            }
            this.secondButton.setEnabled(enabled);
            return;
        }
        this.firstButton.setEnabled(enabled);
    }

    public TipsDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }

    public void toggleCheckBox() {
        // checkBox is null until onCreateDialogView has run.
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }

    public boolean isChecked() {
        return this.checkBox.isChecked();
    }

    public final void bindTextView(TextView textView, CharSequence charSequence) {
        // Empty text collapses the view in style 1 but keeps its space (INVISIBLE) otherwise;
        // non-empty text leaves visibility as inflated. A SpannableString gets link movement so
        // its clickable spans respond.
        if (this.style == 1 && TextUtils.isEmpty(charSequence)) {
            textView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(charSequence)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(charSequence);
            if (charSequence instanceof SpannableString) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public final void bindSubContent(View subContentBox, TextView textView, CheckBox checkBox, CharSequence charSequence) {
        if (this.style != 1 && !TextUtils.isEmpty(charSequence)) {
            subContentBox.setVisibility(View.VISIBLE);
            textView.setText(charSequence);
            // The checkbox restarts unchecked each time the sub content is bound.
            checkBox.setChecked(false);
            if (charSequence instanceof SpannableString) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            subContentBox.setVisibility(View.GONE);
        }
    }

    public final void bindButton(TextView button, String text, int textColor, Typeface typeface) {
        // A button with no text is GONE and gets no click listener, so onClick never sees it.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        // Color 0 means the default buttonText color; anything else is read as a color resource
        // id.
        button.setTextColor(textColor == 0 ? ColorCompat.getColor(requireContext(), ResourceColors.buttonText) : ColorCompat.getColor(requireContext(), textColor));
        button.setText(text);
        if (typeface != null) {
            button.setTypeface(typeface);
        }
        button.setOnClickListener(this);
    }

    public void setButtonText(int which, String text, int color, boolean bold) {
        // Unlike setButton, this writes straight to the views and not to the arguments, so it
        // needs the view created and is lost when the view is rebuilt from the bundle; bold maps
        // to style 1 (BOLD), otherwise 0 (NORMAL).
        int textColor = color == 0 ? ColorCompat.getColor(requireContext(), ResourceColors.buttonText) : ColorCompat.getColor(requireContext(), color);
        if (which != 0) {
            if (which != 1) {
                if (which == 2) {
                    this.thirdButton.setText(text);
                    this.thirdButton.setTextColor(textColor);
                    this.thirdButton.setTypeface(Typeface.defaultFromStyle(bold ? 1 : 0));
                    return;
                }
                return;
            }
            this.secondButton.setText(text);
            this.secondButton.setTextColor(textColor);
            this.secondButton.setTypeface(Typeface.defaultFromStyle(bold ? 1 : 0));
            return;
        }
        this.firstButton.setText(text);
        this.firstButton.setTextColor(textColor);
        this.firstButton.setTypeface(Typeface.defaultFromStyle(bold ? 1 : 0));
    }

    public TipsDialog setButton(int which, String buttonText) {
        int color = 0;
        // Only the third button gets a preset color, thirdButtonText; indices 0 and 1 pass 0,
        // which bindButton turns into the default color. Example: setButton(1, "OK") stores "OK"
        // under the second-text key with color 0.
        if (which == 2) {
            color = ResourceColors.thirdButtonText;
        }
        return setButtonWithColor(which, buttonText, color);
    }

    public TipsDialog setButtonWithColor(int which, String buttonText, int color) {
        return setButtonWithTypeface(which, buttonText, color, null);
    }

    public TipsDialog setButtonWithTypeface(int which, String text, int color, Typeface typeface) {
        Bundle arguments = getArguments();
        // Keys start at the first button's and are replaced for indices 1 and 2; an out-of-range
        // index returns before anything is stored or any typeface set.
        String textKey = "bundle_key_first_text";
        String colorKey = "bundle_key_first_text_color";
        switch (which) {
            case 0:
                this.firstButtonTypeface = typeface;
                break;
            case 1:
                this.secondButtonTypeface = typeface;
                textKey = "bundle_key_second_text";
                colorKey = "bundle_key_second_text_color";
                break;
            case 2:
                this.thirdButtonTypeface = typeface;
                textKey = "bundle_key_third_text";
                colorKey = "bundle_key_third_text_color";
                break;
            default:
                return this;
        }
        // Without existing arguments the text and color are not kept, and only the typeface
        // survives in its field.
        if (arguments != null) {
            arguments.putInt(colorKey, color);
            arguments.putString(textKey, text);
        }
        setArguments(arguments);
        return this;
    }

    @Override // com.jaltatia.foundation.ui.dialog.BaseDialog
    public View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        int contentLayout;
        CharSequence title;
        CharSequence subContent;
        CharSequence content;
        if (this.style != 1) {
            contentLayout = ResourceLayouts.tipsDialog;
        } else {
            contentLayout = ResourceLayouts.tipsDialogSimple;
        }
        View contentView = inflater.inflate(contentLayout, container, false);
        Bundle arguments = getArguments();
        TextView titleView = contentView.findViewById(ResourceIds.tipsTitle);
        // The typeface goes on before binding so the title is drawn with it.
        titleView.setTypeface(this.titleTypeface);
        if (arguments != null) {
            title = arguments.getCharSequence("bundle_key_title", null);
        } else {
            title = null;
        }
        bindTextView(titleView, title);
        this.contentView = contentView.findViewById(ResourceIds.tipsContent);
        this.contentView.setTextColor(ColorCompat.getColor(requireContext(), ResourceColors.contentText));
        this.subContentContainer = contentView.findViewById(ResourceIds.tipsSubContentLayout);
        this.subContentView = contentView.findViewById(ResourceIds.tipsSubContent);
        this.subContentView.setOnClickListener(this);
        this.checkBox = contentView.findViewById(ResourceIds.tipsCheckBox);
        int drawable = this.checkBoxDrawable;
        if (drawable != 0) {
            this.checkBox.setButtonDrawable(drawable);
        }
        if (arguments != null) {
            subContent = arguments.getCharSequence("bundle_key_sub_content", null);
        } else {
            subContent = null;
        }
        bindSubContent(this.subContentContainer, this.subContentView, this.checkBox, subContent);
        // Scrolling movement is applied before the content is bound, so a SpannableString body
        // swaps it for link movement.
        if (this.contentScrollable) {
            this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        if (arguments != null) {
            content = arguments.getCharSequence("bundle_key_content", null);
        } else {
            content = null;
        }
        bindTextView(this.contentView, content);
        // The callback runs before the button views are looked up, so on first creation the button
        // fields are still null inside it.
        OnViewCreatedListener onViewCreatedListener = this.viewCreatedListener;
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onViewCreated();
        }
        this.firstButton = contentView.findViewById(ResourceIds.tipsFirstButton);
        this.secondButton = contentView.findViewById(ResourceIds.tipsSecondButton);
        this.thirdButton = contentView.findViewById(ResourceIds.tipsThirdButton);
        // Typefaces come from fields, text and color from the arguments; with no arguments all
        // three buttons are hidden.
        if (arguments != null) {
            bindButton(this.firstButton, arguments.getString("bundle_key_first_text", null), arguments.getInt("bundle_key_first_text_color", 0), this.firstButtonTypeface);
            bindButton(this.secondButton, arguments.getString("bundle_key_second_text", null), arguments.getInt("bundle_key_second_text_color", 0), this.secondButtonTypeface);
            bindButton(this.thirdButton, arguments.getString("bundle_key_third_text", null), arguments.getInt("bundle_key_third_text_color", 0), this.thirdButtonTypeface);
        } else {
            bindButton(this.firstButton, null, 0, this.firstButtonTypeface);
            bindButton(this.secondButton, null, 0, this.secondButtonTypeface);
            bindButton(this.thirdButton, null, 0, this.thirdButtonTypeface);
        }
        return contentView;
    }

    public void onClick(View v) {
        // Button ids map to indices 0, 1 and 2, the sub-content text toggles the checkbox, and any
        // other id is only logged.
        if (v.getId() == ResourceIds.tipsFirstButton) {
            notifyButtonClick(0, this);
        } else if (v.getId() == ResourceIds.tipsSecondButton) {
            notifyButtonClick(1, this);
        } else if (v.getId() == ResourceIds.tipsThirdButton) {
            notifyButtonClick(2, this);
        } else if (v.getId() == ResourceIds.tipsSubContent) {
            toggleCheckBox();
        } else {
            Logger.log(TAG, "uncaught onclick event from View : " + v.getId());
        }
    }

    public interface OnViewCreatedListener {
        void onViewCreated();
    }
}
