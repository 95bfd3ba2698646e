package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import res.ViewIds;

import tracelog.MethodTrace;

/**
 * Typed view holder for fragment_include; the included layout is wrapped in its own
 * CheckBoxGroupBinding.
 */
public final class IncludeBinding implements ViewBinding {
    public final CheckBoxGroupBinding contentBinding;
    public final TitleBar titleBar;
    public final ConstraintLayout rootLayout;

    public IncludeBinding(ConstraintLayout constraintLayout, CheckBoxGroupBinding checkBoxGroupBinding, TitleBar titleBar2) {
        this.rootLayout = constraintLayout;
        this.contentBinding = checkBoxGroupBinding;
        this.titleBar = titleBar2;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(18907);
        ConstraintLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(18907);
        return rootLayout2;
    }

    public static IncludeBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(18883);
        IncludeBinding inflate = inflate(layoutInflater, (ViewGroup) null, false);
        MethodTrace.exit(18883);
        return inflate;
    }

    /**
     * Detached inflation; attaching happens only when z is true and needs a non-null viewGroup.
     */
    public static IncludeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(18890);
        View inflate = layoutInflater.inflate(LayoutIds.fragment_include, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        IncludeBinding bind = bind(inflate);
        MethodTrace.exit(18890);
        return bind;
    }

    /**
     * The included root is found by id and then bound separately, so the included layout's own
     * missing children surface from CheckBoxGroupBinding.bind, not from here.
     */
    public static IncludeBinding bind(View view) {
        MethodTrace.enter(18904);
        int i = ViewIds.include_layout;
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            // Any exception from the nested bind propagates past the exit trace below.
            CheckBoxGroupBinding bind = CheckBoxGroupBinding.bind(findChildViewById);
            i = ViewIds.title_bar;
            TitleBar titleBar2 = (TitleBar) ViewBindings.findChildViewById(view, i);
            if (titleBar2 != null) {
                // Casts the root to ConstraintLayout; other root types throw.
                IncludeBinding includeBinding = new IncludeBinding((ConstraintLayout) view, bind, titleBar2);
                MethodTrace.exit(18904);
                return includeBinding;
            }
        }
        // Reached only when include_layout or title_bar is missing.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(18904);
        throw nullPointerException;
    }
}
