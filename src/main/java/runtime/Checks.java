package runtime;

/**
 * Null and equality checks shared by the core and savedstate classes.
 */
public abstract class Checks {

  public static void checkParameterNotNull(Object value, String paramName) {
    if (value == null)
      throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
  }

  public static void checkNotNull(Object value) {
    if (value == null)
      throw new NullPointerException();
  }

  // Two nulls are equal; otherwise first.equals(second) decides.
  public static boolean areEqual(Object first, Object second) {
    return first == null ? second == null : first.equals(second);
  }
}
