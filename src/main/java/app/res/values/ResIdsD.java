package app.res.values;

public abstract class ResIdsD {   //class used for container of resource id's.

    /**
     * Compile-time constant, so Java copies the value into callers; changing it means recompiling
     * them.
     */
    public static final int attrId = 2130969543;

}
