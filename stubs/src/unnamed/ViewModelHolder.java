package unnamed;

/** Stand-in for an unidentified library holder (named by ForwardingRunnable): runs its delegate. */
public class ViewModelHolder {
    public Task delegate;

    public interface Task {
        void execute();
    }
}
