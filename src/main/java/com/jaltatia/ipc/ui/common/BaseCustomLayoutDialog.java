/*
 * Base for dialog fragments built from a layout that the subclass supplies through getLayoutResId
 * and fills in bindView. The chainable setters store window options in fields: dim amount, size in
 * dp, bottom alignment, cancel on outside tap and animation. These are saved in
 * onSaveInstanceState and read back in onCreate so they survive recreation, then applied to the
 * dialog window in onStart. A ToastDialog is created lazily to show short messages over the
 * dialog's view and is cancelled in onDestroy.
 */
package com.jaltatia.ipc.ui.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.ipc.R;

import lib.common.util.DisplayUtils;

/**
 * @基类弹窗
 */
public abstract class BaseCustomLayoutDialog extends DialogFragment {

    /**
     * 弹窗布局
     */
    @LayoutRes
    protected int layoutId;
    /**
     * 弹窗宽
     */
    private int width;
    /**
     * 弹窗高
     */
    private int height;

    /**
     * 窗口背景灰度
     */
    private float dimAmount = 0.5F;
    /**
     * 上下左右边界距离
     */
    private int margin;
    /**
     * 是否菜单底部对齐
     */
    private boolean showBottom;
    /**
     * 弹窗外是否可以取消
     */
    private boolean outCancel = true;
    /**
     * 动画样式
     */
    @StyleRes
    private int animStyle;

    /**
     * Created on the first showToast call; null until then.
     */
    private com.jaltatia.foundation.dialog.ToastDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before the dialog is created, so the untitled style takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ShareDialog);
        // The subclass layout is the default; on recreation the saved layout id replaces it.
        layoutId = getLayoutResId();
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin");
            width = savedInstanceState.getInt("width");
            // Read with the same "mHeight" key that onSaveInstanceState writes; save and restore
            // keys must stay paired.
            height = savedInstanceState.getInt("mHeight");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outCancel = savedInstanceState.getBoolean("out_cancel");
            animStyle = savedInstanceState.getInt("anim_style");
            layoutId = savedInstanceState.getInt("layout_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(layoutId, container, false);
        // The subclass binds its views through the holder and also receives this dialog, for
        // example to show toasts.
        bindView(CustomLayoutDialogViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dialog!=null){
            dialog.cancelToast();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("margin", margin);
        outState.putInt("width", width);
        outState.putInt("mHeight", height);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", outCancel);
        outState.putInt("anim_style", animStyle);
        outState.putInt("layout_id", layoutId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window options are applied here, once the dialog window exists; setters called after the
        // dialog has started take effect only at the next onStart.
        applyWindowParams();
    }

    private void applyWindowParams() {
        final Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = dimAmount;
            // Bottom alignment brings a default animation style when none was set; the default is
            // written into animStyle, so it is saved as well.
            if (showBottom) {
                windowParams.gravity = Gravity.BOTTOM;
                if (animStyle == 0) {
                    animStyle = R.style.SharePopDialogAnimation;
                }
            }
            // Zero means no size was set, so the width fills the parent and the height wraps the
            // content. Other values are in dp; setWidth(300), for example, becomes 300 dp
            // converted to pixels.
            if (width == 0) {
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                windowParams.width = DisplayUtils.dp2px(width, getContext());
            }
            if (height == 0) {
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                windowParams.height = DisplayUtils.dp2px(height, getContext());
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(windowParams);
        }
        // Applies outCancel through DialogFragment.setCancelable.
        setCancelable(outCancel);
    }

    public BaseCustomLayoutDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseCustomLayoutDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseCustomLayoutDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseCustomLayoutDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseCustomLayoutDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public void showToast(String msg){
        if(dialog==null){
            dialog = new com.jaltatia.foundation.dialog.ToastDialog(getActivity(), false);
        }
        // Shows the message for 2000 ms, anchored to the fragment's root view.
        dialog.showToast(msg,2000,getView());
    }


    public BaseCustomLayoutDialog show(FragmentManager manager){
        // Uses the current time in milliseconds as the fragment tag, so each shown instance gets
        // its own tag.
        super.show(manager,String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public abstract int getLayoutResId();

    public abstract void bindView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog);

}
