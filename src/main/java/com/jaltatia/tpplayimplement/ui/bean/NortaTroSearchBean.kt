/*
 * Holds search UI state: whether searching is shown, plus the typed keyword. Equality, hash and
 * text output are written out by hand, and each one logs a MethodTrace enter and exit around its
 * work.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

/**
 * Both fields are var, so changing them while the bean sits in a hashed collection changes its
 * hash.
 */
data class NortaTroSearchBean (var showSearching: Boolean = false, var keyWord: String = ""){
    init {
        MethodTrace.enter(28817)
        MethodTrace.exit(28817)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(28859)
        if (this === other) {
            MethodTrace.exit(28859)
            return true
        }
        if (other !is NortaTroSearchBean) {
            MethodTrace.exit(28859)
            return false
        }
        if (showSearching != other.showSearching) {
            MethodTrace.exit(28859)
            return false
        }
        if (!keyWord.equals(other.keyWord)) {
            MethodTrace.exit(28859)
            return false
        }
        MethodTrace.exit(28859)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(28852)
        // The Boolean maps to 1 or 0. For example, true with keyword "ab" gives 1*31+3105 = 3136.
        val showSearchingInt = if (showSearching) 1 else 0
        val result: Int = showSearchingInt * 31 + keyWord.hashCode()
        MethodTrace.exit(28852)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(28845)
        val s = "NortaTroSearchBean(showSearching=${showSearching}, keyWord=${keyWord})"
        MethodTrace.exit(28845)
        return s
    }
}
