/*
 * Resolves a path node that mentions GetSP into a value read from the default shared preferences.
 * matches picks the node, then evaluate takes a Context from a View, Fragment or Context input,
 * gets the key through ArgumentExtractor and returns the stored value as a string, throwing
 * DataPathParseException when there is no context or no value.
 */
package app.datapath

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.Fragment
import com.jaltatia.tpdatastatistics.bean.DataPathParseException
import tracelog.MethodTrace

internal class SharedPrefNodeParser : Interpreter() {
    override fun matches(nodeStr: String): Boolean {
        MethodTrace.enter(46472)
        // Substring test, so any node text containing GetSP anywhere is claimed by this parser.
        val contains = nodeStr.contains("GetSP")
        MethodTrace.exit(46472)
        return contains
    }

    override fun evaluate(nodeStr: String, input: Any): Any {
        MethodTrace.enter(46500)
        // A Fragment that is not attached has no context, so it is reported rather than used;
        // trace exit is called before each throw.
        val context = when (input) {
            is View -> input.context
            is Fragment -> input.context ?: run {
                MethodTrace.exit(46500)
                throw DataPathParseException(nodeStr, "Fragment context null: ${input::class.java.simpleName}")
            }
            is Context -> input
            else -> {
                MethodTrace.exit(46500)
                throw DataPathParseException(nodeStr, "Wrong input: ${input::class.java.simpleName}")
            }
        }
        val key = ArgumentExtractor.extractArgument(nodeStr)

        // all holds entries of every type, so ints or booleans also come back through toString; an
        // absent key and a stored null both reach the throw below.
        val result = PreferenceManager.getDefaultSharedPreferences(context).all[key]?.toString()
        if (result != null) {
            MethodTrace.exit(46500)
            return result
        }
        MethodTrace.exit(46500)
        throw DataPathParseException(nodeStr, "SP not found: $key")
    }
}
