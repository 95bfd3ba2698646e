/*
 * Restyles the internal children of an AppCompat SearchView, located by their AppCompat ids, once,
 * in the constructor. It keeps the view expanded, swaps the background and search icon, resizes
 * and spaces the icons, and sets the text field's cursor, size and colors. Any editor action on
 * the text field goes through submitQuery, which may submit the query hint in place of empty
 * input. The styled attributes are read while the children are configured and recycled at the end.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.resources.DimenRes
import app.motor.DrawableRes
import app.res.StringRes
import app.resources5.StyleableRes
import tracelog.MethodTrace

class IosLikeSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SearchView(context, attrs, defStyleAttr) {
    init {
        MethodTrace.enter(56614)
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableRes.IosLikeSearchView
        )

        // Keeps the text field expanded instead of collapsing the view to an icon.
        setIconifiedByDefault(false)
        setBackgroundResource(DrawableRes.search_background)
        // Removes the background of the submit area so only the view's own background shows.
        val outerLayout = findViewById<View>(R.id.submit_area)
        outerLayout.background = null
        val labelSearchLocationTv = findViewById<ImageView>(R.id.search_mag_icon)
        // The useAltIcon attribute defaults to false, which selects the regular search icon.
        if (typedArray.getBoolean(StyleableRes.IosLikeSearchView_useAltIcon, false)) {
            labelSearchLocationTv.setImageResource(DrawableRes.search_icon_alt)
        } else {
            labelSearchLocationTv.setImageResource(DrawableRes.search_icon)
        }
        // If the icon's parent does not use LinearLayout params, the cast gives null and the
        // margins and size below are skipped.
        val searchIconParams = labelSearchLocationTv.layoutParams as? LinearLayout.LayoutParams
        searchIconParams?.setMargins(
            resources.getDimension(DimenRes.spacing_horizontal).toInt(),
            resources.getDimension(DimenRes.spacing_vertical).toInt(),
            resources.getDimension(DimenRes.spacing_horizontal).toInt(),
            resources.getDimension(DimenRes.spacing_vertical).toInt()
        )
        searchIconParams?.width = resources.getDimension(DimenRes.icon_size).toInt()
        searchIconParams?.height = resources.getDimension(DimenRes.icon_size).toInt()
        labelSearchLocationTv.visibility = View.VISIBLE

        //============EditText============
        val editTextFrame = findViewById<LinearLayout>(R.id.search_edit_frame)

        // The edit frame's margins are zeroed. The same variable is then reused for the text
        // field's own params.
        var params: ViewGroup.MarginLayoutParams? =
            editTextFrame.layoutParams as? LinearLayout.LayoutParams
        params?.setMargins(0, 0, 0, 0)
        val searchEditText = findViewById<EditText>(R.id.search_src_text)
        params =
            searchEditText.layoutParams as? LinearLayout.LayoutParams
        // Every editor action, whatever its action id or key event, is consumed and turned into a
        // submit.
        searchEditText.setOnEditorActionListener { textView, _, _ ->
            submitQuery()
            return@setOnEditorActionListener true
        }
        // custom cursor drawable; before API 29 it can only be set through reflection
        if (Build.VERSION.SDK_INT < 29) {
            try {
                val editorField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                editorField.isAccessible = true
                editorField[searchEditText] = DrawableRes.search_cursor
            } catch (ignored: Exception) {
            }
        } else {
            searchEditText.textCursorDrawable =
                ContextCompat.getDrawable(context, DrawableRes.search_cursor)
        }
        searchEditText.setPadding(0, 0, 0, 0)
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 16dp.
        searchEditText.setTextSize(1, 16.0f)
        searchEditText.setTextColor(ContextCompat.getColor(context, ColorRes.search_text))
        // The params object is changed in place, so the vertical margins take effect at the next
        // layout pass.
        params?.setMargins(
            0,
            resources.getDimension(DimenRes.spacing_vertical).toInt(),
            0,
            resources.getDimension(DimenRes.spacing_vertical).toInt()
        )
        searchEditText.setHintTextColor(ContextCompat.getColor(context, ColorRes.search_hint))
        //============CloseButton============
        val labelCloseIv = findViewById<ImageView>(R.id.search_close_btn)
        var closeIconParams =
            labelCloseIv.layoutParams as? LinearLayout.LayoutParams
        // The close button gets the same horizontal spacing and icon size as the search icon, but
        // no vertical margins.
        labelCloseIv.setImageResource(DrawableRes.search_clear)
        labelCloseIv.setPadding(0, 0, 0, 0)
        closeIconParams?.setMargins(
            resources.getDimension(DimenRes.spacing_horizontal).toInt(), 0,
            resources.getDimension(DimenRes.spacing_horizontal).toInt(), 0
        )
        closeIconParams?.width = resources.getDimension(DimenRes.icon_size).toInt()
        closeIconParams?.height = resources.getDimension(DimenRes.icon_size).toInt()

        // Recycled only after the useAltIcon attribute has been read.
        typedArray.recycle()
        MethodTrace.exit(56614)
    }

    /**
     * Reads the same text field that the constructor configured.
     */
    private fun submitQuery() {
        MethodTrace.enter(56648)
        val searchEt = findViewById<EditText>(R.id.search_src_text)
        // For example, with empty input and a null hint, the empty text is submitted. With a hint
        // that does not start with the search_suffix string, the hint itself becomes the query.
        val queryCs = if (searchEt.text.isEmpty()) {
            val defaultLabelText = queryHint
            val defaultLabel = context.getString(StringRes.search_suffix)
            // an empty query falls back to the hint unless the hint matches the search suffix
            if (defaultLabelText == null || defaultLabelText.startsWith(defaultLabel))
                searchEt.text
            else defaultLabelText
        } else {
            searchEt.text
        }
        // Passing true submits the query, not just filling in the field, so it reaches any query
        // text listener.
        setQuery(queryCs, true)
        MethodTrace.exit(56648)
    }

    private companion object
}
