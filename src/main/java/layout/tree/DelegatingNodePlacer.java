/*
 * Splits a root's children into two groups and stacks each group's subtrees in a column beside the
 * root, overriding placeGraph so the base class hooks are never reached and throw if called. Group
 * membership comes from a boolean DataMap registered under LEFT_RIGHT_KEY when the graph has one,
 * otherwise from halving the degree along the out-edge order. Alignment, 0 or 1, chooses where the
 * columns stand relative to the root. createLayout returns a DelegatingLayout built on this
 * placer.
 */
package layout.tree;

import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeBag;
import app.lookup.EdgeCursor;
import app.lookup.Node;
import app.lookup.OrientationCallback;

import java.util.ArrayList;

public class DelegatingNodePlacer extends AbstractNodePlacer {
    public static final byte LEFT = 0;
    public static final byte RIGHT = 1;
    /**
     * Key of an optional per-node boolean map: true sends a child to the left group, false to the
     * right group.
     */
    public static final Object LEFT_RIGHT_KEY = "y.layout.tree.DelegatingNodePlacer.LEFT_RIGHT_DPKEY";
    private final SubPlacer leftPlacer;
    private final SubPlacer rightPlacer;
    /**
     * Starts at 0 as a byte field default; setAlignment only ever stores 0 or 1.
     */
    private byte alignment;

    public DelegatingNodePlacer(LayoutContext context, SubPlacer left, SubPlacer right) {
        super(context);
        this.leftPlacer = left;
        this.rightPlacer = right;
    }

    /**
     * placeGraph is overridden and does not call this hook or getNodeAlignment, so both throw if
     * reached.
     */
    protected LayoutNode createNodePlacement(Node forNode, byte mirror) {
        throw new IllegalStateException("Should not reach");
    }

    protected byte getNodeAlignment(Node node) {
        throw new IllegalStateException("Should not reach");
    }

    public TraversalCallback createLayout(LayoutOptions opts, LayoutGraph tree, Node root) {
        return new DelegatingLayout(this, tree, root);
    }

    /**
     * Reports no orientation for any child.
     */
    public void placeNodes(Node root, OrientationCallback ori) {
    }

    public Placement placeGraph(DataMap nodeShapes, DataMap subtreeShapes, LayoutGraph tree, Node root, byte ori) {
        // A root with no edges returns its own shape from nodeShapes and leaves every field
        // untouched.
        if(root.getDegree() == 0) {
            return (Placement)nodeShapes.get(root);
        } else {
            this.cachedInfo = nodeShapes;
            this.nodeInfo = subtreeShapes;
            this.graph = tree;
            this.placements = new ArrayList();
            // The root uses its own cached shape, while each child uses createPlacement and so the
            // subtree shape from subtreeShapes.
            LayoutNode _root = this.getCachedPlacement(root);
            NodeBounds rootBounds = _root.getBounds();
            double rootLeft = rootBounds.getLeft();
            double rootTop = rootBounds.getTop();
            double rootRight = rootBounds.getRight();
            double rootBottom = rootBounds.getBottom();
            double centerX = rootBounds.getCenterX();
            EdgeBag leftNodes = this.getLeftNodes(root, tree);
            EdgeBag rightNodes = this.getRightNodes(root, tree);

            int i;
            Node child;
            LayoutNode placement;
            // Each child's subtree keeps the arrangement its placer made: the offsets come from the
            // subtree, not from the child alone. A group's subtrees stand in a column spacing apart,
            // clear of the root, and their edges come from the root's center line. With alignment 0
            // the first group stands left of the root and the other right of it, both downward from
            // below it; with alignment 1 both stand left of its center, the first upward from above
            // it and the other downward from below it.
            double up = rootTop - spacing;
            double down = rootBottom + spacing;
            // Two separate cursors let the two groups stack independently. Example: rootBottom 50
            // and spacing 20 put the first subtree's top at 70; if its bottom lands at 110, the
            // next starts at 130.
            double otherDown = down;
            for(i = 0; i < leftNodes.size(); ++i) {
                child = leftNodes.get(i);
                placement = this.createPlacement(child);
                // Subtracting the right offset moves the x reference leftward by that amount from
                // rootLeft (alignment 0) or from centerX minus spacing (alignment 1).
                placement.setX(-placement.getRightOffset() + (this.alignment == 0 ? rootLeft : centerX - spacing));
                // The left group anchors its incoming edge with anchorStart, the right group with
                // anchorEnd.
                this.createBox(child.firstInEdge(), placement).anchorStart(0);
                if(this.alignment == 0) {
                    placement.setY(-placement.getTopOffset() + down);
                    down = placement.getBottom() + spacing;
                } else {
                    // With alignment 1 the column grows upward: each subtree's bottom sits at up,
                    // then up moves above its top.
                    placement.setY(-placement.getBottomOffset() + up);
                    up = placement.getTop() - spacing;
                }

                _root.addChild(placement);
            }

            for(i = 0; i < rightNodes.size(); ++i) {
                child = rightNodes.get(i);
                placement = this.createPlacement(child);
                if(this.alignment == 0) {
                    placement.setX(-placement.getLeftOffset() + rootRight);
                } else {
                    // With alignment 1 the right group gets the same x rule as the left group.
                    placement.setX(-placement.getRightOffset() + centerX - spacing);
                }
                this.createBox(child.firstInEdge(), placement).anchorEnd(0);
                placement.setY(-placement.getTopOffset() + otherDown);
                otherDown = placement.getBottom() + spacing;

                _root.addChild(placement);
            }

            // Arranged only after every child has been added, then converted to the returned
            // Placement.
            _root.arrange();
            return _root.toPlacement();
        }
    }

