package com.rensatra.knatree.graphview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree of {@link Node}s built from parent-to-child edges.
 *
 * Nodes keep the order in which they were first added: position 0 is the first node added, which
 * is the root of the tree. Nodes are told apart by identity, so adding an edge from a node that
 * is already in the graph does not add it again. Each node has at most one parent; an edge to a
 * node that already has a parent, or one that would close a cycle, adds the nodes but not the
 * edge.
 */
public class Graph {

    private final List<Node> nodes = new ArrayList<>();
    private final Map<Node, Integer> positions = new HashMap<>();
    private final Map<Node, List<Node>> children = new HashMap<>();
    private final Map<Node, Node> parents = new HashMap<>();

    public Graph() {
    }

    /**
     * Adds source and target if they are not in the graph yet and records target as the next
     * child of source.
     */
    public void addEdge(Node source, Node target) {
        if (source == null || target == null) {
            throw new NullPointerException("An edge needs a source and a target node");
        }
        addNode(source);
        addNode(target);
        if (source == target || parents.containsKey(target) || isAncestor(target, source)) {
            return;
        }
        children.get(source).add(target);
        parents.put(target, source);
    }

    private void addNode(Node node) {
        if (!positions.containsKey(node)) {
            positions.put(node, nodes.size());
            nodes.add(node);
            children.put(node, new ArrayList<Node>());
        }
    }

    /** Whether candidate is node itself or one of its ancestors. */
    private boolean isAncestor(Node candidate, Node node) {
        for (Node current = node; current != null; current = parents.get(current)) {
            if (current == candidate) {
                return true;
            }
        }
        return false;
    }

    public Node getNode(int position) {
        return nodes.get(position);
    }

    public int getNodeCount() {
        return nodes.size();
    }

    /** The position of the node in insertion order, or -1 when it is not in the graph. */
    public int indexOf(Node node) {
        Integer position = positions.get(node);
        return position == null ? -1 : position;
    }

    /** The children of the node in the order their edges were added; empty for a leaf. */
    public List<Node> getChildren(Node node) {
        List<Node> list = children.get(node);
        if (list == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(list);
    }

    /** The parent of the node, or null for a root. */
    public Node getParent(Node node) {
        return parents.get(node);
    }
}
