/*
 * Represents a result as a plain Object: any value other than a Failure counts as success, and a
 * Failure wraps the thrown exception. box returns its argument unchanged, and the static checks
 * only test for the Failure type.
 */
package core;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Result implements Serializable {
  public static final Companion Companion = new Companion(null);
  
  public static Object box(Object value) {
    return value;
  }
  
  /**
   * Returns null for every success value, including a success whose value is itself null.
   */
  public static final Throwable exceptionOrNull(Object value) {
    if (value instanceof Failure) {
      return ((Failure)value).exception;
    } 
    return null;
  }
  
  public static final boolean isFailure(Object value) {
    return value instanceof Failure;
  }
  
  /**
   * A null value counts as success, since null is not an instance of Failure.
   */
  public static final boolean isSuccess(Object value) {
    return !(value instanceof Failure);
  }
  
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
    private Companion() {}
  }
  
  public static final class Failure implements Serializable {
    public final Throwable exception;
    
    public Failure(Throwable exception) {
      Intrinsics.checkNotNullParameter(exception, "exception");
      this.exception = exception;
    }
    
    public boolean equals(Object other) {
      return (other instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure)other).exception));
    }
    
    public int hashCode() {
      return this.exception.hashCode();
    }
    
    public String toString() {
      return "Failure(" + this.exception + ")";
    }
  }
}
