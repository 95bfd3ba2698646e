/*
 * Builds a single-line input row with an optional title, left icon, right icon, password-strength
 * row, underline and hint text beneath. initView inflates the layout, looks up the child views and
 * installs a SanityResultForwarder on the inner TPCommonEditText. That forwarder sends each
 * validation result, tagged with a state number, to dispatchSanityResult. dispatchSanityResult
 * runs whichever StateListener is stored for that state. Style methods such as setDialogStyle,
 * setLeftTitle, setLeftTitleWithIcon and setLeftAndRightIcons fill states 0 to 2, and
 * bindPasswordStrength fills state 3, so whichever style method runs last decides how each state
 * is drawn. The right icon doubles as a show/hide toggle for password text.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import common.lib.util.DisplayUtils;
import common.lib.util.Logger;

import java.util.Locale;

/**
 * 公用输入框控件
 */
public class TPCommonEditTextCombine extends LinearLayout {


    /**
     * Log tag used by addStateListener when it replaces a listener and by dispatchSanityResult
     * when a state has no listener.
     */
    private static final String TAG = TPCommonEditTextCombine.class.getSimpleName();
    /**
     * 左边标题图标
     */
    private ImageView leftHintIv;
    /**
     * 左边标题
     */
    private TextView leftHintTv;
    /**
     * 输入框
     */
    private TPCommonEditText clearEditText;
    /**
     * 右边图标
     */
    private ImageView rightHintIv;
    /**
     * 密码安全提示布局
     */
    private RelativeLayout pwdProgressLayout;
    /**
     * 弱密码提示Tv
     */
    private TextView pwdWeakTv;
    /**
     * 中密码提示
     */
    private TextView pwdMiddleTv;
    /**
     * 强密码提示
     */
    private TextView pwdStrongTv;
    /**
     * 底部提示文本
     */
    private TextView underHintTv;
    /**
     * 底部提示栏
     */
    private View underline;


    /**
     * 编辑框回调
     */
    private EditorActionListener editorActionListener;
    /**
     * Holds at most one listener per state key: 0 unfocused, 1 focused, 2 validation error, 3
     * password strength. Adding a listener under a key that is already used replaces the old one.
     */
    private SparseArray<StateListener> stateListeners;
    /**
     * 密码是否处于明文显示状态
     */
    private boolean passwordVisible = false;
    /**
     * Context passed to initView, used afterwards to resolve color resources through ContextCompat
     * and dp sizes.
     */
    private Context context;
    /**
     * Drawable that showErrorAndTitle swaps into the left icon. initView sets it to 0, which means
     * "leave the icon alone", and only setLeftAndRightIcons changes it.
     */
    private int errorIconRes;

    public TPCommonEditText getClearEditText() {
        return clearEditText;
    }

    public ImageView getLeftHintIv() {
        return leftHintIv;
    }

    public TextView getLeftHintTv() {
        return leftHintTv;
    }

    public RelativeLayout getPwdHintLayout() {
        return pwdProgressLayout;
    }

    public ImageView getRightHintIv() {
        return rightHintIv;
    }

    /**
     * Reads the live Editable of the inner edit text and copies it into a String, so later edits
     * do not change the returned value.
     */
    public String getText() {
        return clearEditText.getText().toString();
    }

    public TextView getUnderHintTv() {
        return underHintTv;
    }

    public View getUnderLine() {
        return underline;
    }

