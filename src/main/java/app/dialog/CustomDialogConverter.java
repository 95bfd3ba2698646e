/*
 * Captures every input of a custom-layout dialog at construction. When the library calls
 * convertView, it forwards all of them, plus the view holder and the converting dialog, to
 * OptionDialogs.bindDialog. All fields are final and set once, so a converter always binds the
 * same options. The class itself does no binding work.
 */
package app.dialog;

import android.app.Activity;

import androidx.fragment.app.i_2;

import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class CustomDialogConverter implements CustomLayoutDialog.CustomLayoutDialogConvertListener {

    public final List items;

    /**
     * All four Function2 listeners are raw types, so nothing here checks their argument or result
     * types; bindDialog decides how they are called.
     */
    public final Function2 positiveListener;

    public final Function2 negativeListener;

    public final Function2 neutralListener;

    public final Function2 dismissListener;

    public final Object data;

    public final boolean cancelable;

    public final String message;

    public final String positiveText;
    public final i_2 fragmentManager;
    public final String tag;
    public final CustomLayoutDialog dialog;
    public final Activity activity;

    /**
     * The tenth argument, named nativeListener, is stored in negativeListener and so reaches
     * bindDialog in the negative-listener slot.
     */
    public CustomDialogConverter(String tag, CustomLayoutDialog dialog, Activity activity, i_2 fragmentManager, String message, Object data, String positiveText, boolean cancelable, Function2 positiveListener, Function2 nativeListener, Function2 neutralListener, Function2 dismissListener, List items) {
        this.tag = tag;
        this.dialog = dialog;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.message = message;
        this.data = data;
        this.positiveText = positiveText;
        this.cancelable = cancelable;
        this.positiveListener = positiveListener;
        this.negativeListener = nativeListener;
        this.neutralListener = neutralListener;
        this.dismissListener = dismissListener;
        this.items = items;
    }


    @Override
    public final void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
        // The dialog parameter shadows the field. this.dialog is the instance captured at
        // construction, while the bare dialog is the one being converted now. Both are passed, the
        // captured one second and the converting one last.
        OptionDialogs.bindDialog(tag, this.dialog, activity, fragmentManager, message, data, positiveText, cancelable, positiveListener, negativeListener, neutralListener, dismissListener, items, holder, dialog);
    }
}
