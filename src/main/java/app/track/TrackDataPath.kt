/*
 * Compiles a dot-separated data path into a chain of nodes, each paired with the interpreter
 * chosen for its segment. It evaluates the chain by feeding each node's result into the next. A
 * shared chain of interpreters headed by ThisNode decides how each segment is read. Values already
 * collected can be handed in so that method segments can use them.
 */
package app.track

import app.datapath.ActivityInterpreter
import app.datapath.FieldInterpreter
import app.datapath.FragmentInterpreter
import app.datapath.MethodInterpreter
import app.datapath.SharedPrefNodeParser
import app.datapath.ThisNode
import com.jaltatia.tpdatastatistics.bean.TrackDataPathNode
import tracelog.MethodTrace

/**
 * dataPath 用 . 作为分隔符，每一层交给解释器链解析。
 * 示例：
 * $0.apMode
 * $0.apMode.toString.length
 */
class TrackDataPath(dataPath: String, fetchedParams: Map<String, Any?>) {

    private var fetchedParams: Map<String, Any?>? = fetchedParams
    private var rootNode: TrackDataPathNode? = null

    companion object {

        /**
         * Shared by all instances. resolve tries ThisNode, then the activity, fragment,
         * shared-preferences, method and field interpreters, in that order.
         */
        private val interpreters: ThisNode = ThisNode().apply {
            setNext(ActivityInterpreter()).setNext(FragmentInterpreter()).setNext(SharedPrefNodeParser()).setNext(MethodInterpreter()).setNext(FieldInterpreter())
        }

        fun create(dataPath: String, fetchedParams: Map<String, Any?>): TrackDataPath {
            MethodTrace.enter(47029)
            val trackDataPath = TrackDataPath(dataPath, fetchedParams)
            MethodTrace.exit(47029)
            return trackDataPath
        }
    }

    init {
        MethodTrace.enter(47075)
        // "$0.apMode.toString.length" yields four nodes, $0 → apMode → toString → length, with
        // rootNode on $0.
        val splitStr = dataPath.split(".")
        if (splitStr.isNotEmpty()) {
            val dataPathNodeList = splitStr.map {
                TrackDataPathNode(it, interpreters.resolve(it))
            }
            for ((index, node) in dataPathNodeList.withIndex()) {
                if (index < dataPathNodeList.size - 1) {
                    node.nextNode = dataPathNodeList[index + 1]
                }
            }
            rootNode = dataPathNodeList.firstOrNull()
        }
        MethodTrace.exit(47075)
    }

    /**
     * Recurses down the chain. A null result at any node stops evaluation and is returned, so a
     * missing intermediate value gives null rather than an error.
     */
    fun evaluateNode(node: TrackDataPathNode, instance: Any): Any? {
        MethodTrace.enter(47105)
        val params = fetchedParams
        // Method segments receive the already-fetched params before evaluating, and the
        // interpreter instance is shared across all paths.
        if (node.interpreter is MethodInterpreter && !params.isNullOrEmpty()) {
            (node.interpreter as MethodInterpreter).setFetchedParams(params as Map<String, Any>)
        }
        // A node with no interpreter evaluates to null.
        val result = node.interpreter?.evaluate(node.nodeStr, instance)
        val finalResult = if (result != null && node.nextNode != null) {
            node.nextNode?.let { evaluateNode(it, result) }
        } else {
            result
        }
        MethodTrace.exit(47105)
        return finalResult
    }

    /**
     * Returns null when no root node was built.
     */
    fun evaluate(input: Any): Any? {
        MethodTrace.enter(47081)
        val result = rootNode?.let {
            evaluateNode(it, input)
        }
        MethodTrace.exit(47081)
        return result
    }
}
