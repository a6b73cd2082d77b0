/*
 * Channel queue node that holds an element offered by a suspended sender together with that
 * sender's continuation. A receiver reads the element through getPollResult, claims the sender
 * with tryResumeSend, and finishes with completeResumeSend. If the channel closes instead, the
 * sender resumes with the channel's send exception.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.channels.Closed;
import kotlinx.coroutines.channels.Send;
import kotlinx.coroutines.CancellableContinuationImplKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SendElement<E> extends Send {
    private final E pollResult;
    @NotNull
    public final CancellableContinuation<Unit> continuation;

    public SendElement(E pollResult, @NotNull CancellableContinuation<? super Unit> continuation) {
        this.pollResult = pollResult;
        // Unchecked cast from a continuation of a supertype of Unit, so Unit values can be passed
        // to resume.
        this.continuation = (CancellableContinuation<Unit>) continuation;
    }

    @Override
    public void completeResumeSend() {
        continuation.completeResume(CancellableContinuationImplKt.RESUME_TOKEN);
    }

    @Override
    public E getPollResult() {
        return pollResult;
    }

    @Override
    public void resumeSendClosed(@NotNull Closed<?> closed) {
        Continuation cont = continuation;
        // Resumes the sender with a failure, so its suspended send throws the closed channel's
        // exception.
        cont.resumeWith(ResultKt.createFailure(closed.getSendException()));
    }

    @Override
    @Nullable
    public Symbol tryResumeSend(@Nullable LockFreeLinkedListNode.PrepareOp otherOp) {
        // A null result from tryResume means the sender was already resumed or cancelled, and the
        // null tells the caller it cannot be claimed.
        if (continuation.tryResume(Unit.INSTANCE, otherOp != null ? otherOp.desc : null) == null) {
            return null;
        }
        // The prepare step is finished only after the resume has been committed
        if (otherOp != null) {
            otherOp.finishPrepare();
        }
        return CancellableContinuationImplKt.RESUME_TOKEN;
    }

    @Override
    @NotNull
    public String toString() {
        return DebugStringsKt.getSimpleClassName(this) + "@" + DebugStringsKt.toHexIdentity(this) + "(" + getPollResult() + ")";
    }
}
