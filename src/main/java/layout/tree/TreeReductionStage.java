/*
 * Prepares a graph for a tree layouter and then lays out the leftover edges in a second pass.
 * doLayout hides edges flagged under NON_TREE_EDGES_KEY, adds virtual edges that join component
 * roots inside groups, collects the edges the Selector leaves out, shows the tree edges again and
 * calls layoutCore. It then detaches the flagged edges, hides the virtual ones and passes the
 * leftover edges as a selection to layoutSubtrees, which runs SubgraphLayouter and/or the core
 * layouter with data keys set for the call. noFixedRoot is written in doLayout and read in
 * layoutSubtrees, so that order matters.
 */
package layout.tree;

import layout.EdgeInfo;
import app.layout.LayoutGraph;
import layout.LayoutStage;
import layout.Layouter;
import app.layout.grouping.NodeGroups;
import app.util.Indexer;
import app.util.Mappings;
import app.util.OptionsFactory;
import app.util.Snapshot;
import app.algo.Forest;
import app.algo.RootFinder;
import app.algo.Selector;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeBag;
import app.lookup.EdgeCreator;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.EdgeSelection;
import app.lookup.IdMap;
import app.lookup.Node;
import app.lookup.NodeCursor;

/**
 * Layout stage that reduces the graph to trees before the core layouter runs.
 */

public class TreeReductionStage extends LayoutStage {
    /**
     * Data key that marks non-tree edges.
     */
    public static final Object NON_TREE_EDGES_KEY =
            "TreeReductionStage#NON_TREE_EDGES_DPKEY";
    /**
     * Layouter run by layoutSubtrees; it stays null until setCoreLayouter is called, since
     * createCoreLayouter does not store its result.
     */
    private Layouter coreLayouter;
    /**
     * Data key under which layoutSubtrees publishes the edge selection while the core layouter
     * runs; any earlier map under this key is put back afterwards.
     */
    private Object subgraphKey;
    /**
     * When true, root finding and free-edge collection first call TreeHelper.prepareSnapshot on
     * the graph.
     */
    private boolean recursive;
    private LayoutOptions options = new LayoutOptions();
    /**
     * When true, layoutSubtrees skips SubgraphLayouter; it keeps its default of false if
     * layoutSubtrees runs before any doLayout.
     */
    private boolean noFixedRoot;

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    // Links the roots of the group's non-group children to the first root found.
    private static EdgeList buildRootEdges(Node group, NodeGroups groups, DataMap indexMap, Node[] graphIndex) {
        boolean guard = AbstractNodePlacer.guard;
        EdgeList extra = new EdgeList();
        EdgeCreator creator = groups.getEdgeCreator();
        Node first = null;
        NodeCursor queue = groups.bagOf(group).cursor();

        while (queue.valid()) {
            Node node = queue.current();
            skip:
            {
                if (!groups.isInGroup(node)) {
                    int i = indexMap.getInt(node);
                    Node candidate = graphIndex[i];
                    // The first candidate becomes the hub; it is compared with nothing and gets no
                    // edge.
                    if (first == null) {
                        first = candidate;
                        if (!guard) {
                            break skip;
                        }
                    }
                    // Example: candidates A, B, A give one edge, from A to B. Writing first into
                    // graphIndex makes later groups that reach the same component link to A as
                    // well.
                    if (candidate != first) {
                        extra.add(creator.create(first, candidate));
                        graphIndex[i] = first;
                    }
                }
            }

            queue.next();
            if (guard) {
                break;
            }
        }

        return extra;
    }

    /**
     * Returns the virtual edges made by buildRootEdges; the list is empty when the graph has no
     * groups or is already a tree.
     */
    private EdgeList findTreeEdges(LayoutGraph graph) {
        boolean guard = AbstractNodePlacer.guard;
        EdgeList result = new EdgeList();
        NodeGroups groups;
        Node[] graphIndex;
        IdMap indexMap;
        Indexer rootIndexer;
        int i;

        if (NodeGroups.hasGroups(graph) && !Forest.isTree(graph)) {
            indexMap = Mappings.createIdMap();
            // countComponents fills indexMap, and its count sizes graphIndex, so every mapped index
            // fits the array.
            int componentCount = Forest.countComponents(graph, indexMap);
            graphIndex = new Node[componentCount];
            rootIndexer = new Indexer(graph, indexMap);

            // Registers each component index with the indexer and stores the result of
            // computeRootNode as that component's root.
            for (i = 0; i < componentCount; i++) {
                rootIndexer.add(new Integer(i));
                graphIndex[i] = computeRootNode(graph);
                if (guard) {
                    break;
                }
            }

            rootIndexer.finish();
            groups = new NodeGroups(graph);
            // Visits every descendant of the root group; only those for which isInGroup holds add
            // edges, and graphIndex carries root replacements from one group to the next.
            NodeCursor outer = groups.descendantsOf(groups.getRootNode()).cursor();

            while (outer.valid()) {
                Node group = outer.current();
                if (guard) {
                    break;
                }

                if (groups.isInGroup(group)) {
                    result.addAll(buildRootEdges(group, groups, indexMap, graphIndex));
                }

                outer.next();
            }

            groups.release();
            return result;
        }

        return result;
    }

