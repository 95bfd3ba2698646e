/*
 * Groups a tag class id and name with a mutable list of ProductChildTag, and spells out equals,
 * hashCode and toString over all three fields inside MethodTrace enter and exit calls.
 */
package com.jaltatia.tpdiscover.entity

import tracelog.MethodTrace

data class ProductTagItem(
    val tagClassId: Int,
    val tagClassName: String,
    val childTags: MutableList<ProductChildTag>
) {
    init {
        MethodTrace.enter(40656)
        MethodTrace.exit(40656)
    }


    /**
     * Every exit path calls exit with the number passed to enter at entry. Keep the pair balanced when adding
     * a return.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(40773)
        if (this === other) {
            MethodTrace.exit(40773)
            return true
        }
        if (other !is ProductTagItem) {
            MethodTrace.exit(40773)
            return false
        }

        if (tagClassId != other.tagClassId) {
            MethodTrace.exit(40773)
            return false
        }
        if (tagClassName != other.tagClassName) {
            MethodTrace.exit(40773)
            return false
        }
        // List equality compares elements pairwise in order, so the same child tags in a different
        // order make two items unequal.
        if (childTags != other.childTags) {
            MethodTrace.exit(40773)
            return false
        }
        MethodTrace.exit(40773)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(40763)
        var result = tagClassId.hashCode()
        result = 31 * result + tagClassName.hashCode()
        // The list's hash follows its current contents, so adding or removing child tags after an
        // item is stored as a key in a hashed collection changes its hash.
        result = 31 * result + childTags.hashCode()
        MethodTrace.exit(40763)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(40691)
        val stringBuilder = StringBuilder()
        stringBuilder.append("ProductTagItem(")
        stringBuilder.append("tagClassId=").append(tagClassId).append(", ")
        stringBuilder.append("tagClassName=").append(tagClassName).append(", ")
        stringBuilder.append("childTags=").append(childTags)
        stringBuilder.append(")")
        MethodTrace.exit(40691)
        return stringBuilder.toString()
    }
}
