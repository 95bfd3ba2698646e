package androidx.databinding;

/**
 * The binding component that the data-binding compiler writes for the app. No binding adapter in
 * the app is an instance method, so it has no getters.
 */
public interface DataBindingComponent {
}
