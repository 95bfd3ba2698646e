/*
 * Binds the combine edit layout: a LinearLayout root holding three text labels, a button and a
 * combined edit text component. inflate creates the view tree and passes its root to bind. bind
 * looks up the five children in order and stops at the first missing one with a
 * NullPointerException naming its id. The constructed object keeps only final view references and
 * returns the root through getRoot.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

/**
 * 组合编辑界面绑定
 * 包含三个文本标签、一个按钮和一个组合编辑组件
 */
public final class CombineEditBinding implements ViewBinding {

    // 根布局容器
    @NonNull
    public final LinearLayout rootLayout;

    // 第一个文本标签
    @NonNull
    public final TextView first;

    // 第二个文本标签
    @NonNull
    public final TextView second;

    // 第三个文本标签
    @NonNull
    public final TextView third;

    // 操作按钮
    @NonNull
    public final Button setMax;

    // 组合编辑文本框
    @NonNull
    public final TPCommonEditTextCombine etCombine;

    /**
     * Assigns the root and five children without checks. bind makes sure they are non-null before
     * it calls this.
     */
    public CombineEditBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView first,
            @NonNull TextView second,
            @NonNull TextView third,
            @NonNull Button setMax,
            @NonNull TPCommonEditTextCombine etCombine) {
        this.rootLayout = rootView;
        this.first = first;
        this.second = second;
        this.third = third;
        this.setMax = setMax;
        this.etCombine = etCombine;
    }

    /**
     * Only this three-argument form exists here. When attachToParent is true, parent must not be
     * null because addView is called on it, and the root is attached before bind checks its
     * children.
     */
    @NonNull
    public static CombineEditBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.enter(83820);
        // Passing false leaves attaching to the flag below, while parent still supplies the root's
        // layout params.
        View view = inflater.inflate(LayoutIds.combine_edit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        CombineEditBinding binding = CombineEditBinding.bind(view);
        MethodTrace.exit(83820);
        return binding;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(83826);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(83826);
        return rootLayout;
    }

    /**
     * view must be the root of the combine edit layout: it is cast to LinearLayout, and each child
     * found by id is cast to its field type.
     */
    @NonNull
    public static CombineEditBinding bind(@NonNull View view) {
        MethodTrace.enter(83823);
        // i tracks the id currently being checked. For example, if the button is missing, i was
        // last set to combine_set_max, and that resource name goes into the exception.
        int i = ViewIds.combine_first;

        TextView first = (TextView) ViewBindings.findChildViewById(view, i);

        if (first != null) {
            i = ViewIds.combine_second;
            TextView second = (TextView) ViewBindings.findChildViewById(view, i);

            if (second != null) {
                i = ViewIds.combine_third;
                TextView third = (TextView) ViewBindings.findChildViewById(view, i);

                if (third != null) {
                    i = ViewIds.combine_set_max;
                    Button setMax = (Button) ViewBindings.findChildViewById(view, i);

                    if (setMax != null) {
                        i = ViewIds.combine_edit_text;
                        TPCommonEditTextCombine etCombine = (TPCommonEditTextCombine) ViewBindings.findChildViewById(view, i);

                        if (etCombine != null) {
                            CombineEditBinding binding = new CombineEditBinding(
                                    (LinearLayout) view,
                                    first,
                                    second,
                                    third,
                                    setMax,
                                    etCombine);

                            MethodTrace.exit(83823);
                            return binding;
                        }
                    }
                }
            }
        }
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // Exit is recorded before the throw so the trace stays balanced.
        MethodTrace.exit(83823);
        throw exception;
    }
}
