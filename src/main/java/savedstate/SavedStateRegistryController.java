/*
 * Ties a SavedStateRegistry to its owner's lifecycle. performAttach must run while the owner is
 * still INITIALIZED; it adds a Recreator observer and attaches the registry. performRestore
 * attaches first if needed, must run before the owner reaches STARTED, and passes the saved bundle
 * to the registry. performSave writes the registry's state into a bundle.
 */
package savedstate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateRegistryController {
  public static final Companion Companion = new Companion(null);
  
  private final SavedStateRegistryOwner owner;
  
  private final SavedStateRegistry savedStateRegistry;
  
  /**
   * Set once performAttach succeeds; performRestore reads it to attach on demand.
   */
  private boolean restored;
  
  public SavedStateRegistryController(SavedStateRegistryOwner owner, DefaultConstructorMarker marker) {
    this(owner);
  }
  
  private SavedStateRegistryController(SavedStateRegistryOwner owner) {
    this.owner = owner;
    // Each controller creates its own registry here and returns it from getSavedStateRegistry.
    this.savedStateRegistry = new SavedStateRegistry();
  }
  
  public static final SavedStateRegistryController create(SavedStateRegistryOwner owner) {
    return Companion.create(owner);
  }
  
  public final SavedStateRegistry getSavedStateRegistry() {
    return this.savedStateRegistry;
  }
  
  public final void performAttach() {
    Lifecycle lifecycle = this.owner.getLifecycle();
    if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
      lifecycle.addObserver(new Recreator(this.owner));
      this.savedStateRegistry.performAttach$savedstate_release(lifecycle);
      this.restored = true;
      return;
    } 
    // Reached when the owner is in CREATED or any later state.
    throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
  }
  
  public final void performRestore(Bundle savedState) {
    if (!this.restored)
      performAttach(); 
    Lifecycle lifecycle = this.owner.getLifecycle();
    // Allowed in INITIALIZED and CREATED; STARTED or RESUMED leads to the exception below.
    if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      // savedState is not null-checked here and goes to the registry as given.
      this.savedStateRegistry.performRestore$savedstate_release(savedState);
      return;
    } 
    throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
  }
  
  public final void performSave(Bundle outBundle) {
    Intrinsics.checkNotNullParameter(outBundle, "outBundle");
    this.savedStateRegistry.performSave(outBundle);
  }
  
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
    private Companion() {}
    
    public final SavedStateRegistryController create(SavedStateRegistryOwner owner) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      // The factory rejects a null owner before building the controller.
      return new SavedStateRegistryController(owner, null);
    }
  }
}
