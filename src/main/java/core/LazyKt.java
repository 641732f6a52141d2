package core;

import functions.NoArgFunction;

public abstract class LazyKt extends LazyCommonKt {
     
  /**
   * Returns a lazy whose initializer runs under a lock and at most once on success.
   */
  public static Lazy lazy(NoArgFunction initializer) {
    return LazyJvmKt.lazy(initializer);
  }
}
