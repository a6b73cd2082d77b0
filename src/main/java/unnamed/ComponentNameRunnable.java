/*
 * Task that, when run, passes its target's connection and a component name to
 * ServiceUtils.disconnectUnlessReconnected.
 */
package unnamed;

import android.content.ComponentName;

public final class ComponentNameRunnable implements Runnable {
    public final ServiceOwner target;
    public final ComponentName componentName;

    public ComponentNameRunnable(ServiceOwner target, ComponentName componentName) {
        this.target = target;
        this.componentName = componentName;
    }

    @Override
    public final void run() {
        // target.connection is read at run time, not at construction, so the connection current at
        // that moment is the one passed.
        ServiceUtils.disconnectUnlessReconnected(target.connection, componentName);
    }
}
