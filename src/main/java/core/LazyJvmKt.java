package core;

import functions.NoArgFunction;
import runtime.Checks;

abstract class LazyJvmKt {
  public static Lazy lazy(NoArgFunction initializer) {
    Checks.checkParameterNotNull(initializer, "initializer");
    // Mask bit 2 drops the lock argument, so the lazy locks on itself.
    return new SynchronizedLazyImpl(initializer, null, 2, null);
  }
}
