/*
 * Immutable holder of two values with value equality, a hash built from both components, and a
 * "(first, second)" string form.
 */
package core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {
  private final Object first;
  
  private final Object second;
  
  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }
  
  /**
   * component1 and component2 return the same values as getFirst and getSecond.
   */
  public final Object component1() {
    return this.first;
  }
  
  public final Object component2() {
    return this.second;
  }
  
  public final Object getFirst() {
    return this.first;
  }
  
  public final Object getSecond() {
    return this.second;
  }
  
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof Pair))
      return false; 
    // Two pairs are equal when both components are equal according to Intrinsics.areEqual.
    return Intrinsics.areEqual(this.first, ((Pair)other).first) && Intrinsics.areEqual(this.second, ((Pair)other).second);
  }
  
  public int hashCode() {
    // A null component hashes as 0; for example, hashes 2 and 5 give 2 * 31 + 5 = 67.
    int firstHash;
    int secondHash = 0;
    if (this.first == null) {
      firstHash = 0;
    } else {
      firstHash = this.first.hashCode();
    } 
    if (this.second != null)
      secondHash = this.second.hashCode(); 
    return firstHash * 31 + secondHash;
  }
  
  public String toString() {
    // A null component prints as "null", for example "(1, null)".
    return "(" + this.first + ", " + this.second + ')';
  }
}
