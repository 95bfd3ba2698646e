/*
 * Wraps one page index Int; as a plain class, instances compare by identity.
 */
package app.model2

class PageIndex(
    val index: Int
)
