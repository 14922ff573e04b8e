/*
 * Builds a small DataNode tree and checks the flat index that root.getFlatIndex produces. The
 * index is depth-first: a node comes before its children, and its children come before its
 * footers, with a visible index that matches it here. The Node subclass records each child removal
 * as source@position, so the test can see the position that removeFromParent reported.
 */
package com.brilelia.uikit.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DataNodeTest {

    static class Node extends DataNode<String> {
        final List<String> removed = new ArrayList<>();
        Node(String name) {
            setSource(name);
        }
        @Override
        protected void onChildNodeRemoved(DataNode node, @ChildPosition int position) {
            super.onChildNodeRemoved(node, position);
            removed.add(node.getSource() + "@" + position);
        }
    }

    private static String names(NodeFlatIndex index) {
        StringBuilder b = new StringBuilder();
        // Writes the flat index, then a bar, then the visible index, so one string shows both.
        for (int i = 0; i < index.size(); i++) b.append(index.get(i).getSource()).append(' ');
        NodeFlatIndex.VisibleFlatIndex visible = index.getVisibleIndex();
        b.append('|');
        for (int i = 0; i < visible.size(); i++) b.append(' ').append(visible.get(i).getSource());
        return b.toString();
    }

    @Test
    public void flatAndVisibleIndexesFollowAddsAndRemoves() {
        Node root = new Node("root");
        Node shop = new Node("shop");
        Node a = new Node("a");
        Node block = new Node("block");
        Node b = new Node("b");
        Node footer = new Node("footer");
        root.addChildNode(shop);
        shop.addChildNode(a);
        shop.addChildNode(block);
        block.addChildNode(b);
        block.addFooterNode(footer);
        a.addChildNode(new Node("service"));

        NodeFlatIndex index = root.getFlatIndex();
        // With the root ignored, the index starts at shop; turning this off later brings root back
        // into the count.
        index.ignoreRoot(true);
        assertEquals("shop a service block b footer | shop a service block b footer", names(index));
        // block counts itself, its child b and its footer, which gives 3.
        assertEquals(3, block.getFlatSize());

        // A footer inserted at 0 comes before the existing footer.
        block.addFooterNode(0, new Node("target"));
        assertEquals("shop a service block b target footer | shop a service block b target footer", names(index));

        for (int i = 0; i < index.size(); i++) {
            if (index.get(i).getSource().equals("a") || index.get(i).getSource().equals("target")) {
                index.get(i).removeFromParent();
                // Steps back after a removal because the next entry has moved into slot i;
                // removing a also drops its child service from the index.
                i--;
            }
        }
        assertEquals("shop block b footer | shop block b footer", names(index));
        // Positions are counted within the parent's flat range, with the parent at 0: a directly
        // follows shop, which gives 1, and target follows block and b, which gives 2.
        assertEquals("[a@1]", shop.removed.toString());
        assertEquals("[target@2]", block.removed.toString());
        assertNull(a.getParentNode());
        assertEquals(footer, block.getFooterNode(0));
        assertNull(block.getFooterNode(1));

        index.ignoreRoot(false);
        // With root included, the five entries are root, shop, block, b and footer.
        assertEquals(5, index.size());
    }
}
