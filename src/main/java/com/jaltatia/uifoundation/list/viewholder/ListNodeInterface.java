/*
 * Contracts for tree-list group nodes: a child count, an expandability flag and, for checkable
 * groups, a typed child list.
 */
package com.jaltatia.uifoundation.list.viewholder;

import java.util.List;

/**
 * List节点基础接口
 */
public interface ListNodeInterface {
    interface GroupNode{
        int getChildCount();
        boolean isExpandable();
    }

    interface CheckableGroupItem<ChildItem> extends GroupNode{
        List<ChildItem> getChildren();
    }
}
