/*
 * Implements six-box code entry: the layout's six EditTexts each hold one character and are
 * chained through one InputWatcher per box that knows its previous and next box. Each watcher
 * trims its box to one character and pushes the extra text into the next box, refills the box from
 * the next one after a deletion, moves focus back when delete is pressed at the start of a box,
 * and sends focus back to an earlier empty box. getInputString joins all six boxes, and a change
 * that would make the joined text longer than six characters is reverted. InputListener reports
 * typing, a non-empty sixth box and backward deletion. The constructor must run initViews before
 * bindWatchers, because the watchers capture the views that initViews looks up.
 */
package com.jaltatia.uifoundation.view;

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

import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

public class CommonVerifyCodeView extends LinearLayout {

    private EditText firstCodeEdit;
    private EditText secondCodeEdit;
    private EditText thirdCodeEdit;
    private EditText fourthCodeEdit;
    private EditText fifthCodeEdit;
    private EditText sixthCodeEdit;
    private View rootView;
    private InputListener inputListener;
    public CommonVerifyCodeView(Context context) {
        this(context, null);
    }

    public String getInputString() {

        MethodTrace.enter(6426);
        // The leading empty string makes each Editable join as text, in box order from first to
        // sixth.
        String inputString = "" + firstCodeEdit.getText() + (secondCodeEdit.getText())
                +  thirdCodeEdit.getText() + fourthCodeEdit.getText() + fifthCodeEdit.getText() +  sixthCodeEdit.getText();
        MethodTrace.exit(6426);
        return inputString;
    }

    private void bindWatchers() {
        MethodTrace.enter(6423);
        // Every box gets limit 1. The first box has no previous box, so delete never moves focus
        // back from it. The sixth has no next box, so any text beyond its one character is cut off
        // and not moved anywhere.
        bindWatcher(firstCodeEdit, new InputWatcher(firstCodeEdit, 1, null, secondCodeEdit));
        bindWatcher(secondCodeEdit, new InputWatcher(secondCodeEdit, 1, firstCodeEdit, thirdCodeEdit));
        bindWatcher(thirdCodeEdit, new InputWatcher(thirdCodeEdit, 1, secondCodeEdit, fourthCodeEdit));
        bindWatcher(fourthCodeEdit, new InputWatcher(fourthCodeEdit, 1, thirdCodeEdit, fifthCodeEdit));
        bindWatcher(fifthCodeEdit, new InputWatcher(fifthCodeEdit, 1,  fourthCodeEdit,  sixthCodeEdit));

        bindWatcher(sixthCodeEdit, new InputWatcher(sixthCodeEdit, 1,  fifthCodeEdit, null));
        firstCodeEdit.requestFocus();
        MethodTrace.exit(6423);
    }

    /**
     * 设置获取焦点
     */
    public void requestForcus() {
        MethodTrace.enter(6427);
        firstCodeEdit.requestFocus();
        MethodTrace.exit(6427);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * 设置输入框类型
     */
    public void setInputType(int inputType) {
        MethodTrace.enter(6411);
        // All six boxes get the same type, so the keyboard stays the same while focus moves
        // between them.
        firstCodeEdit.setInputType(inputType);
        secondCodeEdit.setInputType(inputType);
        thirdCodeEdit.setInputType(inputType);
        fourthCodeEdit.setInputType(inputType);
        fifthCodeEdit.setInputType(inputType);
        sixthCodeEdit.setInputType(inputType);
        MethodTrace.exit(6411);
    }


    public CommonVerifyCodeView(Context context, AttributeSet attrs) {
        this(context,  attrs, 0);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr ) {
        MethodTrace.enter(6402);
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout and returns it, so the ids below are looked up among those children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_verify_code, this);
        firstCodeEdit = (EditText) rootView.findViewById(R.id.verify_code_1_et);
        secondCodeEdit = (EditText) rootView.findViewById(R.id.verify_code_2_et);
        thirdCodeEdit = (EditText) rootView.findViewById(R.id.verify_code_3_et);
        fourthCodeEdit = (EditText) rootView.findViewById(R.id.verify_code_4_et);
        fifthCodeEdit = (EditText) rootView.findViewById(R.id.verify_code_5_et);
        sixthCodeEdit = (EditText) rootView.findViewById(R.id.verify_code_6_et);
        // Only attributes actually present are visited, so with no input_type attribute
        // setInputType is not called and each box keeps the type from the layout.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CommonVerifyCodeView);
        for (int i = 0; i < typeArray.getIndexCount(); i ++) {
            int index = typeArray.getIndex(i);
            if (index == R.styleable.CommonVerifyCodeView_input_type) {
                setInputType(typeArray.getInt(index, InputType.TYPE_CLASS_NUMBER));
            }
        }
        typeArray.recycle();
        MethodTrace.exit(6402);
    }

