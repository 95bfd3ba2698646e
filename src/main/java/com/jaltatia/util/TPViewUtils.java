/*
 * Gathers static helpers that null-check views before forwarding a setter, build rectangular
 * GradientDrawable and StateListDrawable backgrounds, start or stop animations, and measure or
 * hit-test views. Each static method wraps its body in tracelog.MethodTrace enter and exit calls
 * keyed by its own id. The hit-testing methods work as a group: searchClickView recurses down the
 * view tree, asks isInView for bounds, and calls isListenerFindByNameExisting, which reads View's
 * private listener holder by reflection, to detect long-click listeners.
 * AbstractOnOnlyClickListener is the listener type that setOnOnlyClickListenerTo attaches; it
 * drops clicks that come too soon after the previous one.
 */
package com.jaltatia.util;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;

import androidx.core.view.ViewCompat;

import androidx.core.widget.TextViewCompat;

import java.lang.reflect.Field;

/**
 * All members are static; the only mutable state lives in each AbstractOnOnlyClickListener
 * instance.
 */
public class TPViewUtils {

    /**
     * Walks every descendant depth-first, setting each child's enabled flag before recursing into
     * it; the view passed in keeps its own flag, and a view that is not a ViewGroup makes the call
     * do nothing.
     */
    public static void setChildViewEnabled(boolean enabled, View view) {
        // Each enter(id) call is matched by exit(id) with the same id on every exit path, so any early
        // return added here must call exit first.
        tracelog.MethodTrace.enter(1874);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt != null) {
                    childAt.setEnabled(enabled);
                    setChildViewEnabled(enabled, childAt);
                }
            }
        }
        tracelog.MethodTrace.exit(1874);
    }

    /**
     * Like the other varargs setters here, null entries are skipped, but the array itself is
     * iterated directly and must not be null.
     */
    public static void setEnabled(boolean enabled, View... views) {
        tracelog.MethodTrace.enter(1867);
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
        tracelog.MethodTrace.exit(1867);
    }

    public static void setSelected(boolean selected, View... views) {
        tracelog.MethodTrace.enter(1879);
        for (View view : views) {
            if (view != null) {
                view.setSelected(selected);
            }
        }
        tracelog.MethodTrace.exit(1879);
    }

    public static void setVisibility(int visibility, View... views) {
        tracelog.MethodTrace.enter(1864);
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
        tracelog.MethodTrace.exit(1864);
    }

    /**
     * The single-view setters below share one pattern: a null view makes the call a no-op, and
     * otherwise the value is forwarded unchanged.
     */
    public static void setImageSource(ImageView imageView, int resId) {
        tracelog.MethodTrace.enter(1884);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
        tracelog.MethodTrace.exit(1884);
    }

    public static void setBackground(View view, Drawable drawable) {
        tracelog.MethodTrace.enter(1892);
        if (view != null) {
            view.setBackground(drawable);
        }
        tracelog.MethodTrace.exit(1892);
    }

    public static void setBackgroundColor(View view, int color) {
        tracelog.MethodTrace.enter(1899);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        tracelog.MethodTrace.exit(1899);
    }

    public static void setBackgroundResource(View view, int resId) {
        tracelog.MethodTrace.enter(1894);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        tracelog.MethodTrace.exit(1894);
    }

    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        tracelog.MethodTrace.enter(1887);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
        tracelog.MethodTrace.exit(1887);
    }

    /**
     * The int overload treats its value as a string resource id, so an int argument binds here
     * rather than to the CharSequence overload and is never shown as digits.
     */
    public static void setText(TextView textView, int resId) {
        tracelog.MethodTrace.enter(1906);
        if (textView != null) {
            textView.setText(resId);
        }
        tracelog.MethodTrace.exit(1906);
    }

    public static void setTextColor(TextView textView, int color) {
        tracelog.MethodTrace.enter(1913);
        if (textView != null) {
            textView.setTextColor(color);
        }
        tracelog.MethodTrace.exit(1913);
    }

    public static void setAlpha(float alpha, View... views) {
        tracelog.MethodTrace.enter(1926);
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
        tracelog.MethodTrace.exit(1926);
    }

    public static void setAnimation(View view, Animation animation) {
        tracelog.MethodTrace.enter(1929);
        if (view != null) {
            view.setAnimation(animation);
        }
        tracelog.MethodTrace.exit(1929);
    }

    public static void setClickable(boolean clickable, View... views) {
        tracelog.MethodTrace.enter(1932);
        for (View view : views) {
            if (view != null) {
                view.setClickable(clickable);
            }
        }
        tracelog.MethodTrace.exit(1932);
    }

    public static void setLongClickable(boolean longClickable, View... views) {
        tracelog.MethodTrace.enter(1939);
        for (View view : views) {
            if (view != null) {
                view.setLongClickable(longClickable);
            }
        }
        tracelog.MethodTrace.exit(1939);
    }

    public static void setOnClickListenerTo(View.OnClickListener onClickListener, View... views) {
        tracelog.MethodTrace.enter(1943);
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
        tracelog.MethodTrace.exit(1943);
    }

    public static void setOnFousChangeListenerTo(View.OnFocusChangeListener onFocusChangeListener, View... views) {
        tracelog.MethodTrace.enter(1966);
        for (View view : views) {
            if (view != null) {
                view.setOnFocusChangeListener(onFocusChangeListener);
            }
        }
        tracelog.MethodTrace.exit(1966);
    }

    public static void setOnLongClickListenerTo(View.OnLongClickListener onLongClickListener, View... views) {
        tracelog.MethodTrace.enter(1946);
        for (View view : views) {
            if (view != null) {
                view.setOnLongClickListener(onLongClickListener);
            }
        }
        tracelog.MethodTrace.exit(1946);
    }

    public static void setOnTouchListener(View.OnTouchListener onTouchListener, View... views) {
        tracelog.MethodTrace.enter(1952);
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(onTouchListener);
            }
        }
        tracelog.MethodTrace.exit(1952);
    }

    public static void setText(TextView textView, CharSequence charSequence) {
        tracelog.MethodTrace.enter(1902);
        if (textView != null) {
            textView.setText(charSequence);
        }
        tracelog.MethodTrace.exit(1902);
    }

    public static void setTextColor(TextView textView, ColorStateList colorStateList) {
        tracelog.MethodTrace.enter(1921);
        if (textView != null) {
            textView.setTextColor(colorStateList);
        }
        tracelog.MethodTrace.exit(1921);
    }

    /**
     * One listener instance passed for several views keeps a single lastClickTime, so a click on
     * any of them within the interval suppresses a click on another.
     */
    public static void setOnOnlyClickListenerTo(AbstractOnOnlyClickListener abstractOnOnlyClickListener, View... views) {
        tracelog.MethodTrace.enter(1960);
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(abstractOnOnlyClickListener);
            }
        }
        tracelog.MethodTrace.exit(1960);
    }

    /**
     * The tag comes first and the view last, the reverse of the other single-view setters, so the
     * argument order matters at call sites.
     */
    public static void setTag(Object tag, View view) {
        tracelog.MethodTrace.enter(2031);
        if (view != null) {
            view.setTag(tag);
        }
        tracelog.MethodTrace.exit(2031);
    }

    public static void setTextAppearance(TextView textView, int resId) {
        tracelog.MethodTrace.enter(2027);
        if (textView != null) {
            TextViewCompat.setTextAppearance(textView, resId);
        }
        tracelog.MethodTrace.exit(2027);
    }

    /**
     * Only animators whose isRunning() returns true are cancelled; null and idle ones are skipped.
     */
    public static void cancelAnimator(Animator... animators) {
        tracelog.MethodTrace.enter(1998);
        for (Animator animator : animators) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
        tracelog.MethodTrace.exit(1998);
    }

    public static void clearAnimation(View... views) {
        tracelog.MethodTrace.enter(1988);
        for (View view : views) {
            if (view != null) {
                view.clearAnimation();
            }
        }
        tracelog.MethodTrace.exit(1988);
    }

    /**
     * The key goes to View.setTag(int, Object), which expects an id declared in the app's
     * resources.
     */
    public static void setTag(int key, Object tag, View view) {
        tracelog.MethodTrace.enter(2034);
        if (view != null) {
            view.setTag(key, tag);
        }
        tracelog.MethodTrace.exit(2034);
    }

    /**
     * The String overload and the SpannableString one below do the same as the CharSequence
     * version; they exist so that calls with those static types bind here.
     */
    public static void setText(TextView textView, String text) {
        tracelog.MethodTrace.enter(1905);
        if (textView != null) {
            textView.setText(text);
        }
        tracelog.MethodTrace.exit(1905);
    }

    public static void setText(TextView textView, SpannableString spannableString) {
        tracelog.MethodTrace.enter(1909);
        if (textView != null) {
            textView.setText(spannableString);
        }
        tracelog.MethodTrace.exit(1909);
    }

    /**
     * Unlike most setters in this class, the view is not null-checked, so callers must pass a
     * non-null view.
     */
    public static void setTransitionName(View view, String transitionName) {
        tracelog.MethodTrace.enter(2084);
        view.setTransitionName(transitionName);
        tracelog.MethodTrace.exit(2084);
    }

    /**
     * Loads a fresh Animation from the resource on every call, so views started this way never
     * share an instance; the varargs overload below starts one shared instance on all of its
     * views.
     */
    public static void startAnimation(Context context, View view, int animResId) {
        tracelog.MethodTrace.enter(1983);
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(context, animResId));
        }
        tracelog.MethodTrace.exit(1983);
    }

    public static void startAnimator(Animator... animators) {
        tracelog.MethodTrace.enter(1992);
        for (Animator animator : animators) {
            if (animator != null) {
                animator.start();
            }
        }
        tracelog.MethodTrace.exit(1992);
    }

    public static void startAnimation(Animation animation, View... views) {
        tracelog.MethodTrace.enter(1986);
        for (View view : views) {
            if (view != null) {
                view.startAnimation(animation);
            }
        }
        tracelog.MethodTrace.exit(1986);
    }

    /**
     * Builds a new drawable on each call with setShape(0), the colors spread along the given
     * orientation and one radius for all four corners; the int radius is widened to float.
     */
    public static GradientDrawable getRectangularShape(int cornerRadius, int[] colors, GradientDrawable.Orientation orientation) {
        tracelog.MethodTrace.enter(2073);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColors(colors);
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setCornerRadius(cornerRadius);
        tracelog.MethodTrace.exit(2073);
        return gradientDrawable;
    }

    /**
     * Uses Paint.getTextBounds, so the width is that of the smallest box around the drawn glyphs;
     * a null paint or null or empty text returns 0 without touching the paint.
     */
    public static int calculateTextWidth(String text, Paint paint) {
        tracelog.MethodTrace.enter(1980);
        if (paint != null && !TextUtils.isEmpty(text)) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            int width = rect.width();
            tracelog.MethodTrace.exit(1980);
            return width;
        }
        tracelog.MethodTrace.exit(1980);
        return 0;
    }

    /**
     * progressBar must be non-null; the true flag asks the bar to animate to the new value.
     */
    public static void updateProgress(ProgressBar progressBar, int progress) {
        tracelog.MethodTrace.enter(1974);
        progressBar.setProgress(progress, true);
        tracelog.MethodTrace.exit(1974);
    }

    /**
     * StateListDrawable checks its state sets in the order they were added and uses the first that
     * matches, so the order of the addState calls below decides which drawable wins.
     */
    public static StateListDrawable getRectangularSelector(Drawable drawable, Drawable pressedDrawable, Drawable focusedDrawable, Drawable disabledDrawable) {
        tracelog.MethodTrace.enter(2066);
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (pressedDrawable != null) {
            // Both listed states must be present for this entry to match; it and the next optional
            // entry have to precede the single-state entry, which would otherwise match first and
            // hide them.
            stateListDrawable.addState(new int[]{16842919, 16842910}, pressedDrawable);
        }
        if (focusedDrawable != null) {
            stateListDrawable.addState(new int[]{16842910, 16842908}, focusedDrawable);
        }
        stateListDrawable.addState(new int[]{16842910}, drawable);
        if (disabledDrawable != null) {
            // A negative value in a state set means that state must be absent, so this entry
            // matches only views lacking the state that every entry above requires.
            stateListDrawable.addState(new int[]{-16842910}, disabledDrawable);
        }
        tracelog.MethodTrace.exit(2066);
        return stateListDrawable;
    }

    /**
     * Sets only the outline stroke and corner radius, with no fill color.
     */
    public static GradientDrawable getRectangularShape(int cornerRadius, int strokeWidth, int strokeColor) {
        tracelog.MethodTrace.enter(2074);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        tracelog.MethodTrace.exit(2074);
        return gradientDrawable;
    }

    /**
     * Returns true only when the view's private listener holder exists and the field named by
     * fieldName in it is non-null.
     */
    public static boolean isListenerFindByNameExisting(View view, String fieldName) {
        Object listener;
        tracelog.MethodTrace.enter(2059);
        try {
            Field declaredField = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
            declaredField.setAccessible(true);
            Object listenerInfo = declaredField.get(view);
            // The named field is looked up before the null check, so an unknown fieldName logs and
            // returns false even for a view with no listener holder.
            Field listenerField = Class.forName("android.view.View$ListenerInfo").getDeclaredField(fieldName);
            if (listenerInfo != null) {
                listenerField.setAccessible(true);
                listener = listenerField.get(listenerInfo);
            } else {
                listener = null;
            }
        } catch (NoSuchFieldException e) {
            TPLog.e("Reflection", "No Such Field.");
            listener = null;
        } catch (IllegalAccessException e) {
            TPLog.e("Reflection", "Illegal Access.");
            listener = null;
        } catch (ClassNotFoundException e) {
            TPLog.e("Reflection", "Class Not Found.");
            listener = null;
        }
        boolean exists = listener != null;
        tracelog.MethodTrace.exit(2059);
        return exists;
    }

    /**
     * Calling view.measure overwrites the view's own measured size as a side effect; the returned
     * array is {measured width, measured height}, and view must be non-null.
     */
    public static int[] measureView(View view) {
        int heightMeasureSpec;
        tracelog.MethodTrace.enter(2080);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            // Without layout params, width -1 and height -2 are used; a height of -2 is not
            // positive, so it takes the zero-size branch below.
            layoutParams = new ViewGroup.LayoutParams(-1, -2);
        }
        // The width spec comes from layoutParams.width resolved against a parent spec of 0 with 0
        // padding.
        int childMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        // Only a positive height is measured as a fixed size: height 120 gives
        // makeMeasureSpec(120, 1073741824), while 0 or any negative value gives makeMeasureSpec(0,
        // 0).
        if (height > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        } else {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        }
        view.measure(childMeasureSpec, heightMeasureSpec);
        int[] size = {view.getMeasuredWidth(), view.getMeasuredHeight()};
        tracelog.MethodTrace.exit(2080);
        return size;
    }

    /**
     * Solid fill variant: one color and one radius shared by all four corners.
     */
    public static GradientDrawable getRectangularShape(int cornerRadius, int color) {
        tracelog.MethodTrace.enter(2068);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(cornerRadius);
        tracelog.MethodTrace.exit(2068);
        return gradientDrawable;
    }

    /**
     * x and y must be screen coordinates because the bounds come from getLocationOnScreen, and
     * view must be non-null. The test is strict: with left 100 and width 50, only x from 101 to
     * 149 counts. Anything but visibility 0 returns false.
     */
    public static boolean isInView(View view, int x, int y) {
        tracelog.MethodTrace.enter(2050);
        if (view.getVisibility() == 0) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int width = view.getWidth();
            int height = view.getHeight();
            if (x > left && x < left + width && y > top && y < top + height) {
                tracelog.MethodTrace.exit(2050);
                return true;
            }
            tracelog.MethodTrace.exit(2050);
            return false;
        }
        tracelog.MethodTrace.exit(2050);
        return false;
    }

    /**
     * radii goes to setCornerRadii, which takes x and y radius pairs for the four corners, eight
     * values in all.
     */
    public static GradientDrawable getRectangularShape(float[] radii, int color) {
        tracelog.MethodTrace.enter(2071);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(radii);
        tracelog.MethodTrace.exit(2071);
        return gradientDrawable;
    }

    /**
     * Subclasses implement onOnlyClick; onClick forwards a click only when at least
     * minIntervalTime (1000 ms) has passed since the previous click seen by this instance.
     */
    public static abstract class AbstractOnOnlyClickListener implements View.OnClickListener {
        /**
         * Starts at 0, so the first click is far from it and passes.
         */
        private long lastClickTime;
        private long minIntervalTime = 1000;
        private boolean isRapidClick() {
            long currentTimeMillis = System.currentTimeMillis();
            long lastTime = this.lastClickTime;
            // True only when the elapsed time is strictly below the interval. With last 10000 and
            // now 10500, 500 < 1000 gives rapid. A gap of exactly 1000 or more gives false.
            boolean isRapid = ((currentTimeMillis - lastTime) > this.minIntervalTime ? 1 : ((currentTimeMillis - lastTime) == this.minIntervalTime ? 0 : -1)) < 0;
            // Updated on every call, including suppressed ones: clicks every 600 ms after the
            // first keep being dropped, because each is measured from the previous drop and not
            // from the last accepted click.
            this.lastClickTime = System.currentTimeMillis();
            return isRapid;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (!isRapidClick()) {
                onOnlyClick(view);
            }
        }

        public abstract void onOnlyClick(View view);
    }

    /**
     * The same Drawable instance is set as the foreground of every view.
     */
    public static void setForeground(Drawable drawable, View... views) {
        tracelog.MethodTrace.enter(2021);
        for (View view : views) {
            if (view != null) {
                view.setForeground(drawable);
            }
        }
        tracelog.MethodTrace.exit(2021);
    }

    /**
     * Unlike the other varargs helpers, a null array is accepted here and does nothing.
     */
    public static void setLineHeight(int lineHeight, TextView... textViews) {
        tracelog.MethodTrace.enter(2026);
        if (textViews != null) {
            for (TextView textView : textViews) {
                if (textView != null) {
                    textView.setLineHeight(lineHeight);
                }
            }
        }
        tracelog.MethodTrace.exit(2026);
    }

    public static void setScaleType(ImageView imageView, ImageView.ScaleType scaleType) {
        tracelog.MethodTrace.enter(2005);
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
        tracelog.MethodTrace.exit(2005);
    }

    /**
     * The value is converted by TPScreenUtils.dp2px before being applied, while setTranslationZ
     * applies its float as given.
     */
    public static void setElevation(int elevationDp, View... views) {
        tracelog.MethodTrace.enter(2018);
        for (View view : views) {
            if (view != null) {
                ViewCompat.setElevation(view, TPScreenUtils.dp2px(elevationDp));
            }
        }
        tracelog.MethodTrace.exit(2018);
    }

    /**
     * Returns null when the point is outside the view or the view is not visible. A plain view
     * returns itself. A ViewGroup returns the first child hit that qualifies below, or the group
     * itself when none does.
     */
    public static View searchClickView(View view, int x, int y) {
        ViewGroup viewGroup;
        tracelog.MethodTrace.enter(2044);
        if (isInView(view, x, y) && view.getVisibility() == 0) {
            if (view instanceof ViewGroup) {
                viewGroup = (ViewGroup) view;
            } else {
                viewGroup = null;
            }
            if (viewGroup != null) {
                // Children are tried from the last index down, so a later child overlapping an
                // earlier one at the point is checked first.
                for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                    View clickView = searchClickView(viewGroup.getChildAt(childCount), x, y);
                    // A match needs an enabled view plus one of: a non-null tag, clickable with a
                    // click listener, or long-clickable with a long-click listener found by
                    // reflection. The view tested is whatever the recursive call returned: a
                    // deeper descendant, or a nested group given back as its own fallback.
                    if (clickView != null && clickView.isEnabled() && (clickView.getTag() != null || ((clickView.isClickable() && clickView.hasOnClickListeners()) || (clickView.isLongClickable() && isListenerFindByNameExisting(clickView, "mOnLongClickListener"))))) {
                        tracelog.MethodTrace.exit(2044);
                        return clickView;
                    }
                }
                tracelog.MethodTrace.exit(2044);
                // No child qualified, so the group itself is returned even if it has no listener.
                return viewGroup;
            }
            tracelog.MethodTrace.exit(2044);
            return view;
        }
        // A null result tells a parent's loop to go on to the next sibling.
        viewGroup = null;
        tracelog.MethodTrace.exit(2044);
        return viewGroup;
    }

    public static void setImageURI(ImageView imageView, Uri uri) {
        tracelog.MethodTrace.enter(2011);
        if (imageView != null) {
            imageView.setImageURI(uri);
        }
        tracelog.MethodTrace.exit(2011);
    }

    /**
     * The float is applied as given, with no dp conversion.
     */
    public static void setTranslationZ(View view, float translationZ) {
        tracelog.MethodTrace.enter(2014);
        if (view != null) {
            ViewCompat.setTranslationZ(view, translationZ);
        }
        tracelog.MethodTrace.exit(2014);
    }
}
