/*
 * Keeps the view tag key under which a view stores its registry owner.
 */
package savedstate;

public abstract class TagKeys {
  public static final int VIEW_TAG_KEY;

  static {
    VIEW_TAG_KEY = R.id.view_tree_saved_state_registry_owner;
  }
}
