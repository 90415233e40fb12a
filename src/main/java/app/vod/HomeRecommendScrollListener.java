/*
 * Single-method callback that takes one int value.
 */
package app.vod;

public interface HomeRecommendScrollListener {
    void onHomeRecommendScroll(int i);
}
