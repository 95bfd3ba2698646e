/*
 * Wraps one page count Int; as a plain class, instances compare by identity.
 */
package app.model2

class PageCount(
    val count: Int
)
