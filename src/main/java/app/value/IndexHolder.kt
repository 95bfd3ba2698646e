package app.value

/**
 * 将索引包装为对象。
 */
class IndexHolder(
    val value: Int
)
