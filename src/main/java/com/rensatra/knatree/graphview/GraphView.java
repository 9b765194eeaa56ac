package com.rensatra.knatree.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rensatra.knatree.graphview.parenttree.ParentAlgoritham;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a {@link Graph} as a tree: the adapter's node views placed by its
 * {@link ParentAlgoritham}, with a straight line from each node to each of its children.
 *
 * The view asks for the size of the whole tree plus its padding (and, when its size is given
 * exactly, at least that size). When it is wider than the tree, the tree is centred across it.
 * Node views get their touches as in any other ViewGroup.
 */
public class GraphView extends ViewGroup {

    private static final int LINE_COLOR = 0xFF555555;
    private static final float LINE_WIDTH = 3f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseGraphAdapter<?> adapter;
    private List<View> nodeViews = new ArrayList<>();
    private ParentAlgoritham layoutAlgorithm;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(LINE_WIDTH);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** Replaces the node views with those of adapter: one inflated and bound view per node. */
    public void setAdapter(BaseGraphAdapter<?> adapter) {
        removeAllViews();
        nodeViews = new ArrayList<>();
        layoutAlgorithm = null;
        this.adapter = adapter;
        if (adapter != null) {
            nodeViews = adapter.createNodeViews(this);
            for (View view : nodeViews) {
                addView(view);
            }
        }
        requestLayout();
        invalidate();
    }

    BaseGraphAdapter<?> getAdapter() {
        return adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized by the graph, in case nodes were added after setAdapter: those get no view and
        // take no room.
        int count = adapter == null ? 0 : adapter.getCount();
        int[] widths = new int[count];
        int[] heights = new int[count];
        for (int i = 0; i < Math.min(count, nodeViews.size()); i++) {
            View view = nodeViews.get(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            view.measure(childSpec(params.width), childSpec(params.height));
            widths[i] = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            heights[i] = view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }

        int graphWidth = 0;
        int graphHeight = 0;
        layoutAlgorithm = null;
        if (adapter != null && count > 0) {
            layoutAlgorithm = adapter.getAlgorithm();
            layoutAlgorithm.run(adapter.getGraph(), widths, heights);
            graphWidth = layoutAlgorithm.getGraphWidth();
            graphHeight = layoutAlgorithm.getGraphHeight();
        }

        int width = Math.max(graphWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth());
        int height = Math.max(graphHeight + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight());
        setMeasuredDimension(atLeastExact(width, widthMeasureSpec),
                atLeastExact(height, heightMeasureSpec));
    }

    /** Node views take the size their layout asks for; match_parent is treated as wrap_content. */
    private static int childSpec(int size) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /** The tree's size, or the given size when it is exact and larger. */
    private static int atLeastExact(int size, int measureSpec) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY) {
            return Math.max(size, MeasureSpec.getSize(measureSpec));
        }
        return size;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutAlgorithm == null) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft() + Math.max(0, (contentWidth - layoutAlgorithm.getGraphWidth()) / 2);
        int top = getPaddingTop();
        int count = Math.min(adapter.getCount(), nodeViews.size());
        for (int i = 0; i < count; i++) {
            View view = nodeViews.get(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            int x = left + layoutAlgorithm.getNodeX(i) + params.leftMargin;
            int y = top + layoutAlgorithm.getNodeY(i) + params.topMargin;
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }

    /** Draws the lines first, so the node views lie over them. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (adapter != null && layoutAlgorithm != null) {
            Graph graph = adapter.getGraph();
            int count = Math.min(graph.getNodeCount(), nodeViews.size());
            for (int i = 0; i < count; i++) {
                View parentView = nodeViews.get(i);
                if (parentView.getVisibility() == GONE) {
                    continue;
                }
                for (Node child : graph.getChildren(graph.getNode(i))) {
                    int c = graph.indexOf(child);
                    if (c < 0 || c >= count || nodeViews.get(c).getVisibility() == GONE) {
                        continue;
                    }
                    drawEdge(canvas, parentView, nodeViews.get(c));
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    /** A line between the facing edges of the two views, from centre to centre across. */
    private void drawEdge(Canvas canvas, View from, View to) {
        float fromX = (from.getLeft() + from.getRight()) / 2f;
        float toX = (to.getLeft() + to.getRight()) / 2f;
        float fromY;
        float toY;
        if (to.getTop() >= from.getBottom()) {
            fromY = from.getBottom();
            toY = to.getTop();
        } else if (to.getBottom() <= from.getTop()) {
            fromY = from.getTop();
            toY = to.getBottom();
        } else {
            fromY = (from.getTop() + from.getBottom()) / 2f;
            toY = (to.getTop() + to.getBottom()) / 2f;
        }
        canvas.drawLine(fromX, fromY, toX, toY, linePaint);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) params);
        }
        return new MarginLayoutParams(params);
    }
}
