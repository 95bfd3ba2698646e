package tracestack

/** One method call of a sampled stretch: the method's id, its call depth and the time it took. */
class MethodStackItem(val methodId: Int, val depth: Int) {
    var nanos = 0L
    var count = 1

    override fun toString(): String = "$depth,$methodId,$count,$nanos"
}
