/*
 * Holds detected boxes as an undirected graph, storing each edge in both orders. removeNode drops
 * a box together with its direct neighbours, plus every edge touching any of them.
 * propagateBorderColor gives a box the warning border colour when any neighbour already has it.
 * nodes is the set passed in, not a copy, so removals show in that same set.
 */
package media.detect.box

import com.jaltatia.media.TPTextureGLRenderView
import tracelog.MethodTrace

public class BoxGraph(public val nodes: MutableSet<DetectedBox>) {

    init {
        MethodTrace.enter(60642)
    }

    private val edges: MutableSet<Pair<DetectedBox, DetectedBox>> = mutableSetOf()

    init {
        MethodTrace.exit(60642)
    }

    public fun addEdge(edge: Pair<DetectedBox, DetectedBox>) {
        MethodTrace.enter(60651)
        // A repeated edge adds nothing, because equal Pairs collapse in the set.
        edges.add(edge)
        edges.add(edge.second to edge.first)
        MethodTrace.exit(60651)
    }

    /**
     * Scans every edge, and returns an empty set for a box that is no longer a node.
     */
    private fun getNeighbors(box: DetectedBox): MutableSet<DetectedBox> {
        MethodTrace.enter(60694)
        val neighbors = if (nodes.contains(box)) {
            edges.filter { it.first == box || it.second == box }
                .map { if (it.first == box) it.second else it.first }
                .toMutableSet()
        } else mutableSetOf()
        MethodTrace.exit(60694)
        return neighbors
    }

    public fun removeNode(node: DetectedBox) {
        MethodTrace.enter(60675)
        val neighbors = getNeighbors(node)
        // Neighbours are removed as well. For example, with edges A-B and B-C, removing A drops A
        // and B and also the edge B-C, leaving C isolated.
        neighbors.add(node)
        neighbors.forEach { nodes.remove(it) }

        // filter first builds a separate list, so edges is not modified while it is being
        // iterated.
        edges.filter { neighbors.contains(it.first) || neighbors.contains(it.second) }
            .forEach { edges.remove(it) }
        MethodTrace.exit(60675)
    }

    public fun propagateBorderColor(box: DetectedBox) {
        MethodTrace.enter(60709)
        // A box already removed, or already showing the warning colour, is left unchanged.
        if (!nodes.contains(box) || box.boxInfo.borderColor == TPTextureGLRenderView.FRAME_WARNING_COLOR) {
            MethodTrace.exit(60709)
            return
        }

        // The first neighbour found with the warning colour is enough, so the loop returns right
        // after copying it.
        getNeighbors(box).forEach { neighbor ->
            if (neighbor.boxInfo.borderColor == TPTextureGLRenderView.FRAME_WARNING_COLOR) {
                box.boxInfo.borderColor = neighbor.boxInfo.borderColor
                MethodTrace.exit(60709)
                return
            }
        }
        MethodTrace.exit(60709)
    }
}
