package com.rensatra.knatree.graphview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.rensatra.knatree.graphview.parenttree.ParentAlgoritham;
import com.rensatra.knatree.graphview.parenttree.ParentWalkerConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the node views of a {@link GraphView}: one view inflated from nodeLayout for each node
 * of the graph, with the view holder made for it by {@link #onCreateViewHolder} and filled by
 * {@link #onBindViewHolder}.
 *
 * @param <VH> whatever the subclass keeps its looked-up views in
 */
public abstract class BaseGraphAdapter<VH> {

    private final Context context;
    private final int nodeLayout;
    private final Graph graph;
    private final List<VH> viewHolders = new ArrayList<>();
    private ParentAlgoritham algorithm;
    private GraphView graphView;

    public BaseGraphAdapter(Context context, @LayoutRes int nodeLayout, Graph graph) {
        this.context = context;
        this.nodeLayout = nodeLayout;
        this.graph = graph;
    }

    /** Makes the view holder for a freshly inflated node layout. */
    public abstract VH onCreateViewHolder(View view);

    /** Fills the node view at position; data is that node's {@link Node#getData()}. */
    public abstract void onBindViewHolder(VH viewHolder, Object data, int position);

    public Node getNode(int position) {
        return graph.getNode(position);
    }

    /** Sets the layout of the nodes and lays the graph view out again with it. */
    public void setAlgorithm(ParentAlgoritham algorithm) {
        this.algorithm = algorithm;
        if (graphView != null && graphView.getAdapter() == this) {
            graphView.requestLayout();
            graphView.invalidate();
        }
    }

    Graph getGraph() {
        return graph;
    }

    int getCount() {
        return graph.getNodeCount();
    }

    /** The algorithm that was set, or one with the default configuration. */
    ParentAlgoritham getAlgorithm() {
        if (algorithm == null) {
            algorithm = new ParentAlgoritham(new ParentWalkerConfiguration.Builder().build());
        }
        return algorithm;
    }

    /**
     * Inflates, and binds, the views of all nodes for graphView, replacing any made before.
     * Returns them by position.
     */
    List<View> createNodeViews(GraphView graphView) {
        this.graphView = graphView;
        viewHolders.clear();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> views = new ArrayList<>();
        for (int position = 0; position < getCount(); position++) {
            View view = inflater.inflate(nodeLayout, graphView, false);
            VH viewHolder = onCreateViewHolder(view);
            viewHolders.add(viewHolder);
            views.add(view);
            onBindViewHolder(viewHolder, getNode(position).getData(), position);
        }
        return views;
    }
}
