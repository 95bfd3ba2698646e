/*
 * Binds a one-line text item: a LinearLayout root and its single TextView. inflate builds
 * LayoutIds.textItem, optionally adds it to parent, and calls bind. bind returns the binding, or
 * throws a NullPointerException naming the text view's id when that view is absent.
 */
package ui.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;

public final class TextItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView text;

    public TextItemBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        tracelog.MethodTrace.enter(38895);
        // parent is given to the inflater only for layout parameters. With attachToRoot true,
        // parent must not be null, because addView is called on it.
        View root = inflater.inflate(LayoutIds.textItem, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        TextItemBinding binding = bind(root);
        tracelog.MethodTrace.exit(38895);
        return binding;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public static TextItemBinding bind(@NonNull View rootView) {
        tracelog.MethodTrace.enter(38908);
        // Leaves the block with the id of the first child view that is not found.
        int id;
        missingId: {
            id = ViewIds.textItemText;
            // With one required child the block can break only here, so a thrown message always
            // names ViewIds.textItemText.
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            TextItemBinding result = new TextItemBinding((LinearLayout) rootView, text);
            tracelog.MethodTrace.exit(38908);
            return result;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullpointerexception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        tracelog.MethodTrace.exit(38908);
        throw nullpointerexception;
    }

    @Override
    @NonNull
    public View getRoot() {
        tracelog.MethodTrace.enter(38909);
        // Same object as getRootLayout and the rootView field, returned as View for the
        // ViewBinding contract.
        LinearLayout localLinearLayout = getRootLayout();
        tracelog.MethodTrace.exit(38909);
        return localLinearLayout;
    }
}
