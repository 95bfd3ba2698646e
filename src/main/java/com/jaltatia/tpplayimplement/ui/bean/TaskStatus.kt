package com.jaltatia.tpplayimplement.ui.bean

//任务状态 0:初始化状态 1:下载中 2:下载完成
enum class TaskStatus {
    /**
     * Declaration order matches the 0, 1, 2 codes in the comment above, so the ordinals line up
     * with them.
     */
    Init, Downloading, Finished
}
