/*
 * Extends the androidx owner interface and exposes the registry it holds.
 */
package savedstate;

import androidx.savedstate.SavedStateRegistry;

public interface SavedStateRegistryOwner extends androidx.savedstate.SavedStateRegistryOwner {
  SavedStateRegistry getSavedStateRegistry();
}
