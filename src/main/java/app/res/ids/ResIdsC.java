package app.res.ids;

public abstract class ResIdsC {   //class used for container of resource id's.

    /**
     * Compile-time constant, so Java copies the value into callers; changing it means recompiling
     * them.
     */
    public static final int resId = 2131820807;
}
