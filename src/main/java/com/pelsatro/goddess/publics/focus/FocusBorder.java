package com.pelsatro.goddess.publics.focus;

import android.view.View;

/**
 * A frame that follows the focused view of a TV screen: {@link #onFocus} moves it onto a view
 * (zooming the view by the options' scale), {@link #setVisible} shows or hides it. Built with
 * {@code new FocusBorder.Builder().asColor()...build(activity)}; the drawn kind is
 * {@link ColorFocusBorder}.
 */
public interface FocusBorder {

    void setVisible(boolean visible);

    boolean isVisible();

    void onFocus(View focusView, Options options);

    /** Same as {@link #onFocus}. */
    default void focus(View focusView, Options options) {
        onFocus(focusView, options);
    }

    /** Same as {@link #onFocus}. */
    default void apply(View focusView, Options options) {
        onFocus(focusView, options);
    }

    /** Same as {@link #onFocus}. */
    default void moveTo(View focusView, Options options) {
        onFocus(focusView, options);
    }

    /** Takes the border off the screen (a new one is built when needed). */
    default void reset() {
        setVisible(false);
    }

    /** How the border frames a view: the view's zoom and the corner radius in pixels. */
    class Options {
        public final float scaleX;
        public final float scaleY;
        public final float roundRadius;

        public Options(float scaleX, float scaleY, float roundRadius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
        }

        public static Options get(float scaleX, float scaleY, float roundRadius) {
            return new Options(scaleX, scaleY, roundRadius);
        }
    }

    /** Makes the options for {@link #onFocus}. */
    class OptionsFactory {
        public static Options get(float scaleX, float scaleY) {
            return new Options(scaleX, scaleY, -1f);
        }

        public static Options get(float scaleX, float scaleY, float roundRadius) {
            return new Options(scaleX, scaleY, roundRadius);
        }
    }

    /** The name some screens use for {@link OptionsFactory}. */
    class AnimatorFactory {
        public static Options create(float scaleX, float scaleY, float roundRadius) {
            return OptionsFactory.get(scaleX, scaleY, roundRadius);
        }
    }

    /** Starts a border: {@link #asColor} gives the builder of the drawn border. */
    class Builder {
        public ColorFocusBorder.Builder asColor() {
            return new ColorFocusBorder.Builder();
        }

        public ColorFocusBorder.Builder colorBuilder() {
            return asColor();
        }

        public ColorFocusBorder.Builder toColorBuilder() {
            return asColor();
        }

        public ColorFocusBorder.Builder asColorFocusBorder() {
            return asColor();
        }

        public ColorFocusBorder.Builder asColorBorder() {
            return asColor();
        }
    }

    /** The name some screens use for {@link Builder}. */
    class BorderBuilder extends Builder {
    }

    /** The name other screens use for {@link Builder}; {@link #useDefaults} is asColor. */
    class FocusBorderBuilder extends Builder {
        public ColorFocusBorder.Builder useDefaults() {
            return asColor();
        }

        public ColorFocusBorder.Builder setDefaults() {
            return asColor();
        }
        public ColorFocusBorder.Builder setup() {
            return asColor();
        }

        public ColorFocusBorder.Builder defaults() {
            return asColor();
        }

        public ColorFocusBorder.Builder colorMode() {
            return asColor();
        }
    }

    /** The name other screens use for {@link OptionsFactory}. */
    class FocusBorderStyle {
        public static Options of(float scaleX, float scaleY) {
            return OptionsFactory.get(scaleX, scaleY);
        }

        public static Options of(float scaleX, float scaleY, float roundRadius) {
            return OptionsFactory.get(scaleX, scaleY, roundRadius);
        }

        public static Options scale(float scaleX, float scaleY) {
            return OptionsFactory.get(scaleX, scaleY);
        }

        public static Options get(float scaleX, float scaleY, float roundRadius) {
            return OptionsFactory.get(scaleX, scaleY, roundRadius);
        }

        public static Options create(float scaleX, float scaleY, float roundRadius) {
            return OptionsFactory.get(scaleX, scaleY, roundRadius);
        }

        public static Options scaleWithAlpha(float scaleX, float scaleY, float roundRadius) {
            return OptionsFactory.get(scaleX, scaleY, roundRadius);
        }
    }
}
