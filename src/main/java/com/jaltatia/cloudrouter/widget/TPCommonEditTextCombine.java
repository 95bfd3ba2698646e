/*
 * Builds a composite input row by inflating a layout that holds a label, a left icon, a
 * TPCommonEditText, a right icon that toggles password masking, an underline, a three-level
 * password strength bar and a hint line below. The row's look is driven by numbered states. The
 * edit text reports a state id and a ValidationResult through StateDispatcher, and notifyState
 * then runs the StateListener stored for that id in a SparseArray. The style setters
 * (setDialogStyle, setLeftHint, setLeftIcons, setUnderHint, showFocusStyle) register listeners for
 * ids 0 (default), 1 (focus) and 2 (error), and some also register id 3 for password strength. A
 * later registration for an id replaces the earlier one, so for each id the last style call wins.
 * Most other public methods pass straight through to the edit text.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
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

import com.jaltatia.cloudrouter.R;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;

import java.util.Locale;

public class TPCommonEditTextCombine extends LinearLayout {

    private static final String TAG = TPCommonEditTextCombine.class.getSimpleName();

    /**
     * Receives the IME actions matched by the listener set in initView. It may stay null, in which
     * case a matched action is still consumed.
     */
    private EditorActionCallback editorActionListener;
    private TextView leftHintTv;
    private ImageView leftHintIv;
    private TPCommonEditText clearEditText;
    private ImageView rightHintIv;
    private View underLine;
    private RelativeLayout pwdHintLayout;
    private TextView pwdWeakTv;
    private TextView pwdMiddleTv;
    private TextView pwdStrongTv;
    private TextView underHintTv;
    /**
     * Drawable that showErrorMsg puts in the left icon. 0 means no error icon; only setLeftIcons
     * gives it another value.
     */
    private int errorIconRes;
    private Context mContext;
    /**
     * Whether the right icon has switched the text to plain characters. It starts false, so the
     * first click unmasks the text.
     */
    private boolean passwordVisible = false;
    /**
     * Maps each state id to the single listener run for it. registerState fills it and notifyState
     * reads it. It is created in initView before the dispatcher is attached.
     */
    private SparseArray<StateListener> stateListeners;

    public TPCommonEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TPCommonEditTextCombine(Context context) {
        super(context);
        initView(context);
    }

    public TPCommonEditText getClearEditText() {
        return clearEditText;
    }

    protected int getInflateID() {
        return R.layout.view_common_edit_text_cloud_router;
    }

    public ImageView getLeftHintIv() {
        return leftHintIv;
    }

    public TextView getLeftHintTv() {
        return leftHintTv;
    }

    public RelativeLayout getPwdHintLayout() {
        return pwdHintLayout;
    }

    public ImageView getRightHintIv() {
        return rightHintIv;
    }

    /**
     * Returns the current editable content converted to a String.
     */
    public String getText() {
        return clearEditText.getText().toString();
    }

    public TextView getUnderHintTv() {
        return underHintTv;
    }

    public View getUnderLine() {
        return underLine;
    }

    /**
     * Dialog look: it turns the real-time validation listener off, shows the hint line and the
     * underline, and registers states 0, 1 and 2. A null hint shows as empty text in states 0 and
     * 1.
     */
    public void setDialogStyle(final String hint) {
        setShowRealTimeErrorMsg(false);
        underHintTv.setVisibility(View.VISIBLE);
        underLine.setVisibility(View.VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.underline_edittext_underline_normal));
        underHintTv.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        //默认态
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                underHintTv.setText(hint == null ? "" : hint);
                underHintTv.setTextColor(ContextCompat.getColor(mContext,R.color.text_black_54));
                underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_normal));
            }
        }, 0);

        //获得焦点态
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                underHintTv.setText(hint == null ? "" : hint);
                // Entering the focus state moves the cursor to the end of the text every time.
                int length = clearEditText.getText().length();
                clearEditText.setSelection(length);
                underHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_54));
                underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_focus));
            }
        }, 1);

        //错误态
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                // Reads the edit text's own sanity result rather than the passed state. When that
                // result is null, the error state changes nothing and the previous colors stay.
                if (!(null == clearEditText.getSanityResult())) {
                    underHintTv.setTextColor(ContextCompat.getColor(mContext,R.color.account_edittext_alert));
                    underLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.account_edittext_alert));
                    underHintTv.setText(clearEditText.getSanityResult().message);
                }
            }
        }, 2);
    }
    public void setEditorActionListener(EditorActionCallback callback){
        editorActionListener = callback;
    }



    public void setFocusChanger(@NonNull TPCommonEditText.FocusChanger fc){
        clearEditText.setFocusChanger(fc);
    }

    public void setInputType(int type) {
        clearEditText.setInputType(type);
    }

    public void setInterceptRules(@NonNull TPCommonEditText.InterceptRules inter) {
        clearEditText.setInterceptRules(inter);
    }
    /**
     * Shows exactly one of the weak, middle or strong labels for those three levels. UNCHANGED
     * returns before touching anything, including the under hint. Any other value hides the whole
     * strength bar.
     */
    public void setPasswordSecurityView(int securityLevel) {
        if (securityLevel == StringUtil.PASSWORD_LEVEL_WEAK) {
            setPwdStrengthVisibility(View.VISIBLE, View.GONE, View.GONE);
        } else if (securityLevel == StringUtil.PASSWORD_LEVEL_MIDDLE) {
            setPwdStrengthVisibility(View.GONE, View.VISIBLE, View.GONE);
        } else if (securityLevel == StringUtil.PASSWORD_LEVEL_STRONG) {
            setPwdStrengthVisibility(View.GONE, View.GONE, View.VISIBLE);
        } else if(securityLevel == StringUtil.PASSWORD_LEVEL_UNCHANGED) {
            return;
        }else {
            pwdHintLayout.setVisibility(View.GONE);
        }
        // A level of zero or more also hides the under hint. Negative levels that reach this point
        // leave the under hint as it was.
        if(securityLevel >= 0){
            hideUnderHint();
        }
    }

    /**
     * true passes a NullValidationListener as the validation listener and false passes null. A new
     * StateDispatcher is passed in both cases.
     */
    public void setShowRealTimeErrorMsg(boolean show){
        clearEditText.setStateListeners(
                show?new NullValidationListener():null,
                new StateDispatcher());

    }

    public void setText(String text) {
        clearEditText.setText(text);
    }
    public void setTextChanger(@NonNull TPCommonEditText.TextChangeListener tcl) {
        clearEditText.setTextChanger(tcl);
    }

    public void setValidator(@NonNull InputValidator validator) {
        clearEditText.setValidator(validator);
    }
    /**
     * Registers id 3 so that a result for that id updates the strength bar from its securityLevel.
     * The result sent for id 3 must be non-null, because its field is read without a check.
     */
    public void registerPasswordSecurityState(){
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                setPasswordSecurityView(state.securityLevel);
            }
        },3);
    }
    /**
     * Focus style: it shows the underline in the normal color. State 1 then sets the
     * text_blue_dark color, moves the cursor to the end and hides the under hint, and state 0
     * restores the normal color. It also registers id 3.
     */
    public void showFocusStyle() {
        underLine.setVisibility(View.VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_normal));
        // 获得焦点
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                int length = clearEditText.getText().toString().length();
                clearEditText.setSelection(length);
                underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_blue_dark));
                underHintTv.setVisibility(View.GONE);
            }
        }, 1);
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_normal));
            }
        }, 0);
        registerPasswordSecurityState();
    }
    /**
     * Inflation must come first, because every findViewById below searches the layout just
     * attached to this view. stateListeners must exist before setShowRealTimeErrorMsg hands the
     * edit text a dispatcher whose notifyState reads it.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        mContext = context;
        errorIconRes = 0;
        stateListeners=new SparseArray<StateListener>();
        leftHintTv = (TextView) findViewById(R.id.common_edit_text_left_hint_tv);
        leftHintIv = (ImageView) findViewById(R.id.common_edit_text_left_hint_iv);
        clearEditText = (TPCommonEditText) findViewById(R.id.common_edit_text_commonedit);
        rightHintIv = (ImageView) findViewById(R.id.common_edit_text_right_hint_iv);
        underLine = findViewById(R.id.common_edit_text_underline);
        pwdHintLayout = (RelativeLayout) findViewById(R.id.common_edit_text_pwd_progress);
        pwdWeakTv = (TextView) findViewById(R.id.common_edit_text_pwd_weak);
        pwdMiddleTv = (TextView) findViewById(R.id.common_edit_text_pwd_middle);
        pwdStrongTv = (TextView) findViewById(R.id.common_edit_text_pwd_strong);
        underHintTv = (TextView) findViewById(R.id.common_edit_text_bottom_tv);
        // Gives the keyboard a Done action, which the listener below treats as the submit key.
        clearEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this matches any IME_ACTION_DONE (with or without
                // an event) and any key-down event carrying IME_NULL. For example, IME_NULL with
                // an ACTION_UP event falls through and returns false.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN))
                        && (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    if(null!= editorActionListener){
                        editorActionListener.onEditorAction2(v,actionId,event);
                    }
                    // Matched actions are consumed even when no callback is set, so the platform's
                    // default handling of that action does not run.
                    return true;
                }
                return false;
            }
        });
        rightHintIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them again. Each branch puts the cursor back
                // at the end and swaps the icon to match the new mode.
                if (!passwordVisible) {
                    // 设置EditText文本为可见的
                    clearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    clearEditText.setSelection(clearEditText.getText().length());
                    rightHintIv.setImageResource(R.drawable.device_add_password_show_on);
                    passwordVisible = true;
                } else {
                    // 设置EditText文本为隐藏的
                    clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    clearEditText.setSelection(clearEditText.getText().length());
                    rightHintIv.setImageResource(R.drawable.device_add_password_show_off);
                    passwordVisible = false;
                }
            }
        });
        // Keeps input on one line, so Enter produces an editor action instead of a newline.
        clearEditText.setSingleLine();
        // Real-time messages start switched on; setDialogStyle later switches them off.
        setShowRealTimeErrorMsg(true);
    }

    /**
     * Error look, used by the error states of setLeftHint and setLeftIcons. It hides the strength
     * bar and shows errorMsg below the field. backgroundColor is a color resource id resolved
     * through ContextCompat, not a color value. The label and the underline turn to alert colors,
     * and the left icon changes only when errorIconRes is non-zero. Nothing here restores the
     * earlier look; that is left to the default and focus listeners.
     */
    public void showErrorMsg(String errorMsg,int backgroundColor) {
        pwdHintLayout.setVisibility(GONE);
        underHintTv.setVisibility(View.VISIBLE);
        underHintTv.setBackgroundColor(ContextCompat.getColor(mContext,backgroundColor));
        underHintTv.setTextColor(ContextCompat.getColor(mContext,R.color.account_edittext_alert));
        underHintTv.setText(errorMsg);

        leftHintTv.setTextColor(ContextCompat.getColor(mContext,R.color.account_edittext_alert));
        underLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.underline_edittext_underline_alert));
        if(errorIconRes != 0) {
            leftHintIv.setImageResource(errorIconRes);
        }
    }

    /**
     * Sets the text. When hintRes is not 0 it also sets the hint and the hint color; 0 keeps the
     * current hint.
     */
    public void setTextWithHint(@Nullable String text, @StringRes int hintRes){
        clearEditText.setText(text);
        if(hintRes != 0) {
            getClearEditText().setHint(hintRes);
            getClearEditText().setHintTextColor(ContextCompat.getColor(mContext, R.color.text_black_28));
        }
    }

    /**
     * Label style: the underline is shown, or made INVISIBLE so that it keeps its space. The label
     * width is fixed at 96 dp through DensityUtil. The right icon is shown only when rightIconRes
     * is non-zero. States 0 to 3 are then registered, and state 2 goes through showErrorMsg with a
     * white background.
     */
    public void setLeftHint(String text, boolean isShowUnderLine, @DrawableRes int rightIconRes) {
        underLine.setVisibility(isShowUnderLine ? VISIBLE : INVISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_normal));

        leftHintTv.setText(text);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        leftHintTv.getLayoutParams().width = DensityUtil.dp2px(mContext, 96.0F);

        if(rightIconRes != 0){
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightIconRes);
        }
        //默认状态
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                underHintTv.setVisibility(View.GONE);
                leftHintTv.setTextColor(ContextCompat.getColor(mContext,R.color.account_edittext_normal));
                underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_normal));
            }
        }, 0);
        //获得焦点状态
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                underHintTv.setVisibility(View.GONE);
                leftHintTv.setTextColor(ContextCompat.getColor(mContext,R.color.account_edittext_focus));
                underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_focus));
            }
        }, 1);
        //错误状态
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                if (!(null == clearEditText.getSanityResult())) {
                    showErrorMsg(clearEditText.getSanityResult().message,R.color.white);
                }
            }
        }, 2);
        registerPasswordSecurityState();
    }
    /**
     * Icon style: errorIcon is stored for showErrorMsg, defaultIcon is shown now and again in
     * state 0, and focusIcon is shown in state 1. A pwdRightIconRes of 0 leaves the right icon as
     * it is. Because ids 0 to 3 are all registered, calling this after another style setter
     * replaces that setter's listeners.
     */
    public void setLeftIcons(@DrawableRes final int defaultIcon, @DrawableRes final int focusIcon, @DrawableRes final int errorIcon, @DrawableRes final int pwdRightIconRes) {
        underLine.setVisibility(View.VISIBLE);
        underLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.underline_edittext_underline_normal));

        errorIconRes = errorIcon;
        leftHintIv.setImageResource(defaultIcon);
        leftHintIv.setVisibility(View.VISIBLE);

        if(pwdRightIconRes != 0){
            rightHintIv.setVisibility(View.VISIBLE);
            rightHintIv.setImageResource(pwdRightIconRes);
        }
        //默认状态
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                hideUnderHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(mContext,R.color.underline_edittext_underline_normal));
                getLeftHintIv().setImageResource(defaultIcon);
            }
        }, 0);
        //获得焦点状态
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                hideUnderHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(mContext,R.color.underline_edittext_underline_focus));
                getLeftHintIv().setImageResource(focusIcon);
            }
        }, 1);
        //错误状态
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                if (!(null == clearEditText.getSanityResult())) {
                    showErrorMsg(clearEditText.getSanityResult().message, R.color.white);
                }
            }
        }, 2);
        registerPasswordSecurityState();
    }

    /**
     * Under-hint style: a non-null hint is shown at once and again in states 0 and 1, while a null
     * hint is hidden in those states. State 2 shows the result's message in red, or empty text
     * when the result is null. No id 3 listener is registered here, so any earlier one stays.
     */
    public void setUnderHint(boolean isWithUnderline, final String hint, @DrawableRes int pwdRightIconRes) {
        underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_normal));
        underLine.setVisibility(isWithUnderline?View.VISIBLE:View.GONE);
        if(hint != null) {
            underHintTv.setVisibility(View.VISIBLE);
            underHintTv.setText(hint);
        }
        if(pwdRightIconRes != 0){
            rightHintIv.setVisibility(View.VISIBLE);
            rightHintIv.setImageResource(pwdRightIconRes);
        }
        //默认StateID
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                underHintTv.setVisibility(hint == null ? View.GONE : View.VISIBLE);
                underHintTv.setText(hint);
                underHintTv.setTextColor(getResources().getColor(R.color.text_black_28));
                underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_normal));
            }
        }, 0);
        //获得焦点StateID
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                underHintTv.setVisibility(hint == null ? View.GONE : View.VISIBLE);
                underHintTv.setText(hint);
                underHintTv.setTextColor(getResources().getColor(R.color.text_black_28));
                underLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.underline_edittext_underline_focus));
            }
        }, 1);
        //错误StateID
        registerState(new StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult state) {
                underHintTv.setVisibility(View.VISIBLE);
                underHintTv.setText((state == null ? "" : state.message));
                underHintTv.setTextColor(getResources().getColor(R.color.red));
                underLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.underline_edittext_underline_alert));
            }
        }, 2);
    }

    /**
     * Password field with both copy and paste left enabled.
     */
    public void setPasswordHint(@Nullable String text, @StringRes int hintRes) {
        setPasswordField(text, hintRes, true, true);
    }

    /**
     * A null content keeps the current text, and a hintResId of 0 keeps the current hint. The
     * transformation masks the characters and the input type marks the field as a text password.
     * The copy and paste flags are passed to the edit text as given.
     */
    public void setPasswordField(@Nullable String content, @StringRes int hintResId, boolean isCopyable, boolean isPastable) {
        if(content != null) {
            clearEditText.setText(content);
        }
        if(hintResId != 0) {
            clearEditText.setHintTextColor(ContextCompat.getColor(mContext, R.color.text_black_28));
            clearEditText.setHint(hintResId);
        }
        clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        clearEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        clearEditText.setIsPastable(isPastable);
        clearEditText.setIsCopyable(isCopyable);
    }

    /**
     * The parameters are visibilities for the weak, middle and strong labels, in that order. The
     * bar itself is always made visible.
     */
    private void setPwdStrengthVisibility(int one, int two, int three) {
        pwdHintLayout.setVisibility(View.VISIBLE);
        pwdWeakTv.setVisibility(one);
        pwdMiddleTv.setVisibility(two);
        pwdStrongTv.setVisibility(three);
    }

    /**
     * 隐藏下面的提示部分包括Alter
     */
    public void hideUnderHint() {
        underHintTv.setVisibility(GONE);
    }

    /**
     * Runs the listener registered for stateID with the given result. An unknown id logs an error
     * and returns false without touching any view.
     */
    public boolean notifyState(int stateID,InputValidator.ValidationResult result){
        StateListener listener = stateListeners.get(stateID);
        if(listener==null){
            LogUtil.error(TAG,String.format(Locale.getDefault(),"State with index : %d does not exists",stateID));
            return false;
        }
        listener.onState(result);
        return true;
    }
    /**
     * Stores listener under stateId, replacing any earlier one after logging a warning, and always
     * returns true. A null listener is stored too, and notifyState then treats that id as absent.
     */
    public boolean registerState(StateListener listener, int stateId){
        if(stateListeners.get(stateId)!=null){
            LogUtil.warn(TAG,String.format(Locale.getDefault(),"State with index : %d already exists , default replace it",stateId));
        }
        stateListeners.put(stateId,listener);
        return true;
    }

    /**
     * Bridges the edit text's state changes to notifyState. The boolean result is dropped, so
     * unknown ids are only logged.
     */
    private class StateDispatcher implements TPCommonEditText.StateChangeListener {

        @Override
        public void onStateChanged(int state, InputValidator.ValidationResult result) {
            notifyState(state, result);
        }
    }

    /**
     * Declares no members of its own. An instance is what setShowRealTimeErrorMsg(true) passes as
     * the validation listener.
     */
    private class NullValidationListener implements TPCommonEditText.ValidationListener{
    }

    /**
     * Receives the view, action id and event of each action matched in initView.
     */
    public interface EditorActionCallback {

        void onEditorAction2(TextView v, int actionId, KeyEvent event);
    }
    /**
     * Callback for one state id. It is given the ValidationResult that was passed to notifyState;
     * the setUnderHint error listener allows that result to be null.
     */
    public interface StateListener{
        void onState(InputValidator.ValidationResult result);
    }

}
