/*
 * Shows a centered, untitled progress dialog with a spinning image and one message line, and
 * serves as the base for the reconnect and reset dialogs. onCreateView sets up the window and
 * inflates the layout, so messageView exists only after it runs. setMessage posts text changes to
 * the UI thread so worker threads can call it. setBackPressGuard can swallow the back key and show
 * an optional tip, dismiss tells an optional listener before closing, and cancelAndDismiss records
 * in cancelled whether the close was a cancel.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import core.app.RemoteModeHelper;
import core.app.base.R;

import com.jaltatia.cloudrouter.util.ToastUtils;

public class BaseProgressDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateView; setMessage relies on it, so that method may only be called once
     * the view has been inflated.
     */
    protected TextView messageView;

    private DismissListener dismissListener;
    /**
     * Tip shown when the guard swallows the back key; null or empty means the key is swallowed
     * without any tip.
     */
    private String backPressTip;

    /**
     * Set by cancelAndDismiss: true when the dialog was closed as a cancel, false when it was
     * closed after success.
     */
    protected boolean cancelled;

    @Override
    public void dismiss() {
        // The listener runs before the dialog is torn down, so it still sees the fragment in its
        // open state.
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be applied here, before the dialog is created, because setStyle has no
        // effect once the dialog exists.
        setStyle(STYLE_NORMAL, R.style.FragmentDialogProgress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 窗口无title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 背景以及测量尺寸
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 点击视图外不消失
        getDialog().setCanceledOnTouchOutside(false);
        // 布局位置
        Window win = getDialog().getWindow();
        // The attributes are read, changed and written back so that the window picks up the
        // centered gravity.
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.gravity = Gravity.CENTER;
        win.setAttributes(winParams);

        View rootView = inflater.inflate(R.layout.dialog_process, container, false);
        messageView = (TextView) rootView.findViewById(R.id.tv_process_dialog_msg);
        ImageView img = (ImageView) rootView.findViewById(R.id.iv_process_dialog_img);
        // The looping spin animation restarts each time the view is created, and it loads through
        // RemoteModeHelper's context rather than the activity's.
        Animation anim = AnimationUtils.loadAnimation(RemoteModeHelper.getContext(), R.anim.round_loading);
        img.startAnimation(anim);

        return rootView;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 设置返回键相应,防止点击返回取消Dialog,
     *
     * @param enable true: 响应返回键, false: 不响应返回键
     */
    public void setBackPressGuard(final boolean enable) {
        // Each call replaces any earlier key listener, so the last call wins; the dialog must
        // already exist, as it does in onViewCreated.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key and keeps the dialog open; other keys, and
                // every key when enable is true, fall through to default handling.
                if (!enable && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (!TextUtils.isEmpty(backPressTip)) {
                        ToastUtils.showTip(backPressTip);
                    }

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Dismiss this fragment and the associated dialog.
     *
     * @param cancelRequest      The cancel request.
     */
    public void cancelAndDismiss(boolean cancelRequest) {
        // The flag is stored before dismiss runs so that the dismiss listener and later code see
        // the final value.
        this.cancelled = cancelRequest;

        dismiss();
    }

    /**
     * 修改提示字符串
     *
     * @param resId
     */
    public void setMessage(final int resId) {
        // getActivity must not be null here, so the fragment has to be attached when this is
        // called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageView.setText(resId);
            }
        });
    }

    /**
     * 修改提示字符串
     *
     * @param text
     */
    public void setMessage(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageView.setText(text);
            }
        });
    }

    /**
     * 设置按返回键时显示的提示
     *
     * @param tip
     */
    public void setBackPressTip(String tip) {
        this.backPressTip = tip;
    }

    /**
     * Package-private callback, called once on each dismiss call.
     */
    interface DismissListener {
        void onDismiss();
    }
}
