/*
 * Holds typed references to a form layout whose root is a ScrollView, including a nested binding
 * for an included sub-layout. bind finds each required child by id under the root and hands the
 * included part to ItemCardBinding.bind. It throws with the resource name of the first missing id.
 * inflate builds the tree and passes its root to bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

public final class ScrollFormBinding2 implements ViewBinding {

    @NonNull
    public final ScrollView root;

    /**
     * A binding object rather than a view; the included layout's own children are reached through
     * it.
     */
    @NonNull
    public final ItemCardBinding included;

    @NonNull
    public final ImageView imageC;

    @NonNull
    public final TextView textD;

    @NonNull
    public final SettingItemView itemE;

    public ScrollFormBinding2(
        @NonNull ScrollView root,
        @NonNull ItemCardBinding included,
        @NonNull ImageView imageC,
        @NonNull TextView textD,
        @NonNull SettingItemView itemE
    ) {
        this.root = root;
        this.included = included;
        this.imageC = imageC;
        this.textD = textD;
        this.itemE = itemE;
    }

    @NonNull
    public ScrollView getRootLayout() {
        return this.root;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(84027);
        ScrollView rootLayout = getRootLayout();
        MethodTrace.exit(84027);
        return rootLayout;
    }

    @NonNull
    public static ScrollFormBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(84024);
        int id;
        missingId: {
            id = ViewIds.scrollFormIncluded;
            // Kept as a plain View, which is the type ItemCardBinding.bind takes.
            View anyIncludedView1 = ViewBindings.findChildViewById(rootView, id);
            if (anyIncludedView1 == null) {
                break missingId;
            }

            // The nested bind runs before imageC is searched. Any exception it throws is not
            // caught here, so it ends this method before the remaining lookups.
            ItemCardBinding included = ItemCardBinding.bind(anyIncludedView1);
            id = ViewIds.scrollFormImageC;
            ImageView imageC = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageC == null) {
                break missingId;
            }

            id = ViewIds.scrollFormTextD;
            TextView textD = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textD == null) {
                break missingId;
            }

            id = ViewIds.scrollFormItemE;
            SettingItemView itemE = (SettingItemView)ViewBindings.findChildViewById(rootView, id);
            if (itemE == null) {
                break missingId;
            }

            // The root is cast to ScrollView only here, after all lookups have succeeded.
            ScrollFormBinding2 binding = new ScrollFormBinding2((ScrollView) rootView, included,
                    imageC, textD, itemE);
            MethodTrace.exit(84024);
            return binding;
        }
        // Example: if the included view is missing, id still equals ViewIds.scrollFormIncluded,
        // and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(84024);
        throw exception;
    }

    /**
     * This is the only inflate here; with attachToParent true, parent must be non-null.
     */
    @NonNull
    public static ScrollFormBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84014);
        // attachToRoot is always false, so the inflated root, not the parent, is what goes to
        // bind.
        View root = inflater.inflate(LayoutIds.scrollForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        ScrollFormBinding2 binding = bind(root);
        MethodTrace.exit(84014);
        return binding;
    }
}
