/*
 * Builds a single input row out of one inflated layout: a left label and icon, the edit text, a
 * right icon and text, an underline, a hint line below, and a three-bar password-strength panel.
 * Each style method (showLeftHintStyled, setUnderHintState, setLeftIconStates, setDialogStyle and
 * others) sets up the views once and then registers StateCallbacks in a SparseArray under small
 * integer indices. The edit text reports each result to StateDispatcher, which passes the index to
 * applyState; that method looks up the callback and runs it with the check result. Index 0 is the
 * unfocused look, 1 the focused look, 2 the error look and 3 the password-strength display. The
 * right icon also toggles password visibility, and "done" editor actions are forwarded to an
 * EditorActionCallback.
 */
package com.jaltatia.foundation.ui.input;

import android.content.Context;
import android.text.Editable;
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

import res.ResourceColors;
import res.ResourceDrawables;
import res.ResourceIds;
import res.ResourceLayouts;
import res.ResourceStrings;

import java.util.Locale;

import util.DensityUtils;
import util.InputMethodUtils;
import util.Logger;
import util.NumberUtils;

/**
 * Only the (Context, AttributeSet) constructor exists, so the view is built from XML or from code
 * that passes attributes. Every child view is looked up in initViews, so all the public fields are
 * set once construction returns.
 */
public class TPCommonEditTextCombine extends LinearLayout {

    public static final String TAG = TPCommonEditTextCombine.class.getSimpleName();

    public TPCommonEditText clearEditText;

    public ImageView leftHintIv;
    public View underLine;
    public TextView leftHintTv;
    public ImageView rightHintIv;
    public TextView rightHintTv;
    public TextView underHintTv;
    public RelativeLayout pwdHintLayout;
    public TextView pwdLevelLowTv;
    public TextView pwdLevelMidTv;
    public TextView pwdLevelHighTv;
    public Context context;
    public EditorActionCallback editorActionListener;

    /**
     * Tracks what the right-icon toggle last showed. resetPasswordField sets it back to false so
     * the next tap reveals the text again.
     */
    public boolean isPasswordVisible = false;

    /**
     * Maps a state index to the callback that restyles the views. A style method replaces only the
     * indices it registers. An index it does not touch keeps the callback an earlier style method
     * put there, so a style that skips index 3 still runs any strength callback registered before
     * it.
     */
    public SparseArray<StateCallback> states;

    /**
     * Holds the last callback applyState ran. It stays null until the first successful applyState.
     */
    public StateCallback currentState;

    /**
     * Zero means no error icon. showErrorState then leaves the left icon as it is. Only
     * setLeftIconStates sets a non-zero value.
     */
    public int errorIconResId;

    public TPCommonEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The layout from getInflateID must contain every id looked up below. A subclass that
     * overrides getInflateID is called here, during construction. Views are inflated into this
     * LinearLayout (attach = true), so the finds below search the new children.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(getInflateID(), this, true);

        this.context = context;
        // Reset here because initViews runs from the constructor, so no earlier value exists yet.
        errorIconResId = 0;

        states = new SparseArray<>();

        leftHintTv = (TextView) this.findViewById(ResourceIds.leftHintTv);
        leftHintIv = (ImageView) this.findViewById(ResourceIds.leftHintIv);
        clearEditText = (TPCommonEditText) this.findViewById(ResourceIds.editText);
        rightHintIv = (ImageView) this.findViewById(ResourceIds.rightHintIv);
        rightHintTv = (TextView) this.findViewById(ResourceIds.rightHintTv);
        underLine = this.findViewById(ResourceIds.underLine);
        pwdHintLayout = (RelativeLayout) this.findViewById(ResourceIds.pwdHintLayout);
        pwdLevelLowTv = (TextView) this.findViewById(ResourceIds.pwdLevelLowTv);
        pwdLevelMidTv = (TextView) this.findViewById(ResourceIds.pwdLevelMidTv);
        pwdLevelHighTv = (TextView) this.findViewById(ResourceIds.pwdLevelHighTv);
        underHintTv = (TextView) this.findViewById(ResourceIds.underHintTv);

