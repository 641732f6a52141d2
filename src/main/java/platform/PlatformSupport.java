package platform;

/**
 * What the Java platform offers to the core classes.
 */
public class PlatformSupport {
  public static final PlatformSupport IMPLEMENTATIONS = new PlatformSupport();

  public void addSuppressed(Throwable cause, Throwable exception) {
    cause.addSuppressed(exception);
  }
}
