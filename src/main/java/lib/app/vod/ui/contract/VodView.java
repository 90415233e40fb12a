package lib.app.vod.ui.contract;

/** A VOD screen that receives the movies its loader found. */
public interface VodView {

    void showResult(VodResult result);
}
