/*
 * Binds a layout whose LinearLayout root holds a title text and a title bar. inflate creates the
 * layout and passes the root to bind. bind checks both children, throws on the first one missing,
 * and builds the instance. getRoot returns the LinearLayout root.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * 标题文本视图绑定
 */
public final class TitleTextBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the given view to it. A root of another type fails
     * at that cast.
     */
    @NonNull
    public final LinearLayout rootView;
    /** 标题文本 */
    @NonNull
    public final TextView titleText;
    /** 标题栏 */
    @NonNull
    public final TitleBar titleBar;

    /**
     * Stores the root and both children as given; bind is what guarantees they were found.
     */
    public TitleTextBinding(@NonNull LinearLayout rootView,
                            @NonNull TextView titleText,
                            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.titleText = titleText;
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
        MethodTrace.enter(70215);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(70215);
        return result;
    }

    /**
     * Inflates with no parent and no attach. With no container, the inflater cannot resolve the
     * root's XML layout attributes, so a caller attaching it later must supply layout params.
     */
    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(70186);
        TitleTextBinding result = inflate(inflater, null, false);
        MethodTrace.exit(70186);
        return result;
    }

    /**
     * parent may be null only when addToParent is false, because true calls parent.addView.
     */
    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean addToParent) {
        MethodTrace.enter(70196);
        View root = inflater.inflate(LayoutRes.title_text, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        TitleTextBinding result = bind(root);
        MethodTrace.exit(70196);
        return result;
    }

    /**
     * Checks the title text, then the title bar. The first one missing throws a
     * NullPointerException naming its id, after MethodTrace.exit with the enter number.
     */
    @NonNull
    public static TitleTextBinding bind(@NonNull View view) {
        MethodTrace.enter(70212);
        // title_text here is an id in IdRes. The layout inflated above is title_text in LayoutRes,
        // a separate resource, so changing one does not change the other.
        int titleTextId = IdRes.title_text;
        TextView titleText = ViewBindings.findChildViewById(view, titleTextId);
        if (titleText == null) {
            String missingId = view.getResources().getResourceName(titleTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70212);
            throw exception;
        }
        // This is title_text_bar, not the shared title_bar id used by ImageListBinding,
        // MainListBinding and RecyclerTitleBinding2.
        int titleBarId = IdRes.title_text_bar;
        TitleBar titleBar = ViewBindings.findChildViewById(view, titleBarId);
        if (titleBar == null) {
            String missingId = view.getResources().getResourceName(titleBarId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70212);
            throw exception;
        }
        // Reached only after both lookups succeed. The cast requires a LinearLayout root.
        TitleTextBinding binding = new TitleTextBinding(
                (LinearLayout) view, titleText, titleBar);
        MethodTrace.exit(70212);
        return binding;
    }
}
