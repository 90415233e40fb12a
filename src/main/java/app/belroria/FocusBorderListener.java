/*
 * Rebuilds a view's background on every focus change with a fixed color. The stroke width comes
 * from AppHelpers.dpToPx(radius, 8), and padding from dpToPx(radius, 4) is added only while the
 * view is focused (zero otherwise).
 */
package app.belroria;

import android.view.View;

import app.helpers.AppHelpers;

public final class FocusBorderListener implements android.view.View.OnFocusChangeListener {
  public final float radius;
  public final int color;

  public FocusBorderListener(float radius, int color) {
    this.radius = radius;
    this.color = color;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    float currentRadius = radius;
    int strokeWidth = AppHelpers.dpToPx(currentRadius, 8);
    int padding = hasFocus ? AppHelpers.dpToPx(currentRadius, 4) : 0;
    view.setBackground(AppHelpers.createKeyBackground(color, strokeWidth, padding));
  }
}
