package core;

import platform.PlatformSupport;
import runtime.Checks;

abstract class ThrowablesKt {
  public static void addSuppressed(Throwable throwable, Throwable exception) {
    Checks.checkParameterNotNull(throwable, "<this>");
    Checks.checkParameterNotNull(exception, "exception");
    // Self-suppression is skipped because Throwable.addSuppressed throws IllegalArgumentException
    // when passed itself.
    if (throwable != exception) {
      PlatformSupport.IMPLEMENTATIONS.addSuppressed(throwable, exception);
      return;
    } 
  }
}
