package runtime;

/**
 * Marks the synthetic constructors that take a default-argument mask; callers pass null.
 */
public final class ConstructorMarker {
  private ConstructorMarker() {}
}
