package unnamed;

import androidx.annotation.WorkerThread;

/**
 * Component that has to be initialized once before it is used.
 */
public abstract class InitializableComponent
        extends ComponentBase {

    private boolean initialized;

    public InitializableComponent(ComponentHost store) {
        super(store);
        // Registers with the host at construction, before any initialization happens.
        host.registerComponent();
    }

    public final void ensureInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Runs onInitialize() unless isAlreadyInitialized() returns true; either way the component is
     * initialized afterwards.
     */
    public final void initializeIfNeeded() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!isAlreadyInitialized()) {
            onInitialize();
            host.onComponentInitialized();
        }
        initialized = true;
    }

    public final void forceInitialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The flag is set only after onInitialize() and the host callback finish, so an exception
        // leaves the component uninitialized.
        onInitialize();
        host.onComponentInitialized();
        initialized = true;
    }

    /**
     * If {@code true}, {@link #initializeIfNeeded()} skips initialization, otherwise it continues.
     */
    public abstract boolean isAlreadyInitialized();

    @WorkerThread
    public void onInitialize() {
    }

    public final boolean isInitialized() {
        return initialized;
    }

}
