/*
 * Attaches exception as suppressed to throwable through the platform implementation, skipping the
 * case where both are the same object.
 */
package core;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

abstract class ThrowablesKt {
  public static void addSuppressed(Throwable throwable, Throwable exception) {
    Intrinsics.checkNotNullParameter(throwable, "<this>");
    Intrinsics.checkNotNullParameter(exception, "exception");
    if (throwable != exception) {
      PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
    } 
  }
}
