package app.res.ids;

/**
 * Compile-time constant, so Java copies the value into callers; changing it means recompiling
 * them.
 */
public abstract class ResIdsA {   //class used for container of resource id's.

    public static final int resId = 2131296791;
}
