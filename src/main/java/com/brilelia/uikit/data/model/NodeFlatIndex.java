package com.brilelia.uikit.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a node's subtree in order (see {@link DataNode}), live: it is listed again after any add,
 * remove or visibility change in the subtree.
 */
@SuppressWarnings("rawtypes")
public class NodeFlatIndex {

    private final DataNode root;
    private boolean ignoreRoot;
    private final List<DataNode> all = new ArrayList<>(), visible = new ArrayList<>();
    private int listedVersion = -1;
    private boolean listedIgnoreRoot;

    NodeFlatIndex(DataNode root) {
        this.root = root;
    }

    /** Leaves the root node itself out of the index (its subtree stays). */
    public void ignoreRoot(boolean ignore) {
        ignoreRoot = ignore;
    }

    public int size() {
        return rows(false).size();
    }

    public DataNode get(int index) {
        return rows(false).get(index);
    }

    public VisibleFlatIndex getVisibleIndex() {
        return new VisibleFlatIndex();
    }

    /** The same rows without the invisible nodes and their subtrees. */
    public class VisibleFlatIndex {
        public int size() {
            return rows(true).size();
        }

        public DataNode get(int index) {
            return rows(true).get(index);
        }
    }

    private List<DataNode> rows(boolean visibleOnly) {
        if (listedVersion != root.version || listedIgnoreRoot != ignoreRoot) {
            all.clear();
            visible.clear();
            root.flatten(all, false, !ignoreRoot);
            root.flatten(visible, true, !ignoreRoot);
            listedVersion = root.version;
            listedIgnoreRoot = ignoreRoot;
        }
        return visibleOnly ? visible : all;
    }
}
