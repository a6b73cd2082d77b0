/*
 * Cancels a receive channel for a consumer, turning any failure cause into a cancellation
 * exception the channel accepts.
 */
package unnamed;

import kotlinx.coroutines.ExceptionsKt;
import kotlinx.coroutines.channels.ReceiveChannel;
import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelCancellationKt {

    /**
     * Cancels the channel, wrapping a cause that is not a cancellation into one.
     */
    public static final void cancelConsumer(@NotNull ReceiveChannel<?> channel, @Nullable Throwable throwable) {
        CancellationException cancellationException = null;
        // A null cause passes null to cancel; a CancellationException is passed as it is, and any
        // other throwable is wrapped with it kept as the cause.
        if (throwable != null) {
            if (throwable instanceof CancellationException) {
                cancellationException = (CancellationException) throwable;
            }
            if (cancellationException == null) {
                cancellationException = ExceptionsKt.CancellationException("Channel was consumed, consumer had failed", throwable);
            }
        }
        channel.cancel(cancellationException);
    }
}
