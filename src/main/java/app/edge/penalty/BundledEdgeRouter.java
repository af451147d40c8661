/*
 * Routes edges that share a bundle value at a common node so that the search prefers common paths
 * for them. setSegment groups such edges into Bundle objects and reverses those bundled at their
 * target. It also swaps several graph data maps for wrapper lookups and keeps the originals, which
 * reset puts back before undoing the reversals. During the search, the state callbacks compute
 * each bundle's cost and collect its route steps, and estimateSegmentCost charges a penalty for
 * steps outside them. Two step caches are shared across states and are cleared whenever the
 * current bundle changes.
 */
package app.edge.penalty;

import app.layout.Bend;
import app.edge.EdgeAttributes;
import app.layout.LayoutGraph;
import app.edge.PathUtils;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.EdgeSelection;
import app.lookup.Node;
import app.graph.PathList;
import app.util.Mappings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Cost function that adds bundle handling on top of the base class; every hook does nothing beyond
 * the superclass call unless a bundle map was present when the segment was set.
 */
class BundledEdgeRouter extends CostFunction
{
    // replacement step -> original step; route -> replacement steps placed in that route
    private final HashMap edgeReplacements = new HashMap(),
                          edgeListsByPath = new HashMap();

    /**
     * The bundle of the current node's edge in the most recently entered state, and the one before
     * it; comparing them decides when the step caches are dropped.
     */
    private Bundle currentBundle, previousBundle;
    /**
     * True for each edge that was reversed because it is bundled at its target; restoreDescriptors
     * reads it to reverse those edges back, and it is null outside an installed segment.
     */
    private EdgeSelection edgeDirections;
    /**
     * Graph maps in place before installBundles replaced them; a null here means the graph had no
     * map under that key, so restoreDescriptors removes the key instead of setting it.
     */
    private DataMap savedBundleRoutesA,
                    savedBundleRoutesB,
                    savedSideBends,
                    savedOtherBends,
                    savedTargetBundles,
                    savedSourceBundles;

    /**
     * The layout-descriptor map found before installBundles put the per-edge settings map in its
     * place; setState also reads edge weights from it.
     */
    private DataMap savedLayoutDescriptors;
    /**
     * Set only in setSegment, so reset and every state callback follow the value chosen for the
     * current segment.
     */
    private boolean active;

    /**
     * The base segment must be set first, because installBundles reads the graph back through
     * getSegment.
     */
    protected void setSegment(NodeContext ctx)
    {
        super.setSegment(ctx);
        LayoutGraph graph = ctx.getGraph();

        // Bundling is on when either the source or the target bundle map exists, even if no two
        // edges turn out to share a value.
        this.active = graph.getData(EdgeAttributes.BUNDLE_SOURCES) != null || graph.getData(EdgeAttributes.BUNDLE_TARGETS) != null;

        if (this.active) {
            installBundles();
        }
    }

    /**
     * Undoes installBundles, clears the caches and drops the bundle pointers before the base
     * reset, so a new segment starts with no leftover bundle state.
     */
    protected void reset()
    {
        if (this.active) {
            restoreDescriptors();
            clearCaches();
            this.previousBundle = this.currentBundle = null;
        }

        super.reset();
    }

