/*
 * Holds typed references to the views of the detail layout, so callers can reach them without
 * their own lookups. Both inflate overloads end in bind. bind looks up each required child by ID
 * in a fixed order and passes the views to the constructor. The first child not found stops the
 * search with a NullPointerException naming its resource. The root must be a ConstraintLayout
 * because bind casts it. Each non-trivial method wraps its work in MethodTrace.enter and exit
 * calls with one shared number, and exit runs before every return and before the throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * {@link ViewBinding} for {@link LayoutRes#detail}
 *
 */
public final class DetailBinding implements ViewBinding {
	/**
	 * Root of the inflated layout, returned by getRoot and getRootLayout; every other field is a
	 * view that bind found in its tree.
	 */
	@NonNull
	public final ConstraintLayout rootView;

	@NonNull
	public final CheckBox checkBox;

	@NonNull
	public final Button primaryButton;

	@NonNull
	public final ConstraintLayout detailLayout;

	@NonNull
	public final TextView descriptionText;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final ConstraintLayout footerLayout;

	@NonNull
	public final TextView footerText;

	@NonNull
	public final TextView hintText;

	@NonNull
	public final RecyclerView listView;

	@NonNull
	public final Button secondaryButton;

	@NonNull
	public final LinearLayout actionLayout;

	@NonNull
	public final TextView statusText;

	@NonNull
	public final TitleBar titleBar;

	@NonNull
	public final TextView titleText;

	/**
	 * Stores the views without any checks. Arguments are positional, and their order differs from
	 * the field order, so any caller other than bind must follow the parameter list exactly.
	 */
	public DetailBinding(
		@NonNull ConstraintLayout rootView,
		@NonNull CheckBox checkBox,
		@NonNull TextView titleText,
		@NonNull Button primaryButton,
		@NonNull ConstraintLayout detailLayout,
		@NonNull ImageView imageView,
		@NonNull TextView descriptionText,
		@NonNull RecyclerView listView,
		@NonNull TextView hintText,
		@NonNull ConstraintLayout footerLayout,
		@NonNull Button secondaryButton,
		@NonNull LinearLayout actionLayout,
		@NonNull TextView statusText,
		@NonNull TitleBar titleBar,
		@NonNull TextView footerText
	) {
		this.rootView = rootView;
		this.checkBox = checkBox;
		this.titleText = titleText;
		this.primaryButton = primaryButton;
		this.detailLayout = detailLayout;
		this.imageView = imageView;
		this.descriptionText = descriptionText;
		this.listView = listView;
		this.hintText = hintText;
		this.footerLayout = footerLayout;
		this.secondaryButton = secondaryButton;
		this.actionLayout = actionLayout;
		this.statusText = statusText;
		this.titleBar = titleBar;
		this.footerText = footerText;
	}

	/**
	 * Typed accessor for the root; getRoot delegates here and widens the result to View to satisfy
	 * ViewBinding.
	 */
	@NonNull
	public ConstraintLayout getRootLayout() {
		return rootView;
	}

	@Override
	@NonNull
	public View getRoot() {
		MethodTrace.enter(3606);
		ConstraintLayout root = getRootLayout();
		MethodTrace.exit(3606);
		return root;
	}

	/**
	 * Passes a null parent and false, so the layout is inflated without a parent's layout params
	 * and left unattached.
	 */
	@NonNull
	public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
		MethodTrace.enter(3591);
		DetailBinding inflate = inflate(inflater, null, false);
		MethodTrace.exit(3591);
		return inflate;
	}

	/**
	 * Always inflates with attachToRoot false and then attaches by hand when asked. This way bind
	 * receives the layout's own root rather than the parent. Passing true requires a non-null
	 * parent.
	 */
	@NonNull
	public static DetailBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent
	) {
		MethodTrace.enter(3593);
		View root = inflater.inflate(LayoutRes.detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// Binding runs after attaching, so if a view is missing the exception is thrown with the
		// root already added to the parent.
		DetailBinding inflate = bind(root);
		MethodTrace.exit(3593);
		return inflate;
	}

	/**
	 * Each failed lookup breaks out of the labeled block with id still holding that lookup's ID.
	 * For example, if the check box and title text are found but the primary button is not, id is
	 * detail_primary_button and the later views are never searched.
	 */
	@NonNull
	public static DetailBinding bind(@NonNull View rootView) {
		MethodTrace.enter(3604);
		int id;
		missingId: {
			id = IdRes.detail_check_box;
			final CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
			if (checkBox == null) {
				break missingId;
			}

			id = IdRes.detail_title_text;
			final TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = IdRes.detail_primary_button;
			final Button primaryButton = ViewBindings.findChildViewById(rootView, id);
			if (primaryButton == null) {
				break missingId;
			}

			id = IdRes.detail_detail_layout;
			final ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
			if (detailLayout == null) {
				break missingId;
			}

			id = IdRes.detail_image_view;
			final ImageView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = IdRes.detail_description_text;
			final TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
			if (descriptionText == null) {
				break missingId;
			}

			id = IdRes.detail_list_view;
			final RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
			if (listView == null) {
				break missingId;
			}

			id = IdRes.detail_hint_text;
			final TextView hintText = ViewBindings.findChildViewById(rootView, id);
			if (hintText == null) {
				break missingId;
			}

			id = IdRes.detail_footer_layout;
			final ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
			if (footerLayout == null) {
				break missingId;
			}

			id = IdRes.detail_secondary_button;
			final Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
			if (secondaryButton == null) {
				break missingId;
			}

			id = IdRes.detail_action_layout;
			final LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
			if (actionLayout == null) {
				break missingId;
			}

			id = IdRes.detail_status_text;
			final TextView statusText = ViewBindings.findChildViewById(rootView, id);
			if (statusText == null) {
				break missingId;
			}

			id = IdRes.detail_title_bar;
			final TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
			if (titleBar == null) {
				break missingId;
			}

			id = IdRes.detail_footer_text;
			final TextView footerText = ViewBindings.findChildViewById(rootView, id);
			if (footerText == null) {
				break missingId;
			}

			// Reached only when all fourteen lookups succeed; the cast throws ClassCastException
			// if the given root is not a ConstraintLayout.
			DetailBinding inflate = new DetailBinding((ConstraintLayout) rootView, checkBox, titleText,
				primaryButton, detailLayout, imageView, descriptionText, listView, hintText, footerLayout,
				secondaryButton, actionLayout, statusText, titleBar, footerText);
			MethodTrace.exit(3604);
			return inflate;
		}
		// Converts the numeric ID into its resource name for a readable message; trace exit is
		// recorded before the exception leaves.
		String missingId = rootView.getResources().getResourceName(id);
		NullPointerException throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
		MethodTrace.exit(3604);
		throw throwable;
	}
}
