/*
 * Shows a full-width dialog, anchored to the bottom of the screen, with one multi-line text field
 * for the user to type into. Construction sets the content, then the window, then the field, and
 * the soft keyboard opens whenever the dialog is shown. The send action passes the text to the
 * submit callback, dismisses the dialog and clears the field. Every dismissal hands the field's
 * current text to the dismiss callback and then hides the keyboard. Both callbacks are no-op
 * objects until replaced.
 */
package widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import app.ids.R
import tracelog.MethodTrace
import ui.binding.EditTextBinding

class EditTextDialog(context: Context) : Dialog(context, R.style.UI_ALERT_DIALOG_STYLE)  {
    /**
     * No-op default, so onSubmit can be called before any callback is set.
     */
    object DefaultSubmitCallback : (String) -> Unit {
        init {
            MethodTrace.enter(57571)
            MethodTrace.exit(57571)
        }

        override fun invoke(text: String) {
            MethodTrace.enter(57567)
            MethodTrace.enter(57564)
            MethodTrace.exit(57564)
            MethodTrace.exit(57567)
        }
    }
    object DefaultDismissCallback : (String) -> Unit {
        init {
            MethodTrace.enter(57557)
            MethodTrace.exit(57557)
        }

        override fun invoke(text: String) {
            MethodTrace.enter(57554)
            MethodTrace.enter(57550)
            MethodTrace.exit(57550)
            MethodTrace.exit(57554)
        }
    }
    /**
     * Declared before the init block so it is inflated before setContentView and the setup calls
     * use it.
     */
    val binding: EditTextBinding = EditTextBinding.inflate(layoutInflater)
    private var onSubmit: (String) -> Unit = DefaultSubmitCallback
    private var onDismiss: (String) -> Unit = DefaultDismissCallback
    private var inputHint: String? = null
    init {
        MethodTrace.enter(57593)
        setContentView(binding.rootView)
        setupWindow()
        setupEditText()
        setOnShowListener { onShown(it) }
        setOnDismissListener { onDismissed(it) }
        MethodTrace.exit(57593)
    }
    fun setInputHint(inputHint: String) {
        MethodTrace.enter(57602)
        this.inputHint = inputHint
        val editText = binding.editText
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.edittext_dialog_hint_text_color))
        editText.hint = inputHint
        MethodTrace.exit(57602)
    }
    private fun setupWindow() {
        MethodTrace.enter(57617)
        // Back press and touches outside the dialog both cancel it, which also runs the dismiss
        // path.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.UI_ANIMATION_BOTTOM_MENU)
            val layoutParams = attributes
            layoutParams.width = context.resources.displayMetrics.widthPixels
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
        }
        MethodTrace.exit(57617)
    }
    private fun setupEditText() {
        MethodTrace.enter(57625)
        val editText = binding.editText
        editText.apply {
            inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // Wrapping replaces horizontal scrolling, so long text breaks across lines.
            isSingleLine = false
            setHorizontallyScrolling(false)
            setOnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSubmit(view.text.toString())
                    dismiss()
                    editText?.text?.clear()
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                false
            }
        }
        MethodTrace.exit(57625)
    }
    private fun showKeyboard() {
        MethodTrace.enter(57636)
        binding.editText.apply {
            // The focusable flags are set first so requestFocus can take focus before the keyboard
            // is requested.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(this, 16)
        }
        MethodTrace.exit(57636)
    }
    private fun hideKeyboard() {
        MethodTrace.enter(57641)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The root view's window token names the window whose soft input is closed.
        imm?.hideSoftInputFromWindow(binding.rootView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        MethodTrace.exit(57641)
    }
    fun setOnSubmitCallback(callback: (String) -> Unit) {
        MethodTrace.enter(57646)
        onSubmit = callback
        MethodTrace.exit(57646)
    }
    fun setOnDismissCallback(callback: (String) -> Unit) {
        MethodTrace.enter(57649)
        onDismiss = callback
        MethodTrace.exit(57649)
    }
    private fun onShown(dialog: DialogInterface) {
        MethodTrace.enter(57652)
        showKeyboard()
        MethodTrace.exit(57652)
    }
    private fun onDismissed(dialog: DialogInterface) {
        MethodTrace.enter(57658)
        // The dismiss callback reads the text before the keyboard is hidden.
        onDismiss(binding.editText.text.toString())
        hideKeyboard()
        MethodTrace.exit(57658)
    }
}