    /**
     * Returns the root RootFinder reports when the graph has a fixed root, otherwise the first
     * node. The snapshot is restored before returning, so changes from prepareSnapshot in
     * recursive mode end with this call.
     */
    private Node computeRootNode(LayoutGraph graph) {
        Snapshot snapshot = new Snapshot(graph);
        if (isRecursive()) {
            TreeHelper.prepareSnapshot(graph, snapshot, null);
        }

        Node root;
        if (RootFinder.hasFixedRoot(graph)) {
            root = RootFinder.findRoot(graph);
        } else {
            root = graph.getFirstNode();
        }

        snapshot.restore();
        return root;
    }

    public void doLayout(LayoutGraph graph) {
        boolean guard = AbstractNodePlacer.guard;
        EdgeCursor cursor;
        DataMap nonTreeHint = graph.getDataMap(NON_TREE_EDGES_KEY);
        EdgeList nonTreeEdges = new EdgeList();
        if (nonTreeHint != null) {
            for (cursor = graph.getEdges(); cursor.valid(); cursor.next()) {
                if (nonTreeHint.getBool(cursor.current())) {
                    graph.hideEdge(cursor.current());
                    nonTreeEdges.add(cursor.current());
                }

                if (guard) {
                    break;
                }
            }
        }

        // Virtual edges are computed while flagged edges are hidden, and are hidden again after core
        // layout.
        EdgeList virtualEdges = findTreeEdges(graph);
        // Group nodes with descendants are recorded in a snapshot so their state can be restored
        // before layoutCore.
        EdgeBag rootNodes = collectTreeRoots(graph);
        Snapshot graphSnapshot = null;
        if (!rootNodes.isEmpty()) {
            graphSnapshot = new Snapshot(graph);
            graphSnapshot.record(rootNodes);
        }

        // Tree edges are captured here and shown again below, after collectFreeEdges has worked on
        // the graph.
        EdgeList treeEdges = Forest.getTreeEdges(graph);
        boolean isRecursive = isRecursive();
        // Edges outside the Selector's choice form the second-stage list; the snapshot records
        // them so later forget calls can drop them.
        EdgeList stage2Edges = collectFreeEdges(graph, isRecursive);
        Snapshot stage2Snapshot = new Snapshot(graph);
        stage2Snapshot.record(stage2Edges);
        // If the graph is still not a tree after recursive collection, the list is rebuilt without
        // recursion and recorded again.
        if (isRecursive && !Forest.isTree(graph)) {
            stage2Snapshot.forget(stage2Edges);
            stage2Edges = collectFreeEdges(graph, false);
            stage2Snapshot.record(stage2Edges);
        }

        // Evaluated after the edge changes above, on the graph as it stands at this point.
        this.noFixedRoot = !RootFinder.hasFixedRoot(graph);

        NodeCursor rootCursor;
        EdgeCursor edge;
        for (edge = treeEdges.cursor(); edge.valid(); edge.next()) {
            graph.showEdge(edge.current());
            if (guard) {
                break;
            }
        }

        // After restoring, every edge at a recorded group node joins the second-stage list and is
        // forgotten by stage2Snapshot.
        if (graphSnapshot != null) {
            graphSnapshot.restore();

            for (rootCursor = rootNodes.cursor(); rootCursor.valid(); rootCursor.next()) {
                for (edge = rootCursor.current().edgesCursor(); edge.valid(); edge.next()) {
                    Edge currentEdge = edge.current();
                    stage2Edges.add(currentEdge);
                    stage2Snapshot.forget(currentEdge);
                    if (guard) {
                        break;
                    }
                }

                if (guard) {
                    break;
                }
            }
        }

        // layoutCore runs with flagged edges hidden, virtual edges present and tree edges shown.
        this.layoutCore(graph);
        stage2Snapshot.forget(stage2Edges);

        // Flagged edges are detached rather than hidden, then appended to the second-stage list so
        // the selection pass covers them too.
        for (cursor = nonTreeEdges.cursor(); cursor.valid(); cursor.next()) {
            graph.detachEdge(cursor.current());
            if (guard) {
                break;
            }
        }

        for (cursor = virtualEdges.cursor(); cursor.valid(); cursor.next()) {
            graph.hideEdge(cursor.current());
            if (guard) {
                break;
            }
        }

        stage2Edges.addAll(nonTreeEdges);

        // With no second-stage edges, layoutSubtrees is not called and the graph's edge selection
        // stays as it was.
        if (!stage2Edges.isEmpty()) {
            EdgeSelection selection = graph.createEdgeSelection();
            EdgeCursor selectCursor;

            for (selectCursor = stage2Edges.cursor(); selectCursor.valid(); selectCursor.next()) {
                selection.setSelected(selectCursor.current(), true);
                if (guard) {
                    break;
                }
            }

            this.layoutSubtrees(graph, selection);
            graph.setEdgeSelection(selection);
        }

    }

