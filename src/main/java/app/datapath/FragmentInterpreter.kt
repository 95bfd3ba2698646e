/*
 * Resolves a "GetFragment(name)" node on a FragmentActivity by looking the name up as a tag, then
 * as an id resource name, then as a fragment class simple name.
 */
package app.datapath

import androidx.fragment.app.FragmentActivity
import com.jaltatia.tpdatastatistics.bean.DataPathParseException
import tracelog.MethodTrace

internal class FragmentInterpreter : Interpreter() {
    override fun evaluate(nodeStr: String, input: Any): Any? {
        MethodTrace.enter(46451)
        val content = ArgumentExtractor.extractArgument(nodeStr)
        val output = if (!content.isNullOrEmpty()) {
            if (input is FragmentActivity) {
                val manager = input.supportFragmentManager
                manager.findFragmentByTag(content) ?: run {
                    // getIdentifier returns 0 for an unknown name, so id > 0 gates the id lookup;
                    // "home" tries the id resource named home in the activity's package.
                    val id: Int = input.resources.getIdentifier(content, "id", input.packageName)
                    if (id > 0) manager.findFragmentById(id) else null
                } ?: manager.fragments.find {
                    it.javaClass.simpleName == content
                } ?: throw DataPathParseException(nodeStr, "Fragment not found")
            } else {
                throw DataPathParseException(nodeStr, "Wrong input: ${input.javaClass.simpleName}")
            }
        } else {
            throw DataPathParseException(nodeStr, "Empty content")
        }
        MethodTrace.exit(46451)
        return output
    }

    override fun matches(nodeStr: String): Boolean {
        MethodTrace.enter(46417)
        // This is a substring match, so any node containing GetFragment matches.
        val r = nodeStr.contains("GetFragment")
        MethodTrace.exit(46417)
        return r
    }
}
