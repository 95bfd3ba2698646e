/*
 * A text-input dialog with an optional title, tip, help text and picture, plus cancel, confirm and
 * jump actions. Each newInstance overload writes its options into the fragment arguments, and
 * createView reads them back and binds the views. createView also sets up the input and, 200 ms
 * later on a main-thread handler, opens the soft keyboard unless the input is hidden. Clicks
 * arrive in onClick and go to handleCancel, handleConfirm or handleJump, which call the listeners
 * registered through the chaining setters. Confirm is blocked while mResult holds a negative error
 * code, and onDestroy closes the keyboard and clears the handler's pending callbacks.
 */
package com.jaltatia.uifoundation.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.uifoundation.R;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.util.TPViewUtils;

import tracelog.MethodTrace;

public class PicEditTextDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = "PicEditTextDialog";

    protected static final String BUNDLE_TITLE = "bundle_key_title";
    protected static final String BUNDLE_IMAGE = "bundle_key_image";
    protected static final String BUNDLE_TIP = "bundle_key_tip";
    protected static final String BUNDLE_HIDE_EDIT = "bundle_hide_edit";
    protected static final String BUNDLE_WRAP_CONTENT_IMAGE = "bundle_wrap_content_image";
    protected static final String BUNDLE_KEY_CANCELABLE = "bundle_key_cancelable";
    protected static final String BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE = "bundle_key_cancelable_on_touch_outside";
    protected static final String BUNDLE_KEY_EDIT_TEXT_CONTENT = "bundle_key_edit_text_content";
    protected static final String BUNDLE_KEY_HELP_TEXT = "bundle_key_help_text";

    protected TextView mTitleTv;
    protected TextView mTipTv;
    protected TextView mHelpTv;
    protected TextView mJumpableTv;
    protected TextView mCancelTv;
    protected TextView mConfirmTv;
    protected ImageView mImageView;
    protected TPCommonEditTextCombine mEditText;
    /**
     * Initial input text taken from the arguments in createView, defaulting to "" when absent.
     */
    protected String mEditTextContent;

    /**
     * Both flags are read from the arguments in createView and default to false when the key or
     * the arguments are missing.
     */
    protected boolean mShouldHideEditTv;
    protected boolean mShouldWrapContentImage;

    /**
     * Check result consulted on confirm: when it is non-null with a negative errorCode, errorMsg
     * is shown on the input instead of calling the confirm listener. createView resets it to null.
     */
    protected SanityCheckResult mResult;

    protected OnJumpClickListener mJumpClickListener;
    protected OnCancelClickListener mCancelClickListener;
    protected OnConfirmClickListener mConfirmClickListener;
    private OnDismissListener dismissListener;

    /**
     * Main-looper handler for the delayed keyboard opening; onDestroy removes everything posted to
     * it.
     */
    private final Handler handler;

    /**
     * jump 按钮的回调
     */
    public interface OnJumpClickListener {
        void onJumpClick(PicEditTextDialog dialog);
    }

    public interface OnCancelClickListener {
        void onCancelClick(PicEditTextDialog dialog);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(PicEditTextDialog dialog);
    }

    /**
     * Called from onDismiss after the base dismissal handling, however the dialog was closed.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    public PicEditTextDialog() {
        MethodTrace.enter(2426);
        handler = new Handler(Looper.getMainLooper());
        MethodTrace.exit(2426);
    }

    /**
     * Runs the same path as tapping the confirm button, including the error check; the editor's
     * Done action goes through here.
     */
    public static void triggerConfirm(PicEditTextDialog dialog) {
        MethodTrace.enter(2455);
        dialog.handleConfirm();
        MethodTrace.exit(2455);
    }

    /**
     * Dismissal is requested before notifying, so the cancel listener runs while the dialog is
     * already closing.
     */
    private void handleCancel() {
        MethodTrace.enter(2434);
        dismiss();
        if (mCancelClickListener != null) {
            mCancelClickListener.onCancelClick(this);
        }
        MethodTrace.exit(2434);
    }

    /**
     * Hides the keyboard and moves focus onto the confirm button so the input loses focus. It then
     * either shows the check error or calls the confirm listener. The dialog is not dismissed
     * here; closing it after a successful confirm is left to the listener.
     */
    private void handleConfirm() {
        MethodTrace.enter(2432);
        if (getContext() != null) {
            SoftKeyboardUtils.hideSoftInput(getContext(), mEditText);
        }
        mConfirmTv.setFocusable(true);
        mConfirmTv.requestFocusFromTouch();
        // Only a negative errorCode blocks; a zero or positive code, or no result at all, goes on
        // to the listener.
        if (mResult != null && mResult.errorCode < 0) {
            mEditText.setErrorView(mResult.errorMsg, R.color.white);
        } else {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onConfirmClick(this);
            }
        }
        MethodTrace.exit(2432);
    }

    private void handleJump() {
        MethodTrace.enter(2435);
        if (mJumpClickListener != null) {
            mJumpClickListener.onJumpClick(this);
        }
        MethodTrace.exit(2435);
    }

    /**
     * Every factory stores the two cancel flags. Options not passed fall back in createView to a
     * hidden title, tip and image and a visible input.
     */
    public static PicEditTextDialog newInstance(boolean cancelable, boolean cancelableOnTouchOutside) {
        MethodTrace.enter(2436);
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        PicEditTextDialog fragment = new PicEditTextDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2436);
        return fragment;
    }

    public static PicEditTextDialog newInstance(int imageSrc, boolean cancelable, boolean cancelableOnTouchOutside) {
        MethodTrace.enter(2437);
        Bundle args = new Bundle();
        args.putInt(BUNDLE_IMAGE, imageSrc);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        PicEditTextDialog fragment = new PicEditTextDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2437);
        return fragment;
    }

    public static PicEditTextDialog newInstance(String title, boolean cancelable, boolean cancelableOnTouchOutside) {
        MethodTrace.enter(2441);
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        PicEditTextDialog fragment = new PicEditTextDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2441);
        return fragment;
    }

    public static PicEditTextDialog newInstance(String title, String tip, boolean cancelable, boolean cancelableOnTouchOutside) {
        MethodTrace.enter(2446);
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putString(BUNDLE_TIP, tip);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        PicEditTextDialog fragment = new PicEditTextDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2446);
        return fragment;
    }

    public static PicEditTextDialog newInstance(String title, boolean cancelable, boolean cancelableOnTouchOutside, String editTextContent) {
        MethodTrace.enter(2449);
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        args.putString(BUNDLE_KEY_EDIT_TEXT_CONTENT, editTextContent);
        PicEditTextDialog fragment = new PicEditTextDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2449);
        return fragment;
    }

    public static PicEditTextDialog newInstance(String title, boolean cancelable, boolean cancelableOnTouchOutside, String editTextContent, String helpText) {
        MethodTrace.enter(2450);
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        args.putString(BUNDLE_KEY_EDIT_TEXT_CONTENT, editTextContent);
        args.putString(BUNDLE_KEY_HELP_TEXT, helpText);
        PicEditTextDialog fragment = new PicEditTextDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2450);
        return fragment;
    }

    /**
     * shouldHideEdit hides the input and skips the automatic keyboard opening; wrapContentImage
     * makes initImageView post a wrap-content resize of the picture.
     */
    public static PicEditTextDialog newInstance(String title, String tip, int imageSrc, boolean cancelable, boolean cancelableOnTouchOutside, int inputType, boolean shouldHideEdit, boolean wrapContentImage) {
        MethodTrace.enter(2453);
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putString(BUNDLE_TIP, tip);
        args.putInt(BUNDLE_IMAGE, imageSrc);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
        args.putBoolean(BUNDLE_HIDE_EDIT, shouldHideEdit);
        args.putBoolean(BUNDLE_WRAP_CONTENT_IMAGE, wrapContentImage);
        PicEditTextDialog fragment = new PicEditTextDialog();
        fragment.setArguments(args);
        MethodTrace.exit(2453);
        return fragment;
    }

    /**
     * Binds the views, then applies the arguments. Title and tip are hidden only when their keys
     * hold null, so an empty string leaves an empty but visible line. The help text is made
     * visible only when non-empty.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.enter(2470);
        View view = inflater.inflate(R.layout.dialog_with_pic_edittext, parent, false);
        Bundle arguments = getArguments();

        // 初始化各个view
        mTitleTv = view.findViewById(R.id.dialog_title_tv);
        mTipTv = view.findViewById(R.id.dialog_tip_tv);
        mHelpTv = view.findViewById(R.id.dialog_help_tv);
        mEditText = view.findViewById(R.id.dialog_edittext);
        mImageView = view.findViewById(R.id.dialog_pic_iv);
        mJumpableTv = view.findViewById(R.id.dialog_jumpable_tv);
        mCancelTv = view.findViewById(R.id.dialog_cancel_tv);
        mConfirmTv = view.findViewById(R.id.dialog_confirm_tv);

        mShouldHideEditTv = arguments != null && arguments.getBoolean(BUNDLE_HIDE_EDIT, false);
        mShouldWrapContentImage = arguments != null && arguments.getBoolean(BUNDLE_WRAP_CONTENT_IMAGE, false);
        mEditTextContent = arguments != null ? arguments.getString(BUNDLE_KEY_EDIT_TEXT_CONTENT, "") : "";

        // 根据属性显示相关的view
        if (arguments != null && arguments.getString(BUNDLE_TITLE) != null) {
            mTitleTv.setText(arguments.getString(BUNDLE_TITLE));
        } else {
            mTitleTv.setVisibility(View.GONE);
        }

        if (arguments != null && arguments.getString(BUNDLE_TIP) != null) {
            mTipTv.setText(arguments.getString(BUNDLE_TIP));
        } else {
            mTipTv.setVisibility(View.GONE);
        }

        final String helpText = arguments != null ? arguments.getString(BUNDLE_KEY_HELP_TEXT) : "";
        if (!TextUtils.isEmpty(helpText) && mHelpTv != null) {
            mHelpTv.setVisibility(View.VISIBLE);
            mHelpTv.setText(helpText);
        }

        mResult = null;

        // initImageView reads mShouldWrapContentImage, so that flag must already be set above this
        // call.
        setupEditText();
        initImageView(arguments != null ? arguments.getInt(BUNDLE_IMAGE, 0) : 0);

        // 隐藏EditText
        TPViewUtils.setVisibility(mShouldHideEditTv ? View.GONE : View.VISIBLE, mEditText);

        // 弹窗弹出时，不选中TipTextView，而是选中EditText
        mEditText.requestFocus();

        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mJumpableTv.setOnClickListener(this);
        
        // The keyboard opens 200 ms after the view is built; at run time it is skipped if the
        // activity is gone or the input is hidden.
        handler.postDelayed(new Runnable() {
            {
                MethodTrace.enter(2394);
                MethodTrace.exit(2394);
            }

            @Override
            public void run() {
                MethodTrace.enter(2397);
                if (getActivity() != null && !mShouldHideEditTv) {
                    SoftKeyboardUtils.forceOpenSoftKeyboard(getActivity());
                }
                MethodTrace.exit(2397);
            }
        }, 200L);
        MethodTrace.exit(2470);
        return view;
    }

    /**
     * True only when the arguments exist and the cancelable key is true. For example,
     * newInstance(title, true, false) yields true here and false from getCanceledOnTouchOutside.
     */
    @Override
    public boolean getCancelable() {
        MethodTrace.enter(2483);
        boolean cancelable = false;
        if (this.getArguments() != null && this.getArguments().getBoolean(BUNDLE_KEY_CANCELABLE, false)) {
            cancelable = true;
        }
        MethodTrace.exit(2483);
        return cancelable;
    }

    @Override
    public boolean getCanceledOnTouchOutside() {
        MethodTrace.enter(2486);
        boolean canceledOnTouchOutside = false;
        if (this.getArguments() != null && this.getArguments().getBoolean(BUNDLE_KEY_CANCELABLE_ON_TOUCH_OUTSIDE, false)) {
            canceledOnTouchOutside = true;
        }
        MethodTrace.exit(2486);
        return canceledOnTouchOutside;
    }

    public TPCommonEditTextCombine getEditText() {
        return mEditText;
    }

    /**
     * Resource id 0 hides the picture and any other id is shown. The wrap-content resize is posted
     * to the view so it runs later on the UI thread, and it is posted whether or not an image was
     * set.
     */
    public void initImageView(int imageSrc) {
        MethodTrace.enter(2473);
        if (imageSrc == 0) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setImageResource(imageSrc);
        }
        if (mShouldWrapContentImage) {
            mImageView.post(new Runnable() {
                {
                    MethodTrace.enter(2402);
                    MethodTrace.exit(2402);
                }

                @Override
                public void run() {
                    MethodTrace.enter(2404);
                    resizeImageView(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    MethodTrace.exit(2404);
                }
            });
        }
        MethodTrace.exit(2473);
    }

    /**
     * Routes the three button ids to their handlers; any other view id is only logged.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(2488);
        int viewId = v.getId();
        if (R.id.dialog_jumpable_tv == viewId) {
            handleJump();
        } else if (R.id.dialog_cancel_tv == viewId) {
            handleCancel();
        } else if (R.id.dialog_confirm_tv == viewId) {
            handleConfirm();
        } else {
            TPLog.d(TAG, "uncaught onclick event from View : " + v.getId());
        }
        MethodTrace.exit(2488);
    }

    /**
     * The keyboard is closed before super.onDestroy, while the activity can still be reached.
     * Removing all callbacks keeps the delayed keyboard opening from firing after destruction.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(2477);
        if (getActivity() != null) {
            SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        MethodTrace.exit(2477);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MethodTrace.enter(2478);
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        MethodTrace.exit(2478);
    }

    /**
     * Changes the picture's existing layout params in place and requests a new layout, so
     * createView must have bound mImageView first.
     */
    public void resizeImageView(int widthParam, int heightParam) {
        MethodTrace.enter(2475);
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.width = widthParam;
        params.height = heightParam;
        mImageView.requestLayout();
        MethodTrace.exit(2475);
    }

    /**
     * 设定cancelBtn的回调
     */
    public PicEditTextDialog setOnCancelClickListener(OnCancelClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public PicEditTextDialog setOnConfirmClickListener(OnConfirmClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public PicEditTextDialog setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * 设定jumpBtn的回调
     */
    public PicEditTextDialog setOnJumpClickListener(OnJumpClickListener listener) {
        mJumpClickListener = listener;
        return this;
    }

    // 供子类定制输入框样式
    public void updateEditText() {
    }

    /**
     * Applies the underline style, then calls the updateEditText hook so subclass changes land on
     * top of it. It also wires the keyboard Done action: with the confirm button enabled it
     * confirms, otherwise it only hides the keyboard.
     */
    private void setupEditText() {
        MethodTrace.enter(2430);
        mEditText.registerStyleWithUnderLine();
        updateEditText();
        mEditText.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            {
                MethodTrace.enter(2411);
                MethodTrace.exit(2411);
            }

            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(2414);
                if (mConfirmTv.isEnabled()) {
                    triggerConfirm(PicEditTextDialog.this);
                } else {
                    if (getContext() != null) {
                        SoftKeyboardUtils.hideSoftInput(getContext(), mEditText);
                    }
                }
                MethodTrace.exit(2414);
            }
        });
        // The hint text under the input is set to wrap its content; the cast requires it to sit in
        // a LinearLayout.
        LinearLayout.LayoutParams txtParams = (LinearLayout.LayoutParams) mEditText.getUnderHintTv().getLayoutParams();
        txtParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        MethodTrace.exit(2430);
    }
}
