/*
 * Binds a layout whose root is a ScrollView containing a LinearLayout and an included section.
 * bind finds the LinearLayout and the section's view, then builds a nested SeekBarSettingBinding
 * from that view. The outer binding keeps the nested binding, so callers reach the section's views
 * through contentBinding. A missing view ends in a NullPointerException naming its id.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds2;
import app.res.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

public final class ScrollFormBinding implements ViewBinding {
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Binding for the included section, created by SeekBarSettingBinding.bind on the view found
     * under contentId.
     */
    @NonNull
    public final SeekBarSettingBinding contentBinding;

    public ScrollFormBinding(@NonNull ScrollView scrollView,
                             @NonNull LinearLayout linearLayout,
                             @NonNull SeekBarSettingBinding contentBinding) {
        this.scrollView = scrollView;
        this.linearLayout = linearLayout;
        this.contentBinding = contentBinding;
    }

    @NonNull
    public ScrollView getScrollView() {
        return scrollView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(83268);
        ScrollView scrollView = getScrollView();
        MethodTrace.exit(83268);
        return scrollView;
    }

    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean b) {
        MethodTrace.enter(83254);
        // attachToRoot is false so the ScrollView itself is returned to bind; an optional parent
        // only contributes layout params.
        View root = inflater.inflate(ResourceIds2.scrollFormLayout, parent, false);
        // b set to true requires a non-null parent because addView is called on it.
        if (b) {
            parent.addView(root);
        }
        ScrollFormBinding binding = bind(root);
        MethodTrace.exit(83254);
        return binding;
    }

    @NonNull
    public static ScrollFormBinding bind(@NonNull View rootView) {
        MethodTrace.enter(83265);
        int id = ViewIds.linearLayoutId;
        LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout != null) {
            id = ViewIds.contentId;
            // Looked up as a plain View because its own binding, not this class, resolves its
            // children.
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content != null){
                // An exception thrown inside this nested bind leaves this method without reaching
                // exit(83265).
                SeekBarSettingBinding contentBinding = SeekBarSettingBinding.bind(content);
                // rootView is cast to ScrollView without a check.
                ScrollFormBinding binding = new ScrollFormBinding((ScrollView) rootView, linearLayout, contentBinding);
                MethodTrace.exit(83265);
                return binding;
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(83265);
        throw nullPointerException;
    }
}
