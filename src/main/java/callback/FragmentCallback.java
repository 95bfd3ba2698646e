package callback;

/** An action run on a fragment once it is found (the playback screen's time axis panel). */
public interface FragmentCallback<T> {
    void initializeFragment(T fragment);
}
