/*
 * Scores the candidate ports of a routing step with a fixed penalty wherever a node's candidate
 * checker does not accept the port. onStateAttached clears the per-step cache fields, and
 * getBaseCost then chains them step by step, mapping crossing keys to collected port lists.
 * computeAllCosts fills per-port arrays from those caches through fillPenalties and computeCosts,
 * resets nextIndex and hands over to super.computeAllCosts. computeCost reads the arrays through
 * that running index, so the arrays line up with the ports by position. setSegment allocates the
 * working arrays and reset drops them, so setSegment must run again before the next
 * computeAllCosts.
 */
package app.edge.penalty;

import app.lookup.EdgeCursor;
import app.table.KeyTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class MinEdgeDistPenalty extends CostFunction {

    private static final long seed = KeyTable.create(
        8398397967117316002L, 86413654220252539L, null).hash(95376574494898L);
    
    /**
     * Controls only whether the step caches are built and read; whether a penalty applies at all
     * is decided by active.
     */
    private boolean enabled = true;

    /**
     * Single slot holding the chosen port of the previous node; fillPenalties turns it into
     * pathCosts[0].
     */
    private PortCost[] lastSegments;
    
    /**
     * Indexed by array length, so segmentsOfSize hands back the same PortCost array for the same
     * size.
     */
    private ArrayList segmentCache;
    
    /**
     * Running sum per candidate, with each crossing's reference cost subtracted, built in
     * computeCosts.
     */
    private double[] totals;
    
    private ArrayList scratchList;
    
    /**
     * Per-port costs for kind-0 crossings, computed by computeCosts.
     */
    private double[] backCosts;
    
    /**
     * Per-port penalties measured against the previous node, added for kinds 1, 2 and 3.
     */
    private double[] forwardCosts;
    
    private boolean[] hasCandidate;
    
    private double penalty;
    
    private boolean active;

    private double[] pathCosts;
    
    /**
     * Per-port penalties measured against the next segment; every kind starts from these.
     */
    private double[] baseCosts;

    /**
     * Maps a position in candidateList back to its port index, so totals land in the right result
     * slot.
     */
    private int[] indexMap;
    
    /**
     * Running position into the per-port arrays, advanced once per computeCost call.
     */
    private int nextIndex;
    
    private ArrayList candidateList;

    private double[] tempCosts;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean value) {
        enabled = value;
    }
    
    /**
     * Starting capacity is 15 slots; computeAllCosts grows the per-port arrays when a call brings
     * as many ports or more. lastSegments and pathCosts always hold one entry.
     */
    @Override
    protected void setSegment(NodeContext value) {
        super.setSegment(value);
        backCosts = new double[15];
        pathCosts = new double[1];
        forwardCosts = new double[15];
        baseCosts = new double[15];
        hasCandidate = new boolean[15];
        lastSegments = new PortCost[1];
        scratchList = new ArrayList(15);
        candidateList = new ArrayList(15);
        indexMap = new int[15];
        totals = new double[15];
        tempCosts = new double[15];
        segmentCache = new ArrayList(15);
    }
    
    protected void onStateEnter(RouteState value) {
        super.onStateEnter(value);
        PenaltySettings settings = value.getPenaltySettings();
        double weightFactor = settings.getPenalties().getMinDistance();
        penalty = weightFactor;
        boolean hasLabel = getSegment().getNode().getLabel() != null;
        // Example: a minimum-distance factor of 2 with side weight 0 and no label leaves the
        // function inactive, so computeAllCosts only records 0.
        active = weightFactor > 0 && (
            settings.getSideWeight() > 0 || hasLabel);
    }
    
    @Override
    protected void reset() {
        super.reset();
        // computeAllCosts dereferences these arrays, so calling it after reset without a new
        // setSegment throws.
        backCosts = null;
        pathCosts = null;
        forwardCosts = null;
        baseCosts = null;
        hasCandidate = null;
        lastSegments = null;
        scratchList = null;
        candidateList = null;
        indexMap = null;
        totals = null;
        tempCosts = null;
        segmentCache = null;
    }

    void computeAllCosts(RouteStep source, RoutingNode nextSegment,
        PortCost[] ports, CrossingRecord[] crossings, 
        double[] results, double[] weights) {
        long key = seed ^ 0x60d3fd3242cL;
        // Without an edge or when inactive, results stay untouched and only a zero is recorded.
        if (active && source.getEdge() != null) {
            // Grows to max(capacity + 10, ports + 1), keeping one slot past the ports for the
            // reference port of computeCosts: 15 with 20 ports gives 25, 15 with 30 gives 31.
            // New boolean arrays start false, so only the reused branch needs clearing.
            if (forwardCosts.length <= ports.length) {
                int newSize = Math.max(
                    forwardCosts.length + 10, ports.length + 1);
                forwardCosts = new double[newSize];
                baseCosts = new double[newSize];
                hasCandidate = new boolean[newSize];
                backCosts = new double[newSize];
                candidateList = new ArrayList(newSize);
                indexMap = new int[newSize];
                totals = new double[newSize];
                tempCosts = new double[newSize];
            } else {
                Arrays.fill(hasCandidate, false);
            }
            List fromCache = null;
            List toCache = null;
            if (enabled && source.cached != null) {
                fromCache = (List)source.cached.cacheMap.get(source.getNode());
                toCache = (List)source.cached.cacheMap
                    .get(nextSegment);
            }
            byte kind;
            RoutingNode prevSegment = source.getNode();
            // The first crossing record decides the kind for the whole step: kinds 0 and 1 compute
            // back costs, kind 2 skips pathCosts, and kind 3 adds the source segment to the from
            // list.
            kind = crossings[0].getKind();
            if (kind == 0 || kind == 1) {
                markHasCandidates(source, nextSegment, ports, 
                    crossings, hasCandidate);
                computeCosts(source, ports, crossings, hasCandidate, 
                    backCosts);
            }
            if (kind != 2) {
                lastSegments[0] = selectSegment(
                    prevSegment, ports[0].isFixed());
                fillPenalties(prevSegment, lastSegments, fromCache, 
                    null, pathCosts);
            }
            if (kind == 3) {
                // Copying into scratchList leaves the list stored in the cache map unchanged.
                scratchList.clear();
                if (fromCache != null) {
                    scratchList.addAll(fromCache);
                }
                scratchList.add(source.getSegment());
                fromCache = scratchList;
            }
            fillPenalties(prevSegment, ports, fromCache, hasCandidate, 
                forwardCosts);
            fillPenalties(nextSegment, ports, toCache, hasCandidate, 
                baseCosts);
            nextIndex = 0;
            super.computeAllCosts(source, nextSegment, 
                ports, crossings, results, weights);
        } else {
            recordValue("min edge dist penalty", 0, false);
        }
    }
    
    /**
     * Sets an entry to true when the edge query finds at least one match. The first pass runs only
     * for steps that are not first and for kind-0 records; the second pass ORs in matches for
     * every port. Entries are only ever set to true, so the caller clears the array beforehand.
     */
    private void markHasCandidates(RouteStep source, 
        RoutingNode next, PortCost[] ports, 
        CrossingRecord[] kinds, boolean[] hasCandidate) {
        NodeContext context = getSegment();
        EdgeBends query = context.edgesFor(getState().getCurrentNode());
        if (!source.isFirst() && query.candidates(true).size() > 0) {
            for (int i = 0; i < ports.length; i++) {
                if (kinds[i].getKind() == 0) {
                    int count = query.query(query.queryEdge(source.getNode(),
                        next, ports[i], true)).size();
                    hasCandidate[i] = count > 0;
                }
            }
        }
        if (query.candidates(false).size() > 0) {
            for (int i = 0; i < ports.length; i++) {
                int count = query.query(query.queryEdge(source.getNode(),
                    next, ports[i], false)).size();
                hasCandidate[i] = hasCandidate[i] || count > 0;
            }
        }
    }
    
    /**
     * Candidates are kind-0 ports that lie strictly closer than the source segment and have no
     * match. For each crossing back along the chain, a candidate's penalty minus the reference
     * port's penalty is added. Example with penalty 5: one crossing gives the candidate 5 and the
     * reference 0 (+5), the next gives 0 and 5 (-5), for a total of 0. Ports that are not
     * candidates keep 0.
     */
    private void computeCosts(RouteStep source, 
        PortCost[] ports, CrossingRecord[] kinds, boolean[] hasCandidate, 
        double[] results) {
        candidateList.clear();
        Arrays.fill(results, 0);
        double thisDist = source.getSegment().getDistance();
        for (int i = 0; i < ports.length; i++) {
            if (kinds[i].getKind() == 0) {
                if (thisDist > ports[i].getDistance() && !hasCandidate[i]) {
                    indexMap[candidateList.size()] = i;
                    candidateList.add(ports[i]);
                }
            }
        }
        if (!candidateList.isEmpty()) {
            int newSize = candidateList.size();
            int candidates = newSize + 1;
            Arrays.fill(totals, 0);
            PortCost[] querySegments = segmentsOfSize(candidates);
            for (int i = 0; i < newSize; i++) {
                querySegments[i] = (PortCost)candidateList.get(i);
            }
            // the last slot holds the source port as reference
            querySegments[newSize] = source.getSegment();
            RouteStep query = source;
            CrossingRecord crossing = query.getCrossing();
            TRACE : while (crossing != null) {
                Arrays.fill(tempCosts, 0);
                fillPenalties(crossing.getKey(), querySegments, 
                    query.costList, null, tempCosts);
                double referenceCost = tempCosts[newSize];
                for (int i = 0; i < candidates; i++) {
                    totals[i] = totals[i] - referenceCost + tempCosts[i];
                }
                // The walk goes back only through kind-0 crossings; the first crossing of another
                // kind is still counted before the loop stops.
                if (crossing.getKind() == 0) {
                    query = query.getPrevious();
                    crossing = query.getCrossing();
                } else {
                    break TRACE;
                }
            }
            for (int i = 0; i < newSize; i++) {
                results[indexMap[i]] = totals[i];
            }
        }
    }

    @Override
    protected double computeCost(RouteStep route, RoutingNode next,
        PortCost port, CrossingRecord crossing, double minSoFar) {
        long key = seed ^ 0x3b5d3bb27f54L;
        int index = nextIndex++;
        double score = baseCosts[index];
        if (score > minSoFar) {
            logValue("min edge dist penalty", score, false);
            return score;
        }
        switch (crossing.getKind()) {
            case 1 :
            case 3 :
                score = score + forwardCosts[index] + pathCosts[0];
                break;
            case 0 :
                score += backCosts[index];
                break;
            case 2 : 
                score += forwardCosts[index];
                break;
            default : 
                logValue("min edge dist penalty", score, false);
                return score;
        }
        logValue("min edge dist penalty", score, false);
        return score;
    }
    
    /**
     * A non-empty cache list is checked against directly; otherwise checkMasked gets the skip
     * mask, which may be null. Each port costs 0 if flagged and penalty if not. Only the first
     * data.length slots of results are overwritten.
     */
    protected void fillPenalties(RoutingNode startSegment, 
        PortCost[] data, List cache, boolean[] skip, double[] results) { 
        CandidateChecker checker = startSegment.getChecker();
        boolean[] has;
        if (cache != null && !cache.isEmpty()) {
            has = checker.check(data, cache);
        } else {
            has = checker.checkMasked(data, skip);
        }
        for (int i = 0; i < data.length; i++) {
            results[i] = (has[i] ? 0 : penalty);
        }
    }

    @Override
    protected double getBaseCost(RouteStep route) {
        // Kinds 0 and 1 share the previous step's cache holder and extend its list. For other
        // kinds the step becomes its own holder: it copies the previous holder's map, adds the
        // lists of steps back to that holder (or to a step without a crossing) and then its own
        // list. It always returns 0 and acts only through these fields, and it assumes a step with
        // a crossing has a previous step.
        if (active && enabled && route.getCrossing() != null) {
            byte kind = route.getCrossing().getKind();
            if (kind == 0 || kind == 1) {
                route.cached = route.getPrevious().cached;
                route.costList = collectCosts(
                    route.getCrossing(), route.cached);
                return 0;
            }
            RouteStep cache = route.getPrevious().cached;
            if (cache != null) {
                route.cacheMap = new HashMap(cache.cacheMap);
            } else {
                route.cacheMap = new HashMap();
            }
            route.cached = route;
            RouteStep query = route.getPrevious();
            while (query != cache && query.getCrossing() != null) {
                route.cacheMap.put(query.getCrossing().getKey(), 
                    query.costList);
                query = query.getPrevious();
            }
            route.costList = collectCosts(route.getCrossing(), cache);
            route.cacheMap.put(route.getCrossing().getKey(), route.costList);
            return 0;
        }
        return 0;
    }
    
    private ArrayList collectCosts(CrossingRecord crossing, 
        RouteStep source) {
        // The new list starts with the holder's list for the same key. It then adds the crossing
        // port, adds the other port for non-zero kinds, and adds the key node's selected port
        // unless the kind is 2. The capacity reserves 1 extra slot for kind 0 and 3 otherwise.
        byte kind = crossing.getKind();
        ArrayList previous = (source != null 
            ? (ArrayList)source.cacheMap.get(crossing.getKey()) : null);
        int size = (previous != null ? previous.size() : 0);
        int count = size + (kind == 0 ? 1 : 3);
        ArrayList result = new ArrayList(count);
        if (previous != null) {
            for (int i = 0; i < previous.size(); i++) {
                result.add(previous.get(i));
            }
        }
        result.add(crossing.getPort());
        if (kind != 0) {
            result.add(crossing.getOther());
            if (kind != 2) {
                result.add(selectSegment(
                    crossing.getKey(), crossing.getPort().isFixed()));
            }
        }
        return result;
    }
    
    /**
     * Clears the cache fields of every step on every node's path, so that getBaseCost builds its
     * chains from scratch.
     */
    @Override
    protected void onStateAttached(RouteState value) {
        EdgeCursor nodes = value.getNodes();
        while (nodes.hasNext()) {
            PathRoute route = value.getRouting()
                .pathFor(nodes.current());
            if (route != null) {
                ArrayList steps = route.getSteps();
                for (int i = 0; i < steps.size(); i++) {
                    RouteStep step = (RouteStep)steps.get(i);
                    step.cacheMap = null;
                    step.costList = null;
                    step.cached = null;
                }
            }
            nodes.next();
        }
    }

    private PortCost selectSegment(RoutingNode node, boolean isFixed) {
        // A fixed port selects the LEFT port; any other selects the BOTTOM port.
        return node.port(isFixed ? PortSide.LEFT : PortSide.BOTTOM);
    }
    
    private PortCost[] segmentsOfSize(int size) {
        // Pads with nulls so that index size exists. Example: size 3 grows the list to 4 entries,
        // and stale contents are left for computeCosts to overwrite.
        while (segmentCache.size() <= size) {
            segmentCache.add(null);
        }
        PortCost[] result = (PortCost[])segmentCache.get(size);
        if (result == null) {
            result = new PortCost[size];
            segmentCache.set(size, result);
        }
        return result;
    }
}
