package util.cache;

import java.lang.ref.WeakReference;

/**
 * A thread-local weak reference cache that automatically creates new instances
 * when the cached value is garbage collected.
 * 
 * @param <T> The type of object being cached
 */
public abstract class WeakCache<T> {
    public ThreadLocal<WeakReference<T>> refs;

    /**
     * Gets or creates a cached instance
     * 
     * @return The cached instance of type T
     */
    public T get() {
        WeakReference<T> ref;
        T cached;
        // A hit needs all three: the ThreadLocal, this thread's reference, and an object not yet
        // collected.
        if (refs != null && (ref = refs.get()) != null && (cached = ref.get()) != null) {
            return cached;
        }

        T value = create();
        ref = new WeakReference<>(value);
        // Each miss replaces the ThreadLocal, so values other threads cached through the old one
        // are lost and those threads create again.
        refs = new ThreadLocal<>();
        refs.set(ref);

        return value;
    }

    /**
     * Creates a new instance of the cached type
     * 
     * @return A new instance of type T
     */
    public abstract T create();
}
