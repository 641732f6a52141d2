/*
 * Computes a value on the first getValue call and caches it, using double-checked locking on a
 * lock object. The UninitializedValue sentinel in _value marks "not yet computed", so a computed
 * null is cached like any other value.
 */
package core;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class SynchronizedLazyImpl implements Lazy, Serializable {
  private volatile Object _value;
  
  private Function0 initializer;
  
  private final Object lock;
  
  public SynchronizedLazyImpl(Function0 initializer, Object lock) {
    Intrinsics.checkNotNullParameter(initializer, "initializer");
    this.initializer = initializer;
    this._value = UninitializedValue.INSTANCE;
    if (lock == null)
      lock = this; 
    this.lock = lock;
  }
  
  public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
    // Bit 2 in mask marks the lock as not given, so null is passed and the instance locks on
    // itself.
    this(initializer, (mask & 2) != 0 ? null : lock);
  }
  
  public boolean isInitialized() {
    return this._value != UninitializedValue.INSTANCE;
  }
  
  @Override
  public Object getValue() {
    Object currentValue = this._value;
    Object uninitialized = UninitializedValue.INSTANCE;
    // Fast path: once a value is stored, the volatile read returns it without taking the lock.
    if (currentValue != uninitialized)
      return currentValue; 
    Object result;
    synchronized (this.lock) {
      result = this._value;
      // Checked again under the lock, because another thread may have stored a value between the
      // two reads.
      if (result == uninitialized) {
        Function0 function = this.initializer;
        Intrinsics.checkNotNull(function);
        // If invoke throws, _value and initializer stay unchanged, so the next call runs the
        // initializer again.
        result = function.invoke();
        this._value = result;
        this.initializer = null;
      }
    } 
    return result;
  }
  
  public String toString() {
    if (isInitialized()) {
      return String.valueOf(getValue());
    } 
    return "Lazy value not initialized yet.";
  }
}
