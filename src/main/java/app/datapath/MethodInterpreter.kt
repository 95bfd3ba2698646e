/*
 * Calls the method that a node such as getItem(2, "a") names on the input, using reflection, after
 * turning the literal arguments into values and choosing the method by their types. Bracketed keys
 * in the argument list are read from a map that setFetchedParams stores on the instance, so that
 * map must be set before such nodes are evaluated. Any failure is logged and rethrown as
 * DataPathParseException.
 */
package app.datapath

import com.jaltatia.log.TPLog
import com.jaltatia.tpdatastatistics.bean.DataPathParseException
import java.lang.reflect.Method
import tracelog.MethodTrace

internal class MethodInterpreter : Interpreter() {
    /**
     * Stays set across evaluate calls until replaced; while it is null, any bracketed key fails.
     */
    private var fetchedParams: Map<String, Any>? = null

    override fun evaluate(nodeStr: String, input: Any): Any? {
        MethodTrace.enter(46140)
        return try {
            val args = parseArguments(nodeStr)
            // No argument text, or empty "()", leads to the zero-parameter lookup.
            val output = if (args.isNullOrEmpty()) {
                val method = findMethod(nodeStr, input) ?: throw DataPathParseException(nodeStr, "Method not found")
                method.isAccessible = true
                method.invoke(input)
            } else {
                val method =
                    findMethod(nodeStr, input, args) ?: throw DataPathParseException(nodeStr, "Method not found")
                method.isAccessible = true
                method.invoke(input, *args)
            }
            MethodTrace.exit(46140)
            return output
        } catch (e: Exception) {
            TPLog.e("CodelessTracker", e.toString())
            MethodTrace.exit(46140)
            throw DataPathParseException(nodeStr, e.message ?: "")
        }
    }

    /**
     * 在当前类及最多5层父类中按名称（及参数类型）查找声明的方法
     */
    private fun findMethod(s: String, obj: Any, args: Array<Any>? = null): Method? {
        MethodTrace.enter(46163)
        val str = s.substringBefore("(")
        var clazz: Class<*> = obj.javaClass
        var method: Method? = null
        val argTypes = args?.let { argumentTypes(it) }

        val depth = 5
        val range = 0..depth
        for (i in range) {
            try {
                // getDeclaredMethod needs exact parameter types, so a method taking Object,
                // CharSequence or a boxed Integer is not found for a String or int argument.
                method = if (argTypes.isNullOrEmpty()) {
                    clazz.getDeclaredMethod(str)
                } else {
                    clazz.getDeclaredMethod(str, *argTypes)
                }
                break
            } catch (e: NoSuchMethodException) {
                // to do nothing
            }
            clazz = clazz.superclass ?: break
        }
        MethodTrace.exit(46163)
        return method
    }

    private fun argumentTypes(args: Array<Any>): Array<Class<*>> {
        MethodTrace.enter(46250)
        // Wrapper types map to primitives and other types stay as they are: ("a", 3, true) gives
        // [String, int, boolean].
        val r: Array<Class<*>> = Array(args.size) { i ->
            val clazz = args[i].javaClass
            clazz.kotlin.javaPrimitiveType ?: clazz
        }
        MethodTrace.exit(46250)
        return r
    }

    private fun parseArguments(s: String): Array<Any>? {
        MethodTrace.enter(46235)
        val text = ArgumentExtractor.extractArgument(s)
        // Splits only on a comma followed by a space, so "1,2" is one part that fails Int parsing,
        // and a quoted string containing ", " is split apart.
        val parts = text?.split(", ")
        if (parts.isNullOrEmpty()) {
            MethodTrace.exit(46235)
            return null
        }
        val args = arrayOfNulls<Any>(parts.size)
        for (i in args.indices) {
            val part = parts[i]
            // The checks run in this order: ["key"] lookup, quoted string, true/false, L suffix as
            // Long, F suffix as Float, and Int otherwise; 1.5 without an F throws.
            args[i] = if (part.startsWith("[\"") && part.endsWith("\"]")) {
                val key = part.removePrefix("[\"").removeSuffix("\"]")
                val value = fetchedParams?.get(key) ?: throw DataPathParseException(s, "Invalid method argument: $part")
                value
            } else if (part.startsWith("\"") && part.endsWith("\"")) {
                part.removePrefix("\"").removeSuffix("\"")
            } else if (part == "true") {
                true
            } else if (part == "false") {
                false
            } else if (part.endsWith("L")) {
                part.removeSuffix("L").toLongOrNull()
                    ?: throw DataPathParseException(s, "Invalid method argument: $part")
            } else if (part.endsWith("F")) {
                part.removeSuffix("F").toFloatOrNull()
                    ?: throw DataPathParseException(s, "Invalid method argument: $part")
            } else {
                part.toIntOrNull() ?: throw DataPathParseException(s, "Invalid method argument: $part")
            }
        }
        MethodTrace.exit(46235)
        // Each slot is either filled with a non-null value or the loop throws, so no null remains
        // when this cast runs.
        return args as Array<Any>
    }

    fun setFetchedParams(fetchedParams: Map<String, Any>) {
        MethodTrace.enter(46143)
        this.fetchedParams = fetchedParams
        MethodTrace.exit(46143)
    }

    override fun matches(nodeStr: String): Boolean {
        MethodTrace.enter(46109)
        // Needs "(" somewhere and ")" at the end, so "GetFragment(x)" also matches, and the chain
        // order decides which interpreter wins.
        val r = nodeStr.contains("(") && nodeStr.endsWith(")")
        MethodTrace.exit(46109)
        return r
    }
}
