/*
 * Creates a SynchronizedLazyImpl; mask 2 drops the lock argument, so the instance locks on itself.
 */
package core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

abstract class LazyJvmKt {
  public static Lazy lazy(Function0 initializer) {
    Intrinsics.checkNotNullParameter(initializer, "initializer");
    return new SynchronizedLazyImpl(initializer, null, 2, null);
  }
}
