/*
 * Holds one integer string resource id as a constant.
 */
package resources;

public abstract class StringIds {
  public static final int STRING_ID;

  static {
    STRING_ID = 2131820607;
  }
}
