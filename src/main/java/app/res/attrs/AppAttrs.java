package app.res.attrs;

import com.obleza.obleza.R;

public abstract class AppAttrs {   //class used for container of attribute id's.

    public static final int themeAttr = R.attr.theme;
    public static final int themeOverlayAttr = R.attr.materialThemeOverlay;
}
