/*
 * Builds a composite text-entry row around a TPCommonEditText. Around it sit a left title text and
 * icon, a right icon that toggles password visibility, an underline, a bottom hint line and a
 * three-label password-strength bar. Each style method registers StateCallback objects in a sparse
 * array under the indices 0, 1, 2 and 3; the edit text reports state changes through
 * SanityListener, and notifyState looks up the index and runs its callback. Callbacks for 0 paint
 * the normal underline, 1 the focus underline, 2 an error message and 3 the strength labels from
 * the result's errorCode. Only one callback is kept per index, so the last style method called
 * wins for each index it registers.
 */
package com.jaltatia.foundation.input;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;

import res.Colors;
import res.Drawables;
import settingres.Ids;
import res.Layouts;
import res.Strings;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPTransformUtils;

import java.util.Locale;

public class TPCommonEditTextCombine extends LinearLayout {

    /**
     * Log tag for the notifyState and registerState messages.
     */
    private static final String TAG = TPCommonEditTextCombine.class.getSimpleName();


    /**
     * Whether the right icon currently shows the text unmasked; the click handler flips it and
     * setPasswordVisible sets it, and a tap always applies the mode this flag says is not current.
     */
    private boolean passwordVisible = false;


    /**
     * Layout inflated into this view by initView; an overriding layout must contain every id
     * looked up there, because findViewById would return null and the calls made on those views
     * afterwards would fail.
     */
    protected int getInflateID() {
        return Layouts.view_common_edit_text;
    }

    private RelativeLayout pwdHintLayout;
    private TextView pwdWeakTv;
    private TextView pwdMiddleTv;
    private TextView pwdStrongTv;
    private ImageView leftHintIv;
    private TextView leftHintTv;
    private TPCommonEditText clearEditText;
    private ImageView rightHintIv;
    private View underLine;
    private TextView underHintTv;

    /**
     * Kept from construction and used to resolve every color through ContextCompat.
     */
    private Context context;
    /**
     * Icon put on the left image by showTitleError; 0 means the image is left alone. Only
     * setLeftIconStates sets it, to its error icon.
     */
    private int hintIconRes;

    public TPCommonEditText getClearEditText() {
        return clearEditText;
    }

    public ImageView getLeftHintIv() {
        return this.leftHintIv;
    }

    public TextView getLeftHintTv() {
        return this.leftHintTv;
    }

    public RelativeLayout getPwdHintLayout() {
        return pwdHintLayout;
    }

    public ImageView getRightHintIv() {
        return this.rightHintIv;
    }

    /**
     * Reads the content through toString, so the caller gets a String rather than the live
     * Editable.
     */
    public String getText() {
        return clearEditText.getText().toString();
    }

    public TextView getUnderHintTv() {
        return this.underHintTv;
    }

    public View getUnderLine() {
        return this.underLine;
    }

    /**
     * Receives the editor actions accepted by the handler in initView; it is called only on the
     * path where that handler returns true.
     */
    public interface EditorActionListener {
        void onEditorAction(TextView view, int actionId, KeyEvent event);
    }

