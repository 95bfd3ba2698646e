/*
 * Six-box entry for a verification code. Each box has a DigitWatcher that keeps one character in
 * it, passes extra typed or pasted text on to the boxes after it, pulls text back after a
 * deletion, and moves focus left on backspace at a box start or when an earlier box is empty.
 * getInputString joins all six boxes, and the total is held to six characters. An optional
 * OnCodeInputListener hears every change, a backspace at a box start, and completion when the last
 * box has text.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.content.Context;
import android.text.Editable;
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

import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;

public class AccountVerifyCodeView extends LinearLayout {
    private EditText digitBox1;
    private EditText digitBox2;
    private EditText digitBox3;
    private EditText digitBox4;
    private EditText digitBox5;
    private EditText digitBox6;
    private View rootView;
    private OnCodeInputListener inputListener;

    /**
     * One watcher per box acts as its text, key and focus listener and knows only its two
     * neighbours.
     */
    private class DigitWatcher implements TextWatcher, OnKeyListener, OnFocusChangeListener {
        /**
         * How many characters the box keeps; bindWatchers gives every box 1.
         */
        private int index;
        private EditText currentBox;
        private EditText prevBox;
        private EditText nextBox;
        /**
         * Set just before the watcher changes its own box's text, so the callback that change
         * triggers is skipped once.
         */
        private boolean ignoreChange;
        private String lastText;

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        private DigitWatcher(EditText self, int index, EditText prevBox, EditText nextBox) {
            this.index = index;
            currentBox = self;
            this.prevBox = prevBox;
            this.nextBox = nextBox;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saves the text before the edit so an edit that pushes the total past six characters
            // can be undone.
            lastText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ignoreChange) {
                ignoreChange = false;
            } else {
                int cursorPos = currentBox.getSelectionStart();
                int newTotalLen = s.length();
                if (inputListener != null) {
                    inputListener.onCodeChanged();
                }

                // more than six digits in total: restore the previous text
                if (getInputString().length() > 6) {
                    ignoreChange = true;
                    int oldLen = lastText.length();
                    currentBox.setText(lastText);
                    int newLen = s.toString().length();
                    currentBox.setSelection(cursorPos - (newLen - oldLen));
                    return;
                }

                // overflow moves to the next box
                if (newTotalLen > index) {
                    ignoreChange = true;
                    boolean cursorInTail = cursorPos > index;
                    String tail = s.toString().substring(index);
                    String head = s.toString().substring(0, index);
                    currentBox.setText(head);
                    if (nextBox != null && cursorInTail) {
                        nextBox.setText(tail + nextBox.getText().toString());
                        nextBox.requestFocus();
                        nextBox.setSelection(Math.min(newTotalLen - index, 1));
                    } else {
                        if (nextBox != null) nextBox.setText(tail + nextBox.getText().toString());
                        currentBox.setSelection(Math.min(index, cursorPos));
                    }
                }

                // after a deletion, pull digits back from the next box
                String next = null;
                if (nextBox != null) next = nextBox.getText().toString();
                // Runs only when the box was full and became shorter. Example: deleting "1" from
                // box 1 while box 2 holds "2" gives borrowPos min(1, 1-0)=1, so box 1 becomes "2"
                // and box 2 becomes empty, and box 2's watcher then pulls from box 3 in the same
                // way.
                if (lastText.length() == index && newTotalLen < index && !TextUtils.isEmpty(next)) {
                    int borrowPos = Math.min(next.length(), index - s.toString().length());
                    currentBox.setText(s.toString() + nextBox.getText().toString().substring(0, borrowPos));
                    nextBox.setText(next.substring(borrowPos));
                    currentBox.setSelection(Math.min(newTotalLen, 1));
                }
                // Completion is reported on every handled change that leaves box 6 non-empty, so
                // it can fire more than once.
                if (currentBox == digitBox6 && digitBox6.getText().length() != 0) {
                    if (inputListener != null) inputListener.onCodeComplete();
                }
            }
        }

        public void onFocusChange(View whichBox, boolean hasFocus) {
            if (hasFocus) {
                // When an earlier box is empty, focus is sent back to it; the request is posted so
                // it runs after this focus change ends, and it repeats box by box until it reaches
                // a box whose predecessor has text, or box 1.
                if (this.prevBox != null && this.prevBox.getText().toString().length() < 1) {
                    this.prevBox.post(new Runnable() {
                        public void run() {
                            DigitWatcher.this.prevBox.requestFocus();
                        }
                    });
                } else
                    this.currentBox.setSelection(this.currentBox.getText().toString().length());
            }
        }

        public boolean onKey(View whichBox, int keycode, KeyEvent event) {
            // Acts on key up of delete with the cursor at position 0; box 1 has no previous box,
            // so it is left out.
            if (this.prevBox != null && keycode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP && this.currentBox.getSelectionStart() == 0) {
                if (inputListener != null) {
                    inputListener.onBackspaceAtStart();
                }

                this.prevBox.requestFocus();
                int accordingLen = this.prevBox.getText().length();
                if (accordingLen > 0) this.prevBox.setSelection(this.prevBox.getText().length());
            }
            // Returning false lets the box still handle the key in the usual way.
            return false;
        }
    }

    @NonNull
    public String getInputString() {
        // The empty strings make each Editable be turned into text before joining; empty boxes add
        // nothing.
        return (digitBox1.getText() + "" + digitBox2.getText() + "" + digitBox3.getText() + "" + digitBox4.getText() + "" + digitBox5.getText() + "" + digitBox6.getText());
    }

    private void bindWatchers() {
        // Box 1 has no previous box and box 6 has no next box, so text moves only within the six
        // boxes.
        bindWatcher(digitBox1, new DigitWatcher(digitBox1, 1, null, digitBox2));
        bindWatcher(digitBox2, new DigitWatcher(digitBox2, 1, digitBox1, digitBox3));
        bindWatcher(digitBox3, new DigitWatcher(digitBox3, 1, digitBox2, digitBox4));
        bindWatcher(digitBox4, new DigitWatcher(digitBox4, 1, digitBox3, digitBox5));
        bindWatcher(digitBox5, new DigitWatcher(digitBox5, 1, digitBox4, digitBox6));

        bindWatcher(digitBox6, new DigitWatcher(digitBox6, 1, digitBox5, null));

        // Typing starts in the first box.
        digitBox1.requestFocus();
    }

    private void bindWatcher(EditText box, DigitWatcher watcher) {
        box.addTextChangedListener(watcher);
        box.setOnKeyListener(watcher);
        box.setOnFocusChangeListener(watcher);
    }

    public AccountVerifyCodeView(Context context) {
        this(context, null);
    }

    public void setInputListener(OnCodeInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public AccountVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountVerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The boxes must be inflated before bindWatchers, which wires them together.
        this.initViews(context, attrs, defStyle);
        bindWatchers();
    }

    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        rootView = LayoutInflater.from(context).inflate(LayoutRes2.view_account_verify_code_cloud_router, this);

        digitBox1 = rootView.findViewById(IdRes.account_verify_code_et1);
        digitBox2 = rootView.findViewById(IdRes.account_verify_code_et2);
        digitBox3 = rootView.findViewById(IdRes.account_verify_code_et3);
        digitBox4 = rootView.findViewById(IdRes.account_verify_code_et4);
        digitBox5 = rootView.findViewById(IdRes.account_verify_code_et5);
        digitBox6 = rootView.findViewById(IdRes.account_verify_code_et6);
    }

    public void showKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard rather than only showing it.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public interface OnCodeInputListener {
        void onCodeChanged();

        void onCodeComplete();

        /**
         * 当输入框光标在起点时删除
         */
        void onBackspaceAtStart();
    }
}
