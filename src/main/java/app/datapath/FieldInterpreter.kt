/*
 * Reads the field of the input object that the node names, using reflection, and logs any failure
 * before rethrowing it as DataPathParseException.
 */
package app.datapath

import com.jaltatia.log.TPLog
import com.jaltatia.tpdatastatistics.bean.DataPathParseException
import java.lang.reflect.Field
import tracelog.MethodTrace

internal class FieldInterpreter : Interpreter() {
    override fun evaluate(nodeStr: String, input: Any): Any? {
        MethodTrace.enter(46386)
        try {
            val field = findField(nodeStr, input) ?: throw DataPathParseException(nodeStr, "Field not found")
            field.isAccessible = true
            val output = field.get(input)
            MethodTrace.exit(46386)
            return output
        } catch (e: Exception) {
            TPLog.e("CodelessTracker", e.toString())
            MethodTrace.exit(46386)
            throw DataPathParseException(nodeStr, e.message ?: "")
        }
    }

    /**
     * Matches every node, so in a resolve chain any interpreter linked after this one is never
     * reached.
     */
    override fun matches(nodeStr: String): Boolean {
        MethodTrace.enter(46366)
        MethodTrace.exit(46366)
        return true
    }

    /**
     * 在当前类及最多5层父类中按名称查找声明的字段
     */
    fun findField(s: String, obj: Any): Field? {
        MethodTrace.enter(46405)
        var clazz: Class<*> = obj.javaClass
        var field: Field? = null

        val depth = 5
        val range = 0..depth
        // getDeclaredField sees each class's own fields, private ones included, but not inherited
        // ones, hence the climb; a null superclass ends the loop and an unmatched name returns
        // null.
        for (i in range) {
            try {
                field = clazz.getDeclaredField(s)
                break
            } catch (e: NoSuchFieldException) {
                // to do nothing
            }
            clazz = clazz.superclass ?: break
        }
        MethodTrace.exit(46405)
        return field
    }
}
