/*
 * Builds a six-box verification-code input in which each EditText holds one character, yet the
 * boxes behave like one field. Each box has its own DigitTextWatcher, linked to the previous and
 * next box, which serves as its text, key and focus listener. Extra characters spill into the next
 * box, deleting a digit pulls later digits back, backspace at the start jumps to the previous box,
 * and focus on a box whose predecessor is empty moves back. getInputString joins the six boxes,
 * and InputListener tells the owner about typing, backspace moves and a filled sixth box.
 */
package com.jaltatia.tpaccountimplmodule.ui;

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

import tracelog.MethodTrace;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

public class AccountVerifyCodeView extends LinearLayout {
    public static final String TAG;

    static {
        MethodTrace.begin(27770);
        TAG = AccountVerifyCodeView.class.getSimpleName();
        MethodTrace.end(27770);
    }

    public View inflatedView;

    public EditText firstDigitBox;

    public EditText secondDigitBox;

    public EditText thirdDigitBox;

    public EditText fourthDigitBox;

    public EditText fifthDigitBox;

    public EditText sixthDigitBox;

    /**
     * Optional; every call on it is guarded by a null check.
     */
    public InputListener inputListener;


    /**
     * One instance per box, holding the per-box state that its text, key and focus callbacks
     * share.
     */
    public class DigitTextWatcher implements TextWatcher, OnKeyListener, OnFocusChangeListener {
        /**
         * onFinishInflate gives every box 1.
         */
        public final int maxLength;

        public final EditText currentBox;

        /**
         * Null for the first box, which turns off the backward moves there.
         */
        public final EditText previousBox;

        /**
         * Null for the sixth box, so on that box any overflow is dropped rather than passed on.
         */
        public final EditText nextBox;

        /**
         * Text before the current edit, saved by beforeTextChanged. It is used to undo an edit
         * that makes the code too long and to tell when a full box was emptied.
         */
        public String previousText;

        /**
         * Set just before this watcher rewrites its own box, so the afterTextChanged call that the
         * rewrite fires is skipped once instead of being processed again.
         */
        public boolean ignoreNextChange;

        public DigitTextWatcher(EditText currentBox, int maxLength, EditText previousBox, EditText nextBox) {
            this.maxLength = maxLength;
            this.currentBox = currentBox;
            this.previousBox = previousBox;
            this.nextBox = nextBox;
        }

