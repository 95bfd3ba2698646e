/*
 * Payload of a plan request with three nullable fields (table, name, para), all defaulting to
 * null. AIMsgPushPlanAdd wraps it. AIMsgPushPlanListGet uses it as a default with only table set
 * to "ai_plan". equals and hashCode both cover exactly these three fields.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class AIMsgPushPlanAddBean(
    val table: String? = null,

    val name: String? = null,

    val para: AIMsgPushPlanTime? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(31676)
        if (this === other) {
            MethodTrace.exit(31676)
            return true
        }
        if (other !is AIMsgPushPlanAddBean) {
            MethodTrace.exit(31676)
            return false
        }

        // The != operator on nullable values treats two nulls as equal and null versus non-null as
        // different, without throwing.
        if (table != other.table) {
            MethodTrace.exit(31676)
            return false
        }
        if (name != other.name) {
            MethodTrace.exit(31676)
            return false
        }
        if (para != other.para) {
            MethodTrace.exit(31676)
            return false
        }

        MethodTrace.exit(31676)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(31651)
        // A null field adds 0. So AIMsgPushPlanAddBean() hashes to 0, and a bean with only table
        // set hashes to table.hashCode()*31*31, because the two later steps each multiply by 31
        // and add 0.
        var result = table?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (para?.hashCode() ?: 0)
        MethodTrace.exit(31651)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(31630)
        val string = "AIMsgPushPlanAddBean(table=$table, name=$name, para=$para)"
        MethodTrace.exit(31630)
        return string
    }
}
