package app.res.values;

/**
 * Compile-time constants, so Java copies the values into callers; changing one means recompiling
 * them.
 */
public abstract class DimenIds {   //class used for containing resources

  public static final int smallSpacing = 2131165331;
  public static final int mediumSpacing = 2131165332;
  public static final int largeSpacing = 2131165333;

}
