package unnamed;

/** Stand-in for a Play Services measurement component host (named by InitializableComponent): counts its components. */
public class ComponentHost {
    public int registered;
    public int initialized;

    public void registerComponent() {
        registered++;
    }

    public void onComponentInitialized() {
        initialized++;
    }
}
