/*
 * Maps a view type to a holder and its layout. Types 1 to 5 give MovieHolder, MovieListHolder,
 * MovieViewHolder, HistoryViewHolder and GroupTitleHolder. Types 6 to 8 all give ChannelHolder,
 * each with its own channel layout, and any other value falls back to MovieHolder with the default
 * layout.
 */
package app.home.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.res2.LayoutRes;

public abstract class ViewHolderFactory {
    /**
     * 根据视图类型创建对应的 ViewHolder 实例。
     *
     * @param parent   父视图组
     * @param viewType 视图类型
     * @return 创建的 ViewHolder 实例
     */
    public static MovieGroupViewHolder create(ViewGroup parent, int viewType) {
        // Each case inflates into parent without attaching. MovieHolder, MovieListHolder and
        // ChannelHolder also receive the parent's context.
        switch (viewType) {
            case 1:
                return new MovieHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.movieItemLayout, parent, false));

            case 2:
                return new MovieListHolder(parent.getContext(),LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.movieListItemLayout, parent, false));

            case 3:
                return new MovieViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.movieViewItemLayout, parent, false));

            case 4:
                return new HistoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.historyItemLayout, parent, false));

            case 5:
                   return new GroupTitleHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.groupTitleLayout, parent, false));

            case 6:
                return  new ChannelHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.channelItemLayout, parent, false));

            case 7:
                return  new ChannelHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.channelListItemLayout, parent, false));

            case 8:
                return  new ChannelHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.channelGridItemLayout, parent, false));
            // Unknown types, including 0 and negative values, fall back to a MovieHolder on
            // defaultItemLayout instead of failing.
            default:
                return new MovieHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.defaultItemLayout, parent, false));

        }
    }
}
