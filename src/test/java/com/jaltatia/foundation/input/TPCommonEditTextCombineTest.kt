/*
 * Builds the compound input row on the Robolectric application and gives it a bottom hint, the
 * default intercept rules and a validator. It then drives text changes and focus losses to check
 * rollback, the stored result and the text under the field.
 */
package com.jaltatia.foundation.input

import org.robolectric.RuntimeEnvironment
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The compound input row: its default intercept rule rolls back input the validator rejects with -2 or -4; other errors show under the field on blur. */
@RunWith(RobolectricTestRunner::class)
class TPCommonEditTextCombineTest {

    @Test
    fun rejectedInputIsRolledBackAndOtherErrorsShowOnBlur() {
        val row = TPCommonEditTextCombine(RuntimeEnvironment.getApplication())
        row.setBottomHint(true, "8 to 32 characters", 0)
        row.setDefaultInterceptRules()
        row.setValidator(TPEditTextValidator { _, text ->
            when {
                text.contains(' ') -> SanityCheckResult(-2, "no spaces")
                text.length < 8 -> SanityCheckResult(-1, "too short")
                else -> null
            }
        })
        row.setText("abc")
        // 'ab c' holds a space, so the validator answers -2 and the row rolls back to 'abc', whose
        // own -1 result stays stored.
        row.setText("ab c")
        assertEquals("abc", row.text)
        assertEquals(-1, row.sanityResult.errorCode)

        row.clearEditText.onFocusChange(row.clearEditText, false)
        assertEquals("too short", row.underHintTv.text.toString())

        // Eight characters with no space make the validator return null, so losing focus shows the
        // bottom hint again.
        row.setText("abcdefgh")
        row.clearEditText.onFocusChange(row.clearEditText, false)
        assertEquals("8 to 32 characters", row.underHintTv.text.toString())
    }
}
