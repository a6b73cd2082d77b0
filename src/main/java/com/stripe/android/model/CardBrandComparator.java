/*
 * Orders CardBrand values by renderingOrder through CompareUtilsKt's null-aware comparison. Other
 * argument types fail the cast.
 */
package com.stripe.android.model;

import java.util.Comparator;

import unnamed.CompareUtilsKt;

public final class CardBrandComparator<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      return CompareUtilsKt.compareNullable(((CardBrand)a).renderingOrder, ((CardBrand)b).renderingOrder);
   }
}
