/*
 * Single-method callback interface; implementations supply execute, which takes no arguments.
 */
package app.async

fun interface Action {

    /**
     * 执行调用
     */
    fun execute()

}
