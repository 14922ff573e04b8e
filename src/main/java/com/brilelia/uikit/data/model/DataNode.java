package com.brilelia.uikit.data.model;

import android.support.annotation.CallSuper;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree of rows: each node holds a source object and, in this order, header, child and footer
 * nodes. {@link #getFlatIndex()} lists the node's subtree row by row (a node, then its headers', children's
 * and footers' subtrees) and follows every later add and remove.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DataNode<T> {

    public static final int HEADER = 0, CHILD = 1, FOOTER = 2;

    /** Which list of its parent a node is in: {@link #HEADER}, {@link #CHILD} or {@link #FOOTER}. */
    @IntDef({HEADER, CHILD, FOOTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChildPosition {
    }

    private T source;
    private DataNode parent;
    // Indexed by HEADER, CHILD and FOOTER, and that index order is the flat order of a subtree.
    private final List<DataNode>[] nodes = new List[]{new ArrayList<DataNode>(), new ArrayList<DataNode>(), new ArrayList<DataNode>()};
    /** Counts the changes in this subtree, so that flat indexes know when to list it again. */
    int version;

    public T getSource() {
        return source;
    }

    public void setSource(T source) {
        this.source = source;
    }

    public DataNode getParentNode() {
        return parent;
    }

    public void addChildNode(DataNode node) {
        add(CHILD, nodes[CHILD].size(), node);
    }

    public void addFooterNode(DataNode node) {
        add(FOOTER, nodes[FOOTER].size(), node);
    }

    public void addFooterNode(int index, DataNode node) {
        add(FOOTER, index, node);
    }

    public DataNode getHeaderNode(int index) {
        return get(HEADER, index);
    }

    public int getHeaderNodeSize() {
        return nodes[HEADER].size();
    }

    public DataNode getChildNode(int index) {
        return get(CHILD, index);
    }

    public int getChildNodeSize() {
        return nodes[CHILD].size();
    }

    /** The footer at index, or null when there is none. */
    public DataNode getFooterNode(int index) {
        return get(FOOTER, index);
    }

    public int getFooterNodeSize() {
        return nodes[FOOTER].size();
    }

    public void removeFromParent() {
        if (parent == null) {
            return;
        }
        DataNode oldParent = parent;
        // A node is in only one list of its parent, so the first match ends the search.
        for (int position = HEADER; position <= FOOTER; position++) {
            if (oldParent.nodes[position].remove(this)) {
                // The parent is cleared before the callbacks, so they see the node detached.
                parent = null;
                // Raises the version of the old parent and every ancestor above it, so their flat
                // indexes list again.
                oldParent.changed();
                oldParent.onChildNodeRemoved(this, position);
                return;
            }
        }
    }

    /** The number of rows of this node's subtree, the node included. */
    public int getFlatSize() {
        // Walks the whole subtree on every call; nothing is cached.
        int size = 1;
        for (List<DataNode> list : nodes) {
            for (DataNode node : list) {
                size += node.getFlatSize();
            }
        }
        return size;
    }

    public NodeFlatIndex getFlatIndex() {
        return new NodeFlatIndex(this);
    }

    @CallSuper
    protected void onChildNodeAdded(DataNode addedNode, @ChildPosition int position) {
    }

    @CallSuper
    protected void onChildNodeRemoved(DataNode removedNode, @ChildPosition int position) {
    }

    void flatten(List<DataNode> out, boolean withSelf) {
        if (withSelf) {
            out.add(this);
        }
        for (List<DataNode> list : nodes) {
            for (DataNode node : list) {
                node.flatten(out, true);
            }
        }
    }

    private void add(int position, int index, DataNode node) {
        // Detaching first keeps a node in one place only. A node re-added to the same parent
        // moves, and index counts the list after its removal.
        node.removeFromParent();
        // An index outside 0..size throws IndexOutOfBoundsException.
        nodes[position].add(index, node);
        node.parent = this;
        changed();
        onChildNodeAdded(node, position);
    }

    private DataNode get(int position, int index) {
        List<DataNode> list = nodes[position];
        // An out-of-range index gives null instead of throwing.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void changed() {
        // Climbs to the top of the tree, so an index on any ancestor sees the change.
        for (DataNode node = this; node != null; node = node.parent) {
            node.version++;
        }
    }
}
