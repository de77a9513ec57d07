package com.tool.authentichometeacher.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * View model representing a Bottom bar item. Use  {@link BottomBarItem#getIconDrawable(Context context)}
 * to get the drawable.
 */
public class BottomBarItem {

  private final int iconId;
  private final Drawable iconDrawable;
  private final int title;

  public BottomBarItem(int iconId) {
    this(iconId, 0);
  }

  /**
   * An icon resource id of 0 is rejected, because getIconDrawable would have nothing to load. The
   * fields are assigned before the check, but the exception still stops construction.
   */
  public BottomBarItem(int iconId, int title) {
    this.iconId = iconId;
    this.title = title;
    this.iconDrawable = null;

    if (iconId == 0) throw new RuntimeException("Icon must be provided");
  }

  public BottomBarItem(Drawable drawable) {
    this(drawable, 0);
  }

  /**
   * No null check is made here; a null drawable leaves iconId at 0, so getIconDrawable would then
   * try to load resource 0.
   */
  public BottomBarItem(Drawable drawable, int title) {
    this.iconDrawable = drawable;
    this.title = title;
    this.iconId = 0;
  }

  /**
   * Returns the mutate version of the stored Drawable object.
   *
   * @param context used to load the icon resource when no drawable was given.
   */
  Drawable getIconDrawable(Context context) {
    Drawable drawable = iconDrawable;
    if (drawable == null) {
      drawable = ContextCompat.getDrawable(context, iconId);
    }

    // Wrapping and mutating gives this item its own drawable state, so tinting it does not change
    // other users of the same resource.
    drawable = DrawableCompat.wrap(drawable).mutate();

    return drawable;
  }

  public int getTitle() {
    return title;
  }
}
