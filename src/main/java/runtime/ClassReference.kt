package runtime

/**
 * Equality and hash depend only on `jClass`; two references with different `moduleName` but the
 * same class are equal.
 */
internal class ClassReference(override val jClass: Class<*>, private val moduleName: String) : ClassBasedDeclarationContainer {
    override fun equals(other: Any?): Boolean {
        return other is ClassReference && jClass == other.jClass
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        return jClass.toString() + " (Kotlin reflection is not available)"
    }
}
