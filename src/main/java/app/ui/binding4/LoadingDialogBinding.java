/*
 * Binds a loading layout with a LinearLayout root to a title text, a message text and a
 * ProgressBar spinner. inflate builds the layout from LayoutIds2.dialog_loading_layout, optionally
 * adds it to the parent and then calls bind on the new root. bind looks up the three children in
 * order and throws a NullPointerException naming the first one it cannot find. getRoot returns the
 * same LinearLayout that bind received.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

/**
 * 带两行文本和进度条的布局 ViewBinding
 */
public final class LoadingDialogBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView titleText;
    public final TextView messageText;
    public final ProgressBar spinner;

    public LoadingDialogBinding(LinearLayout rootView, TextView titleText, TextView messageText, ProgressBar spinner) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.spinner = spinner;
    }

    /**
     * 使用LayoutInflater膨胀布局并绑定视图
     * 
     * @param inflater 布局膨胀器
     * @param parent 父视图
     * @param attachToParent 是否附加到父视图
     * @return 绑定实例
     */
    public static LoadingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent supply layout params while the
        // inflater still returns the layout's own root, which is what bind needs. If
        // attachToParent is true, parent must be non-null or addView throws.
        MethodTrace.begin(22121);
        View root = inflater.inflate(LayoutIds2.dialog_loading_layout, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws, the view is left attached to
            // parent.
            parent.addView(root);
        }
        LoadingDialogBinding binding = bind(root);
        MethodTrace.end(22121);
        return binding;
    }

    /**
     * 绑定视图
     * 
     * @param rootView 根视图
     * @return 绑定实例
     */
    public static LoadingDialogBinding bind(View rootView) {
        // rootView must be a LinearLayout, or the final cast throws ClassCastException.
        MethodTrace.begin(22142);
        int id = LayoutIds.tv_dialog_loading_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22142);
            throw exception;
        }

        id = LayoutIds.tv_dialog_loading_message;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22142);
            throw exception;
        }
        
        id = LayoutIds.pb_dialog_loading_spinner;
        // A view with this id that is not a ProgressBar fails with ClassCastException on
        // assignment instead of reaching the null branch.
        ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
        if (spinner == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22142);
            throw exception;
        }
        
        LoadingDialogBinding binding = new LoadingDialogBinding((LinearLayout) rootView, titleText, messageText, spinner);
        
        MethodTrace.end(22142);
        return binding;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(22146);
        LinearLayout root = getRootView();
        MethodTrace.end(22146);
        return root;
    }
}
