/*
 * Binds the fragment-container layout: a ConstraintLayout root holding a FragmentContainerView and
 * a TitleBar. The one-argument inflate delegates to the three-argument one with no parent. That
 * method inflates the layout, attaches it on request and passes it to bind. bind finds the two
 * children by id and throws a NullPointerException naming the first one that is absent.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class FragmentContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final TitleBar titleBar;

    /**
     * The lower-case parameter names map onto the camel-case fields. bind passes the container
     * first and the title bar second.
     */
    public FragmentContainerBinding(@NonNull ConstraintLayout root,
                                    @NonNull FragmentContainerView fragmentcontainer,
                                    @NonNull TitleBar titlebar) {
        this.root = root;
        this.fragmentContainer = fragmentcontainer;
        this.titleBar = titlebar;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(24101);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(24101);
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(24083);
        // With a null parent and attachToRoot false, LayoutInflater applies no parent layout
        // parameters to the root and leaves it unattached, so the caller decides where it goes.
        FragmentContainerBinding fragmentContainerBinding = inflate(inflater, null, false);
        MethodTrace.exit(24083);
        return fragmentContainerBinding;
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(24089);
        View root = inflater.inflate(LayoutIds.fragmentContainerPage, parent, false);
        // parent must be non-null whenever attachToRoot is true, since addView is called on it
        // directly.
        if (attachToRoot) {
            parent.addView(root);
        }
        FragmentContainerBinding fragmentContainerBinding = bind(root);
        MethodTrace.exit(24089);
        return fragmentContainerBinding;
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(24100);
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            // The container is checked before the title bar, so if both are absent the error names
            // the container id.
            id = IdRes.fragmentContainer;
            FragmentContainerView fragmentcontainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentcontainer == null) {
                break missingId;
            }

            id = IdRes.titleBar;
            TitleBar titlebar = ViewBindings.findChildViewById(rootView, id);
            if (titlebar == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast fails even though both lookups
            // succeeded.
            FragmentContainerBinding fragmentContainerBinding = new FragmentContainerBinding((ConstraintLayout) rootView, fragmentcontainer,
                    titlebar);
            MethodTrace.exit(24100);
            return fragmentContainerBinding;
        }
        // Converts the id kept from the failed lookup into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(24100);
        throw e;
    }
}
