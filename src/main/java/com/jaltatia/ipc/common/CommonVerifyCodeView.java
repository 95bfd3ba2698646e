/*
 * Provides a six-box entry field for a verification code, where each box is an EditText limited to
 * one character and linked to its neighbours. initView inflates the layout, finds the boxes and
 * applies an optional input type from XML attributes. onFinishInflate then attaches one
 * CodeBoxWatcher per box. As the user types, extra characters spill into the next box; deleting
 * from a full box pulls characters back from the next box. Backspace at the start of a box moves
 * focus back, and focusing a box whose previous box is empty sends focus back as well.
 * InputListener hears about changes, backspace-at-start and a filled last box, and getInputString
 * joins all six boxes.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jaltatia.ipc.R;

import lib.base.res.Styleable;

public class CommonVerifyCodeView extends LinearLayout {

    /**
     * inflate with a root and attachToRoot returns that root, so this is this view itself and the
     * lookups below search its own children.
     */
    private View rootView;

    /**
     * The six boxes in left-to-right order; getInputString and the six-character limit in
     * afterTextChanged depend on this order.
     */
    private EditText digit1;
    private EditText digit2;
    private EditText digit3;
    private EditText digit4;
    private EditText digit5;
    private EditText digit6;

    /**
     * Optional; every callback site checks it for null, so events are dropped until a listener is
     * set.
     */
    private InputListener inputListener;

    public CommonVerifyCodeView(Context context) {
        this(context, null);
    }

    public CommonVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_account_verify_code, this);

        digit1 = (EditText) rootView.findViewById(R.id.account_verify_code_et1);
        digit2 = (EditText) rootView.findViewById(R.id.account_verify_code_et2);
        digit3 = (EditText) rootView.findViewById(R.id.account_verify_code_et3);
        digit4 = (EditText) rootView.findViewById(R.id.account_verify_code_et4);
        digit5 = (EditText) rootView.findViewById(R.id.account_verify_code_et5);
        digit6 = (EditText) rootView.findViewById(R.id.account_verify_code_et6);

        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.CommonVerifyCodeView);
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int attr = ta.getIndex(i);
            // Only the attribute at index 0 of the styleable array is handled: its integer value
            // becomes the input type of all six boxes, with TYPE_CLASS_NUMBER as the fallback.
            if (attr == 0) {
                int inputType = ta.getInt(attr, InputType.TYPE_CLASS_NUMBER);

                setInputType(inputType);
            }
        }
        ta.recycle();
    }

    /**
     * One watcher object acts as text, key and focus listener for its box, so all three callbacks
     * share its lastText and suppressChange state.
     */
    private void bindWatcher(EditText digit, CodeBoxWatcher box) {
        digit.addTextChangedListener(box);
        digit.setOnKeyListener(box);
        digit.setOnFocusChangeListener(box);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each watcher gets a limit of one character. The first box has no previous box and the
        // sixth has no next box, which ends the backward and forward chains. Focus then starts in
        // the first box.
        bindWatcher(digit1, new CodeBoxWatcher(digit1, 1, null, digit2));
        bindWatcher(digit2, new CodeBoxWatcher(digit2, 1, digit1, digit3));
        bindWatcher(digit3, new CodeBoxWatcher(digit3, 1, digit2, digit4));
        bindWatcher(digit4, new CodeBoxWatcher(digit4, 1, digit3, digit5));
        bindWatcher(digit5, new CodeBoxWatcher(digit5, 1, digit4, digit6));
        bindWatcher(digit6, new CodeBoxWatcher(digit6, 1, digit5, null));

        digit1.requestFocus();
    }

    public void setInputType(int inputType) {
        digit1.setInputType(inputType);
        digit2.setInputType(inputType);
        digit3.setInputType(inputType);
        digit4.setInputType(inputType);
        digit5.setInputType(inputType);
        digit6.setInputType(inputType);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // showing can hide it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 内部类，实现操作输入框的逻辑
     */
    private class CodeBoxWatcher implements TextWatcher, OnKeyListener, OnFocusChangeListener {

        private EditText prevBox;
        private EditText nextBox;
        private EditText box;
        private int maxLength;
        /**
         * Text of this box just before the current edit. It is used to undo an edit that would
         * push the total past six characters, and to detect that a full box was shortened.
         */
        private String lastText;
        /**
         * Set just before a programmatic setText on this box. The afterTextChanged call that
         * setText triggers sees the flag, clears it and returns once.
         */
        private boolean suppressChange;

        private CodeBoxWatcher(EditText box, int mMaxLength, EditText prev, EditText next) {
            this.maxLength = mMaxLength;
            this.box = box;
            this.prevBox = prev;
            this.nextBox = next;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int mStart, int mCount, int mAfter) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int mStart, int mBefore, int mCount) {
        }

        public void afterTextChanged(Editable s) {
            if (suppressChange) {
                suppressChange = false;
                return;
            }

            int startPosition = box.getSelectionStart();
            int length = s.length();

            if (inputListener != null) {
                inputListener.onInputChanged();
            }

            String newStr = "";
            // Undoes an edit that would make the total longer than six and moves the cursor back
            // by the number of characters added. Example: lastText "5", "12" pasted at the start
            // gives "125" with the cursor at 2. Then 2 - (3 - 1) = 0 restores "5" with the cursor
            // at 0.
            if (getInputString().length() > 6) {
                suppressChange = true;
                int prevLastTextLength = lastText.length();
                box.setText(lastText);
                box.setSelection(startPosition - (s.toString().length() - prevLastTextLength));

                return;
            }

            if (length > maxLength) {
                suppressChange = true;
                newStr = s.toString().substring(maxLength);
                box.setText(s.toString().substring(0, maxLength));
                // Example: the box holds "3" and "7" is typed after it. Then s = "37" and the
                // cursor is at 2, past the limit, so the box keeps "3", "7" is put in front of the
                // next box's text and focus follows it. If "7" was typed before the "3", the
                // cursor is at 1, so "3" moves on but focus stays here.
                if (nextBox != null && startPosition > maxLength) {
                    nextBox.setText(newStr + nextBox.getText().toString());
                    nextBox.requestFocus();
                    nextBox.setSelection(Math.min(length - maxLength, 1));
                } else {
                    if (nextBox != null) {
                        // This setText runs the next box's own watcher, so an overflow there
                        // carries on into the box after it.
                        nextBox.setText(newStr + nextBox.getText().toString());
                    }
                    box.setSelection(Math.min(maxLength, startPosition));
                }
            }

            String nextStr = nextBox != null ? nextBox.getText().toString() : null;
            // A full box was shortened, so characters are pulled up from the next box. Example:
            // "4" deleted leaves "" and the next box holds "9": charNum = min(1, 1 - 0) = 1, so
            // this box becomes "9" and the next box becomes "". Emptying the next box runs its own
            // watcher, which pulls from its neighbour in turn, so the remaining digits shift left
            // by one.
            if (lastText.length() == maxLength && length < maxLength && !TextUtils.isEmpty(nextStr)) {
                int charNum = Math.min(nextStr.length(), maxLength - s.toString().length());
                box.setText(s.toString() + nextBox.getText().toString().substring(0, charNum));
                newStr = nextStr.substring(charNum);
                nextBox.setText(newStr);
                box.setSelection(Math.min(length, 1));
            }

            // Fires on every change handled by the sixth box that leaves it non-empty, so it can
            // fire more than once.
            if (box == digit6 && !digit6.getText().toString().isEmpty()) {
                if (inputListener != null) {
                    inputListener.onInputComplete();
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (prevBox == null) {
                // 如果上一个box为空，则直接返回
                return false;
            }

            // Acts on the key release, and only when the cursor is at the start of this box.
            // Returning false below still lets the EditText handle the delete itself.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP && box.getSelectionStart() == 0) {
                if (inputListener != null) {
                   inputListener.onBackspaceEmpty();
                }

                // 光标位于当前box开头时，焦点移到上一个box
                prevBox.requestFocus();
                // Puts the cursor after the previous box's last character, so the next backspace
                // deletes it.
                int prevBoxLength = prevBox.getText().length();
                if (prevBoxLength > 0) {
                    prevBox.setSelection(prevBoxLength);
                }
            }
            return false;
        }

        /**
         * 当前用户焦点转入到第一个空输入box中，不允许跳输
         *
         * @param v        用户所触摸的view对象
         * @param hasFocus v是否处于焦点，获得焦点为true，否则false
         */
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (prevBox != null) {
                    if (prevBox.getText().toString().length() < 1) {
                        // Posted so the refocus runs after the current focus change has finished.
                        // The previous box's own watcher then repeats this check, so focus walks
                        // back until it reaches the first box or a box whose previous box has
                        // text.
                        prevBox.post(new Runnable() {
                            @Override
                            public void run() {
                                prevBox.requestFocus();
                            }
                        });
                    } else {
                        box.setSelection(box.getText().toString().length());
                    }
                } else {
                   box.setSelection(box.getText().toString().length());
                }
            }
        }
    }

    @NonNull
    public String getInputString() {
        // The leading "" turns each Editable into text through string concatenation.
        return "" + digit1.getText() + digit2.getText() + digit3.getText()
                + digit4.getText() + digit5.getText() + digit6.getText();
    }

    /**
     * 操作监听接口
     */
    public interface InputListener {
        /**
         * 键盘上的退格键被按下，并且当前box光标位于开头时的回调
         */
        void onBackspaceEmpty();

        /**
         * 完成输入时的回调
         */
        void onInputComplete();

        /**
         * 数据改变
         */
        void onInputChanged();
    }
}
