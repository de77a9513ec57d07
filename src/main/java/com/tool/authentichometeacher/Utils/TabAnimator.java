/*
 * Slides a view vertically to an absolute translationY over 200 ms, using the view's property
 * animator.
 */
package com.tool.authentichometeacher.Utils;

import android.view.View;

class TabAnimator {

  private static final int ANIMATION_DURATION = 200;

  static void animateTranslationY(final View target, int translation) {
    target.animate()
          .translationY(translation)
          .setDuration(ANIMATION_DURATION);
  }
}
