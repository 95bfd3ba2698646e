/*
 * Gives typed access to an event-setting screen: a root LinearLayout holding a title bar, a
 * description text, an options LinearLayout and four SettingEventChooseItemView children. The two
 * inflate overloads both inflate the event_setting layout without attaching it, optionally add it
 * to a parent, and then hand the new root to bind. bind resolves the seven children in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. getRoot returns the
 * root through getRootLayout. The traced methods wrap their work in MethodTrace begin and end
 * calls that share a number.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.tplibcomm.ui.view.SettingEventChooseItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class EventSettingBinding implements ViewBinding {
    /**
     * The inflated root itself, which bind casts to LinearLayout. It is distinct from
     * optionsLayout, which is a descendant found by id.
     */
    public final LinearLayout rootView;

    public final TextView descriptionText;

    public final LinearLayout optionsLayout;

    public final SettingEventChooseItemView fourthOptionView;

    public final SettingEventChooseItemView firstOptionView;

    public final TitleBar titleBar;

    public final SettingEventChooseItemView secondOptionView;

    public final SettingEventChooseItemView thirdOptionView;

    /**
     * Four adjacent parameters share the type SettingEventChooseItemView, so passing them out of
     * order compiles and swaps the options. bind supplies them in its lookup order.
     */
    public EventSettingBinding(LinearLayout rootView, TitleBar titleBar,
            TextView descriptionText, SettingEventChooseItemView firstOptionView,
            SettingEventChooseItemView secondOptionView,
            SettingEventChooseItemView thirdOptionView,
            LinearLayout optionsLayout, SettingEventChooseItemView fourthOptionView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.descriptionText = descriptionText;
        this.firstOptionView = firstOptionView;
        this.secondOptionView = secondOptionView;
        this.thirdOptionView = thirdOptionView;
        this.optionsLayout = optionsLayout;
        this.fourthOptionView = fourthOptionView;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(55530);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.end(55530);
        return linearLayout;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Passes a null parent, so LayoutInflater has no parent to build LayoutParams from, and the
     * root's layout_ attributes in the XML are not applied.
     */
    public static EventSettingBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(55497);
        EventSettingBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.end(55497);
        return inflate;
    }

    public static EventSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup,
            boolean z) {
        MethodTrace.begin(55506);
        // attachToRoot is false here, so inflate returns the layout's own root rather than the
        // parent. bind needs that root; with true, it would search and cast the parent instead.
        View inflate = layoutInflater.inflate(LayoutIds.event_setting, viewGroup, false);
        // When z is true, viewGroup must be non-null or addView throws. The view is attached
        // before bind runs, so if bind then throws, the view stays in the parent.
        if (z) {
            viewGroup.addView(inflate);
        }
        EventSettingBinding bind = bind(inflate);
        MethodTrace.end(55506);
        return bind;
    }

    /**
     * Accepts any view whose descendants carry the seven ids, whether it came from inflate or from
     * elsewhere. The root must be a LinearLayout for the final cast.
     */
    public static EventSettingBinding bind(View view) {
        MethodTrace.begin(55528);
        // id always holds the last looked-up view id so a missing view can be reported by name
        int id = ViewIds.event_setting_title_bar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
        if (titleBar != null) {
            id = ViewIds.event_setting_description;
            TextView descriptionText = (TextView) ViewBindings.findChildViewById(view, id);
            if (descriptionText != null) {
                id = ViewIds.event_setting_first_option;
                // The four option views share one type, so only their ids tell them apart. A view
                // of another class under one of these ids throws ClassCastException at the cast.
                SettingEventChooseItemView firstOptionView = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                if (firstOptionView != null) {
                    id = ViewIds.event_setting_second_option;
                    SettingEventChooseItemView secondOptionView = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                    if (secondOptionView != null) {
                        id = ViewIds.event_setting_third_option;
                        SettingEventChooseItemView thirdOptionView = (SettingEventChooseItemView) ViewBindings.findChildViewById(view, id);
                        if (thirdOptionView != null) {
                            id = ViewIds.event_setting_options_layout;
                            // The options layout is looked up between the third and fourth
                            // options. A missing options layout is therefore reported even when
                            // the fourth option is also absent.
                            LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (optionsLayout != null) {
                                id = ViewIds.event_setting_fourth_option;
                                SettingEventChooseItemView fourthOptionView = (SettingEventChooseItemView) ViewBindings.findChildViewById(view,
                                        id);
                                if (fourthOptionView != null) {
                                    // This is reached only when all seven lookups returned
                                    // non-null. The root is cast here, after the children, so a
                                    // root of the wrong type surfaces as ClassCastException.
                                    EventSettingBinding eventSettingBinding = new EventSettingBinding((LinearLayout) view,
                                            titleBar, descriptionText, firstOptionView, secondOptionView,
                                            thirdOptionView, optionsLayout, fourthOptionView);
                                    MethodTrace.end(55528);
                                    return eventSettingBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the description is absent, id still holds event_setting_description
        // because no later lookup ran, and the message ends with that resource's full name.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Closes the trace before throwing, matching the begin call above.
        MethodTrace.end(55528);
        throw exception;
    }
}