        // The keyboard shows a Done key by default. setImeOptions can change this later.
        clearEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key usually reports IME_NULL with a KeyEvent, once for key-down
                // and once for key-up. Only the key-down counts, so one press is handled once.
                boolean isTriggerByKeyboard = event != null && event.getAction() == KeyEvent.ACTION_DOWN;
                boolean isDone = (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) && isTriggerByKeyboard;
                // IME_ACTION_DONE counts whether or not an event came with it, since soft
                // keyboards often pass a null event. Example: (IME_NULL, key-up) gives false and
                // is not handled; (IME_ACTION_DONE, null) gives true and is forwarded.
                isDone |= actionId == EditorInfo.IME_ACTION_DONE;

                if (isDone) {
                    if (editorActionListener != null) {
                        editorActionListener.onEditorAction2(v, actionId, event);
                    }
                    // Returning true consumes the action even when no listener is set, so the
                    // widget's default Done handling does not run.
                    return true;
                }
                return false;
            }
        });
        rightHintIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //切换密码可视
                Editable eb = clearEditText.getText();
                // The length is read before the transformation method changes. The cursor is then
                // put back at the end, because replacing the transformation method can move the
                // selection. An empty or null text gives 0.
                int idx = 0;
                if (eb != null) {
                    idx = eb.length();
                }
                // HideReturnsTransformationMethod shows the characters as typed.
                // PasswordTransformationMethod masks them again. The icon always switches so it
                // matches the new state.
                if (!isPasswordVisible) {//显示密码
                    clearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    clearEditText.setSelection(idx);
                    rightHintIv.setImageResource(ResourceDrawables.passwordVisible);
                    isPasswordVisible = true;
                } else {
                    clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    clearEditText.setSelection(idx);
                    rightHintIv.setImageResource(ResourceDrawables.passwordHidden);
                    isPasswordVisible = false;
                }
            }
        });
        // Single-line mode keeps Enter from adding a newline, so it arrives as an editor action
        // instead.
        clearEditText.setSingleLine();

        // The default installs both the real-time check listener and the StateDispatcher. Without
        // this call no state callback would ever run.
        setShowRealTimeErrorMsg(true);// 默认实时错误提示
    }

    /**
     * 拦截错误码为 -2 或 -4 的检测结果
     */
    public void installInterceptRules() {
        // The same two codes, -2 and -4, are the ones setPasswordSecurityView returns early on,
        // leaving the strength bars untouched. A null result is never intercepted.
        setInterceptRules(new TPCommonEditText.InterceptRule() {
            @Override
            public boolean intercept(TPEditTextValidator.SanityCheckResult result) {
                if (result != null) {
                    switch (result.errorCode) {
                        case -2:
                        case -4:
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 给密码安全模块赋值
     *
     * @param frame1Visibility frame1 可视性
     * @param frame2Visibility frame2 可视性
     * @param frame3Visibility frame3 可视性
     */
    public final void setPasswordLevelVisibility(int frame1Visibility, int frame2Visibility, int frame3Visibility) {
        // The panel itself is always made visible here. Only the three bars follow the arguments,
        // and the callers show exactly one of them.
        pwdHintLayout.setVisibility(View.VISIBLE);
        pwdLevelLowTv.setVisibility(frame1Visibility);
        pwdLevelMidTv.setVisibility(frame2Visibility);
        pwdLevelHighTv.setVisibility(frame3Visibility);
    }

    /**
     * 用于设置状态函数，
     * 该函数通过设置 state index 来匹配状态
     *
     * @param newStateIdx 新的editState
     * @param res         checkResult
     */
    public boolean applyState(int newStateIdx, TPEditTextValidator.SanityCheckResult res) {
        // An index that was never registered is logged and returns false, and currentState stays
        // as it was. For example, a style that registered only 0–2 ignores index 3.
        StateCallback onNewState = states.get(newStateIdx);
        if (onNewState == null) {
            Logger.error(TAG, String.format(Locale.getDefault(), "State with index : %d does not exists", newStateIdx));
            return false;
        }
        // currentState is updated before the callback runs, so code called from inside apply
        // already sees the new state.
        currentState = onNewState;
        // apply state
        onNewState.apply(res);
        return true;
    }

    /**
     * A duplicate index replaces the old callback after a warning. Every style method re-registers
     * 0–2 this way, so the last style call wins. Always returns true.
     */
    public boolean putState(StateCallback state, int index) {
        if (states.get(index) != null) {
            Logger.warn(TAG, String.format(Locale.getDefault(), "State with index : %d already exists , default replace it", index));
        }
        states.put(index, state);
        return true;
    }

    public TPCommonEditText getClearEditText() {
        return clearEditText;
    }

    /**
     * The text is always replaced. The hint and its color are changed only when hintCodeId is
     * non-zero, so 0 keeps the current hint.
     */
    public void setTextAndHint(String text, int hintCodeId) {
        clearEditText.setText(text);
        if (hintCodeId != 0) {
            getClearEditText().setHint(hintCodeId);
            getClearEditText().setHintTextColor(y.b_2.b(context, ResourceColors.hintText));
        }
    }

    public void setEditorActionListener(EditorActionCallback editorActionListener) {
        this.editorActionListener = editorActionListener;
    }


    /**
     * 获取layout文件ID
     */
    public int getInflateID() {
        return ResourceLayouts.editTextCombine;
    }

    /**
     * 获取左边的icon
     */
    public ImageView getLeftHintIv() {
        return leftHintIv;
    }

    /**
     * 获取左边的string name
     */
    public TextView getLeftHintTv() {
        return leftHintTv;
    }

    /**
     * 获取密码安全的layout
     */
    public RelativeLayout getPwdHintLayout() {
        return pwdHintLayout;
    }

    /**
     * 获取右边的icon
     */
    public ImageView getRightHintIv() {
        return rightHintIv;
    }

    /**
     * 获取文本值
     *
     * @return String
     */
    public String getText() {
        return DensityUtils.toSafeString(clearEditText.getText());
    }

    /**
     * 获取下边的hint
     */
    public TextView getUnderHintTv() {
        return underHintTv;
    }

    /**
     * 获取底下的划线
     */
    public View getUnderLine() {
        return underLine;
    }

    /**
     * 隐藏下hint
     */
    public void hideUnderHint() {
        underHintTv.setVisibility(View.GONE);
    }

    /**
     * 左边提示
     *
     * @param leftHintString 左边提示文字
     */
    public void showLeftHint(String leftHintString, boolean edit, int rightHintIconValue) {
        // Same as showLeftHintStyled with the left label recolored on focus.
        showLeftHintStyled(leftHintString, edit, true, rightHintIconValue);
    }

    /**
     * 添加左边提示
     *
     * @param leftHintString          左边提示文字
     * @param edit                    是否可编辑
     * @param isUnderLineColorChanger 是否要underline改变颜色值
     * @param rightHintIconValue      右边图标
     */
    public void showLeftHintStyled(String leftHintString, boolean edit, boolean isUnderLineColorChanger, int rightHintIconValue) {
        // A non-editable row uses INVISIBLE rather than GONE. The underline still takes its space,
        // so the rows stay aligned.
        int visibility = View.VISIBLE;
        if (edit) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        underLine.setVisibility(visibility);
        underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
        leftHintTv.setText(leftHintString);
        leftHintTv.setVisibility(View.VISIBLE);
        leftHintTv.setTextColor(y.b_2.b(context, ResourceColors.leftHintText));
        // Fixes the label at 96 dp so the edit texts of stacked rows start at the same x. This
        // only changes the LayoutParams object; nothing here asks for a new layout pass.
        leftHintTv.getLayoutParams().width = InputMethodUtils.dpToPx(96, context);
        // A zero icon id leaves the right icon's visibility and image as they were.
        if (rightHintIconValue != 0) {
            rightHintIv.setVisibility(View.VISIBLE);
            rightHintIv.setImageResource(rightHintIconValue);
        }

        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                underHintTv.setVisibility(View.GONE);
                leftHintTv.setTextColor(y.b_2.b(context, ResourceColors.leftHintTextUnfocused));
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
            }
        }, 0);
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                underHintTv.setVisibility(View.GONE);
                // With the flag false, focus only recolors the underline and the label keeps the
                // unfocused color set by state 0.
                if (isUnderLineColorChanger) {
                    leftHintTv.setTextColor(y.b_2.b(context, ResourceColors.leftHintTextFocused));
                }
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineFocused));
            }
        }, 1);
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                // The error look reads the result stored in the edit text and ignores the info
                // argument. With no stored result the views keep their current look.
                if (clearEditText.getSanityResult() != null) {
                    showErrorState(clearEditText.getSanityResult().errorMsg, ResourceColors.underHintBackground);
                }
            }
        }, 2);

        // Also registers state 3, so the strength bars follow results for this style.
        refreshPasswordSecurity();
    }

    /**
     * 底部提示。
     */
    public void setNormalHintView(String msg) {
        // Hides the strength panel so the message line does not share the space with it. The
        // underline takes the focused color even though the message is neutral.
        pwdHintLayout.setVisibility(View.GONE);
        underHintTv.setVisibility(View.VISIBLE);
        underHintTv.setBackgroundColor(y.b_2.b(context, ResourceColors.underHintBackground));
        underHintTv.setTextColor(y.b_2.b(context, ResourceColors.underHintTextNormal));
        underHintTv.setText(msg);
        underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineFocused));
    }

    /**
     * 根据密码强度显示对应的强度条
     */
    public void setPasswordSecurityView(int securitySanity) {
        // Codes 5, 4 and 3 show the low, mid and high bar. -4 and -2 change nothing, not even the
        // hint line. Any other code hides the whole panel. Example: 4 shows only the mid bar and
        // hides the hint line; -1 hides the panel but leaves the hint line, since -1 < 0; 0 hides
        // both.
        if (securitySanity == 5) {
            setPasswordLevelVisibility(View.VISIBLE, View.GONE, View.GONE);
        } else if (securitySanity == 4) {
            setPasswordLevelVisibility(View.GONE, View.VISIBLE, View.GONE);
        } else if (securitySanity == 3) {
            setPasswordLevelVisibility(View.GONE, View.GONE, View.VISIBLE);
        } else if (securitySanity == -4 ||
                securitySanity == -2) {
            return;
        } else {
            pwdHintLayout.setVisibility(View.GONE);
        }

        // 非错误结果时隐藏下方提示
        if (securitySanity >= 0) {
            hideUnderHint();
        }
    }

    public TPEditTextValidator.SanityCheckResult getSanityResult2() {
        // Runs validation now rather than returning the stored result that the state callbacks
        // read.
        return clearEditText.validateText();
    }

    public void refreshPasswordSecurity() {
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                // Passes info.errorCode without a null check, so index 3 expects a non-null
                // result.
                setPasswordSecurityView(info.errorCode);
            }
        }, 3);
    }

    /**
     * setPasswordHint already sets the masking transformation. This method also shows the eye icon
     * in the hidden state and resets the flag, so the first tap reveals the text.
     */
    public void resetPasswordField(String text, int passwordHintResId) {
        setPasswordHint(text, passwordHintResId);
        clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        rightHintIv.setVisibility(View.VISIBLE);
        rightHintIv.setImageResource(ResourceDrawables.passwordHidden);
        isPasswordVisible = false;
    }

    /**
     * Null text keeps the current content, and hint id 0 keeps the current hint. The input type is
     * set after the transformation method, and both mark the field as a password.
     */
    public void setPasswordHint(String text, int hintStringId) {
        if (text != null) {
            clearEditText.setText(text);
        }
        if (hintStringId != 0) {
            clearEditText.setHintTextColor(y.b_2.b(context, ResourceColors.hintText));
            clearEditText.setHint(hintStringId);
        }
        clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        clearEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setPortInput(String text, int hintStringId) {
        if (text != null) {
            clearEditText.setText(text);
        }
        if (hintStringId != 0) {
            clearEditText.setHint(hintStringId);
        }
        // Unlike setPasswordHint, the hint color is set even when hintStringId is 0.
        clearEditText.setHintTextColor(y.b_2.b(context, ResourceColors.hintText));
        // 端口超过 65535 时替换为预设文本
        clearEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText tpCommonEditText, String text) {
                // isNumeric is checked before the parse, so non-digit input is never parsed. A
                // digit string that does not fit in an int counts as above the maximum.
                if (NumberUtils.isNumeric(text) && exceedsMaxPort(text)) {
                    // Example: "70000" is numeric and above 65535, so it is replaced by the preset
                    // string; "8080" passes unchanged; "abc" fails isNumeric and is left alone.
                    // The cursor is then put at offset 5, which needs a preset string of at least
                    // 5 characters.
                    clearEditText.setText(TPCommonEditTextCombine.this.getContext().getString(ResourceStrings.maxPortText));
                    clearEditText.setSelection(5);
                }
                return null;
            }
        });
    }


    /**
     * Any int above 65535 returns true; 65535 itself returns false.
     */
    private static boolean exceedsMaxPort(String text) {
        try {
            return Integer.parseInt(text) > 65535;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Registers states 0–2 for the hint-line style, then state 3, so strength bars also follow
     * results.
     */
    public void setUnderHintAndRefresh(final boolean visible,
                                       final String underHintString,
                                       int firstKey) {
        setUnderHintState(visible, underHintString, firstKey);
        refreshPasswordSecurity();
    }

    /**
     * underHintString 为 null 时隐藏
     */
    public void setUnderHintState(final boolean visible,
                                  final String underHintString,
                                  int firstKey) {
        // visible controls the underline only. With false it is GONE, so the row loses that space.
        underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
        underLine.setVisibility(visible ? View.VISIBLE : View.GONE);

        // 下面如果要立即显示 underHint 则设置一下 text
        if (underHintString != null) {
            underHintTv.setVisibility(View.VISIBLE);
            underHintTv.setText(underHintString);
        }

        // firstKey is a drawable id for the right icon. Zero leaves that icon as it is.
        if (firstKey != 0) {
            rightHintIv.setVisibility(View.VISIBLE);
            rightHintIv.setImageResource(firstKey);
        }

        // 未获取焦点状态
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                // The string is captured when this method runs. A null string hides the line in
                // both the unfocused and focused states.
                underHintTv.setVisibility(underHintString == null ? View.GONE : View.VISIBLE);
                underHintTv.setText(underHintString);
                underHintTv.setTextColor(y.b_2.b(context, ResourceColors.underHintTextUnfocused));
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
            }
        }, 0);

        // 获取焦点状态
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                underHintTv.setVisibility(underHintString == null ? View.GONE : View.VISIBLE);
                underHintTv.setText(underHintString);
                underHintTv.setTextColor(y.b_2.b(context, ResourceColors.underHintTextFocused));
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineFocused));
            }
        }, 1);

        // 错误状态
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                underHintTv.setVisibility(View.VISIBLE);
                // The error state uses the info argument, not the edit text's stored result. A
                // null info shows an empty message, but the line still takes the error colors.
                underHintTv.setText((info) != null ? info.errorMsg : "");
                underHintTv.setTextColor(y.b_2.b(context, ResourceColors.underHintTextError));
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineError));
            }
        }, 2);
    }

    /**
     * 左边提示，输入内容靠右显示
     */
    public void showRightAlignedLeftHint(final String leftHintString, boolean edit) {
        int visibility = View.VISIBLE;
        if (edit) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }

        underLine.setVisibility(visibility);
        underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
        leftHintTv.setText(leftHintString);
        leftHintTv.setVisibility(View.VISIBLE);
        leftHintTv.setTextColor(y.b_2.b(context, ResourceColors.leftHintTextAlignEnd));
        // Size is given in density-independent units, so it scales with screen density and not
        // with the user's font scale.
        leftHintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // The input text sits at the end of the row, opposite the label.
        clearEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                // States 0 and 1 are the same, so focus gives no visual change in this style.
                underHintTv.setVisibility(View.GONE);
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
            }
        }, 0);
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                underHintTv.setVisibility(View.GONE);
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
            }
        }, 1);
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                if (clearEditText.getSanityResult() != null) {
                    // Uses the secondary error look, which keeps the left label's color. No state
                    // 3 is registered here.
                    showSecondaryErrorState(clearEditText.getSanityResult().errorMsg, ResourceColors.underHintBackground);
                }
            }
        }, 2);
    }

    public void showErrorState(String errorMsg, final int conflictColorId) {
        // Hides the strength panel so the error line does not share its space. conflictColorId
        // colors the line's background, and the text always takes the error color.
        pwdHintLayout.setVisibility(View.GONE);
        underHintTv.setVisibility(View.VISIBLE);
        underHintTv.setBackgroundColor(y.b_2.b(context, conflictColorId));
        underHintTv.setTextColor(y.b_2.b(context, ResourceColors.underHintTextError));
        underHintTv.setText(errorMsg);
        leftHintTv.setTextColor(y.b_2.b(context, ResourceColors.leftHintTextError));
        underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineError));
        // The left icon changes only if setLeftIconStates stored an error icon. States 0 and 1 of
        // that style put the normal icons back.
        if (errorIconResId != 0) {
            leftHintIv.setImageResource(errorIconResId);
        }
    }

    /**
     * 显示错误提示，不改变左边提示
     */
    public void showSecondaryErrorState(String errorMsg, final int conflictColorId) {
        // Same as showErrorState except the left label color and the left icon stay unchanged.
        pwdHintLayout.setVisibility(View.GONE);
        underHintTv.setVisibility(View.VISIBLE);
        underHintTv.setBackgroundColor(y.b_2.b(context, conflictColorId));
        underHintTv.setTextColor(y.b_2.b(context, ResourceColors.underHintTextError));
        underHintTv.setText(errorMsg);
        underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineError));
    }

    /**
     * 设置左边icon的不同状态的图标
     *
     * @param iconId0      未获取焦点状态
     * @param iconId1      获取焦点状态
     * @param errorIconId2 错误状态
     * @param actionIconId 有值则显示此icon ,否则不显示
     */
    public void setLeftIconStates(int iconId0, int iconId1, int errorIconId2, int actionIconId) {
        underLine.setVisibility(View.VISIBLE);
        underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
        // Stored in the field, not captured, so showErrorState can use it from any state-2
        // callback.
        errorIconResId = errorIconId2;
        leftHintIv.setImageResource(iconId0);
        leftHintIv.setVisibility(View.VISIBLE);
        if (actionIconId != 0) {
            rightHintIv.setVisibility(View.VISIBLE);
            rightHintIv.setImageResource(actionIconId);
        }
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                hideUnderHint();
                getUnderLine().setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
                // Resetting the icon here is what removes the error icon once the field leaves the
                // error state.
                getLeftHintIv().setImageResource(iconId0);
            }
        }, 0);
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                hideUnderHint();
                getUnderLine().setBackgroundColor(y.b_2.b(context, ResourceColors.underLineFocused));
                getLeftHintIv().setImageResource(iconId1);
            }
        }, 1);
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                if (clearEditText.getSanityResult() != null) {
                    showErrorState(clearEditText.getSanityResult().errorMsg, ResourceColors.underHintBackground);
                }
            }
        }, 2);
        // Registers state 3 so the strength bars follow results in this style too.
        refreshPasswordSecurity();
    }

    // 对话框样式
    public void setDialogStyle(final String underHintString) {
        // Passes a null check listener, so only the StateDispatcher stays on the edit text.
        setShowRealTimeErrorMsg(false);
        // 未获取焦点状态
        underHintTv.setVisibility(View.VISIBLE);
        underLine.setVisibility(View.VISIBLE);

        underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
        underHintTv.setBackgroundColor(y.b_2.b(context, ResourceColors.underHintBackground));

        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                // A null string shows empty text rather than hiding the line.
                underHintTv.setText((underHintString) != null ? underHintString : "");
                underHintTv.setTextColor(y.b_2.b(context, ResourceColors.underHintTextNormal));
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
            }
        }, 0);

        // 获取焦点状态
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                underHintTv.setText((underHintString) != null ? underHintString : "");
                Editable editable = clearEditText.getText();
                // Focusing puts the cursor at the end of the existing text. Null text puts it at
                // 0.
                clearEditText.setSelection(editable != null ? editable.length() : 0);
                underHintTv.setTextColor(y.b_2.b(context, ResourceColors.underHintTextNormal));
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineFocused));
            }
        }, 1);

        // 错误状态
        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                // With no stored result, the error state leaves the previous text and colors.
                if (clearEditText.getSanityResult() != null) {
                    underHintTv.setTextColor(y.b_2.b(context, ResourceColors.dialogError));
                    underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.dialogError));
                    underHintTv.setText(clearEditText.getSanityResult().errorMsg);
                }
            }
        }, 2);
    }

    /**
     * 设置右边提示
     */
    public void setRightHintText(String rightHintString) {
        rightHintTv.setVisibility(View.VISIBLE);
        rightHintTv.setText(rightHintString);
        rightHintTv.setTextColor(y.b_2.b(context, ResourceColors.rightHintText));
    }

    /**
     * 是否显示左边的textview
     */
    public void setLeftHintTv(boolean isShow) {
        // GONE, not INVISIBLE, so hiding the label also frees its width for the edit text.
        if (isShow) {
            leftHintTv.setVisibility(View.VISIBLE);
        } else {
            leftHintTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置焦点变化监听器
     */
    public void setFocusChanger(TPCommonEditText.FocusChangeListener focusChanger) {
        clearEditText.setFocusChanger(focusChanger);
    }

    public void setHintText(int resID) {
        clearEditText.setHint(resID);
    }

    public void setImeOptions(int imeOptions) {
        clearEditText.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        clearEditText.setInputType(inputType);
    }

    /**
     * 设置拦截规则
     */
    public void setInterceptRules(TPCommonEditText.InterceptRule rules) {
        clearEditText.setInterceptRules(rules);
    }

    public void setLeftHintIv(int icon) {
        leftHintIv.setImageResource(icon);
        leftHintIv.setVisibility(View.VISIBLE);
    }

    /**
     * 是否显示实时错误提示，默认情况下显示
     */
    public void setShowRealTimeErrorMsg(boolean show) {
        // Always installs a new StateDispatcher, so state callbacks keep running even when show is
        // false. Only the first listener depends on the flag.
        clearEditText.setListeners(show ? new SanityCheckListener() : null, new StateDispatcher());
    }

    public void setText(String text) {
        clearEditText.setText(text);
    }

    /**
     * 自定义文字变化监听
     */
    public void setTextChanger(TPCommonEditText.TextChangedListener textChanger) {
        clearEditText.setTextChanger(textChanger);
    }

    public void setValidator(TPEditTextValidator validator) {
        clearEditText.setValidator(validator);
    }


    /**
     * 默认聚焦时状态
     */
    public void setFocusedState() {
        // Only states 0 and 1 are registered here, so any state-2 callback left by an earlier
        // style stays in place.
        underLine.setVisibility(View.VISIBLE);
        underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));

        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                String text = DensityUtils.toSafeString(clearEditText.getText());
                // Focusing puts the cursor after the last character and hides the hint line. State
                // 0 below only resets the underline and leaves the hint line as it is.
                clearEditText.setSelection(text.length());
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineFocused));
                underHintTv.setVisibility(View.GONE);
            }
        }, 1);

        putState(new StateCallback() {
            @Override
            public void apply(TPEditTextValidator.SanityCheckResult info) {
                underLine.setBackgroundColor(y.b_2.b(context, ResourceColors.underLineNormal));
            }
        }, 0);
        refreshPasswordSecurity();
    }

    public interface StateCallback {
        void apply(TPEditTextValidator.SanityCheckResult info);
    }

    public static class SanityCheckListener implements TPCommonEditText.StateListener {
    }

    /**
     * Inner (non-static) class, so each instance is tied to this view and routes the edit text's
     * result index straight to its states.
     */
    public class StateDispatcher implements TPCommonEditText.ResultListener {
        @Override
        public void onResult(int resultId, TPEditTextValidator.SanityCheckResult result) {
            applyState(resultId, result);
        }
    }

    public interface EditorActionCallback {
        void onEditorAction2(TextView v, int actionId, KeyEvent event);
    }
}
