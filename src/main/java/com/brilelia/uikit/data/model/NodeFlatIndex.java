package com.brilelia.uikit.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a node's subtree in order (see {@link DataNode}), live: it is listed again after any add
 * or remove in the subtree.
 */
@SuppressWarnings("rawtypes")
public class NodeFlatIndex {

    private final DataNode root;
    private boolean ignoreRoot;
    private final List<DataNode> rows = new ArrayList<>();
    /**
     * -1 differs from a new node's version 0, so the first read lists the rows.
     */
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
        return rows().size();
    }

    public DataNode get(int index) {
        // Throws IndexOutOfBoundsException outside 0..size()-1.
        return rows().get(index);
    }

    public VisibleFlatIndex getVisibleIndex() {
        return new VisibleFlatIndex();
    }

    /** The rows as shown; no node is hidden, so they are the rows of the index. */
    public class VisibleFlatIndex {
        public int size() {
            return rows().size();
        }

        public DataNode get(int index) {
            return rows().get(index);
        }
    }

    private List<DataNode> rows() {
        // Lists again when the subtree changed or ignoreRoot was toggled. The root's version
        // covers changes anywhere below it.
        if (listedVersion != root.version || listedIgnoreRoot != ignoreRoot) {
            rows.clear();
            root.flatten(rows, !ignoreRoot);
            listedVersion = root.version;
            listedIgnoreRoot = ignoreRoot;
        }
        return rows;
    }
}
