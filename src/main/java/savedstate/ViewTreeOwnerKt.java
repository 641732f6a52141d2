/*
 * Stores a SavedStateRegistryOwner on a view as a tag under TagKeys.VIEW_TAG_KEY; a null owner is
 * stored as null.
 */
package savedstate;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public abstract class ViewTreeOwnerKt {
  public static final void setViewTreeOwner(View view, SavedStateRegistryOwner owner) {
    Intrinsics.checkNotNullParameter(view, "<this>");
    view.setTag(TagKeys.VIEW_TAG_KEY, owner);
  }
}
