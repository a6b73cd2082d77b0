package unnamed;

/** An action with no arguments, run when a step has succeeded. */
public interface SuccessAction {
    void call();
}
