/*
 * Creates Failure results and rethrows them: throwOnFailure throws the wrapped exception of a
 * Failure and does nothing for any other value.
 */
package core;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultKt {
  public static final Object failure(Throwable exception) {
    Intrinsics.checkNotNullParameter(exception, "exception");
    return new Result.Failure(exception);
  }
  
  public static final void throwOnFailure(Object value) {
    try {
      if (value instanceof Result.Failure)
        throw ((Result.Failure)value).exception; 
    } catch (Throwable thrown) {
      // Catches the exception thrown just above and rethrows the same object, checked or not.
      throw sneakyThrow(thrown);
    }
  }
  
  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
