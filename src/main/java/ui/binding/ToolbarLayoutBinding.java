/*
 * Holds typed references to a toolbar view rooted at a ConstraintLayout with four TextViews. It
 * has only bind and no inflate, so it works on a view that already exists, such as the one
 * WebPageLayoutBinding finds under its toolbar ID and passes in. bind checks the four text views
 * in order and throws NullPointerException naming the first missing resource. It then stores the
 * root twice, once as rootView and once as innerLayout.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;
import tracelog.MethodTrace;

/**
 * 工具栏的布局绑定。
 */
public final class ToolbarLayoutBinding implements ViewBinding {
    /**
     * The root passed to bind; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextView fourthTextView;

    // 与根布局是同一个视图
    @NonNull
    public final ConstraintLayout innerLayout;

    /**
     * All four text parameters share one type, so their order must match bind's call; a swap
     * compiles but labels the wrong views.
     */
    public ToolbarLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView firstTextView,
            @NonNull TextView secondTextView,
            @NonNull TextView thirdTextView,
            @NonNull TextView fourthTextView,
            @NonNull ConstraintLayout innerLayout
    ) {
        this.rootView = rootView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.innerLayout = innerLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        MethodTrace.enter(39317);

        ConstraintLayout root = rootView;

        MethodTrace.exit(39317);
        return root;
    }

    @NonNull
    public static ToolbarLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(39314);

        // Reused for each lookup so the failure message names the ID being checked.
        int id;

        // Checked first: if the first and fourth text views are both missing, the message names
        // ViewIds.toolbarFirstText.
        id = ViewIds.toolbarFirstText;
        TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
        if (firstTextView == null) {
            // getResourceName gives the package:type/name form of the ID for the message.
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            // Trace exit before the throw keeps this method's enter and exit paired.
            MethodTrace.exit(39314);
            throw e;
        }

        id = ViewIds.toolbarSecondText;
        TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
        if (secondTextView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39314);
            throw e;
        }

        id = ViewIds.toolbarThirdText;
        TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
        if (thirdTextView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39314);
            throw e;
        }

        id = ViewIds.toolbarFourthText;
        TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
        if (fourthTextView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(39314);
            throw e;
        }

        // 整体布局容器 ConstraintLayout（根布局）
        ConstraintLayout innerLayout = (ConstraintLayout) rootView;

        // A root that is not a ConstraintLayout throws ClassCastException at the earlier
        // innerLayout cast, before this constructor call.
        ToolbarLayoutBinding binding = new ToolbarLayoutBinding(
                (ConstraintLayout) rootView,
                firstTextView,
                secondTextView,
                thirdTextView,
                fourthTextView,
                innerLayout
        );

        MethodTrace.exit(39314);
        return binding;
    }
}
