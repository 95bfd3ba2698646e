/*
 * Binds the views of the layout LayoutIds.device_settings to final typed fields, including one
 * nested binding for an included sub-layout. inflate builds the view tree, adds it to a parent
 * only when asked, and hands it to bind. bind performs 36 lookups in a fixed order, each nested
 * inside the previous success, and builds the binding only when every one finds its view. The
 * first miss ends the search with a NullPointerException naming that view's resource. The root
 * must be a LinearLayout because bind casts it, and getRoot, inflate and bind are each bracketed
 * by MethodTrace enter and exit calls sharing one number.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class DeviceSettingsBinding implements ViewBinding {
    /**
     * The root of the tree, taken from the cast rootView in bind rather than found by id; getRoot
     * and getRootLayout both return it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * First in lookup order, so whenever it is absent the exception names its id, no matter which
     * other views are missing too.
     */
    @NonNull
    public final TextView titleText;

    /**
     * bind assigns the generic lookup result to an ImageView local. A view under this id that is
     * not an ImageView therefore throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Third lookup. Together with titleText and iconImage it forms the first three checks, so a
     * layout missing any of them fails before the recycler and section views are searched.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * One of three RecyclerViews, with listRecycler, secondRecycler and thirdRecycler looked up
     * 4th, 27th and 34th. bind only finds them, so adapters and layout managers are left to
     * callers.
     */
    @NonNull
    public final RecyclerView listRecycler;

    /**
     * sectionLayout and sectionTitle are looked up one after the other, 5th and 6th, so when both
     * are absent only sectionLayout is reported.
     */
    @NonNull
    public final LinearLayout sectionLayout;

    @NonNull
    public final TextView sectionTitle;

    /**
     * Declared as SettingItemView, so the layout must place that class under this id. Four such
     * fields exist, looked up 7th, 12th, 14th and 15th.
     */
    @NonNull
    public final SettingItemView firstSettingItem;

    /**
     * Holds a binding, not a view. bind finds the include's root under
     * ViewIds.device_settings_bar_include, passes it to SolarStatusBinding.bind and stores the
     * returned object, so views inside the include are reached through this field.
     */
    @NonNull
    public final SolarStatusBinding barInclude;

    /**
     * The row fields, named rowOne to rowTen with no rowSeven, are separate required
     * LinearLayouts. In lookup order they are interleaved with other views; for example, rowFour
     * is found between secondSettingItem and thirdSettingItem.
     */
    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final LinearLayout rowThree;

    @NonNull
    public final SettingItemView secondSettingItem;

    @NonNull
    public final LinearLayout rowFour;

    /**
     * thirdSettingItem and fourthSettingItem are looked up back to back, 14th and 15th, right
     * after rowFour.
     */
    @NonNull
    public final SettingItemView thirdSettingItem;

    @NonNull
    public final SettingItemView fourthSettingItem;

    @NonNull
    public final LinearLayout rowFive;

    @NonNull
    public final LinearLayout rowSix;

    /**
     * A TextView between rowSix and rowEight in lookup order, where the neighbouring row fields
     * are LinearLayouts. If the view class changes, this field type and the local in bind must
     * change together.
     */
    @NonNull
    public final TextView labelSeven;

    @NonNull
    public final LinearLayout rowEight;

    @NonNull
    public final LinearLayout rowNine;

    /**
     * iconNine, iconTen and iconEleven are ImageViews looked up 21st, 28th and 32nd, each placed
     * among the value fields in the lookup chain.
     */
    @NonNull
    public final ImageView iconNine;

    /**
     * valueOne to valueNine are TextViews. valueOne to valueFive are looked up consecutively, 22nd
     * to 26th, while valueSix to valueEight follow iconTen and valueNine follows iconEleven.
     */
    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueTwo;

    @NonNull
    public final TextView valueThree;

    @NonNull
    public final TextView valueFour;

    @NonNull
    public final TextView valueFive;

    @NonNull
    public final RecyclerView secondRecycler;

    @NonNull
    public final ImageView iconTen;

    @NonNull
    public final TextView valueSix;

    @NonNull
    public final TextView valueSeven;

    @NonNull
    public final TextView valueEight;

    @NonNull
    public final ImageView iconEleven;

    @NonNull
    public final TextView valueNine;

    @NonNull
    public final RecyclerView thirdRecycler;

    /**
     * Next to last lookup; only footerText is checked after it.
     */
    @NonNull
    public final LinearLayout rowTen;

    /**
     * Last lookup. bind builds the binding only after it is found, so reaching the constructor
     * means all 36 lookups succeeded.
     */
    @NonNull
    public final TextView footerText;

    /**
     * Takes the 37 references in field order and stores them without checks; the ninth parameter
     * is the nested SolarStatusBinding, not a view.
     */
    public DeviceSettingsBinding(@NonNull LinearLayout rootLayout, @NonNull TextView titleText,
                                 @NonNull ImageView iconImage, @NonNull TextView subtitleText,
                                 @NonNull RecyclerView listRecycler, @NonNull LinearLayout sectionLayout,
                                 @NonNull TextView sectionTitle, @NonNull SettingItemView firstSettingItem,
                                 @NonNull SolarStatusBinding barInclude, @NonNull LinearLayout rowOne,
                                 @NonNull LinearLayout rowTwo, @NonNull LinearLayout rowThree,
                                 @NonNull SettingItemView secondSettingItem, @NonNull LinearLayout rowFour,
                                 @NonNull SettingItemView thirdSettingItem,
                                 @NonNull SettingItemView fourthSettingItem, @NonNull LinearLayout rowFive,
                                 @NonNull LinearLayout rowSix, @NonNull TextView labelSeven,
                                 @NonNull LinearLayout rowEight, @NonNull LinearLayout rowNine,
                                 @NonNull ImageView iconNine, @NonNull TextView valueOne,
                                 @NonNull TextView valueTwo, @NonNull TextView valueThree,
                                 @NonNull TextView valueFour, @NonNull TextView valueFive,
                                 @NonNull RecyclerView secondRecycler, @NonNull ImageView iconTen,
                                 @NonNull TextView valueSix, @NonNull TextView valueSeven,
                                 @NonNull TextView valueEight, @NonNull ImageView iconEleven,
                                 @NonNull TextView valueNine, @NonNull RecyclerView thirdRecycler,
                                 @NonNull LinearLayout rowTen, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.listRecycler = listRecycler;
        this.sectionLayout = sectionLayout;
        this.sectionTitle = sectionTitle;
        this.firstSettingItem = firstSettingItem;
        this.barInclude = barInclude;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.secondSettingItem = secondSettingItem;
        this.rowFour = rowFour;
        this.thirdSettingItem = thirdSettingItem;
        this.fourthSettingItem = fourthSettingItem;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.labelSeven = labelSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.iconNine = iconNine;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.secondRecycler = secondRecycler;
        this.iconTen = iconTen;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.valueEight = valueEight;
        this.iconEleven = iconEleven;
        this.valueNine = valueNine;
        this.thirdRecycler = thirdRecycler;
        this.rowTen = rowTen;
        this.footerText = footerText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        // Returns the root with its concrete LinearLayout type, for callers that need LinearLayout
        // methods without casting getRoot.
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(85224);
        // Returns the same instance as getRootLayout, typed as View for ViewBinding.
        LinearLayout root = getRootLayout();
        MethodTrace.exit(85224);
        return root;
    }

    @NonNull
    public static DeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(85206);
        // Passing parent with attachToRoot false lets the inflater take layout parameters from
        // parent without adding the view; attachment happens below only when requested.
        View root = inflater.inflate(LayoutIds.device_settings, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly
        // and a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so if it throws, the inflated view has already been
        // added to parent.
        DeviceSettingsBinding result = bind(root);
        MethodTrace.exit(85206);
        return result;
    }

    @NonNull
    public static DeviceSettingsBinding bind(@NonNull View rootView) {
        MethodTrace.enter(85222);
        // Tracks the id of the current lookup so the code after the nesting can name the view that
        // was not found.
        int id;
        id = ViewIds.device_settings_title_text;
        // findChildViewById searches every descendant of rootView but not rootView itself, and
        // returns null when rootView is not a ViewGroup. In that case this first lookup fails and
        // its id is the one reported.
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.device_settings_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage != null) {
                id = ViewIds.device_settings_subtitle_text;
                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = ViewIds.device_settings_list_recycler;
                    RecyclerView listRecycler = ViewBindings.findChildViewById(rootView, id);
                    if (listRecycler != null) {
                        id = ViewIds.device_settings_section_layout;
                        LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
                        if (sectionLayout != null) {
                            id = ViewIds.device_settings_section_title;
                            TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
                            if (sectionTitle != null) {
                                id = ViewIds.device_settings_first_setting_item;
                                SettingItemView firstSettingItem = ViewBindings.findChildViewById(rootView, id);
                                if (firstSettingItem != null) {
                                    id = ViewIds.device_settings_bar_include;
                                    // Looked up as a plain View with no cast, since only its
                                    // presence is checked here; its own children are handled by
                                    // the nested bind.
                                    View barInclude = ViewBindings.findChildViewById(rootView, id);
                                    if (barInclude != null) {
                                        // The nested binding is built as soon as the include root
                                        // is found, before the 28 lookups that follow. If one of
                                        // those then misses, this result is dropped together with
                                        // everything else found so far.
                                        SolarStatusBinding barIncludeBinding = SolarStatusBinding.bind(barInclude);
                                        // id changes only after the nested bind returns, so a
                                        // later miss names its own view and not the include.
                                        id = ViewIds.device_settings_row_one;
                                        LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
                                        if (rowOne != null) {
                                            id = ViewIds.device_settings_row_two;
                                            LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
                                            if (rowTwo != null) {
                                                id = ViewIds.device_settings_row_three;
                                                LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
                                                if (rowThree != null) {
                                                    id = ViewIds.device_settings_second_setting_item;
                                                    // Second of the four SettingItemView lookups. The
                                                    // local's type is where the cast happens, so a
                                                    // different view class under this id throws
                                                    // ClassCastException.
                                                    SettingItemView secondSettingItem = ViewBindings.findChildViewById(rootView, id);
                                                    if (secondSettingItem != null) {
                                                        id = ViewIds.device_settings_row_four;
                                                        LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
                                                        if (rowFour != null) {
                                                            id = ViewIds.device_settings_third_setting_item;
                                                            SettingItemView thirdSettingItem = ViewBindings.findChildViewById(rootView, id);
                                                            if (thirdSettingItem != null) {
                                                                id = ViewIds.device_settings_fourth_setting_item;
                                                                SettingItemView fourthSettingItem = ViewBindings.findChildViewById(rootView, id);
                                                                if (fourthSettingItem != null) {
                                                                    id = ViewIds.device_settings_row_five;
                                                                    LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
                                                                    if (rowFive != null) {
                                                                        id = ViewIds.device_settings_row_six;
                                                                        LinearLayout rowSix = ViewBindings.findChildViewById(rootView, id);
                                                                        if (rowSix != null) {
                                                                            id = ViewIds.device_settings_label_seven;
                                                                            // The TextView type of this local must match the
                                                                            // labelSeven field, or the constructor call below
                                                                            // will not accept it.
                                                                            TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
                                                                            if (labelSeven != null) {
                                                                                id = ViewIds.device_settings_row_eight;
                                                                                LinearLayout rowEight = ViewBindings.findChildViewById(rootView, id);
                                                                                if (rowEight != null) {
                                                                                    id = ViewIds.device_settings_row_nine;
                                                                                    LinearLayout rowNine = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (rowNine != null) {
                                                                                        id = ViewIds.device_settings_icon_nine;
                                                                                        ImageView iconNine = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (iconNine != null) {
                                                                                            id = ViewIds.device_settings_value_one;
                                                                                            // First of five consecutive TextView value lookups,
                                                                                            // 22nd to 26th in the chain.
                                                                                            TextView valueOne = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (valueOne != null) {
                                                                                                id = ViewIds.device_settings_value_two;
                                                                                                TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (valueTwo != null) {
                                                                                                    id = ViewIds.device_settings_value_three;
                                                                                                    TextView valueThree = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (valueThree != null) {
                                                                                                        id = ViewIds.device_settings_value_four;
                                                                                                        TextView valueFour = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (valueFour != null) {
                                                                                                            id = ViewIds.device_settings_value_five;
                                                                                                            TextView valueFive = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (valueFive != null) {
                                                                                                                id = ViewIds.device_settings_second_recycler;
                                                                                                                // Second RecyclerView lookup, 27th in the chain.
                                                                                                                RecyclerView secondRecycler = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (secondRecycler != null) {
                                                                                                                    id = ViewIds.device_settings_icon_ten;
                                                                                                                    ImageView iconTen = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (iconTen != null) {
                                                                                                                        id = ViewIds.device_settings_value_six;
                                                                                                                        TextView valueSix = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (valueSix != null) {
                                                                                                                            id = ViewIds.device_settings_value_seven;
                                                                                                                            TextView valueSeven = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (valueSeven != null) {
                                                                                                                                id = ViewIds.device_settings_value_eight;
                                                                                                                                TextView valueEight = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (valueEight != null) {
                                                                                                                                    id = ViewIds.device_settings_icon_eleven;
                                                                                                                                    ImageView iconEleven = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (iconEleven != null) {
                                                                                                                                        id = ViewIds.device_settings_value_nine;
                                                                                                                                        TextView valueNine = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (valueNine != null) {
                                                                                                                                            id = ViewIds.device_settings_third_recycler;
                                                                                                                                            // Third RecyclerView lookup, 34th of 36; only rowTen
                                                                                                                                            // and footerText remain after it.
                                                                                                                                            RecyclerView thirdRecycler = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (thirdRecycler != null) {
                                                                                                                                                id = ViewIds.device_settings_row_ten;
                                                                                                                                                LinearLayout rowTen = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (rowTen != null) {
                                                                                                                                                    id = ViewIds.device_settings_footer_text;
                                                                                                                                                    TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (footerText != null) {
                                                                                                                                                        // Reached only with all 36 children found. The cast
                                                                                                                                                        // fails with ClassCastException if rootView is not a
                                                                                                                                                        // LinearLayout, and the arguments must follow the
                                                                                                                                                        // constructor's field order.
                                                                                                                                                        DeviceSettingsBinding bindingResult = new DeviceSettingsBinding((LinearLayout) rootView,
                                                                                                                                                                titleText, iconImage, subtitleText, listRecycler,
                                                                                                                                                                sectionLayout, sectionTitle, firstSettingItem, barIncludeBinding,
                                                                                                                                                                rowOne, rowTwo, rowThree, secondSettingItem, rowFour,
                                                                                                                                                                thirdSettingItem, fourthSettingItem, rowFive, rowSix, labelSeven,
                                                                                                                                                                rowEight, rowNine, iconNine, valueOne, valueTwo, valueThree,
                                                                                                                                                                valueFour, valueFive, secondRecycler, iconTen, valueSix, valueSeven,
                                                                                                                                                                valueEight, iconEleven, valueNine, thirdRecycler, rowTen, footerText);
                                                                                                                                                        MethodTrace.exit(85222);
                                                                                                                                                        return bindingResult;
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, with firstSettingItem missing, id holds
        // ViewIds.device_settings_first_setting_item, the seventh id. The text becomes "Missing
        // required view with ID: " plus that resource's name in package:type/entry form, even if
        // later views are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is recorded before the throw so the enter call at the top of bind is matched on
        // this path as well.
        MethodTrace.exit(85222);
        throw exception;
    }
}
