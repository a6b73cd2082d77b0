/*
 * Runnable that calls execute on its holder's delegate each time it is run.
 */
package unnamed;

public final class ForwardingRunnable implements Runnable {
    public final ViewModelHolder holder;

    public ForwardingRunnable(ViewModelHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.delegate.execute();
    }
}
