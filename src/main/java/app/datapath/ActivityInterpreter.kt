/*
 * Resolves the exact node "GetActivity" by turning a Fragment or View input into its hosting
 * activity, and throws DataPathParseException for any other input.
 */
package app.datapath

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import com.jaltatia.tpdatastatistics.bean.DataPathParseException
import tracelog.MethodTrace

internal class ActivityInterpreter : Interpreter() {
    override fun evaluate(nodeStr: String, input: Any): Any? {
        MethodTrace.enter(46351)
        // A detached fragment has no activity, so null is returned rather than thrown.
        val output = when (input) {
            is Fragment -> input.activity
            is View -> {
                val context = input.context
                // A ContextWrapper that is not an Activity is unwrapped one level, and its
                // baseContext is returned as is.
                context as? Activity ?: if (context is ContextWrapper) {
                    context.baseContext
                } else {
                    throw DataPathParseException(nodeStr, "Wrong context: ${context.javaClass.simpleName}")
                }
            }
            else -> throw DataPathParseException(nodeStr, "Wrong input: ${input.javaClass.simpleName}")
        }
        MethodTrace.exit(46351)
        return output
    }

    override fun matches(nodeStr: String): Boolean {
        MethodTrace.enter(46325)
        val r = nodeStr == "GetActivity"
        MethodTrace.exit(46325)
        return r
    }
}
