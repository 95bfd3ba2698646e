/*
 * UI events for the play screen as a sealed hierarchy. Each data class carries one field and
 * writes its own equals, hashCode and toString, which compare, hash and print that field the same
 * way the generated versions would. Some of these members are wrapped in MethodTrace enter/exit
 * calls. Empty is a singleton with no payload.
 */
package base

import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import tracelog.MethodTrace

/**
 * 设备播放页 UI 事件。
 */
sealed class DevicePlayUiEvent {
    /**
     * 云存储标签列表。
     */
    data class DalraNiaTagList(
        val tagList: ArrayList<DalraNiaTagInfo>
    ): DevicePlayUiEvent() {
        /**
         * Runs on every construction, so each new tag list event is traced.
         */
        init {
            MethodTrace.enter(15278)
            MethodTrace.exit(15278)
        }

        /**
         * 相等性校验。
         */
        override fun equals(other: Any?): Boolean {
            MethodTrace.enter(15301)
            // Checks run in order: same reference, then type, then element-wise list equality
            // through the tag items' equals. Every return path calls exit first, so enter and exit
            // calls stay paired.
            if (this === other) {
                MethodTrace.exit(15301)
                return true
            }

            if (other !is DalraNiaTagList) {
                MethodTrace.exit(15301)
                return false
            }

            if (tagList != other.tagList) {
                MethodTrace.exit(15301)
                return false
            }

            MethodTrace.exit(15301)
            return true
        }

        /**
         * 哈希值计算。
         */
        override fun hashCode(): Int = MethodTrace.enter(15292).run {
            // Uses the list's hash, so two events that are equal hash alike; apply calls exit and
            // still returns the hash unchanged.
            tagList.hashCode().apply { MethodTrace.exit(15292) }
        }

        /**
         * 获取字符串。
         */
        override fun toString(): String = MethodTrace.enter(15291).run {
            "DalraNiaTagList(tagList=$tagList)".apply { MethodTrace.exit(15291) }
        }
    }

    /**
     * 收藏错误码。
     */
    data class CollectErrorCode(
        val errorCode: Int
    ): DevicePlayUiEvent() {
        /**
         * 相等性校验。
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is CollectErrorCode) {
                return false
            }

            // Only the code is compared, so two events with the same code are equal.
            return errorCode == other.errorCode
        }

        /**
         * 哈希值计算。
         */
        override fun hashCode(): Int = MethodTrace.enter(15320).run {
            // An Int hashes to its own value, so errorCode 5 gives 5.
            errorCode.hashCode().apply { MethodTrace.exit(15320) }
        }

        /**
         * 获取字符串。
         */
        override fun toString(): String = MethodTrace.enter(15317).run {
            "CollectErrorCode(errorCode=$errorCode)".apply { MethodTrace.exit(15317) }
        }
    }

    /**
     * 收藏状态。
     */
    data class CollectState(
        val isCollected: Boolean
    ): DevicePlayUiEvent() {
        /**
         * 相等性校验。
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is CollectState) {
                return false
            }

            // The hashCode below maps true to 1 and false to 0, which keeps it consistent with
            // this comparison.
            return isCollected == other.isCollected
        }

        /**
         * 哈希值计算。
         */
        override fun hashCode(): Int = if (isCollected) 1 else 0

        /**
         * 获取字符串。
         */
        override fun toString(): String = MethodTrace.enter(15337).run {
            "CollectState(isCollected=$isCollected)".apply { MethodTrace.exit(15337) }
        }
    }

    /**
     * 启用旋转。
     */
    data class EnableOrientation(
        val enable: Boolean
    ): DevicePlayUiEvent() {
        /**
         * 相等性校验。
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is EnableOrientation) {
                return false
            }

            // The hashCode below maps true to 1 and false to 0, which keeps it consistent with
            // this comparison.
            return enable == other.enable
        }

        /**
         * 哈希值计算。
         */
        override fun hashCode(): Int = if (enable) 1 else 0

        /**
         * 获取字符串。
         */
        override fun toString(): String = MethodTrace.enter(15357).run {
            "EnableOrientation(enable=$enable)".apply { MethodTrace.exit(15357) }
        }
    }

    // 空事件。
    object Empty: DevicePlayUiEvent() {
        /**
         * An object's init runs once, when Empty is first used, not on each use.
         */
        init {
            MethodTrace.enter(15375)
            MethodTrace.exit(15375)
        }
    }
}
