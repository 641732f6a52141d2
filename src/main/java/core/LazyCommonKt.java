/*
 * An abstract class with no members, so it holds no state or behaviour.
 */
package core;

public abstract class LazyCommonKt {
}