    /**
     * 专用于对话框输入模式
     */
    public void setDialogStyle(final String hint) {
        // 关闭实时错误提示
        setShowRealTimeErrorMsg(false);
        // Dialog mode turns off the real-time error listener but keeps the forwarder, so states 0
        // to 2 still reach the listeners registered below, replacing any registered before. A null
        // hint is shown as an empty string in every state.
        underHintTv.setVisibility(View.VISIBLE);
        underline.setVisibility(View.VISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setText(null == hint ? "" : hint);
                underHintTv.setTextColor(ContextCompat.getColor(context, R.color.text_black_54));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, 0);
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setText(null == hint ? "" : hint);
                // On gaining focus the caret is moved after the last character, so typing appends
                // to the existing text.
                clearEditText.setSelection(clearEditText.getText().length());
                underHintTv.setTextColor(ContextCompat.getColor(context, R.color.text_black_54));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
            }
        }, 1);
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                // The edit text's stored sanity result supplies the message; if it holds none, the
                // hint text and colors from the previous state stay as they were.
                if (clearEditText.getSanityResult() != null) {
                    underHintTv.setTextColor(ContextCompat.getColor(context, R.color.account_edittext_alert));
                    underline.setBackgroundColor(ContextCompat.getColor(context, R.color.account_edittext_alert));
                    underHintTv.setText(clearEditText.getSanityResult().errorMsg);
                }
            }
        }, 2);
    }

    /**
     * 设置输入法动作回调
     *
     * @param editorActionListener
     */
    public void setEditorActionListener(EditorActionListener editorActionListener) {
        // Read each time the IME action handler in initView fires. If it is null, the action is
        // still consumed but nothing else happens.
        this.editorActionListener = editorActionListener;
    }

    public void setFocusChanger(@NonNull TPCommonEditText.FocusChanger focusChanger) {
        clearEditText.setFocusChanger(focusChanger);
    }

    public void setHintText(@StringRes int resId) {
        clearEditText.setHint(resId);
    }

    public void setImeOptions(int imeOptions) {
        clearEditText.setImeOptions(imeOptions);
    }

    public void setInputType(int type) {
        clearEditText.setInputType(type);
    }

    public void setInterceptRules(@NonNull TPCommonEditText.InterceptRules interceptRules) {
        clearEditText.setInterceptRules(interceptRules);
    }

    /**
     * Setting an image also forces the icon visible, because the inflated layout may start it
     * hidden.
     */
    public void setLeftHintIv(@DrawableRes int rid) {
        leftHintIv.setImageResource(rid);
        leftHintIv.setVisibility(VISIBLE);
    }

    /**
     * 基于密码强度的View 显示策略
     *
     * @param strength 密码强度或校验结果
     */
    public void setPasswordSecurityView(int strength) {
        // Each of 5, 4 and 3 shows exactly one label: 5 shows the weak label, 4 the middle one and
        // 3 the strong one. The layout is made visible in setPwdStrengthVisibility.
        if (strength == 5) {
            setPwdStrengthVisibility(View.VISIBLE, View.GONE, View.GONE);
        } else if (strength == 4) {
            setPwdStrengthVisibility(View.GONE, View.VISIBLE, View.GONE);
        } else if (strength == 3) {
            setPwdStrengthVisibility(View.GONE, View.GONE, View.VISIBLE);
        } else if (strength == -4) {
            // Both -4 and -2 return before the hint check below, so the strength row and the under
            // hint keep whatever they showed before.
            return;
        } else if (strength == -2) {
            return;
        } else {
            // Any other value hides the whole strength row, for example 0, 1 or -1.
            pwdProgressLayout.setVisibility(GONE);
        }

        // Non-negative values also hide the under hint. For example, 4 shows the middle label and
        // hides the hint, while -1 hides the row but leaves the hint visible.
        if (strength >= 0) {
            hideUnderHint();
        }
    }

    public void setShowRealTimeErrorMsg(boolean showed) {
        // The forwarder is installed in both cases, so state listeners keep being called. Only the
        // first argument switches between an EmptySanityListener and null.
        clearEditText.setSanityListeners(showed ? new EmptySanityListener() : null, new SanityResultForwarder());
    }

    public void setText(String text) {
        clearEditText.setText(text);
    }

    public void setTextChanger(@NonNull TPCommonEditText.TextChanger textBeChanger) {
        clearEditText.setTextChanger(textBeChanger);
    }

    /**
     * 建立TextField 字段校验列表
     *
     * @param validator
     */
    public void setValidator(@NonNull TPEditTextValidator validator) {
        clearEditText.setValidator(validator);
    }

    /**
     * Registers the state 3 listener, which passes result.errorCode to setPasswordSecurityView as
     * the strength value. Calling it again replaces the earlier state 3 listener.
     */
    public void bindPasswordStrength() {
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                setPasswordSecurityView(result.errorCode);
            }
        }, 3);
    }


    /**
     * initView inflates whatever this returns. An override must supply a layout containing every
     * view id looked up there.
     */
    protected int getInflateID() {
        return R.layout.view_common_edit_text;
    }

    /**
     * Show input text's error message under it
     *
     * @param msg
     * @param resId
     */
    public void showErrorHint(String msg, int resId) {
        // Hides the strength row so that it and the error cannot show at the same time. resId is a
        // color resource used as the hint's background, not as a string.
        pwdProgressLayout.setVisibility(GONE);
        underHintTv.setVisibility(VISIBLE);
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, resId));
        underHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_under_hint_tv_alert));
        underHintTv.setText(msg);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
    }

    /**
     * The text is always replaced, null included. The hint and its grey color are applied only
     * when hintResId is non-zero.
     */
    public void setTextWithHint(@Nullable String text, @StringRes int hintResId) {
        clearEditText.setText(text);
        if (hintResId != 0) {
            getClearEditText().setHint(hintResId);
            getClearEditText().setHintTextColor(ContextCompat.getColor(context, R.color.text_black_28));
        }
    }


    private void initView(Context context) {
        // Inflating with attachToRoot true adds the children to this layout before any
        // findViewById call below runs, which those lookups need.
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        this.context = context;
        this.errorIconRes = 0;
        // The map must exist before setShowRealTimeErrorMsg at the end of initView installs the
        // forwarder that reads it.
        this.stateListeners = new SparseArray<>();
        findViewById(R.id.common_edit_text_layout);
        leftHintTv = findViewById(R.id.common_edit_text_left_hint_tv);
        leftHintIv = findViewById(R.id.common_edit_text_left_hint_iv);
        clearEditText = findViewById(R.id.common_edit_text_commonedit);
        rightHintIv = findViewById(R.id.common_edit_text_right_hint_iv);
        underline = findViewById(R.id.common_edit_text_underline);
        pwdProgressLayout = findViewById(R.id.common_edit_text_pwd_progress);
        pwdWeakTv = findViewById(R.id.common_edit_text_pwd_weak);
        pwdMiddleTv = findViewById(R.id.common_edit_text_pwd_middle);
        pwdStrongTv = findViewById(R.id.common_edit_text_pwd_strong);
        underHintTv = findViewById(R.id.common_edit_text_bottom_tv);
        // Makes the keyboard show a Done action by default; setImeOptions can change this
        // afterwards.
        clearEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // EditorInfo.IME_ACTION_DONE is 6, so this accepts a Done action whatever the
                // event is, or IME_NULL that arrives with a key-down event, such as Enter on a
                // hardware key. IME_NULL with a key-up or null event returns false and is not
                // consumed.
                if (((event != null && event.getAction() == KeyEvent.ACTION_DOWN)
                        && (actionId == EditorInfo.IME_NULL || actionId == 6))
                        || actionId == 6) {
                    if (editorActionListener != null) {
                        editorActionListener.onEditorAction4(tv, actionId, event);
                    }
                    return true;
                }
                return false;
            }
        });
        rightHintIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // passwordVisible starts false, so the first tap switches to plain text and the
                // show_on icon, and the second tap masks the text again.
                if (!passwordVisible) {
                    clearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the caret back after the last character once the transformation method
                    // has been swapped.
                    clearEditText.setSelection(clearEditText.getText().length());
                    rightHintIv.setImageResource(R.drawable.device_add_password_show_on);
                    passwordVisible = true;
                } else {
                    clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    clearEditText.setSelection(clearEditText.getText().length());
                    rightHintIv.setImageResource(R.drawable.device_add_password_show_off);
                    passwordVisible = false;
                }
            }
        });
        // Keeps the field on one line, which the Enter handling above relies on. Real-time error
        // reporting is then switched on by default.
        clearEditText.setSingleLine();
        setShowRealTimeErrorMsg(true);
    }

    /**
     * Show input text's error message under it and hint's color to pure  red
     *
     * @param msg
     * @param resId
     */
    public void showErrorAndTitle(String msg, int resId) {
        // Does the same as showErrorHint, and also tints the title text with the alert color.
        pwdProgressLayout.setVisibility(GONE);
        underHintTv.setVisibility(VISIBLE);
        underHintTv.setBackgroundColor(ContextCompat.getColor(context, resId));
        underHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_under_hint_tv_alert));
        underHintTv.setText(msg);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_alert));
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));

        // errorIconRes is only non-zero after setLeftAndRightIcons has been given a non-zero
        // leftError.
        if (errorIconRes != 0) {
            leftHintIv.setImageResource(errorIconRes);
        }
    }

    /**
     * 输入法动作回调
     */
    public interface EditorActionListener {

        /**
         * Receives the TextView, action id and event (which may be null) exactly as the IME
         * reported them, after the filter in initView has passed.
         */
        void onEditorAction4(TextView tv, int actionId, KeyEvent event);
    }

    /**
     * 状态回调
     */
    public interface StateListener {

        /**
         * result is whatever the edit text's sanity listener reported for this state; the state
         * listeners shown here mostly ignore it, except state 3.
         */
        void onStateChanged(TPEditTextValidator.SanityCheckResult result);
    }

    public void resetSanityCheck() {
        // Removes both the real-time listener and the forwarder, so no state listener runs until
        // setShowRealTimeErrorMsg installs them again.
        this.clearEditText.setSanityListeners(null, null);
    }

    /**
     * Shows the title at a fixed 96 dp width. A rightIconId of 0 leaves the right icon as it was.
     * Registers listeners for states 0 to 2 and, through bindPasswordStrength, state 3.
     */
    public void setLeftTitleWithIcon(String text, boolean isShowUnderLine, @DrawableRes int rightIconId) {
        // add under line
        if (isShowUnderLine) {
            underline.setVisibility(View.VISIBLE);
        } else {
            underline.setVisibility(View.INVISIBLE);
        }
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        leftHintTv.setText(text);
        leftHintTv.setVisibility(View.VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.black));
        // Changes the existing layout params in place; the new width takes effect on the next
        // layout pass.
        leftHintTv.getLayoutParams().width = DisplayUtils.dpToPx(96, context);
        if (rightIconId != 0) {
            rightHintIv.setVisibility(View.VISIBLE);
            rightHintIv.setImageResource(rightIconId);
        }
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setVisibility(View.GONE);
                leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_normal));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, 0);
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setVisibility(View.GONE);
                leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_focus));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
            }
        }, 1);
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                if (clearEditText.getSanityResult() != null) {
                    showErrorAndTitle(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
            }
        }, 2);
        bindPasswordStrength();
    }

    /**
     * Right-aligns the input beside a 16 dp title. State 1 uses the same normal underline color as
     * state 0, so focus does not change the look, and no state 3 listener is registered.
     */
    public void setLeftTitle(String text, boolean isShowUnderLine) {
        // add under line
        if (isShowUnderLine) {
            underline.setVisibility(View.VISIBLE);
        } else {
            underline.setVisibility(View.INVISIBLE);
        }
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        leftHintTv.setText(text);
        leftHintTv.setVisibility(View.VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.black_80));
        leftHintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        clearEditText.setGravity(Gravity.RIGHT | Gravity.END | Gravity.CENTER_VERTICAL);

        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setVisibility(View.GONE);
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, 0);
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                underHintTv.setVisibility(View.GONE);
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
            }
        }, 1);
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                if (clearEditText.getSanityResult() != null) {
                    showErrorHint(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
            }
        }, 2);
    }

    /**
     * 用于需要L&R端 图标的需求
     *
     * @param leftNormal
     * @param leftFocus
     * @param leftError
     * @param right
     */
    public void setLeftAndRightIcons(@DrawableRes int leftNormal, @DrawableRes int leftFocus, @DrawableRes int leftError, @DrawableRes int right) {
        // leftError is kept in errorIconRes so that showErrorAndTitle can swap it in. A right
        // value of 0 leaves the right icon unchanged.
        underline.setVisibility(View.VISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        this.errorIconRes = leftError;
        leftHintIv.setImageResource(leftNormal);
        leftHintIv.setVisibility(View.VISIBLE);
        if (right != 0) {
            rightHintIv.setVisibility(View.VISIBLE);
            rightHintIv.setImageResource(right);
        }
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                hideUnderHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                // Leaving an error state restores the normal left icon, since showErrorAndTitle
                // replaced it with the error icon.
                getLeftHintIv().setImageResource(leftNormal);
            }
        }, 0);
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                hideUnderHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
                getLeftHintIv().setImageResource(leftFocus);
            }
        }, 1);
        addStateListener(new StateListener() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                if (clearEditText.getSanityResult() != null) {
                    showErrorAndTitle(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
            }
        }, 2);

        bindPasswordStrength();
    }

    public void setPasswordHint(@Nullable String text, @StringRes int resId) {
        // A null text keeps the current content, and a resId of 0 keeps the current hint.
        if (text != null) {
            clearEditText.setText(text);
        }
        if (resId != 0) {
            clearEditText.setHintTextColor(ContextCompat.getColor(context, R.color.text_black_28));
            clearEditText.setHint(resId);
        }
        // Masks the text and sets a text-password input type, which also tells the keyboard to
        // treat the field as a password.
        clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        clearEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void setPwdStrengthVisibility(int weak, int middle, int strong) {
        // The strength row itself must be visible for any of the three labels to appear.
        pwdProgressLayout.setVisibility(VISIBLE);
        pwdWeakTv.setVisibility(weak);
        pwdMiddleTv.setVisibility(middle);
        pwdStrongTv.setVisibility(strong);
    }

    public void hideUnderHint() {
        underHintTv.setVisibility(View.GONE);
    }

    /**
     * state: 0 未聚焦，1 聚焦，2 校验错误，3 密码强度
     */
    public boolean addStateListener(StateListener listener, int state) {
        // A duplicate key only logs a warning before being overwritten, so this always returns
        // true.
        if (stateListeners.get(state) != null) {
            Logger.warn(TAG, String.format(Locale.getDefault(), "State with index : %d already exists , default replace it", state));
        }
        stateListeners.put(state, listener);
        return true;
    }

    public boolean dispatchSanityResult(int state, TPEditTextValidator.SanityCheckResult result) {
        // Returns false and logs an error when no listener is stored for the state, for example
        // state 3 when bindPasswordStrength was never called.
        StateListener lister = stateListeners.get(state);
        if (lister == null) {
            Logger.error(TAG, String.format(Locale.getDefault(), "State with index : %d does not exists", state));
            return false;
        }
        lister.onStateChanged(result);
        return true;
    }

    /**
     * Declares no methods of its own. An instance is passed as the real-time error listener when
     * setShowRealTimeErrorMsg(true) is called.
     */
    private class EmptySanityListener implements TPCommonEditText.RealTimeErrorListener {

    }

    /**
     * Connects the edit text's sanity results to the state map by passing each state number and
     * result to dispatchSanityResult unchanged.
     */
    private class SanityResultForwarder implements TPCommonEditText.SanityResultListener {

        @Override
        public void onSanityResult(int state, TPEditTextValidator.SanityCheckResult sanityCheckResult) {
            dispatchSanityResult(state, sanityCheckResult);
        }
    }

    /**
     * Both constructors run initView after the superclass constructor, so every child view is set
     * up before any setter is called.
     */
    public TPCommonEditTextCombine(Context context) {
        super(context);
        initView(context);
    }

    public TPCommonEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