    public CommonVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(6389);
        // The layout must be inflated first, since bindWatchers reads the six box fields.
        initViews(context, attrs, defStyleAttr);
        bindWatchers();
        MethodTrace.exit(6389);
    }

    /**
     * 绑定多个监听回调
     */
    private void bindWatcher(EditText editText, InputWatcher watcher) {
        MethodTrace.enter(6405);
        // One watcher object serves as text, key and focus listener for its box, so all three
        // share its neighbours and state.
        editText.addTextChangedListener(watcher);
        editText.setOnKeyListener(watcher);
        editText.setOnFocusChangeListener(watcher);
        MethodTrace.exit(6405);
    }

    public interface InputListener {
        void inputContent();
        void inputFinished();
        void deleteContent();
    }
    /**
     * 监控删除按键和文本改变事件
     */
    public class InputWatcher extends Object implements TextWatcher, OnKeyListener, View.OnFocusChangeListener {
        /**
         * Maximum characters per box and also the split point for overflow; it is 1 for every box
         * here.
         */
        private final int index;
        private final EditText currentEdit, prevEdit, nextEdit;
        /**
         * Set just before this watcher's own box is given new text, so the afterTextChanged call
         * that setText triggers returns at once; that call also clears the flag.
         */
        private boolean ignoreChange;
        private String lastText;
        private InputWatcher(EditText currentEdit, int index, EditText prevEdit, EditText nextEdit) {
            MethodTrace.enter(6333);
            this.index = index;
            this.currentEdit = currentEdit;
            this.prevEdit = prevEdit;
            this.nextEdit = nextEdit;
            MethodTrace.exit(6333);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            MethodTrace.enter(6335);
            // Snapshot taken before every edit, used to revert an edit and to tell whether the box
            // was full before a deletion.
            lastText = s.toString();
            MethodTrace.exit(6335);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            MethodTrace.enter(6357);
            if(this.ignoreChange) {
                this.ignoreChange = false;
                MethodTrace.exit(6357);
                return;
            }

            int selectionStart = this.currentEdit.getSelectionStart();
            int length = editable.length();
            if (inputListener != null) {
                inputListener.inputContent();
            }
            // 总长度超过6位时恢复为修改前的内容
            if (getInputString().length() > 6) {
                this.ignoreChange = true;
                int lastLength = lastText.length();
                this.currentEdit.setText(this.lastText);
                this.currentEdit.setSelection(selectionStart - (editable.toString().length() - lastLength));
                MethodTrace.exit(6357);
                return;
            }
            // 超出部分移到下一个输入框
            if(length > this.index) {
                this.ignoreChange = true;
                String nextEt = editable.toString().substring(this.index);
                this.currentEdit.setText(editable.toString().substring(0, this.index));
                if(this.nextEdit != null && selectionStart > this.index) {
                    // Setting the next box's text runs that box's own watcher, which trims it and
                    // pushes its extra character along in the same way.
                    this.nextEdit.setText(nextEt + this.nextEdit.getText().toString());
                    this.nextEdit.requestFocus();
                    this.nextEdit.setSelection(Math.min(length - this.index, 1));
                } else {
                    if(this.nextEdit != null) {
                        this.nextEdit.setText(nextEt + this.nextEdit.getText().toString());
                    }
                    this.currentEdit.setSelection(Math.min(this.index, selectionStart));
                }
            }

            String nextContentText = null;
            if(this.nextEdit != null) {
                nextContentText = this.nextEdit.getText().toString();
            }

            // 删除后用下一个输入框的内容补齐
            if(this.lastText.length() == this.index && length < this.index && nextContentText != null && !TextUtils.isEmpty(nextContentText)) {
                int nextContentLength = Math.min(nextContentText.length(), this.index - editable.toString().length());
                this.currentEdit.setText(editable + this.nextEdit.getText().toString().substring(0, nextContentLength));
                this.nextEdit.setText(nextContentText.substring(nextContentLength));
                // length is the length after the deletion, so for a one-character box the cursor
                // goes to 0.
                this.currentEdit.setSelection(Math.min(length, 1));
            }
            // Fires on every change that leaves the sixth box non-empty, without checking the
            // other five boxes.
            if (currentEdit == sixthCodeEdit && sixthCodeEdit.getText().length() != 0 && inputListener != null) {
                inputListener.inputFinished();
            }
            MethodTrace.exit(6357);
        }

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            MethodTrace.enter(6363);
            // Acts on the release of delete when the cursor is at the start of the box, for
            // example in an empty box. Returning false lets the EditText still handle the key
            // itself.
            if (this.prevEdit != null && i == KeyEvent.KEYCODE_DEL &&
                    keyEvent.getAction() == KeyEvent.ACTION_UP &&
                    this.currentEdit.getSelectionStart() == 0) {
                if (inputListener != null) {
                    inputListener.deleteContent();
                }
                this.prevEdit.requestFocus();
                int length = this.prevEdit.getText().length();
                if (length > 0) {
                    this.prevEdit.setSelection(length);
                }
            }
            MethodTrace.exit(6363);
            return false;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            MethodTrace.enter(6369);
            if(hasFocus) {
                // Focus is bounced to an empty previous box, and that box's own watcher repeats
                // the check, so focus ends at the earliest empty box. post runs the request after
                // the current focus change has finished.
                if (this.prevEdit != null && this.prevEdit.getText().toString().isEmpty()) {
                    this.prevEdit.post(new Runnable() {
                        {
                            MethodTrace.enter(6326);
                            MethodTrace.exit(6326);
                        }

                        public void run() {
                            MethodTrace.enter(6328);
                            InputWatcher.this.prevEdit.requestFocus();
                            MethodTrace.exit(6328);
                        }
                    });
                } else {
                    // Otherwise the cursor goes to the end of the box's text.
                    currentEdit.setSelection(currentEdit.getText().toString().length());
                }
            }
            MethodTrace.exit(6369);
        }
    }
}
