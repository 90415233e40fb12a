/*
 * Inflates one row layout and gives binders chained setters that reach its child views by id.
 * Views found by id are cached for each helper. The helper tags itself onto its root view so that
 * obtain can recover it from a recycled view, and each setter returns the helper so calls can be
 * chained. setTextAdaptive keeps a default text size for each view so it can shrink long text and
 * restore short text, and loadImage fetches a URL built from the configured base URL through
 * Glide.
 */
package app.tv.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.ResourceIds;
import app.res2.StringIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.publics.TVApplication;
import config.AppConfig;

public class ViewHolderHelper {

    /**
     * Cache of child views keyed by view id, filled by findView on first lookup.
     */
    private final SparseArray views;
    /**
     * Each view's original text size in pixels, captured the first time setTextAdaptive touches
     * that view.
     */
    private final SparseArray<Float> defaultTextSizes = new SparseArray<>();
    private int layoutId;
    private View rootView;
    private Context context;
    private int itemPosition;
    private Dialog dialog;

    private ViewHolderHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.itemPosition = position;
        this.views= new SparseArray();
        this.layoutId = layoutId;

        // A layout id of 0 or less inflates nothing and leaves rootView null.
        if (this.layoutId > 0) {
            // Inflated against the parent so the layout params resolve, but not attached;
            // RecyclerView attaches item views itself.
            this.rootView = LayoutInflater.from(context).inflate(layoutId, parent,  false);
            this.rootView.setTag(ResourceIds.helperTag, this);
        }
    }

    public static ViewHolderHelper obtain(Context context, View view, ViewGroup viewGroup, int layoutId, int position) {
        // Reuses the helper stored on a recycled view only when it was built for the same layout;
        // otherwise a fresh helper inflates a new root.
        ViewHolderHelper helper = view != null ? (ViewHolderHelper) view.getTag(ResourceIds.helperTag) : null;
        if ((helper == null) || helper.getLayoutId() != layoutId) {
            helper = new ViewHolderHelper(context, viewGroup, layoutId, position);
        } else {
            helper.setPosition(position);
        }

        return helper;
    }

    public static ViewHolderHelper create(Context context, ViewGroup viewGroup, int layoutId) {
        // With no view to recycle, this always builds a new helper, starting at position 0.
        return obtain(context, null, viewGroup, layoutId, 0);
    }

    public View getRootView() {
        return rootView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public View findView(int viewId) {
        View view = (View) this.views.get(viewId);
        if (view == null) {
            if (this.rootView != null) {
                view = this.rootView.findViewById(viewId);
            } else if (this.dialog != null) {
                view = this.dialog.findViewById(viewId);
            }

            // A lookup that finds nothing stores null, so the next call searches again rather than
            // reusing a result.
            this.views.put(viewId, view);
        }

        return view;
    }

    public ViewHolderHelper setBackgroundRes(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHolderHelper setImage(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolderHelper setImageRes(int viewId, int resId){
        ImageView view = (ImageView) findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolderHelper setPosition(int position) {
        this.itemPosition = position;
        return this;
    }

    public ViewHolderHelper setText(int viewId,String text){
        // Each setter casts the looked-up view, so the id must name a view of that type in the
        // layout.
        TextView tv = (TextView) findView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolderHelper setTextColor(int viewId,int color){
        TextView tv = (TextView) findView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolderHelper setTextAdaptive(int viewId, String text) {
        TextView tv = (TextView) findView(viewId);
        Float defaultSize = defaultTextSizes.get(viewId);
        if (defaultSize == null) {
            // getTextSize is in pixels. It is captured before this method changes anything, so it
            // holds the layout's own size.
            defaultSize = tv.getTextSize();
            defaultTextSizes.put(viewId, defaultSize);
        }
        // Example: a 10-character title is drawn at 26 in TextView's default scaled-pixel unit. A
        // 4-character title gets the saved pixel size back, so a recycled row does not stay small.
        if (text.length() > 6) {
            tv.setTextSize(26);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
        }
        tv.setText(text);
        return this;
    }

    public ViewHolderHelper setVisibility(int viewId,int visibility){
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;
    }


    public ViewHolderHelper loadImage(int viewId, String url){
        final ImageView imageView = (ImageView) findView(viewId);
        // The same placeholder resource is used while loading, when the URL is null and on error.
        RequestOptions options = new RequestOptions()
                .placeholder(StringIds.placeholder)
                .fallback(StringIds.placeholder)
                .error(StringIds.placeholder);

        // Glide is bound to the application instance, so the request is not tied to any activity's
        // lifecycle. The path is appended directly to the configured base URL with no separator
        // added.
        Glide.with(TVApplication.getInstance())
                .load(AppConfig.getConfig().getBaseUrl() + url).apply(options)
                .into(imageView);

        return this;
    }

}
