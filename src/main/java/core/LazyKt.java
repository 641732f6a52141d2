/*
 * Public entry point that forwards lazy creation to LazyJvmKt.
 */
package core;

import kotlin.jvm.functions.Function0;

public abstract class LazyKt extends LazyCommonKt {
     
  public static Lazy lazy(Function0 initializer) {
    return LazyJvmKt.lazy(initializer);
  }
}
