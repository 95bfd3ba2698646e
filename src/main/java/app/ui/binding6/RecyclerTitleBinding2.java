/*
 * Binds a layout whose LinearLayout root holds a RecyclerView and a title bar. inflate creates the
 * layout and passes the root to bind. bind checks both children, throws on the first one missing,
 * and only then builds the instance. getRoot returns the LinearLayout root.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * 标题列表视图绑定
 */
public final class RecyclerTitleBinding2 implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the given view to it. This layout's root must be a
     * LinearLayout, unlike the ConstraintLayout roots of DetailCardBinding and MainListBinding.
     */
    @NonNull
    public final LinearLayout rootView;
    /** 列表 */
    @NonNull
    public final RecyclerView recyclerList;
    /** 标题栏 */
    @NonNull
    public final TitleBar titleBar;

    /**
     * Stores the root and the two children with no checks; bind is what guarantees they exist.
     */
    public RecyclerTitleBinding2(@NonNull LinearLayout rootView,
                                 @NonNull RecyclerView recyclerList,
                                 @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.recyclerList = recyclerList;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Returns the root for the ViewBinding contract, with paired trace enter and exit.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(70315);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(70315);
        return result;
    }

    /**
     * Inflates with no parent and no attach. With no container, the inflater cannot resolve the
     * root's XML layout attributes, so a caller attaching it later must supply layout params.
     */
    @NonNull
    public static RecyclerTitleBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(70294);
        RecyclerTitleBinding2 result = inflate(inflater, null, false);
        MethodTrace.exit(70294);
        return result;
    }

    /**
     * parent may be null only when addToParent is false, because true calls parent.addView. The
     * view returned is the layout root either way.
     */
    @NonNull
    public static RecyclerTitleBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean addToParent) {
        MethodTrace.enter(70301);
        View root = inflater.inflate(LayoutRes.recycler_title, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        RecyclerTitleBinding2 result = bind(root);
        MethodTrace.exit(70301);
        return result;
    }

    /**
     * Checks the list, then the title bar. The first one missing causes a NullPointerException
     * naming its id, and MethodTrace.exit runs before the throw. view must be a LinearLayout for
     * the final cast.
     */
    @NonNull
    public static RecyclerTitleBinding2 bind(@NonNull View view) {
        MethodTrace.enter(70312);
        // recycler_list is a different id from main_recycler_list in MainListBinding, so the two
        // layouts do not share this lookup.
        int recyclerListId = IdRes.recycler_list;
        RecyclerView recyclerList = ViewBindings.findChildViewById(view, recyclerListId);
        if (recyclerList == null) {
            String missingId = view.getResources().getResourceName(recyclerListId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70312);
            throw exception;
        }
        // title_bar is the shared id also used by ImageListBinding and MainListBinding.
        int titleBarId = IdRes.title_bar;
        TitleBar titleBar = ViewBindings.findChildViewById(view, titleBarId);
        if (titleBar == null) {
            String missingId = view.getResources().getResourceName(titleBarId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70312);
            throw exception;
        }
        // Reached only after both lookups succeed. A root that is not a LinearLayout fails at this
        // cast.
        RecyclerTitleBinding2 binding = new RecyclerTitleBinding2(
                (LinearLayout) view, recyclerList, titleBar);
        MethodTrace.exit(70312);
        return binding;
    }
}