        /**
         * Keeps a cursor index within 0..maxLength, so with maxLength 1 an index of -1 becomes 0
         * and 2 becomes 1.
         */
        public final int clampToLength(int index) {
            MethodTrace.begin(27670);
            int clamped = Math.max(0, Math.min(index, this.maxLength));
            MethodTrace.end(27670);
            return clamped;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            MethodTrace.begin(27558);
            this.previousText = s.toString();
            MethodTrace.end(27558);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editableText) {
            MethodTrace.begin(27641);
            if (this.ignoreNextChange) {
                this.ignoreNextChange = false;
                MethodTrace.end(27641);
                return;
            }
            // Read before any setText below can move the cursor.
            int cursorPosition = this.currentBox.getSelectionStart();
            int newLength = editableText.length();
            if (AccountVerifyCodeView.this.inputListener != null){
                AccountVerifyCodeView.this.inputListener.inputContent();
            }

            // Six characters is the whole code, so an edit that makes the joined boxes longer
            // reverts this box and moves the cursor back by the number of inserted characters. For
            // example, with all boxes full and "7" typed after "3" in the third box, the box holds
            // "37" and the total is 7. The box is reset to "3" and the cursor goes to 2 - (2 - 1)
            // = 1.
            if (AccountVerifyCodeView.this.getInputString().length() > 6) {
                this.ignoreNextChange = true;
                int oldLength = this.previousText.length();
                this.currentBox.setText(this.previousText);
                this.currentBox.setSelection(clampToLength(cursorPosition - (editableText.toString().length() - oldLength)));
                MethodTrace.end(27641);
                return;
            }
            // Keeps the first maxLength characters and pushes the rest in front of the next box's
            // text, whose own watcher then passes any surplus further on. Typing "5" after "4"
            // gives "45" with cursor 2, past the kept part. The box then keeps "4", and the next
            // box starts with "5" and takes focus with cursor 1. Typed before the digit, the
            // cursor stays in this box.
            if (newLength > this.maxLength) {
                this.ignoreNextChange = true;
                String overflow = editableText.toString().substring(this.maxLength);
                this.currentBox.setText(editableText.toString().substring(0, this.maxLength));
                if (this.nextBox == null || cursorPosition <= this.maxLength) {
                    if (this.nextBox != null) {
                        overflow = overflow + this.nextBox.getText();
                        this.nextBox.setText(overflow);
                    }
                    this.currentBox.setSelection(clampToLength(cursorPosition));
                } else {
                    overflow = overflow + this.nextBox.getText();
                    this.nextBox.setText(overflow);
                    this.nextBox.requestFocus();
                    this.nextBox.setSelection(clampToLength(newLength - this.maxLength));
                }
            }
            String nextDigits = this.nextBox != null ? this.nextBox.getText().toString() : null;
            int oldLength = this.previousText.length();
            // When a full box has just been emptied, it pulls digits forward from the next box,
            // and that box's watcher repeats the step. With "1", "2", "3", clearing the first box
            // moves "2" into it and then "3" into the second box.
            if (oldLength == this.maxLength && newLength < this.maxLength && nextDigits != null && !TextUtils.isEmpty(nextDigits)) {
                int itemToJump = Math.min(nextDigits.length(), this.maxLength - editableText.toString().length());
                this.currentBox.setText(editableText + this.nextBox.getText().toString().substring(0, itemToJump));
                this.nextBox.setText(nextDigits.substring(itemToJump));
                this.currentBox.setSelection(clampToLength(newLength));
            }

            // 验证码输入完成
            if (currentBox == AccountVerifyCodeView.this.sixthDigitBox
                    && AccountVerifyCodeView.this.sixthDigitBox.getText().length() != 0) {
                // Only the sixth box's watcher gets here. It fires after any edit that leaves that
                // box non-empty, without checking the earlier boxes.
                if(AccountVerifyCodeView.this.inputListener != null){
                    AccountVerifyCodeView.this.inputListener.inputFinished();
                }
            }
            MethodTrace.end(27641);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent ev) {
            MethodTrace.begin(27654);
            // Acts only when there is a previous box, the key is 67 (Android's KEYCODE_DEL), the
            // action is 1 (KeyEvent.ACTION_UP) and the cursor is at the start of this box. Focus
            // then moves to the previous box, with the cursor after its digit.
            if (!(this.previousBox == null || keyCode != 67 || ev.getAction() != 1 || this.currentBox.getSelectionStart() != 0)) {
                if (AccountVerifyCodeView.this.inputListener != null){
                    AccountVerifyCodeView.this.inputListener.deleteContent();
                }
                this.previousBox.requestFocus();
                int previousDigitLength = this.previousBox.getText().length();
                if (previousDigitLength > 0) {
                    this.previousBox.setSelection(clampToLength(previousDigitLength));
                }
            }
            MethodTrace.end(27654);
            // Returning false leaves the key event unconsumed, so the box still applies the key
            // normally.
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            MethodTrace.begin(27666);
            if (hasFocus) {
                // A box keeps focus only if it is the first or its predecessor has text. Otherwise
                // focus is handed back one box after the current focus change completes, and this
                // repeats. For example, tapping the fourth box with only the first filled ends in
                // the second box.
                if (this.previousBox == null || this.previousBox.getText().toString().length() >= 1) {
                    // Puts the cursor after any digit already in the box.
                    this.currentBox.setSelection(clampToLength(this.currentBox.getText().toString().length()));
                } else {
                    this.previousBox.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodTrace.begin(27538);
                            DigitTextWatcher.this.previousBox.requestFocus();
                            MethodTrace.end(27538);
                        }
                    });
                }
            }
            MethodTrace.end(27666);
        }
    }

    /**
     * inputContent fires on every text change that is not skipped, deleteContent on backspace
     * moves to the previous box, and inputFinished when the sixth box is left filled.
     */
    public interface InputListener{
        void inputFinished();
        void inputContent();
        void deleteContent();
    }

    public AccountVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.begin(27700);
        initViews(context, attrs, defStyleAttr);
        MethodTrace.end(27700);
    }

    /**
     * 初始化View
     */
    public final void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        MethodTrace.begin(27712);
        // Inflates the layout with this view as its root, so the six boxes become its children and
        // can be found at once.
        inflatedView = LayoutInflater.from(context).inflate(LayoutRes.view_account_verify_code, this);

        firstDigitBox = inflatedView.findViewById(ViewIds.verify_code_digit1_et);
        secondDigitBox = inflatedView.findViewById(ViewIds.verify_code_digit2_et);
        thirdDigitBox = inflatedView.findViewById(ViewIds.verify_code_digit3_et);
        fourthDigitBox = inflatedView.findViewById(ViewIds.verify_code_digit4_et);
        fifthDigitBox = inflatedView.findViewById(ViewIds.verify_code_digit5_et);
        sixthDigitBox = inflatedView.findViewById(ViewIds.verify_code_digit6_et);
        MethodTrace.end(27712);
    }

    public void setInputListener(InputListener listener){
        inputListener = listener;
    }

    @Override
    public void onFinishInflate() {
        MethodTrace.begin(27738);
        super.onFinishInflate();
        // Chains the boxes, each allowed one character, with no previous box for the first and no
        // next box for the sixth. Android calls onFinishInflate after inflating this view from
        // XML, and the listeners are attached only here.
        bindWatcher(firstDigitBox, new DigitTextWatcher(firstDigitBox, 1, null, secondDigitBox));
        bindWatcher(secondDigitBox, new DigitTextWatcher(secondDigitBox, 1, firstDigitBox, thirdDigitBox));
        bindWatcher(thirdDigitBox, new DigitTextWatcher(thirdDigitBox, 1, secondDigitBox, fourthDigitBox));
        bindWatcher(fourthDigitBox, new DigitTextWatcher(fourthDigitBox, 1, thirdDigitBox, fifthDigitBox));
        bindWatcher(fifthDigitBox, new DigitTextWatcher(fifthDigitBox, 1, fourthDigitBox, sixthDigitBox));
        bindWatcher(sixthDigitBox, new DigitTextWatcher(sixthDigitBox, 1, fifthDigitBox, null));
        firstDigitBox.requestFocus();
        MethodTrace.end(27738);
    }

    /**
     * Registers the same watcher as text, key and focus listener, so all three callbacks share its
     * previousText and ignoreNextChange.
     */
    public final void bindWatcher(EditText digitBox, DigitTextWatcher digitTextWatcher) {
        MethodTrace.begin(27742);
        digitBox.addTextChangedListener(digitTextWatcher);
        digitBox.setOnKeyListener(digitTextWatcher);
        digitBox.setOnFocusChangeListener(digitTextWatcher);
        MethodTrace.end(27742);
    }

    /**
     * Empty boxes add nothing, so the result can be shorter than six characters. The fragments'
     * submitCode sends it unchanged.
     */
    public String getInputString() {
        MethodTrace.begin(27752);
        String sb = "" +
                firstDigitBox.getText() +
                secondDigitBox.getText() +
                thirdDigitBox.getText() +
                fourthDigitBox.getText() +
                fifthDigitBox.getText() +
                sixthDigitBox.getText();
        MethodTrace.end(27752);
        return sb;
    }

    /**
     * Clears from the sixth box back to the first, so each box is emptied only after the one after
     * it. Otherwise the pull-forward step in afterTextChanged would refill it.
     */
    public void clearInput() {
        MethodTrace.begin(27762);
        sixthDigitBox.setText("");
        fifthDigitBox.setText("");
        fourthDigitBox.setText("");
        thirdDigitBox.setText("");
        secondDigitBox.setText("");
        firstDigitBox.setText("");
        firstDigitBox.requestFocus();
        firstDigitBox.setSelection(0);
        MethodTrace.end(27762);
    }

    /**
     * After requestFocus, findFocus returns whichever view in this layout holds focus, and the
     * soft keyboard is requested for it. Nothing happens if the input method service is
     * unavailable.
     */
    public void showKeyboard(Context context){
        MethodTrace.begin(27767);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            requestFocus();
            imm.showSoftInput(findFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
        MethodTrace.end(27767);
    }

}
