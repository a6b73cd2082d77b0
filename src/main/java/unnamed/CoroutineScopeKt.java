package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static entry points that forward to {@link JobKt} and {@link CancellableFutures}.
 */
public final class CoroutineScopeKt {

    @NotNull
    public static final DisposableHandle disposeOnJobCompletion(@Nullable Job $this$disposeOnJobCompletion) {
        // Every method here passes its arguments straight through; behavior lives in JobKt or
        // CancellableFutures. Only this receiver may be null.
        return JobKt.disposeOnJobCompletion($this$disposeOnJobCompletion);
    }

    /**
     * The $default forms follow Kotlin's convention for default arguments: mask marks which
     * optional arguments were left out, and both mask and handler go through unchanged.
     */
    public static DisposableHandle disposeOnJobCompletion$default(Job $this$disposeOnJobCompletion, int mask,
                                                                 Object handler) {
        return JobKt.disposeOnJobCompletion$default($this$disposeOnJobCompletion, mask, handler);
    }

    /**
     * cause may be null.
     */
    public static final void cancelScope(@NotNull CoroutineScope $this$cancelScope,
                                         @Nullable CancellationException cause) {
        JobKt.cancelScope($this$cancelScope, cause);
    }

    /**
     * message must not be null; cause may be.
     */
    public static final void cancelJob(@NotNull Job $this$cancelJob, @NotNull String message,
                                       @Nullable Throwable cause) {
        JobKt.cancelJob($this$cancelJob, message, cause);
    }

    public static void cancelScope$default(CoroutineScope $this$cancelScope, CancellationException cause,
                                           int mask, Object handler) {
        JobKt.cancelScope$default($this$cancelScope, cause, mask, handler);
    }

    public static void cancelJob$default(Job $this$cancelJob, String message, Throwable cause, int mask,
                                         Object handler) {
        JobKt.cancelJob$default($this$cancelJob, message, cause, mask, handler);
    }

    @Nullable
    public static final Object awaitJob(@NotNull Job $this$awaitJob,
                                        @NotNull Continuation<? super Unit> continuation) {
        // Returns Object because a suspending call yields either its result or a suspension marker
        // through the continuation.
        return JobKt.awaitJob($this$awaitJob, continuation);
    }

    public static final void cancelChildren(@NotNull CoroutineScope $this$cancelChildren,
                                            @Nullable CancellationException cause) {
        JobKt.cancelChildren($this$cancelChildren, cause);
    }

    public static void cancelChildren$default(CoroutineScope $this$cancelChildren, CancellationException cause,
                                              int mask, Object handler) {
        JobKt.cancelChildren$default($this$cancelChildren, cause, mask, handler);
    }

    public static final void cancelFutureOnCancellation(
            @NotNull CancellableContinuation<?> continuation, @NotNull Future<?> futureFuture) {
        // Arguments pass through in the same order, continuation first and future second.
        CancellableFutures.cancelFutureOnCancellation(continuation, futureFuture);
    }

    @NotNull
    public static final CoroutineContext combineContext(@NotNull Job $this$combineContext,
                                                        @NotNull CoroutineContext other) {
        return JobKt.combineContext($this$combineContext, other);
    }

    public static final void ensureScopeActive(@NotNull CoroutineScope $this$ensureActive) {
        JobKt.ensureScopeActive($this$ensureActive);
    }

    public static final void ensureJobActive(@NotNull Job $this$ensureActive) {
        JobKt.ensureJobActive($this$ensureActive);
    }

    @NotNull
    public static final Job jobOf(@NotNull CoroutineScope $this$job) {
        return JobKt.jobOf($this$job);
    }

    public static final boolean isJobActive(@NotNull CoroutineScope $this$isActive) {
        return JobKt.isJobActive($this$isActive);
    }
}
