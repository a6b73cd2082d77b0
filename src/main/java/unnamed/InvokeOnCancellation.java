package unnamed;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Completion handler that passes the cause it receives on to the given function.
 */
public final class InvokeOnCancellation extends z62 {

    @NotNull
    private final Function1<Throwable, Unit2> handler;


    public InvokeOnCancellation(@NotNull Function1<? super Throwable, Unit2> handler) {
        // Widening the wildcard is sound because the handler is only ever passed a Throwable.
        this.handler = (Function1<Throwable, Unit2>) handler;
    }

    @Override
    public void R(@Nullable Throwable cause) {
        handler.invoke(cause);
    }


    @Override
    public Object invoke(Object o) {
        // A non-Throwable argument throws ClassCastException; the result is always Unit2.INSTANCE.
        R((Throwable) o);
        return Unit2.INSTANCE;
    }
}
