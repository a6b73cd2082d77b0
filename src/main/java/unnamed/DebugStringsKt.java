/*
 * Builds short identity strings for debug output. toDebugString returns a DispatchedContinuation's
 * own toString as is. Otherwise it joins the continuation's toString and its hex identity hash
 * with '@'; if that throws, the failure is replaced by class name plus hash.
 */
package unnamed;

import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlin.ResultKt;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

/**
 * Helpers that build short debug descriptions of objects.
 */
public final class DebugStringsKt {
  @NotNull
  public static final String getSimpleClassName(@NotNull Object obj) {
    return obj.getClass().getSimpleName();
  }

  @NotNull
  public static final String toHexIdentity(@NotNull Object obj) {
    // identityHashCode keeps an overridden hashCode from changing the suffix; a hash of 255
    // becomes ff.
    return Integer.toHexString(System.identityHashCode(obj));
  }

  @NotNull
  public static final String toDebugString(@NotNull Continuation<?> continuation) {
    if (continuation instanceof DispatchedContinuation) {
      return continuation.toString();
    }
    Object result;
    try {
      final StringBuilder sb = new StringBuilder();
      sb.append(continuation);
      sb.append('@');
      sb.append(toHexIdentity(continuation));
      result = sb.toString();
    } catch (Throwable th) {
      result = ResultKt.createFailure(th);
    }
    // fall back to the class name when building the description failed
    if (result instanceof Result.Failure) {
      result = continuation.getClass().getName() + '@' + toHexIdentity(continuation);
    }
    return (String) result;
  }
}
