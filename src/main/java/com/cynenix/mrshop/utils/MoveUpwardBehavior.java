/*
 * Shifts the attached view up while a Snackbar is shown below it in a CoordinatorLayout, and
 * slides it back once the Snackbar goes away. layoutDependsOn makes every Snackbar layout a
 * dependency. CoordinatorLayout then calls onDependentViewChanged as the Snackbar moves and
 * onDependentViewRemoved when it is detached.
 */
package com.cynenix.mrshop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    public MoveUpwardBehavior() {}

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in a layout attribute.
     */
    public MoveUpwardBehavior(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(
        @NotNull CoordinatorLayout parent,
        @NotNull View child,
        @NotNull View dependency
    ) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(dependency, "dependency");
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(
        @NotNull CoordinatorLayout parent, @NotNull View child, @NotNull View dependency
    ) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(dependency, "dependency");
        // The offset is the Snackbar's translation minus its height. With a 48px Snackbar fully
        // shown (translation 0), the child moves to -48. While the Snackbar slides in from
        // translation 48, the offset is 0. Math.min keeps the child from ever moving down.
        ViewCompat.setTranslationY(
            child, Math.min(0, (ViewCompat.getTranslationY(dependency) - dependency.getHeight()))
        );
        // True tells CoordinatorLayout that the child's position changed.
        return true;
    }
    
    @Override
    public void onDependentViewRemoved(
        @NotNull CoordinatorLayout parent, @NotNull View child, @NotNull View dependency
    ) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(dependency, "dependency");
        // The return to the resting position is animated so it mirrors the Snackbar's exit.
        ViewCompat.animate(child).translationY(0).start();
    }
}
