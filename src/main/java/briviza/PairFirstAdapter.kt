package briviza

import tracelog.MethodTrace

// 将 (Int) -> Unit 适配为 (Pair<Int, String>) -> Unit，只转发 first
private class PairFirstAdapter(private val action: (Int) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(90742)
        // Only first is forwarded; the String in the pair is dropped.
        action(pair.first)
        MethodTrace.exit(90742)
    }
}