    /**
     * Builds the bundles, reverses target-bundled edges, and installs the wrapper lookups and the
     * per-edge settings map; restoreDescriptors is its inverse and relies on the fields filled
     * here.
     */
    private void installBundles()
    {
        LayoutGraph graph = getSegment().getGraph();

        DataMap sourceBundles = graph.getData(EdgeAttributes.BUNDLE_SOURCES);
        DataMap targetBundles = graph.getData(EdgeAttributes.BUNDLE_TARGETS);

        EdgeSelection bundleKeys = Mappings.createSelection();
        HashMap bundles = new HashMap();

        // The edge-to-bundle map is published before it is filled; setState, onStateEnter and
        // collectBundles read it back from the graph under this key.
        graph.setData(RouteFlags.BUNDLE_KEY, bundleKeys);

        EdgeList bundledEdges = new EdgeList();

        EdgeCursor edges = graph.getEdgeCursor();

        // group edges that share a bundle value at a common node
        while (edges.valid()) {
            Edge edge = edges.current();
            Bundle target = null;

            // Source bundling is tried first: an edge with a source value that some other outgoing
            // edge of the same source also holds joins a bundle at its source.
            if (sourceBundles != null && sourceBundles.get(edge) != null) {
                Object branchKey = sourceBundles.get(edge);

                target = hasOtherEdgeWithSameValue(edge, branchKey, sourceBundles, true) ? new Bundle(edge.source(), branchKey, false) : null;
            }

            // Target bundling applies only when source bundling did not; an edge with a lone
            // source value can still bundle at its target, for example when it shares its target
            // value with another incoming edge.
            if (target == null && targetBundles != null && targetBundles.get(edge) != null) {
                Object branchKey = targetBundles.get(edge);
                target = hasOtherEdgeWithSameValue(edge, branchKey, targetBundles, false) ? new Bundle(edge.target(), branchKey, true) : null;
                if (target != null) {
                    // Only edges bundled at their target are collected here. They are the ones
                    // marked in edgeDirections and reversed below.
                    bundledEdges.add(edge);
                }
            }

            if (target != null) {
                // Lookups go through Bundle's equals and hashCode, so an equal bundle built for a
                // later edge is dropped in favour of the first instance and all its edges collect
                // in one item list.
                if (bundles.containsKey(target)) {
                    target = (Bundle) bundles.get(target);
                }
                else {
                    bundles.put(target, target);
                }

                Bundle.items(target).add(edge);
                bundleKeys.set(edge, target);
            }

            edges.next();
        }

        // A fresh selection is made for each segment; only edges in bundledEdges are set to true.
        this.edgeDirections = Mappings.createSelection();

        EdgeCursor bundle = bundledEdges.newCursor();

        // Each target-bundled edge is reversed together with its stored routes, so its geometry
        // still matches its new direction.
        while (bundle.valid()) {
            Edge edge = bundle.current();
            graph.reverseEdge(edge);
            PathUtils.reverse(graph.getEdgeRoutes(edge));
            this.edgeDirections.set(edge, true);
            bundle.next();
        }

        // The four maps are saved before being replaced so restoreDescriptors can put them back.
        this.savedBundleRoutesA = graph.getData(EdgeAttributes.BUNDLE_ROUTES_A);
        this.savedBundleRoutesB = graph.getData(EdgeAttributes.BUNDLE_ROUTES_B);
        this.savedSideBends = graph.getData(Bend.SIDE_BENDS);
        this.savedOtherBends = graph.getData(Bend.OTHER_BENDS);

        this.savedSourceBundles = sourceBundles;
        this.savedTargetBundles = targetBundles;

        graph.setData(EdgeAttributes.BUNDLE_ROUTES_A, new EdgeRoutesLookup(this));
        graph.setData(EdgeAttributes.BUNDLE_ROUTES_B, new FallbackCostLookup(this));
        graph.setData(Bend.SIDE_BENDS, new NodeLookupWithFallback(this));
        graph.setData(Bend.OTHER_BENDS, new SideBendLookup(this));

        // The bundle maps were already saved in the local variables read at the start, so they can
        // be replaced here.
        graph.setData(EdgeAttributes.BUNDLE_SOURCES, new SourceBundleLookup(this));
        graph.setData(EdgeAttributes.BUNDLE_TARGETS, new TargetBundleLookup(this));

        // One settings entry per graph edge: bundled edges get a view over their earlier settings
        // that also knows whether the edge was reversed, and other edges keep the earlier object
        // unchanged.
        EdgeSelection attrs = Mappings.createSelection();

        EdgeCursor incident = graph.getEdgeCursor();

        while (incident.valid()) {
            Edge edge = incident.current();

            // Read through the segment settings before the descriptor map below is replaced, so
            // these are the caller's settings, not the views.
            PenaltySettings earlier = getSegment().getSettings().getPenaltySettings(edge);

            if (bundleKeys.get(edge) != null) {
                attrs.set(edge, new PenaltySettingsView(this, earlier, edge, this.edgeDirections.getBool(edge)));
            }
            else {
                attrs.set(edge, earlier);
            }

            incident.next();
        }

        // The previous descriptor map is kept before the new one replaces it; setState takes
        // weights from it and restoreDescriptors reinstates it.
        this.savedLayoutDescriptors = graph.getData("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        graph.setData("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", attrs);
    }

    /**
     * Tells whether another edge at the same end carries the same value: outgoing edges of the
     * source when follow is true, incoming edges of the target otherwise. Values are compared by
     * reference (==), so only the identical value object counts.
     */
    private static boolean hasOtherEdgeWithSameValue(Edge edge, Object key, DataMap map, boolean follow)
    {
        EdgeCursor cursor = follow ? edge.source().outEdges() : edge.target().inEdges();

        while (cursor.valid()) {
            Edge other1 = cursor.current();

            if (other1 != edge && map.get(other1) == key) {
                return true;
            }

            cursor.next();
        }
        return false;
    }

    /**
     * Restores every replaced key, removing it when nothing was saved, then reverses the marked
     * edges back and drops the bundle key map.
     */
    private void restoreDescriptors()
    {
        LayoutGraph graph = getSegment().getGraph();

        if (this.savedBundleRoutesA != null) {
            graph.setData(EdgeAttributes.BUNDLE_ROUTES_A, this.savedBundleRoutesA);
            this.savedBundleRoutesA = null;
        }
        else {
            graph.removeData(EdgeAttributes.BUNDLE_ROUTES_A);
        }

        if (this.savedBundleRoutesB != null) {
            graph.setData(EdgeAttributes.BUNDLE_ROUTES_B, this.savedBundleRoutesB);
            this.savedBundleRoutesB = null;
        }
        else {
            graph.removeData(EdgeAttributes.BUNDLE_ROUTES_B);
        }

        if (this.savedSideBends != null) {
            graph.setData(Bend.SIDE_BENDS, this.savedSideBends);
            this.savedSideBends = null;
        }
        else {
            graph.removeData(Bend.SIDE_BENDS);
        }

        if (this.savedOtherBends != null) {
            graph.setData(Bend.OTHER_BENDS, this.savedOtherBends);
            this.savedOtherBends = null;
        }
        else {
            graph.removeData(Bend.OTHER_BENDS);
        }

        if (this.savedSourceBundles != null) {
            graph.setData(EdgeAttributes.BUNDLE_SOURCES, this.savedSourceBundles);
            this.savedSourceBundles = null;
        }
        else {
            graph.removeData(EdgeAttributes.BUNDLE_SOURCES);
        }

        if (this.savedTargetBundles != null) {
            graph.setData(EdgeAttributes.BUNDLE_TARGETS, this.savedTargetBundles);
            this.savedTargetBundles = null;
        }
        else {
            graph.removeData(EdgeAttributes.BUNDLE_TARGETS);
        }

        if (this.savedLayoutDescriptors != null) {
            graph.setData("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", this.savedLayoutDescriptors);
            this.savedLayoutDescriptors = null;
        }
        else {
            graph.removeData("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        }

        // Must run before edgeDirections is nulled below; an edge that was reversed and its routes
        // are turned back exactly once.
        EdgeCursor edges = graph.getEdgeCursor();

        while (edges.valid()) {
            Edge edge = edges.current();

            if (this.edgeDirections.getBool(edge)) {
                graph.reverseEdge(edge);
                PathUtils.reverse(graph.getEdgeRoutes(edge));
            }

            edges.next();
        }

        graph.removeData(RouteFlags.BUNDLE_KEY);

        this.edgeDirections = null;
    }

    /**
     * Prepares each bundle touched by the state once: it sets the bundle's cost and gathers route
     * steps of edges that the settings report as not enabled.
     */
    protected void setState(RouteState state)
    {
        super.setState(state);

        if (!this.active) {
            return;
        }

        NodeContext ctx = getSegment();
        LayoutGraph graph = ctx.getGraph();

        // Without the bundle key map there are no bundles to prepare, so the method stops after
        // the base call.
        DataMap bundleKeys = graph.getData(RouteFlags.BUNDLE_KEY);

        if (bundleKeys == null) {
            return;
        }

        // The set removes duplicates while the list keeps the bundles in the order their edges
        // appear in the state.
        Set seen = new HashSet();
        ArrayList discovered = new ArrayList(2);

        EdgeCursor nodes = state.getNodes();

        while (nodes.valid()) {
            Bundle bundle = (Bundle) bundleKeys.get(nodes.current());

            if (bundle != null && seen.add(bundle)) {
                discovered.add(bundle);
            }

            nodes.next();
        }

        PenaltySettings defaults = ctx.getSettings().getDefaultSettings();

        Iterator candidates = discovered.iterator();

        while (candidates.hasNext()) {
            Bundle currentBundle = (Bundle) candidates.next();

            // The complete flag makes this work happen once per bundle; bundles are rebuilt by
            // installBundles for each segment.
            if (!Bundle.isComplete(currentBundle)) {
                double aggregate = 0;

                for (int i = 0; i < Bundle.items(currentBundle).size(); i++) {
                    Edge edge = (Edge) Bundle.items(currentBundle).get(i);
                    boolean isSide = this.edgeDirections.getBool(edge);
                    // Weights come from the saved descriptor map, falling back to the default
                    // settings when there is no map or no entry for the edge.
                    PenaltySettings rd = this.savedLayoutDescriptors != null ? (PenaltySettings) this.savedLayoutDescriptors.get(edge) : defaults;
                    if (rd == null) {
                        rd = defaults;
                    }

                    // The bundle cost is the largest relevant weight among its edges: the side
                    // weight for reversed edges, the end weight otherwise. For example, end
                    // weights 2 and 5 give a cost of 5.
                    aggregate = Math.max(aggregate, isSide ? rd.getSideWeight() : rd.getEndWeight());
                }

                Bundle.setCost(currentBundle, aggregate);

                for (int i = 0; i < Bundle.items(currentBundle).size(); i++) {
                    Edge edge = (Edge) Bundle.items(currentBundle).get(i);

                    // Only edges that the settings report as not enabled contribute their
                    // candidate steps.
                    if (!ctx.getSettings().isEnabled(edge, graph)) {
                        CandidateSet candidate = state.getCandidateIndex().getCandidates(edge);

                        if (candidate != null && candidate.routes != null) {
                            List list = candidate.routes.toList();

                            for (int j = 0; j < list.size(); j++) {
                                RouteStep step = (RouteStep) list.get(j);

                                // A step whose cell lists the edge's target in its bundle source
                                // or target list is skipped; all other candidate steps join the
                                // bundle's routes.
                                boolean bundled = isBundled(step.getCell(), edge.target());

                                if (!bundled) {
                                    currentBundle.addRoute(step);
                                }
                            }
                        }
                    }
                }

                Bundle.setComplete(currentBundle, true);
            }
        }
    }

    /**
     * Tracks which bundle the state's current node belongs to and decides whether the step caches
     * are still valid.
     */
    protected void onStateEnter(RouteState state)
    {
        super.onStateEnter(state);

        if (!this.active) {
            return;
        }

        this.currentBundle = (Bundle) getSegment().getGraph().getData(RouteFlags.BUNDLE_KEY).get(state.getCurrentNode());

        // The caches are cleared unless consecutive states stay in the same bundle, so
        // replacements recorded for one bundle are never applied to another.
        if (this.currentBundle == null | this.previousBundle == null || !this.previousBundle.equals(this.currentBundle)) {
            clearCaches();
        }

        this.previousBundle = this.currentBundle;
    }

    /**
     * Both caches are cleared together because edgeListsByPath holds keys of edgeReplacements.
     */
    private void clearCaches()
    {
        this.edgeReplacements.clear();
        this.edgeListsByPath.clear();
    }

    /**
     * When a state is removed while a bundle is current, the route of its current node is folded
     * back into that bundle's steps.
     */
    protected void onStateRemoved(RouteState state)
    {
        if (!this.active) {
            return;
        }

        if (this.currentBundle != null) {
            reroutePreviousBundle(state);
        }
    }

    /**
     * The order matters: recorded steps are put back into routes first, then their costs are
     * refreshed, and only then are the routes grouped and split.
     */
    protected void onStateAttached(RouteState state)
    {
        if (!this.active) {
            return;
        }

        List bundles = collectBundles(state);

        addMissingEdges(bundles);
        updateBundleEdges(bundles);
        assignBundleRoutes(state, bundles);
    }

    /**
     * Returns the distinct bundles of the state's edges in first-seen order; it is empty when the
     * bundle key map is absent.
     */
    private List collectBundles(RouteState state)
    {
        Set added = new HashSet();
        ArrayList bundles = new ArrayList(2);

        DataMap bundleKeys = getSegment().getGraph().getData(RouteFlags.BUNDLE_KEY);

        EdgeCursor nodes = state.getNodes();

        while (nodes.valid()) {
            Edge edge = nodes.current();

            if (bundleKeys != null && bundleKeys.get(edge) != null) {
                if (added.add(bundleKeys.get(edge))) {
                    bundles.add(bundleKeys.get(edge));
                }
            }

            nodes.next();
        }

        return bundles;
    }

    /**
     * For each bundle edge whose route has recorded steps, every recorded step is swapped for the
     * step it maps to in edgeReplacements. The mapped step is then queued on the step that follows
     * it, if there is one.
     */
    private void addMissingEdges(List bundles)
    {
        Iterator itbundles = bundles.iterator();

        while (itbundles.hasNext()) {
            Bundle currentBundle = (Bundle) itbundles.next();

            for (int i = 0; i < Bundle.items(currentBundle).size(); i++) {
                PathRoute route = getState().getRouting().getRoute((Edge) Bundle.items(currentBundle).get(i));

                if (route != null && this.edgeListsByPath.containsKey(route)) {
                    List segments = (List) this.edgeListsByPath.get(route);

                    // put the original steps back in place of their replacements
                    Iterator segs = segments.iterator();
                    while (segs.hasNext()) {
                        RouteStep step = (RouteStep) segs.next();
                        RouteStep replacement = (RouteStep) this.edgeReplacements.get(step);

                        int indexOf = route.indexOfStep(step);

                        route.setStep(indexOf, replacement);

                        if (route.stepCount() > indexOf + 1) {
                            route.getStep(indexOf + 1).addQueued(replacement);
                        }
                    }
                }
            }
        }
    }

    /**
     * For bundle route steps that are keys in edgeReplacements, the mapped step takes the key
     * step's edge as its cost.
     */
    private void updateBundleEdges(List bundles)
    {
        Iterator itbundles = bundles.iterator();
        while (itbundles.hasNext()) {
            Bundle currentBundle = (Bundle) itbundles.next();

            List segments = Bundle.getRoutes(currentBundle);

            for (Iterator segs = segments.iterator(); segs.hasNext();) {
                RouteStep step = (RouteStep) segs.next();

                if (this.edgeReplacements.containsKey(step)) {
                    RouteStep newStep = (RouteStep) this.edgeReplacements.get(step);
                    newStep.setCost(step.getEdge());
                }
            }
        }
    }

    /**
     * Groups the routes of each bundle by equivalent first step and runs every group of two or
     * more through SegmentSplitter.
     */
    private void assignBundleRoutes(RouteState state, List bundles)
    {
        CostModel costModel = getSegment().getSettings().getCostModel();

        for (Iterator itbundles = bundles.iterator(); itbundles.hasNext();) {
            Bundle bundle = (Bundle) itbundles.next();

            ArrayList remaining = new ArrayList(Bundle.items(bundle).size());

            for (int i = 0; i < Bundle.items(bundle).size(); i++) {
                Edge edge = (Edge) Bundle.items(bundle).get(i);
                PathRoute route = state.getRouting().getRoute(edge);

                // An edge with no route in the current routing falls back to its pending route;
                // edges with neither are left out.
                if (route == null) {
                    route = state.getCandidateIndex().getPendingRoute(edge);
                }

                if (route != null) {
                    remaining.add(route);
                }
            }

            // split the routes into groups starting with an equivalent first step
            while (!remaining.isEmpty()) {
                ArrayList paths = new ArrayList(remaining.size());
                ArrayList found = new ArrayList(remaining.size());
                RouteStep first = null;

                for (int i = 0; i < remaining.size(); i++) {
                    PathRoute candidateRoute = (PathRoute) remaining.get(i);
                    RouteStep candidateStep = candidateRoute.getStep(0);

                    // The first remaining route sets the reference step for this round and always
                    // joins the group, so each round removes at least one route and the loop ends.
                    if (first == null) {
                        first = candidateStep;
                        found.add(candidateRoute);
                        paths.add(state.getCandidateIndex().getRouteCandidates(candidateRoute));

                        continue;
                    }

                    // A route joins if its first step equals the reference step. Otherwise it
                    // needs the same cell and the same target, and, when the target is non-null,
                    // an edge that matches. Example: first steps A, A2 and B, where A2 shares A's
                    // cell and target, give the groups {A, A2} and then {B}.
                    if (!first.equals(candidateStep) && (!first.getCell().equals(candidateStep.getCell()) || first.getTarget() != candidateStep.getTarget() || first.getTarget() != null && !first.getEdge().matches(candidateStep.getEdge()))) {
                        continue;
                    }

                    paths.add(state.getCandidateIndex().getRouteCandidates(candidateRoute));
                    found.add(candidateRoute);
                }

                int remainingCount = remaining.size();

                // A single route has nothing to share, so it is not split. Larger groups start as
                // one splitter at step index 0, and each split appends any new splitters until the
                // worklist is empty.
                if (paths.size() > 1) {
                    PathList subpaths = new PathList();
                    subpaths.add(new SegmentSplitter(paths, 0, costModel));

                    while (!subpaths.isEmpty()) {
                        SegmentSplitter current = (SegmentSplitter) subpaths.remove(0);
                        PathList otherNewSuperPathSet = current.split();

                        if (otherNewSuperPathSet.size() > 0) {
                            subpaths.appendAll(otherNewSuperPathSet);
                        }
                    }
                }

                // When every remaining route joined this group, the list is simply cleared;
                // otherwise only the grouped routes are removed.
                if (remainingCount == found.size()) {
                    remaining.clear();
                }
                else {
                    remaining.removeAll(found);
                }
            }
        }
    }

    /**
     * Steps outside the current bundle's route set cost the configured bundle penalty; there is no
     * extra cost when no bundle is current or it has no routes yet.
     */
    protected double estimateSegmentCost(RouteStep step)
    {
        if (this.currentBundle != null && !Bundle.getRoutes(this.currentBundle).isEmpty() && !Bundle.getRouteSet(this.currentBundle).contains(step)) {
            return getState().getConfiguration().getPenalties().getBundlePenalty();
        }

        return 0;
    }

    /**
     * The current bundle's steps are marked inactive and appended to the route list the base class
     * supplies.
     */
    protected void onRoutesReady(List routes)
    {
        if (this.active && this.currentBundle != null) {
            Iterator it = Bundle.getRoutes(this.currentBundle).iterator();

            while (it.hasNext()) {
                RouteStep step = (RouteStep) it.next();
                step.setActive(false);

                routes.add(step);
            }
        }
    }

    /**
     * For each non-terminal step of the current node's route, the bundle keeps the step when its
     * crossing record's port cost matches the step's edge. Otherwise it swaps the step for a copy
     * carrying that port cost and records the copy in edgeReplacements.
     */
    private void reroutePreviousBundle(RouteState state)
    {
        PathRoute currentRoute = state.getRouting().getRoute(state.getCurrentNode());

        if (currentRoute == null) {

            return;
        }

        ArrayList originalSteps = new ArrayList(currentRoute.stepCount());
        HashMap reverseMap = new HashMap();

        // Fills the steps to examine, possibly already mapped through edgeReplacements, and a
        // reverse map from each back to the step actually in the route.
        collectEdgesForBundle(state, originalSteps, reverseMap);

        for (int i = 0; i < originalSteps.size(); i++) {
            RouteStep earlierStep = (RouteStep) originalSteps.get(i);

            RouteStep oldStep = (RouteStep) reverseMap.get(earlierStep);
            CrossingRecord next = findBundledEdge(currentRoute, oldStep);

            PortCost validSourcePortCost = next.getPortCost();

            if (validSourcePortCost.matches(oldStep.getEdge())) {
                this.currentBundle.addRoute(oldStep);
            }
            else {
                // The copy is made from the mapped step, while the route's own step is what gets
                // removed from the bundle.
                RouteStep newStep = new RouteStep(earlierStep);

                newStep.setCost(validSourcePortCost);

                this.edgeReplacements.put(newStep, earlierStep);

                this.currentBundle.removeRoute(oldStep);
                this.currentBundle.addRoute(newStep);
            }
        }
    }

    /**
     * Looks up the crossing record of a route step; if there is none, it searches the route's
     * recorded steps for one whose mapped step equals the given step and returns that step's
     * record.
     */
    private CrossingRecord findBundledEdge(PathRoute route, RouteStep oldStep)
    {
        CandidateSet candidates = getState().getCandidateIndex().getRouteCandidates(route);

        CrossingRecord candidate = candidates.getRecord(oldStep);

        if (candidate != null) {
            return candidate;
        }

        List edgeRep = (List) this.edgeListsByPath.get(route);

        for (Iterator it = edgeRep.iterator(); it.hasNext();) {
            RouteStep step = (RouteStep) it.next();
            RouteStep newStep = (RouteStep) this.edgeReplacements.get(step);

            while (newStep.equals(oldStep)) {
                return candidates.getRecord(step);
            }
        }

        return null;
    }

    /**
     * Walks the current node's route and zeroes the weight of every step, including those in
     * source or target cells, before skipping those cells.
     */
    private void collectEdgesForBundle(RouteState state, List originalSteps, HashMap reverseMap)
    {
        PathRoute currentRoute = state.getRouting().getRoute(state.getCurrentNode());

        if (currentRoute == null) {
            return;
        }

        for (int j = 0, stepCount = currentRoute.stepCount(); j < stepCount; j++) {
            RouteStep originalStep = currentRoute.getStep(j);

            originalStep.setWeight(0);

            RoutingNode attrs = originalStep.getCell();

            if (state.isSourceCell(attrs) || state.isTargetCell(attrs)) {
                continue;
            }

            // A step that is a key in edgeReplacements is represented by its mapped step; any
            // other step stands for itself.
            RouteStep step = this.edgeReplacements.containsKey(originalStep) ? (RouteStep) this.edgeReplacements.get(originalStep) : originalStep;

            // Mapped steps are also recorded per route, in a list created when first needed, so
            // that addMissingEdges and findBundledEdge can find them again.
            if (originalStep != step) {
                List edgeList = (List) this.edgeListsByPath.get(currentRoute);

                if (edgeList == null) {
                    edgeList = new ArrayList(3);
                    this.edgeListsByPath.put(currentRoute, edgeList);
                }
                edgeList.add(originalStep);
            }

            reverseMap.put(step, originalStep);

            originalSteps.add(step);
        }
    }

    /**
     * A cell counts as bundled for a node when the node is in either of the cell's bundle lists; a
     * missing list counts as empty.
     */
    private boolean isBundled(RoutingNode attrs, Node node)
    {
        List outPorts = getBundleTargetList(attrs);

        if (outPorts != null && outPorts.contains(node)) {
            return true;
        }

        List inPorts = getBundleSourceList(attrs);

        return inPorts != null && inPorts.contains(node);
    }

    private List getBundleSourceList(RoutingNode attrs)
    {
        return (List) attrs.getData(RouteDataKeys.SOURCE_LIST);
    }

    private List getBundleTargetList(RoutingNode attrs)
    {
        return (List) attrs.getData(RouteDataKeys.TARGET_LIST);
    }

    /**
     * Package-visible access to the current segment.
     */
    NodeContext getContext()
    {
        return getSegment();
    }

    /**
     * Static accessors expose the direction flags and the saved maps to classes in this package;
     * each returns null before installBundles and after restoreDescriptors.
     */
    static EdgeSelection getEdgeDirections(BundledEdgeRouter router)
    {
        return router.edgeDirections;
    }

    static DataMap getSavedBundleRoutesB(BundledEdgeRouter router)
    {
        return router.savedBundleRoutesB;
    }

    static DataMap getSavedBundleRoutesA(BundledEdgeRouter router)
    {
        return router.savedBundleRoutesA;
    }

    static DataMap getSavedOtherBends(BundledEdgeRouter router)
    {
        return router.savedOtherBends;
    }

    static DataMap getSavedSideBends(BundledEdgeRouter router)
    {
        return router.savedSideBends;
    }

    static DataMap getSavedTargetBundles(BundledEdgeRouter router)
    {
        return router.savedTargetBundles;
    }

    static DataMap getSavedSourceBundles(BundledEdgeRouter router)
    {
        return router.savedSourceBundles;
    }
}
