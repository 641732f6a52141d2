/*
 * Builds a context themed from a view's attributes. It resolves a style resource through
 * styleAttrs with the default style attr and resource, then wraps the context in a
 * ContextThemeWrapper using that style. A theme read from themeAttrs is then layered on top. Both
 * helpers recycle their TypedArray before returning.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.res.attrs.AppAttrs;

public abstract class ThemedContextFactory {

  private static final int[] themeAttrs = new int[] {android.R.attr.theme, AppAttrs.themeAttr};
  private static final int[] styleAttrs = new int[] {AppAttrs.themeOverlayAttr};

  private static int getThemeOverlayId(Context context, AttributeSet attrs) {
       TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
       int themeId = a.getResourceId(0, 0);
       int themeOverlayId = a.getResourceId(1, 0);
       a.recycle();
       // android:theme wins, and the app theme attr is used only when it is absent; 0 means
       // neither is set.
       return themeId == 0 ? themeOverlayId : themeId;
  }

  private static int getStyleIdFromAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
       TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
       int themeId = a.getResourceId(0, 0);
       a.recycle();
       return themeId;
  }

  // Wraps the context in the style from attrs unless it is already wrapped with it,
  // then applies the theme read from the original context's attrs.
  public static Context wrapWithStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
       int styleId = getStyleIdFromAttrs(context, attrs, defStyleAttr, defStyleRes);
       // Skips wrapping when the context already uses this exact style, so repeated calls do not
       // stack wrappers.
       boolean wrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == styleId;
       if (styleId == 0 || wrapped) {
           return context;
       } else {
           Context themedContext = new ContextThemeWrapper(context, styleId);
           int themeId = getThemeOverlayId(context, attrs);
           if (themeId != 0) {
               // Passing true as force lets the overlay's values replace any already set by
               // styleId.
               themedContext.getTheme().applyStyle(themeId, true);
           }
           return themedContext;
       }
  }
}
