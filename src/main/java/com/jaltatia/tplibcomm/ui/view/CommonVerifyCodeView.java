/*
 * Six one-character EditText boxes work together as a single verification-code field. The
 * constructor inflates the layout into this LinearLayout. When inflation finishes, each box gets a
 * VerifyCodeWatcher linked to its neighbours. Extra typed characters spill forward, deleting pulls
 * characters back, and backspace at the start of a box moves focus to the previous box.
 * getInputString joins the boxes in order, and the watchers use that total to cap the code at six
 * characters. An optional InputListener is told about changes, backspace jumps, and the last box
 * receiving text.
 */
package com.jaltatia.tplibcomm.ui.view;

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
import android.widget.EditText;
import android.widget.LinearLayout;

import app.deviceadd.IdRes;
import res.LayoutIds;
import res.StyleableAttrs;

public class CommonVerifyCodeView extends LinearLayout {
    public View rootView;
    /**
     * These stay null until initViews has looked them up; setInputType and the watchers depend on
     * all six being found.
     */
    public EditText inputBox1, inputBox2, inputBox3, inputBox4, inputBox5, inputBox6;

    /**
     * May stay null; each call site checks it before calling.
     */
    public InputListener inputListener;

    public CommonVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated with this view as parent, so the boxes become its children. They are
     * then looked up before setInputType runs, because that method touches all six.
     */
    public final void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(LayoutIds.common_verify_code_view, this);