    /**
     * Without the map, the right group gets degree minus degree/2 children taken backward from the
     * last out edge, so their order is reversed; degree 5 gives 3 here and 2 on the left. With the
     * map, every edge target whose flag is false is taken.
     */
    protected EdgeBag getRightNodes(Node node, LayoutGraph _tree) {
        EdgeBag rightNodes = new EdgeBag();
        DataMap side = _tree.getDataMap(LEFT_RIGHT_KEY);
        if(side == null) {
            int nodeDegree = node.getDegree();
            int numberLeftNodes = nodeDegree / 2;
            int numberRightNodes = nodeDegree - numberLeftNodes;
            Edge current = node.lastOutEdge();

            for(int i = 0; current != null && i < numberRightNodes; ++i) {
                rightNodes.add(current.getTarget());
                current = current.prevOutEdge();
            }
        } else {
            EdgeCursor cursor = node.getEdges();

            while(cursor.hasNext()) {
                Edge e = cursor.current();
                if(!side.getBool(e.getTarget())) {
                    rightNodes.addNode(e.getTarget());
                }

                cursor.next();
            }
        }

        return rightNodes;
    }

    /**
     * Without the map, degree/2 children are taken forward from the first out edge, stopping early
     * if the edges run out; with the map, every edge target whose flag is true is taken.
     */
    protected EdgeBag getLeftNodes(Node node, LayoutGraph _tree) {
        EdgeBag leftNodes = new EdgeBag();
        DataMap side = _tree.getDataMap(LEFT_RIGHT_KEY);
        Edge current;
        if(side == null) {
            int edges = node.getDegree() / 2;
            current = node.firstOutEdge();

            for(int i = 0; current != null && i < edges; ++i) {
                leftNodes.add(current.getTarget());
                current = current.nextOutEdge();
            }
        } else {
            EdgeCursor cursor = node.getEdges();

            while(cursor.hasNext()) {
                current = cursor.current();
                if(side.getBool(current.getTarget())) {
                    leftNodes.add(current.getTarget());
                }

                cursor.next();
            }
        }

        return leftNodes;
    }

    /**
     * Only 0 and 1 are accepted; anything else throws and leaves the current value.
     */
    public void setAlignment(byte alignmentParameter) {
        switch(alignmentParameter) {
            case 0:
            case 1:
                this.alignment = alignmentParameter;
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public byte getAlignment() {
        return this.alignment;
    }

    public SubPlacer getRightPlacer() {
        return this.rightPlacer;
    }

    public SubPlacer getLeftPlacer() {
        return this.leftPlacer;
    }

    // Static accessors for the placers of a given instance.
    static SubPlacer leftPlacerOf(DelegatingNodePlacer placer) {
        return placer.leftPlacer;
    }

    static SubPlacer rightPlacerOf(DelegatingNodePlacer placer) {
        return placer.rightPlacer;
    }
}