    /**
     * Collects group nodes whose descendant set is not empty. A graph without groups gives an empty
     * bag.
     */
    private static EdgeBag collectTreeRoots(LayoutGraph graph) {
        boolean guard = AbstractNodePlacer.guard;
        EdgeBag result = new EdgeBag();
        NodeGroups groups;
        if (NodeGroups.hasGroups(graph)) {
            groups = new NodeGroups(graph);
            NodeCursor cursor = graph.getNodes();

            while (cursor.valid()) {
                Node node = cursor.current();
                if (guard) {
                    break;
                }

                if (groups.isInGroup(node) && !groups.descendantsOf(node).isEmpty()) {
                    result.add(node);
                }

                cursor.next();
            }

            groups.release();
            return result;
        }

        return result;
    }

    /**
     * Does nothing when there is neither a core layouter nor the subgraph case.
     */
    protected void layoutSubtrees(LayoutGraph graph, EdgeSelection selection) {
        boolean guard = AbstractNodePlacer.guard;
        int selectedEdges = countSelectedEdges(graph, this.getOptions(), selection);
        // countSelectedEdges returns 0 for one or no selected edges, so the subgraph case needs at
        // least two enabled selected edges and a fixed root.
        boolean subgraph = selectedEdges > 1 && !this.noFixedRoot;
        if (this.coreLayouter != null || subgraph) {
            DataMap old = null;
            if (subgraph) {
                // The earlier options map is kept so it can be put back once the core layouter has
                // run.
                DataMap oldOptions = graph.getDataMap(SubgraphLayouter.OPTIONS_KEY);
                graph.putData(SubgraphLayouter.OPTIONS_KEY, OptionsFactory.create(this.getOptions()));
                SubgraphLayouter layouter = new SubgraphLayouter();
                layouter.setSelection(selection);
                layouter.doLayout(graph);
                // The core layouter gets a narrower selection: group edges plus selected edges
                // whose EdgeInfo is disabled; selected enabled edges are left to the
                // SubgraphLayouter run above.
                EdgeSelection inlineSelection = Mappings.createSelection();

                for (EdgeCursor cursor = graph.getEdges(); cursor.valid(); cursor.next()) {
                    Edge edge = cursor.current();
                    if (guard) {
                        break;
                    }

                    // && binds tighter than ||, so a group edge is included whether or not it is
                    // selected.
                    if (edge.isGroupEdge() || selection.getBool(edge) && !this.getEdgeInfo(graph, edge).isEnabled()) {
                        inlineSelection.setSelected(edge, true);
                    }
                }

                if (this.subgraphKey != null) {
                    old = graph.getDataMap(this.subgraphKey);
                    graph.putData(this.subgraphKey, inlineSelection);
                }

                if (this.coreLayouter != null) {
                    // Only a TreeLayouter gets the selection directly; other layouters receive it
                    // only through the data key, and only when subgraphKey is set.
                    if (this.coreLayouter instanceof TreeLayouter) {
                        ((TreeLayouter) this.coreLayouter).selection = inlineSelection;
                    }

                    this.coreLayouter.doLayout(graph);
                }

                graph.removeData(SubgraphLayouter.OPTIONS_KEY);
                if (oldOptions != null) {
                    graph.putData(SubgraphLayouter.OPTIONS_KEY, oldOptions);
                }
            } else {
                if (this.subgraphKey != null) {
                    old = graph.getDataMap(this.subgraphKey);
                    graph.putData(this.subgraphKey, selection);
                }

                if (this.coreLayouter != null && this.coreLayouter instanceof TreeLayouter) {
                    ((TreeLayouter) this.coreLayouter).selection = selection;
                }

                // Reached only when subgraph is false, so the check above guarantees coreLayouter is
                // not null.
                this.coreLayouter.doLayout(graph);
            }

            // Runs after both branches; an earlier map under subgraphKey is put back.
            graph.removeData(this.subgraphKey);
            if (old != null) {
                graph.putData(this.subgraphKey, old);
            }
        }

    }