        inputBox1 = rootView.findViewById(IdRes.verify_code_input_1);
        inputBox2 = rootView.findViewById(IdRes.verify_code_input_2);
        inputBox3 = rootView.findViewById(IdRes.verify_code_input_3);
        inputBox4 = rootView.findViewById(IdRes.verify_code_input_4);
        inputBox5 = rootView.findViewById(IdRes.verify_code_input_5);
        inputBox6 = rootView.findViewById(IdRes.verify_code_input_6);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CommonVerifyCodeView);
        // getIndex visits only attributes actually present in the XML, so when inputType is absent
        // the boxes keep whatever type the layout gave them.
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int index = ta.getIndex(i);
            if (index == StyleableAttrs.CommonVerifyCodeView_inputType) {
                setInputType(ta.getInt(index, InputType.TYPE_CLASS_NUMBER));
            }
        }
        // The TypedArray goes back to the framework here and must not be read afterwards.
        ta.recycle();
    }

    /**
     * One watcher acts as text, key and focus listener for its box, so its beforeText and
     * ignoreChange are shared by all three callbacks.
     */
    public final void bindWatcher(EditText inputBox, VerifyCodeWatcher verifyCodeWatcher){
        inputBox.addTextChangedListener(verifyCodeWatcher);
        inputBox.setOnKeyListener(verifyCodeWatcher);
        inputBox.setOnFocusChangeListener(verifyCodeWatcher);
    }

    /**
     * The leading empty string makes + build a String from the Editables. Empty boxes add nothing,
     * so boxes '1', '2' and four empty ones give '12'.
     */
    public String getInputString() {
        return "" + inputBox1.getText() + inputBox2.getText() + inputBox3.getText() + inputBox4.getText() + inputBox5.getText() + inputBox6.getText();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each watcher gets a one-character limit. Box 1 gets no previous box and box 6 no next
        // one, which stops focus moves and spills at both ends. Focus starts in the first box.
        bindWatcher(inputBox1, new VerifyCodeWatcher(inputBox1, 1, null, inputBox2));
        bindWatcher(inputBox2, new VerifyCodeWatcher(inputBox2, 1, inputBox1, inputBox3));
        bindWatcher(inputBox3, new VerifyCodeWatcher(inputBox3, 1, inputBox2, inputBox4));
        bindWatcher(inputBox4, new VerifyCodeWatcher(inputBox4, 1, inputBox3, inputBox5));
        bindWatcher(inputBox5, new VerifyCodeWatcher(inputBox5, 1, inputBox4, inputBox6));
        bindWatcher(inputBox6, new VerifyCodeWatcher(inputBox6, 1, inputBox5, null));
        inputBox1.requestFocus();
    }

    public void setInputListener(InputListener inputListener){
        this.inputListener = inputListener;
    }

    /**
     * Every box gets the same type so all six accept the same kind of character.
     */
    public void setInputType(int inputType){
        inputBox1.setInputType(inputType);
        inputBox2.setInputType(inputType);
        inputBox3.setInputType(inputType);
        inputBox4.setInputType(inputType);
        inputBox5.setInputType(inputType);
        inputBox6.setInputType(inputType);
    }

    /**
     * Keeps its box at maxLength characters or fewer. It pushes surplus characters into the next
     * box, pulls characters back after a deletion, and steers focus and backspace towards the
     * previous box.
     */
    public class VerifyCodeWatcher implements android.text.TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
        /**
         * Snapshot taken in beforeTextChanged; afterTextChanged compares against it to undo an
         * edit or to detect a deletion.
         */
        public String beforeText;
        public final EditText prevInput;
        public final EditText nextInput;
        public final EditText currentInput;
        public final int maxLength;
        /**
         * Set just before this watcher rewrites its own box, so the afterTextChanged that the
         * rewrite fires returns at once and clears the flag.
         */
        public boolean ignoreChange;

        public VerifyCodeWatcher(EditText currentInput, int maxLength, EditText prevInput, EditText nextInput) {
            this.maxLength = maxLength;
            this.currentInput = currentInput;
            this.prevInput = prevInput;
            this.nextInput = nextInput;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (ignoreChange) {
                ignoreChange = false;
                return;
            }
            // The cursor is read before any setText, because rewriting the text moves the
            // selection.
            int cursorPos = currentInput.getSelectionStart();
            int newLength = editable.length();
            if(inputListener != null) {
                inputListener.onInputChanged();
            }

            // Reject the change when the whole code would exceed 6 characters
            if (getInputString().length() > 6) {
                // The edit is undone and the cursor moves back by the number of characters it
                // added. Example: with the other boxes holding five characters, pasting '34' after
                // '1' gives '134' with cursorPos 3, and 3 - (3 - 1) = 1 puts the cursor back after
                // '1'.
                ignoreChange = true;
                int beforeLength = beforeText.length();
                currentInput.setText(beforeText);
                currentInput.setSelection(cursorPos - (editable.toString().length() - beforeLength));
                return;
            }

            // Move the characters that do not fit into this box on to the next one
            if (newLength > maxLength) {
                // Example: an empty box receives '78' with cursor 2. It keeps '7' and '8' is put
                // in front of the next box's text. Because the cursor was past the limit, focus
                // moves on with its cursor at min(2 - 1, 1) = 1. The next box's own watcher then
                // spills its surplus onward, so a paste ripples along the chain.
                ignoreChange = true;
                String overflow = editable.toString().substring(maxLength);
                currentInput.setText(editable.toString().substring(0, maxLength));
                if (nextInput != null && cursorPos > maxLength) {
                    nextInput.setText(overflow + nextInput.getText());
                    nextInput.requestFocus();
                    nextInput.setSelection(Math.min(newLength - maxLength, 1));
                } else {
                    // The cursor sat within the limit, for example after typing in front of an
                    // existing digit. The surplus still moves on, but focus stays here with the
                    // cursor clamped to maxLength.
                    if (nextInput != null) {
                        nextInput.setText(overflow + nextInput.getText());
                    }
                    currentInput.setSelection(Math.min(maxLength, cursorPos));
                }
            }

            // After a deletion, pull characters back from the next box
            String next = nextInput != null ? nextInput.getText().toString() : null;
            int beforeLength = beforeText.length();
            // Pull-back runs when the box was full before the edit and is now shorter. Example:
            // deleting '5' with '6' in the next box gives needed = min(1, 1 - 0) = 1, so this box
            // becomes '6' and the next one empty. That box's watcher then sees a deletion of its
            // own and pulls from its successor.
            if (beforeLength == maxLength && newLength < maxLength && next != null && !TextUtils.isEmpty(next)) {
                int needed = Math.min(next.length(), maxLength - editable.toString().length());
                currentInput.setText(editable + nextInput.getText().toString().substring(0, needed));
                nextInput.setText(next.substring(needed));
                currentInput.setSelection(Math.min(newLength, 1));
            }
            // Only the last box's watcher reports completion, and it does so on each processed
            // change that leaves that box non-empty.
            if (currentInput == inputBox6 && inputBox6.getText().length() != 0 && inputListener != null) {
                inputListener.onInputComplete();
            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (prevInput != null && prevInput.getText().toString().length() < 1) {
                    prevInput.post(new Runnable() {
                        @Override
                        public void run() {
                            prevInput.requestFocus();
                        }
                    });
                } else {
                    currentInput.setSelection(currentInput.getText().toString().length());
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (prevInput != null && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP && currentInput.getSelectionStart() == 0) {
                if(inputListener != null) {
                    inputListener.onBackspace();
                }
                prevInput.requestFocus();
                int len = prevInput.getText().length();
                if (len > 0) {
                    prevInput.setSelection(len);
                }
            }
            return false;
        }
    }

    /**
     * onInputChanged fires at the start of each processed text change, onBackspace when backspace
     * jumps back a box, and onInputComplete when the last box holds text.
     */
    public interface InputListener{
        void onInputComplete();
        void onInputChanged();
        void onBackspace();
    }
}
