package unnamed;

/** Stand-in for a Play Services measurement component base (named by InitializableComponent). */
public abstract class ComponentBase {
    public final ComponentHost host;

    public ComponentBase(ComponentHost host) {
        this.host = host;
    }
}
