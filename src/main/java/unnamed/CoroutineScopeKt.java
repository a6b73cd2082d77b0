package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Static entry points that forward to kotlinx-coroutines' {@link JobKt} and
 * {@link kotlinx.coroutines.CoroutineScopeKt}.
 */
public final class CoroutineScopeKt {

    @NotNull
    public static final Job disposeOnJobCompletion(@Nullable Job $this$disposeOnJobCompletion) {
        // Every method here passes its arguments straight through; behavior lives in JobKt or
        // CoroutineScopeKt. Only this receiver may be null: a null parent gives a job without one.
        return JobKt.Job($this$disposeOnJobCompletion);
    }

    /**
     * The $default forms follow Kotlin's convention for default arguments: mask marks which
     * optional arguments were left out, and those get their default, null (javac can't call the
     * library's own $default forms).
     */
    public static Job disposeOnJobCompletion$default(Job $this$disposeOnJobCompletion, int mask,
                                                                 Object handler) {
        return JobKt.Job((mask & 1) != 0 ? null : $this$disposeOnJobCompletion);
    }

    /**
     * cause may be null.
     */
    public static final void cancelScope(@NotNull CoroutineScope $this$cancelScope,
                                         @Nullable CancellationException cause) {
        kotlinx.coroutines.CoroutineScopeKt.cancel($this$cancelScope, cause);
    }

    /**
     * message must not be null; cause may be.
     */
    public static final void cancelJob(@NotNull Job $this$cancelJob, @NotNull String message,
                                       @Nullable Throwable cause) {
        JobKt.cancel($this$cancelJob, message, cause);
    }

    public static void cancelScope$default(CoroutineScope $this$cancelScope, CancellationException cause,
                                           int mask, Object handler) {
        kotlinx.coroutines.CoroutineScopeKt.cancel($this$cancelScope, (mask & 1) != 0 ? null : cause);
    }

    public static void cancelJob$default(Job $this$cancelJob, String message, Throwable cause, int mask,
                                         Object handler) {
        JobKt.cancel($this$cancelJob, message, (mask & 2) != 0 ? null : cause);
    }

    @Nullable
    public static final Object awaitJob(@NotNull Job $this$awaitJob,
                                        @NotNull Continuation<? super Unit> continuation) {
        // Returns Object because a suspending call yields either its result or a suspension marker
        // through the continuation.
        return JobKt.cancelAndJoin($this$awaitJob, continuation);
    }

    public static final void cancelChildren(@NotNull CoroutineScope $this$cancelChildren,
                                            @Nullable CancellationException cause) {
        JobKt.cancelChildren($this$cancelChildren.getCoroutineContext(), cause);
    }

    public static void cancelChildren$default(CoroutineScope $this$cancelChildren, CancellationException cause,
                                              int mask, Object handler) {
        JobKt.cancelChildren($this$cancelChildren.getCoroutineContext(), (mask & 1) != 0 ? null : cause);
    }

    public static final void cancelFutureOnCancellation(
            @NotNull CancellableContinuation<?> continuation, @NotNull Future<?> futureFuture) {
        // Arguments pass through in the same order, continuation first and future second.
        JobKt.cancelFutureOnCancellation(continuation, futureFuture);
    }

    @NotNull
    public static final CoroutineContext combineContext(@NotNull Job $this$combineContext,
                                                        @NotNull CoroutineContext other) {
        return $this$combineContext.plus(other);
    }

    public static final void ensureScopeActive(@NotNull CoroutineScope $this$ensureActive) {
        kotlinx.coroutines.CoroutineScopeKt.ensureActive($this$ensureActive);
    }

    public static final void ensureJobActive(@NotNull Job $this$ensureActive) {
        JobKt.ensureActive($this$ensureActive);
    }

    @NotNull
    public static final Job jobOf(@NotNull CoroutineScope $this$job) {
        return JobKt.getJob($this$job.getCoroutineContext());
    }

    public static final boolean isJobActive(@NotNull CoroutineScope $this$isActive) {
        return kotlinx.coroutines.CoroutineScopeKt.isActive($this$isActive);
    }
}