    /**
     * Dialog look: real-time error rules are turned off, the underline and bottom hint are shown
     * on a white hint background, and indices 0 to 2 are registered. Normal and focus keep
     * hintText in text_black_54 with the matching underline, and state 2 swaps in the sanity error
     * message in the alert color. A null hintText is shown as an empty string.
     */
    public void setDialogStyle(String hintText) {
        this.setShowRealTimeErrorMsg(false);
        this.underHintTv.setVisibility(VISIBLE);
        this.underLine.setVisibility(VISIBLE);
        this.underLine.setBackgroundColor(ContextCompat.getColor(this.context, Colors.underline_edittext_underline_normal));
        this.underHintTv.setBackgroundColor(ContextCompat.getColor(this.context, Colors.white));
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.underHintTv.setText(hintText == null ? "" : hintText);
                TPCommonEditTextCombine.this.underHintTv.setTextColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.text_black_54));
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_normal));
            }
        }, 0);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.underHintTv.setText(hintText == null ? "" : hintText);
                // On focus the cursor is moved to the end of the current text.
                TPCommonEditTextCombine.this.clearEditText.setSelection(TPCommonEditTextCombine.this.clearEditText.getText().length());
                TPCommonEditTextCombine.this.underHintTv.setTextColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.text_black_54));
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_focus));
            }
        }, 1);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                // The message comes from the edit text's stored sanity result, not from the result
                // argument; when that stored result is null a state-2 call changes nothing, so the
                // previous hint and colors stay.
                if (TPCommonEditTextCombine.this.clearEditText.getSanityResult() != null) {
                    TPCommonEditTextCombine.this.underHintTv.setTextColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.edittext_alert));
                    TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.edittext_alert));
                    TPCommonEditTextCombine.this.underHintTv.setText(TPCommonEditTextCombine.this.clearEditText.getSanityResult().errorMsg);
                }

            }
        }, 2);
    }

    /**
     * The stored listener is read at each editor action, so it can be set or replaced at any time;
     * with null, actions are still consumed but not forwarded.
     */
    public void setEditorActionListener(EditorActionListener editorActionListener) {
        this.editorActionListener = editorActionListener;
    }

    public void setFocusChanger(@NonNull TPCommonEditText.FocusChanger focusChanger) {
        this.clearEditText.setFocusChanger(focusChanger);
    }

    public void setHintText(@StringRes int hintRes) {
        this.clearEditText.setHint(hintRes);
    }

    public void setImeOptions(int imeOptions) {
        this.clearEditText.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        this.clearEditText.setInputType(inputType);
    }

    public void setInterceptRules(@NonNull TPCommonEditText.TPEditTextIntercept rules) {
        this.clearEditText.setInterceptRules(rules);
    }

    public void setLeftHintIv(@DrawableRes int iconRes) {
        this.leftHintIv.setImageResource(iconRes);
        this.leftHintIv.setVisibility(VISIBLE);
    }

    /**
     * Maps a strength code to the bar: 5 shows only the weak label, 4 only the middle label and 3
     * only the strong label. -4 and -2 leave the bar as it is, and any other value hides it. For
     * example, -1 hides the bar but keeps the hint, and -2 changes nothing.
     */
    public void setPasswordSecurityView(int state) {
        if (state == 5) {
            this.setPwdStrengthVisibility(VISIBLE, GONE, GONE);
        } else if (state == 4) {
            this.setPwdStrengthVisibility(GONE, VISIBLE, GONE);
        } else if (state == 3) {
            this.setPwdStrengthVisibility(GONE, GONE, VISIBLE);
        } else if (state != -4 && state != -2) {
            this.pwdHintLayout.setVisibility(GONE);
        }

        // Separate from the chain above, so any code of 0 or more hides the bottom hint; 4 both
        // shows the middle label and hides the hint.
        if (state >= 0) {
            this.hideUnderHint();
        }

    }

    /**
     * A new SanityListener is installed on every call, so the state bridge stays in place; only
     * the during-input rules switch between a RealTimeErrorListener and null.
     */
    public void setShowRealTimeErrorMsg(boolean showRealTimeErrorMsg) {
        this.clearEditText.setErrorTextRulesAndState(showRealTimeErrorMsg ? new RealTimeErrorListener() : null, new SanityListener());
    }

    public void setText(String text) {
        this.clearEditText.setText(text);
    }

    public void setTextChanger(@NonNull TPCommonEditText.AfterTextChanger textChanger) {
        this.clearEditText.setTextChanger(textChanger);
    }

    public void setValidator(@NonNull TPEditTextValidator validator) {
        this.clearEditText.setValidator(validator);
    }

    /**
     * Same as setBottomHint followed by observePasswordSecurity, so index 3 also gets the
     * strength-bar callback.
     */
    public void showErrorWithHint(boolean showUnderLine, String hint, @DrawableRes int hintIconRes) {
        this.setBottomHint(showUnderLine, hint, hintIconRes);
        this.observePasswordSecurity();
    }

    /**
     * Registers index 3. The callback reads result.errorCode directly, so state 3 must be notified
     * with a non-null result.
     */
    public void observePasswordSecurity() {
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.setPasswordSecurityView(result.errorCode);
            }
        }, 3);
    }

    /**
     * Replaces indices 0 and 1 only. Focus moves the cursor to the end, paints the focus underline
     * and hides the bottom hint, and leaving focus restores the normal underline. Whatever index 2
     * held before is kept, and index 3 is set to the strength bar.
     */
    public void showFocusState() {
        this.underLine.setVisibility(VISIBLE);
        this.underLine.setBackgroundColor(ContextCompat.getColor(this.context, Colors.underline_edittext_underline_normal));
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.clearEditText.setSelection(TPCommonEditTextCombine.this.clearEditText.getText().toString().length());
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_focus));
                TPCommonEditTextCombine.this.underHintTv.setVisibility(GONE);
            }
        }, 1);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_normal));
            }
        }, 0);
        this.observePasswordSecurity();
    }

    /**
     * Shows showTxt as an error below the field: the strength bar is hidden, colorResId goes
     * behind the hint text, and the hint text and underline take alert colors. colorResId must be
     * a color resource id, since it goes through ContextCompat.getColor.
     */
    public void showBottomError(String showTxt, int colorResId) {
        this.pwdHintLayout.setVisibility(GONE);
        this.underHintTv.setVisibility(VISIBLE);
        this.underHintTv.setBackgroundColor(ContextCompat.getColor(this.context, colorResId));
        this.underHintTv.setTextColor(ContextCompat.getColor(this.context, Colors.edittext_under_hint_tv_alert));
        this.underHintTv.setText(showTxt);
        this.underLine.setBackgroundColor(ContextCompat.getColor(this.context, Colors.underline_edittext_underline_alert));
    }

    /**
     * The text is always replaced; the hint and its text_black_28 color are set only when hintRes
     * is not 0.
     */
    public void setTextWithHint(@Nullable String showTxt, @StringRes int hintRes) {
        this.clearEditText.setText(showTxt);
        if (hintRes != 0) {
            this.getClearEditText().setHint(hintRes);
            this.getClearEditText().setHintTextColor(ContextCompat.getColor(this.context, Colors.text_black_28));
        }

    }

    public TPCommonEditTextCombine(Context context) {
        super(context);
        this.initView(context);
    }

    public TPCommonEditTextCombine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * Order matters: the layout is inflated before any findViewById, states is created before
     * anything can register, and setShowRealTimeErrorMsg comes last because it needs
     * clearEditText.
     */
    private void initView(Context context) {


        LayoutInflater.from(context).inflate(this.getInflateID(), this, true);
        this.context = context;
        this.hintIconRes = 0;

        this.states = new SparseArray<>();
        this.leftHintTv = (TextView) this.findViewById(Ids.common_edit_text_left_hint_tv);
        this.leftHintIv = (ImageView) this.findViewById(Ids.common_edit_text_left_hint_iv);
        this.clearEditText = (TPCommonEditText) this.findViewById(Ids.common_edit_text_commonedit);
        this.rightHintIv = (ImageView) this.findViewById(Ids.common_edit_text_right_hint_iv);
        this.underLine = this.findViewById(Ids.common_edit_text_underline);
        this.pwdHintLayout = (RelativeLayout) this.findViewById(Ids.common_edit_text_pwd_progress);
        this.pwdWeakTv = (TextView) this.findViewById(Ids.common_edit_text_pwd_weak);
        this.pwdMiddleTv = (TextView) this.findViewById(Ids.common_edit_text_pwd_middle);
        this.pwdStrongTv = (TextView) this.findViewById(Ids.common_edit_text_pwd_strong);
        this.underHintTv = (TextView) this.findViewById(Ids.common_edit_text_bottom_tv);
        // 6 is EditorInfo.IME_ACTION_DONE, the same action id the handler below accepts.
        this.clearEditText.setImeOptions(6);
        this.clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Handles the "done" action or a key-down enter event
                if ((event == null || event.getAction() != 0 || actionId != 0 && actionId != 6) && actionId != 6) {
                    return false;
                } else {
                    if (TPCommonEditTextCombine.this.editorActionListener != null) {
                        TPCommonEditTextCombine.this.editorActionListener.onEditorAction(view, actionId, event);
                    }

                    // Accepted actions are consumed even with no listener set, so the default
                    // handling does not run for them.
                    return true;
                }
            }
        });
        this.rightHintIv.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Each tap swaps between the plain and the masked transformation, moves the cursor
                // to the end of the text, and sets the matching eye icon and flag.
                if (!TPCommonEditTextCombine.this.passwordVisible) {
                    TPCommonEditTextCombine.this.clearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    TPCommonEditTextCombine.this.clearEditText.setSelection(TPCommonEditTextCombine.this.clearEditText.getText().length());
                    TPCommonEditTextCombine.this.rightHintIv.setImageResource(Drawables.password_show_on);
                    TPCommonEditTextCombine.this.passwordVisible = true;
                } else {
                    TPCommonEditTextCombine.this.clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    TPCommonEditTextCombine.this.clearEditText.setSelection(TPCommonEditTextCombine.this.clearEditText.getText().length());
                    TPCommonEditTextCombine.this.rightHintIv.setImageResource(Drawables.password_show_off);
                    TPCommonEditTextCombine.this.passwordVisible = false;
                }

            }
        });
        this.clearEditText.setSingleLine();
        // Real-time error rules start on; setDialogStyle turns them off.
        this.setShowRealTimeErrorMsg(true);
    }

    /**
     * Optionally sets the text and hint, always applies the text_black_28 hint color, and installs
     * a validator whose only job is to clamp the number.
     */
    public void setPortValidator(@Nullable String showTxt, @StringRes int hintRes) {
        if (showTxt != null) {
            this.clearEditText.setText(showTxt);
        }

        if (hintRes != 0) {
            this.clearEditText.setHint(hintRes);
        }

        this.clearEditText.setHintTextColor(ContextCompat.getColor(this.context, Colors.text_black_28));
        this.clearEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String value) {
                // Replaces a port above the maximum with the maximum port text
                if (TPTransformUtils.isNumberString(value)) {
                    // isNumberString is checked first, so parseInt is reached only for text that
                    // helper accepts. For example, "70000" parses to 70000, which is above 65535,
                    // so the text becomes the port_max string, while "65535" is left as typed.
                    int port = Integer.parseInt(value);
                    if (port > 65535) {
                        TPCommonEditTextCombine.this.clearEditText.setText(TPCommonEditTextCombine.this.getContext().getString(Strings.port_max));
                        // Offset 5 puts the cursor after the fifth character, so this needs
                        // port_max text at least five characters long.
                        TPCommonEditTextCombine.this.clearEditText.setSelection(5);
                    }
                }

                // Always null, so this validator never yields a SanityCheckResult; its only effect
                // is the clamp above.
                return null;
            }
        });
    }

    /**
     * Masks the input. The optional text and hint work as in setPortValidator, but the hint color
     * is applied only when hintRes is not 0. 129 is InputType.TYPE_CLASS_TEXT (1) combined with
     * TYPE_TEXT_VARIATION_PASSWORD (128). passwordVisible and the right icon are not touched here.
     */
    public void setPasswordMode(@Nullable String showTxt, @StringRes int hintRes) {
        if (showTxt != null) {
            this.clearEditText.setText(showTxt);
        }

        if (hintRes != 0) {
            this.clearEditText.setHintTextColor(ContextCompat.getColor(this.context, Colors.text_black_28));
            this.clearEditText.setHint(hintRes);
        }

        this.clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.clearEditText.setInputType(129);
    }

    /**
     * Like showBottomError, and also turns the title text to the title-alert color. When
     * setLeftIconStates has stored an error icon in hintIconRes, the left image switches to it.
     * Nothing here is undone by this method; the state 0 and 1 callbacks of setTitleStyled and
     * setLeftIconStates repaint parts of it.
     */
    public void showTitleError(String showTxt, int colorResId) {
        this.pwdHintLayout.setVisibility(GONE);
        this.underHintTv.setVisibility(VISIBLE);
        this.underHintTv.setBackgroundColor(ContextCompat.getColor(this.context, colorResId));
        this.underHintTv.setTextColor(ContextCompat.getColor(this.context, Colors.edittext_under_hint_tv_alert));
        this.underHintTv.setText(showTxt);
        this.leftHintTv.setTextColor(ContextCompat.getColor(this.context, Colors.edittext_title_alert));
        this.underLine.setBackgroundColor(ContextCompat.getColor(this.context, Colors.underline_edittext_underline_alert));
        if (this.hintIconRes != 0) {
            this.leftHintIv.setImageResource(this.hintIconRes);
        }

    }

    /**
     * Intercepts only results with errorCode -2 or -4, the same two codes that
     * setPasswordSecurityView leaves untouched; a null result is never intercepted.
     */
    public void setDefaultInterceptRules() {
        this.setInterceptRules(new TPCommonEditText.TPEditTextIntercept() {
            public boolean interceptInvalidValue(SanityCheckResult result) {
                return result != null && (result.errorCode == -2 || result.errorCode == -4);
            }
        });
    }

    /**
     * Runs doValidate on each call, whereas the state-2 callbacks read
     * clearEditText.getSanityResult().
     */
    public SanityCheckResult getSanityResult() {
        return this.clearEditText.doValidate();
    }

    /**
     * Shorthand for setTitleStyled with focus highlighting of the title turned on.
     */
    public void setTitleAndIcon(String title, boolean showUnderLine, @DrawableRes int rightIconRes) {
        this.setTitleStyled(title, showUnderLine, true, rightIconRes);
    }

    /**
     * Title row: shows title in black at a fixed width, shows the underline or keeps its space
     * with INVISIBLE, and shows the right icon when rightIconRes is not 0. Index 0 hides the
     * bottom hint and paints the normal colors. Index 1 paints the focus underline, plus the focus
     * title color when focusedHigherLight is set. Index 2 calls showTitleError on a white
     * background when a sanity result exists, and index 3 gets the strength bar.
     */
    public void setTitleStyled(String title, boolean showUnderLine, boolean focusedHigherLight, @DrawableRes int rightIconRes) {
        this.underLine.setVisibility(showUnderLine ? VISIBLE : INVISIBLE);
        this.underLine.setBackgroundColor(ContextCompat.getColor(this.context, Colors.underline_edittext_underline_normal));
        this.leftHintTv.setText(title);
        this.leftHintTv.setVisibility(VISIBLE);
        this.leftHintTv.setTextColor(ContextCompat.getColor(this.context, Colors.black));
        // The width is written in pixels, converted from 96 dp, into the existing layout params
        // object.
        this.leftHintTv.getLayoutParams().width = TPScreenUtils.dp2px(96, this.context);
        if (rightIconRes != 0) {
            this.rightHintIv.setVisibility(VISIBLE);
            this.rightHintIv.setImageResource(rightIconRes);
        }

        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.underHintTv.setVisibility(GONE);
                TPCommonEditTextCombine.this.leftHintTv.setTextColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.edittext_title_normal));
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_normal));
            }
        }, 0);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.underHintTv.setVisibility(GONE);
                if (focusedHigherLight) {
                    TPCommonEditTextCombine.this.leftHintTv.setTextColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.edittext_title_focus));
                }

                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_focus));
            }
        }, 1);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                if (TPCommonEditTextCombine.this.clearEditText.getSanityResult() != null) {
                    TPCommonEditTextCombine.this.showTitleError(TPCommonEditTextCombine.this.clearEditText.getSanityResult().errorMsg, Colors.white);
                }
            }
        }, 2);
        this.observePasswordSecurity();
    }

    /**
     * Like setTitleStyled but with no icons, a 16 dp title in black_80 and the input aligned to
     * the end. Indices 0 and 1 both paint the normal underline, so focus is not highlighted. Index
     * 2 uses showBottomError and leaves the title color alone, and index 3 is not registered.
     */
    public void setTitleStyle(String title, boolean showUnderLine) {
        this.underLine.setVisibility(showUnderLine ? VISIBLE : INVISIBLE);
        this.underLine.setBackgroundColor(ContextCompat.getColor(this.context, Colors.underline_edittext_underline_normal));
        this.leftHintTv.setText(title);
        this.leftHintTv.setVisibility(VISIBLE);
        this.leftHintTv.setTextColor(ContextCompat.getColor(this.context, Colors.black_80));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP.
        this.leftHintTv.setTextSize(1, 16.0f);
        this.clearEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.underHintTv.setVisibility(GONE);
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_normal));
            }
        }, 0);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.underHintTv.setVisibility(GONE);
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_normal));
            }
        }, 1);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                if (TPCommonEditTextCombine.this.clearEditText.getSanityResult() != null) {
                    TPCommonEditTextCombine.this.showBottomError(TPCommonEditTextCombine.this.clearEditText.getSanityResult().errorMsg, Colors.white);
                }

            }
        }, 2);
    }

    /**
     * Left-icon row: the left image shows leftIconNormal, switches to leftIconFocus on index 1 and
     * back on index 0. leftIconError is stored in hintIconRes so the index-2 path through
     * showTitleError shows it. rightIcon is applied only when it is not 0, and index 3 gets the
     * strength bar.
     */
    public void setLeftIconStates(@DrawableRes int leftIconNormal, @DrawableRes int leftIconFocus, @DrawableRes int leftIconError, @DrawableRes int rightIcon) {
        this.underLine.setVisibility(VISIBLE);
        this.underLine.setBackgroundColor(ContextCompat.getColor(this.context, Colors.underline_edittext_underline_normal));
        this.hintIconRes = leftIconError;
        this.leftHintIv.setImageResource(leftIconNormal);
        this.leftHintIv.setVisibility(VISIBLE);
        if (rightIcon != 0) {
            this.rightHintIv.setVisibility(VISIBLE);
            this.rightHintIv.setImageResource(rightIcon);
        }

        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.hideUnderHint();
                TPCommonEditTextCombine.this.getUnderLine().setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_normal));
                TPCommonEditTextCombine.this.getLeftHintIv().setImageResource(leftIconNormal);
            }
        }, 0);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.hideUnderHint();
                TPCommonEditTextCombine.this.getUnderLine().setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_focus));
                TPCommonEditTextCombine.this.getLeftHintIv().setImageResource(leftIconFocus);
            }
        }, 1);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                if (TPCommonEditTextCombine.this.clearEditText.getSanityResult() != null) {
                    TPCommonEditTextCombine.this.showTitleError(TPCommonEditTextCombine.this.clearEditText.getSanityResult().errorMsg, Colors.white);
                }
            }
        }, 2);
        this.observePasswordSecurity();
    }

    /**
     * Bottom-hint row: the underline is shown or removed with GONE, and a non-null hintText is
     * shown at once. Indices 0 and 1 show hintText in the normal or focus hint color with the
     * matching underline. Index 2 shows the message from the result argument in alert colors, or
     * an empty string when that result is null.
     */
    public void setBottomHint(boolean showUnderLine, final String hintText, @DrawableRes int rightIconRes) {
        this.underLine.setBackgroundColor(ContextCompat.getColor(this.context, Colors.underline_edittext_underline_normal));
        this.underLine.setVisibility(showUnderLine?VISIBLE:GONE);
        if (hintText != null) {
            this.underHintTv.setVisibility(VISIBLE);
            this.underHintTv.setText(hintText);
        }

        if (rightIconRes != 0) {
            this.rightHintIv.setVisibility(VISIBLE);
            this.rightHintIv.setImageResource(rightIconRes);
        }

        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                // A null hintText hides the hint in the normal and focus states instead of leaving
                // an empty line.
                TPCommonEditTextCombine.this.underHintTv.setVisibility(hintText == null ? GONE : VISIBLE);
                TPCommonEditTextCombine.this.underHintTv.setText(hintText);
                TPCommonEditTextCombine.this.underHintTv.setTextColor(TPCommonEditTextCombine.this.getResources().getColor(Colors.edittext_under_hint_tv_normal));
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_normal));
            }
        }, 0);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.underHintTv.setVisibility(hintText == null ? GONE : VISIBLE);
                TPCommonEditTextCombine.this.underHintTv.setText(hintText);
                TPCommonEditTextCombine.this.underHintTv.setTextColor(TPCommonEditTextCombine.this.getResources().getColor(Colors.edittext_under_hint_tv_focus));
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_focus));
            }
        }, 1);
        this.registerState(new StateCallback() {
            public void onStateChanged(SanityCheckResult result) {
                TPCommonEditTextCombine.this.underHintTv.setVisibility(VISIBLE);
                TPCommonEditTextCombine.this.underHintTv.setText(result == null ? "" : result.errorMsg);
                TPCommonEditTextCombine.this.underHintTv.setTextColor(TPCommonEditTextCombine.this.getResources().getColor(Colors.edittext_under_hint_tv_alert));
                TPCommonEditTextCombine.this.underLine.setBackgroundColor(ContextCompat.getColor(TPCommonEditTextCombine.this.context, Colors.underline_edittext_underline_alert));
            }
        }, 2);
    }

    /**
     * setPasswordMode masks the input, and its masking is then replaced by the plain
     * transformation, so the text starts readable. The eye icon and passwordVisible are set to
     * match, so the first tap masks it.
     */
    public void setPasswordVisible(@Nullable String showTxt, @StringRes int hintRes) {
        this.setPasswordMode(showTxt, hintRes);
        this.clearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        this.rightHintIv.setVisibility(VISIBLE);
        this.rightHintIv.setImageResource(Drawables.password_show_on);
        this.passwordVisible = true;
    }

    /**
     * Shows the bar and sets each label's visibility; the callers here pass exactly one VISIBLE.
     */
    private void setPwdStrengthVisibility(int weakVisibility, int middleVisibility, int strongVisibility) {
        this.pwdHintLayout.setVisibility(VISIBLE);
        this.pwdWeakTv.setVisibility(weakVisibility);
        this.pwdMiddleTv.setVisibility(middleVisibility);
        this.pwdStrongTv.setVisibility(strongVisibility);
    }

    public void hideUnderHint() {
        this.underHintTv.setVisibility(GONE);
    }

    /**
     * Called by the editor-action handler; null until setEditorActionListener is called.
     */
    private EditorActionListener editorActionListener;
    /**
     * One callback per state index, created in initView and filled by the style methods.
     */
    private SparseArray<StateCallback> states;

    /**
     * Runs the callback for state with result and returns true; with no callback registered it
     * logs an error and returns false. For example, state 3 before any call to
     * observePasswordSecurity returns false.
     */
    public boolean notifyState(int state, SanityCheckResult result) {
        StateCallback callback = this.states.get(state);
        if (callback == null) {
            TPLog.e(TAG, String.format(Locale.getDefault(), "State with index : %d does not exists", state));
            return false;
        } else {
            callback.onStateChanged(result);
            return true;
        }
    }

    // Registers the callback for a state index, replacing any existing one
    public boolean registerState(StateCallback callback, int state) {
        // Replacing is allowed; the warning only records it, and the method still returns true.
        if (this.states.get(state) != null) {
            TPLog.w(TAG, String.format(Locale.getDefault(), "State with index : %d already exists , default replace it", state));
        }

        this.states.put(state, callback);
        return true;
    }

    /**
     * The error message rules during input. TPCommonEditText never asks them; their only effect is
     * to be non-null when real-time messages are on, so state 3 is reported while typing.
     */
    private class RealTimeErrorListener implements TPCommonEditText.ShowErrorMsgRulesDuringInput {
        private RealTimeErrorListener() {
        }

        @Override
        public boolean showErrorRulesDuringInput(SanityCheckResult result) {
            return true;
        }
    }

    /**
     * Bridge installed by setShowRealTimeErrorMsg that passes the edit text's state changes to
     * notifyState; notifyState's boolean result is dropped.
     */
    private class SanityListener implements TPCommonEditText.ChangeEditTextCombineState {
        private SanityListener() {
        }

        @Override
        public void changeEditTextCombineState(int state, SanityCheckResult result) {
            TPCommonEditTextCombine.this.notifyState(state, result);
        }
    }

    /**
     * Style callback run by notifyState with the result passed through unchanged; several
     * implementations here ignore it and read the edit text's stored result instead.
     */
    public interface StateCallback {
        void onStateChanged(SanityCheckResult result);
    }

}
