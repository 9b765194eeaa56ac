package com.rensatra.knatree.graphview.parenttree;

import com.rensatra.knatree.graphview.Graph;
import com.rensatra.knatree.graphview.Node;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * A tidy tree layout in the manner of Walker's algorithm, for nodes of different sizes.
 *
 * <ul>
 * <li>The root (node 0) is in the first row; each generation gets its own row, and the children
 * of a node are placed left to right in the order their edges were added.</li>
 * <li>A row is as tall as its tallest node; rows are levelSeparation apart. All nodes of a row
 * line up on the side that faces their parents (their tops when the tree grows downwards).</li>
 * <li>Children of one parent are at least siblingSeparation apart. Below that row, nodes of
 * neighbouring subtrees are at least subtreeSeparation apart. Each subtree is packed as far left
 * as those gaps allow; when a subtree is pushed right by one further left, the space it leaves is
 * shared out evenly among the smaller subtrees in between.</li>
 * <li>Each parent is centred over its first and last child.</li>
 * <li>Nodes without a parent other than node 0 (not made by the callers) are laid out as further
 * trees to its right, subtreeSeparation apart.</li>
 * </ul>
 *
 * {@link #run} takes the measured size of each node and stores each node's top-left corner,
 * relative to the top-left corner of the whole tree.
 */
public class ParentAlgoritham {

    private final ParentWalkerConfiguration configuration;

    private int[] nodeX = new int[0];
    private int[] nodeY = new int[0];
    private int graphWidth;
    private int graphHeight;

    public ParentAlgoritham(ParentWalkerConfiguration configuration) {
        if (configuration == null) {
            throw new NullPointerException("configuration");
        }
        this.configuration = configuration;
    }

    /**
     * Lays out the graph. widths[i] and heights[i] are the size of the node at position i.
     */
    public void run(Graph graph, int[] widths, int[] heights) {
        int count = graph.getNodeCount();
        if (widths.length < count || heights.length < count) {
            throw new IllegalArgumentException("A size is needed for each of the " + count + " nodes");
        }
        nodeX = new int[count];
        nodeY = new int[count];
        graphWidth = 0;
        graphHeight = 0;
        if (count == 0) {
            return;
        }

        // Roots in insertion order, then every node in pre-order (a parent before its children).
        List<Integer> roots = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (graph.getParent(graph.getNode(i)) == null) {
                roots.add(i);
            }
        }
        int[] level = new int[count];
        int[] preOrder = new int[count];
        int visited = 0;
        Deque<Integer> stack = new ArrayDeque<>();
        for (int r = roots.size() - 1; r >= 0; r--) {
            stack.push(roots.get(r));
        }
        while (!stack.isEmpty()) {
            int position = stack.pop();
            preOrder[visited++] = position;
            List<Node> children = graph.getChildren(graph.getNode(position));
            for (int c = children.size() - 1; c >= 0; c--) {
                int child = graph.indexOf(children.get(c));
                level[child] = level[position] + 1;
                stack.push(child);
            }
        }

        // Horizontal: children before parents, each subtree relative to its root's centre.
        int[] offset = new int[count];
        Contour[] contours = new Contour[count];
        int siblingSeparation = configuration.getSiblingSeparation();
        int subtreeSeparation = configuration.getSubtreeSeparation();
        for (int p = visited - 1; p >= 0; p--) {
            int position = preOrder[p];
            List<Node> children = graph.getChildren(graph.getNode(position));
            int width = widths[position];
            if (children.isEmpty()) {
                contours[position] = new Contour(new int[]{-(width / 2)}, new int[]{width - width / 2});
                continue;
            }
            Contour[] childContours = new Contour[children.size()];
            int[] childPositions = new int[children.size()];
            for (int c = 0; c < children.size(); c++) {
                childPositions[c] = graph.indexOf(children.get(c));
                childContours[c] = contours[childPositions[c]];
                contours[childPositions[c]] = null;
            }
            int[] centres = placeSideBySide(childContours, siblingSeparation, subtreeSeparation);
            // The parent's centre halfway between its outer children (rounded down).
            int middle = (centres[0] + centres[centres.length - 1]) >> 1;
            for (int c = 0; c < centres.length; c++) {
                offset[childPositions[c]] = centres[c] - middle;
                centres[c] -= middle;
            }
            Contour own = new Contour(new int[]{-(width / 2)}, new int[]{width - width / 2});
            contours[position] = own.withChildren(childContours, centres);
        }

        // The trees of the roots side by side; then absolute centres in pre-order.
        Contour[] rootContours = new Contour[roots.size()];
        for (int r = 0; r < roots.size(); r++) {
            rootContours[r] = contours[roots.get(r)];
        }
        int[] rootCentres = placeSideBySide(rootContours, subtreeSeparation, subtreeSeparation);
        for (int r = 0; r < roots.size(); r++) {
            offset[roots.get(r)] = rootCentres[r];
        }
        int[] centre = new int[count];
        int minLeft = Integer.MAX_VALUE;
        int maxRight = Integer.MIN_VALUE;
        for (int p = 0; p < visited; p++) {
            int position = preOrder[p];
            Node parent = graph.getParent(graph.getNode(position));
            centre[position] = offset[position] + (parent == null ? 0 : centre[graph.indexOf(parent)]);
            nodeX[position] = centre[position] - widths[position] / 2;
            minLeft = Math.min(minLeft, nodeX[position]);
            maxRight = Math.max(maxRight, nodeX[position] + widths[position]);
        }
        for (int i = 0; i < count; i++) {
            nodeX[i] -= minLeft;
        }
        graphWidth = maxRight - minLeft;

        // Vertical: one row per level.
        int levels = 0;
        for (int i = 0; i < count; i++) {
            levels = Math.max(levels, level[i] + 1);
        }
        int[] rowHeight = new int[levels];
        for (int i = 0; i < count; i++) {
            rowHeight[level[i]] = Math.max(rowHeight[level[i]], heights[i]);
        }
        int[] rowTop = new int[levels];
        int top = 0;
        for (int l = 0; l < levels; l++) {
            rowTop[l] = top;
            top += rowHeight[l] + (l < levels - 1 ? configuration.getLevelSeparation() : 0);
        }
        graphHeight = top;
        boolean bottomToTop =
                configuration.getOrientation() == ParentWalkerConfiguration.ORIENTATION_BOTTOM_TOP;
        for (int i = 0; i < count; i++) {
            int l = level[i];
            if (bottomToTop) {
                // Mirrored rows: the root row at the bottom, nodes on the bottom line of their row.
                nodeY[i] = graphHeight - rowTop[l] - heights[i];
            } else {
                nodeY[i] = rowTop[l];
            }
        }
    }

    /**
     * Places subtrees left to right and returns their root centres, the first at 0. Roots of
     * neighbouring subtrees are at least firstLevelSeparation apart, deeper nodes at least
     * deeperSeparation.
     */
    private static int[] placeSideBySide(Contour[] subtrees, int firstLevelSeparation,
                                         int deeperSeparation) {
        int count = subtrees.length;
        int[] centres = new int[count];
        int[] needed = new int[count];
        for (int i = 1; i < count; i++) {
            // needed[j]: the least centre of subtree i that keeps it clear of subtree j.
            int centre = Integer.MIN_VALUE;
            int pushedBy = i - 1;
            for (int j = 0; j < i; j++) {
                needed[j] = centres[j] + distance(subtrees[j], subtrees[i], firstLevelSeparation,
                        deeperSeparation);
                if (needed[j] >= centre) {
                    centre = needed[j];
                    pushedBy = j;
                }
            }
            centres[i] = centre;

            // Subtree i was pushed by one further left: share the space left before it among the
            // subtrees in between, each moving no further than the one to its right.
            int gap = centre - needed[i - 1];
            if (pushedBy < i - 1 && gap > 0) {
                int limit = gap;
                for (int k = i - 1; k > pushedBy; k--) {
                    int share = (int) ((long) gap * (k - pushedBy) / (i - pushedBy));
                    int shift = Math.min(share, Math.min(centre - needed[k], limit));
                    if (shift <= 0) {
                        break;
                    }
                    centres[k] += shift;
                    limit = shift;
                }
            }
        }
        return centres;
    }

    /** The least distance from the centre of left's root to the centre of right's root. */
    private static int distance(Contour left, Contour right, int firstLevelSeparation,
                                int deeperSeparation) {
        int levels = Math.min(left.right.length, right.left.length);
        int distance = Integer.MIN_VALUE;
        for (int d = 0; d < levels; d++) {
            int separation = d == 0 ? firstLevelSeparation : deeperSeparation;
            distance = Math.max(distance, left.right[d] - right.left[d] + separation);
        }
        return distance;
    }

    /** The left-most and right-most edge of a subtree on each level, relative to its root's centre. */
    private static class Contour {
        final int[] left;
        final int[] right;

        Contour(int[] left, int[] right) {
            this.left = left;
            this.right = right;
        }

        /** This one-level contour with the children's contours below it, at the given centres. */
        Contour withChildren(Contour[] children, int[] centres) {
            int depth = 0;
            for (Contour child : children) {
                depth = Math.max(depth, child.left.length);
            }
            int[] newLeft = new int[depth + 1];
            int[] newRight = new int[depth + 1];
            Arrays.fill(newLeft, Integer.MAX_VALUE);
            Arrays.fill(newRight, Integer.MIN_VALUE);
            newLeft[0] = left[0];
            newRight[0] = right[0];
            for (int c = 0; c < children.length; c++) {
                for (int d = 0; d < children[c].left.length; d++) {
                    newLeft[d + 1] = Math.min(newLeft[d + 1], centres[c] + children[c].left[d]);
                    newRight[d + 1] = Math.max(newRight[d + 1], centres[c] + children[c].right[d]);
                }
            }
            return new Contour(newLeft, newRight);
        }
    }

    /** The left edge of the node at position, from the left edge of the tree. */
    public int getNodeX(int position) {
        return nodeX[position];
    }

    /** The top edge of the node at position, from the top edge of the tree. */
    public int getNodeY(int position) {
        return nodeY[position];
    }

    /** The width of the whole tree from the last {@link #run}. */
    public int getGraphWidth() {
        return graphWidth;
    }

    /** The height of the whole tree from the last {@link #run}. */
    public int getGraphHeight() {
        return graphHeight;
    }
}
