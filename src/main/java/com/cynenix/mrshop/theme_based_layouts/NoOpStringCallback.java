package com.cynenix.mrshop.theme_based_layouts;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.LambdaBase;
import unnamed.UnitValue;

public final class NoOpStringCallback extends LambdaBase implements Function1 {
   public static final NoOpStringCallback INSTANCE = new NoOpStringCallback();

   public final void invoke(@NotNull String it) {
   }

   @Override
   public Object invoke(Object value) {
      // The generic entry casts to String, so a non-String argument throws ClassCastException. It
      // always returns Unit.
      this.invoke((String)value);
      return UnitValue.INSTANCE;
   }

   public NoOpStringCallback() {
      super(1);
   }
}
