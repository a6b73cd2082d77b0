/*
 * Gives Java callers static methods that forward to kotlinx-coroutines: making a child Job,
 * cancelling a scope, a job or a scope's children, cancelling and then joining a job, checking
 * whether a job is active, and combining contexts. No state is kept; each call acts only on the
 * scope, job or context passed in. The suspending call, awaitJob, needs the caller's Continuation.
 * Its return value is either a result or Kotlin's suspension marker, and with the marker the
 * continuation is resumed later.
 */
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

    /**
     * Builds a fresh Job that is a child of job, so cancelling job also cancels the returned Job.
     */
    @NotNull
    public static final Job disposeOnJobCompletion(@Nullable Job job) {
        // Every method here passes its arguments straight through; behavior lives in JobKt or
        // CoroutineScopeKt. Only this receiver may be null: a null parent gives a job without one.
        return JobKt.Job(job);
    }

    /**
     * The $default forms follow Kotlin's convention for default arguments: mask marks which
     * optional arguments were left out, and those get their default, null (javac can't call the
     * library's own $default forms).
     */
    public static Job disposeOnJobCompletion$default(Job job, int mask,
                                                                 Object handler) {
        // Example: with mask 1 the job argument is dropped and the result is a root Job; with mask
        // 0 job stays the parent. handler is never read.
        return JobKt.Job((mask & 1) != 0 ? null : job);
    }

    public static final void cancelScope(@NotNull CoroutineScope scope,
                                         @Nullable CancellationException cause) {
        kotlinx.coroutines.CoroutineScopeKt.cancel(scope, cause);
    }

    public static final void cancelJob(@NotNull Job job, @NotNull String message,
                                       @Nullable Throwable cause) {
        // message becomes the message of the CancellationException that cancels the job, and cause
        // becomes its cause.
        JobKt.cancel(job, message, cause);
    }

    public static void cancelScope$default(CoroutineScope scope, CancellationException cause,
                                           int mask, Object handler) {
        kotlinx.coroutines.CoroutineScopeKt.cancel(scope, (mask & 1) != 0 ? null : cause);
    }

    public static void cancelJob$default(Job job, String message, Throwable cause, int mask,
                                         Object handler) {
        // Here it is the bit worth 2 in mask, not 1, that chooses the null cause; message is
        // always passed on as given.
        JobKt.cancel(job, message, (mask & 2) != 0 ? null : cause);
    }

    @Nullable
    public static final Object awaitJob(@NotNull Job job,
                                        @NotNull Continuation<? super Unit> continuation) {
        // Cancels job first and then suspends until it has completed.
        return JobKt.cancelAndJoin(job, continuation);
    }

    public static final void cancelChildren(@NotNull CoroutineScope scope,
                                            @Nullable CancellationException cause) {
        // Only the children of the Job found in the scope's context are cancelled; that Job itself
        // is left running.
        JobKt.cancelChildren(scope.getCoroutineContext(), cause);
    }

    public static void cancelChildren$default(CoroutineScope scope, CancellationException cause,
                                              int mask, Object handler) {
        JobKt.cancelChildren(scope.getCoroutineContext(), (mask & 1) != 0 ? null : cause);
    }

    public static final void cancelFutureOnCancellation(
            @NotNull CancellableContinuation<?> continuation, @NotNull Future<?> futureFuture) {
        JobKt.cancelFutureOnCancellation(continuation, futureFuture);
    }

    @NotNull
    public static final CoroutineContext combineContext(@NotNull Job job,
                                                        @NotNull CoroutineContext other) {
        // In CoroutineContext.plus, elements of other replace elements of job that have the same
        // key, so a Job inside other takes the place of job in the result.
        return job.plus(other);
    }

    public static final void ensureScopeActive(@NotNull CoroutineScope scope) {
        // Throws CancellationException if the scope's Job has been cancelled or has completed.
        kotlinx.coroutines.CoroutineScopeKt.ensureActive(scope);
    }

    public static final void ensureJobActive(@NotNull Job job) {
        JobKt.ensureActive(job);
    }

    @NotNull
    public static final Job jobOf(@NotNull CoroutineScope scope) {
        // getJob throws IllegalStateException when the scope's context holds no Job.
        return JobKt.getJob(scope.getCoroutineContext());
    }

    public static final boolean isJobActive(@NotNull CoroutineScope scope) {
        return kotlinx.coroutines.CoroutineScopeKt.isActive(scope);
    }
}