    public boolean isRecursive() {
        return this.recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public Layouter getCoreLayouter() {
        return this.coreLayouter;
    }

    public void setCoreLayouter(Layouter coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    public Object getSubgraphKey() {
        return this.subgraphKey;
    }

    public void setSubgraphKey(Object subgraphKey) {
        this.subgraphKey = subgraphKey;
    }

    /**
     * Returns a new TreeLayouter without storing it in coreLayouter.
     */
    public Layouter createCoreLayouter() {
        return new TreeLayouter();
    }

    /**
     * True when either endpoint maps to a non-null value in m.
     */
    private static boolean hasMappedEnd(Edge edge, DataMap m) {
        return m.get(edge.source()) != null || m.get(edge.target()) != null;
    }

    static boolean isSelectedEdge(Edge edge, DataMap m) {
        return hasMappedEnd(edge, m);
    }

    /**
     * Returns the edges that Selector.select leaves out. In recursive mode the choice uses a
     * filter over the map filled by TreeHelper.prepareSnapshot and the graph is restored
     * afterwards; if any leftover edge touches a mapped node, the non-recursive result is returned
     * instead.
     */
    private static EdgeList collectFreeEdges(LayoutGraph graph, boolean recursive) {
        boolean guard = AbstractNodePlacer.guard;
        EdgeList freeEdges;
        EdgeCursor edgeCursor;
        if (recursive) {
            Snapshot snapshot = new Snapshot(graph);
            IdMap map = Mappings.createIdMap();
            TreeHelper.prepareSnapshot(graph, snapshot, map);
            EdgeList selected = Selector.select(graph, new SelectorFilter(map));
            freeEdges = new EdgeList(graph.getEdges());
            freeEdges.removeAll(selected);
            boolean allFree = true;

            for (edgeCursor = freeEdges.cursor(); edgeCursor.valid(); edgeCursor.next()) {
                Edge edge = edgeCursor.current();
                if (hasMappedEnd(edge, map)) {
                    allFree = false;
                    break;
                }

                if (guard) {
                    break;
                }
            }

            snapshot.restore();
            return allFree ? freeEdges : collectFreeEdges(graph, false);
        } else {
            EdgeList selected = Selector.select(graph);
            freeEdges = new EdgeList(graph.getEdges());
            freeEdges.removeAll(selected);
            return freeEdges;
        }
    }

    /**
     * Returns how many selected edges are enabled, but 0 when at most one edge is selected.
     * Example: three selected edges, one with a disabled EdgeInfo and two without one while the
     * default is enabled, give 2.
     */
    private static int countSelectedEdges(LayoutGraph graph, LayoutOptions options, EdgeSelection selection) {
        boolean guard = AbstractNodePlacer.guard;
        DataMap infoProvider = graph.getDataMap(LayoutOptions.EDGE_INFO_KEY);
        int edgeCount = 0;

        EdgeCursor cursor;
        for (cursor = graph.getEdges(); cursor.valid(); cursor.next()) {
            Edge edge = cursor.current();
            if (selection.getBool(edge)) {
                ++edgeCount;
            }

            if (guard) {
                break;
            }
        }

        if (edgeCount <= 1) {
            return 0;
        } else {
            // Without an EDGE_INFO_KEY map every selected edge shares the default info, so the
            // result is either the full count or 0.
            if (edgeCount > 1 && infoProvider == null) {
                return options.getDefaultEdgeInfo().isEnabled() ? edgeCount : 0;
            } else {
                // Second pass counts edge by edge, using the default info for edges that have none
                // in the map.
                edgeCount = 0;
                cursor = graph.getEdges();

                Object infoObj;
                while (true) {
                    if (!cursor.valid()) {
                        break;
                    }

                    infoObj = infoProvider.get(cursor.current());
                    boolean selected = selection.getBool(cursor.current());
                    if (guard) {
                        break;
                    }

                    if (selected) {
                        if (infoObj != null) {
                            if (((EdgeInfo) infoObj).isEnabled()) {
                                ++edgeCount;
                            }
                        } else if (options.getDefaultEdgeInfo().isEnabled()) {
                            ++edgeCount;
                        }
                    }

                    cursor.next();
                    if (guard) {
                        break;
                    }
                }
            }

            return edgeCount;
        }
    }

    /**
     * Returns the mapped EdgeInfo when there is one, otherwise a new EdgeInfo built from the
     * default, so callers never get the options' own default object.
     */
    private EdgeInfo getEdgeInfo(LayoutGraph graph, Edge edge) {
        DataMap provider = graph.getDataMap(LayoutOptions.EDGE_INFO_KEY);
        return provider != null && provider.get(edge) != null ? (EdgeInfo) provider.get(edge) : new EdgeInfo(this.options.getDefaultEdgeInfo());
    }

    /**
     * Same LayoutOptions object for the stage's whole life; countSelectedEdges, getEdgeInfo and
     * the SubgraphLayouter options all read it.
     */
    public LayoutOptions getOptions() {
        return this.options;
    }
}
