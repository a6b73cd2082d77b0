/*
 * Kotlin one-argument function that ignores its String and returns Unit. CustomFontTextView
 * registers the shared INSTANCE as its font-change listener.
 */
package com.cynenix.mrshop.theme_based_layouts;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class NoOpStringCallback extends Lambda implements Function1 {
   public static final NoOpStringCallback INSTANCE = new NoOpStringCallback();

   public final void invoke(@NotNull String it) {
   }

   /**
    * Bridge for the generic Function1 call: the argument is cast to String before the no-op runs.
    */
   @Override
   public Object invoke(Object value) {
      this.invoke((String)value);
      return Unit.INSTANCE;
   }

   public NoOpStringCallback() {
      // Kotlin's Lambda takes the arity, here one parameter.
      super(1);
   }
}
