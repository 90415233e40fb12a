/*
 * Binds one movie row in a list layout, the same way MovieHolder does for tiles, but with the
 * poster taken from getPicPath() instead of getPicPathH(). It sets the name, the poster, a
 * definition badge from a path built with getDefinition(), and the newest label. A click posts a
 * ClickEvent with the movie and its name on the default EventBus. Glide loads run against the
 * application instance and show a placeholder while loading and on failure.
 */
package app.home.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.huishi.auxc.view.LabelView;

import app.res2.DrawableIds;
import app.res2.ResourceIds;
import bus.EventBus;
import config.AppConfig;
import event.ClickEvent;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import util.Logger;

public class MovieListHolder extends MovieGroupViewHolder {

    private ImageView posterView;
    private TextView titleView;
    private LabelView newLabel;
    private Context context;

    public MovieListHolder(Context context,View itemView) {
        super( itemView);
        this.context = context;
        titleView = itemView.findViewById(ResourceIds.title);
        posterView = itemView.findViewById(ResourceIds.poster);
        // The layout must provide views under all three ids, or the later calls on them fail.
        newLabel = itemView.findViewById(ResourceIds.newestLabel);
    }
    @Override
    public void bindGroup(View itemView, Object item,VodMovieGroup movieGroup,int position) {}

    /**
     * 设置新片标签是否显示
     */
    public void setNewestVisible(boolean visible) {
        if (visible) {
            newLabel.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the label from layout entirely, so the row does not reserve space for
            // it.
            newLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 设置画质角标图标
     */
    public void loadDefinitionIcon(View itemView, String iconPath) {
        // The badge view is looked up anew on each call instead of being kept in a field.
        ImageView imageView = itemView.findViewById(ResourceIds.definitionIcon);
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.placeholderImage)
                .fallback(DrawableIds.placeholderImage)
                .error(DrawableIds.placeholderImage) // 加载失败的图
                .transform(new RoundedCorners(10));
        // iconPath is appended to the image host as given, so it must begin with "/". The load is
        // tied to the application, not to an activity.
        Glide.with(TVApplication.getInstance()).load(AppConfig.getConfig().getImageHost()+iconPath)
                .apply(options)
                .into(imageView);
    }



    private void loadPoster(Movie movie) {
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.placeholderImage)
                .fallback(DrawableIds.placeholderImage)
                .error(DrawableIds.placeholderImage);
        Glide.with(TVApplication.getInstance()).asBitmap().load(AppConfig.getConfig().getImageHost()+ movie.getPicPath()) // 视频图片路径
                .apply(options)
                .into(posterView);  // 绑定到 ImageView
    }

    @Override
    public void bindItem(View itemView, Object item) {
        // Any other item type leaves the row showing whatever it was bound to before.
        if(item instanceof  Movie) {
            Movie movie = ((Movie) item);
            titleView.setText(movie.getName());
            loadPoster(movie);
            // 加载画质
            String definitionIconPath = "/uploads/definition/"+movie.getDefinition()+".png";
            loadDefinitionIcon(itemView,definitionIconPath);
            // 新片标签
            setNewestVisible(movie.isNewest());
            // 为当前电影添加 item 点击监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("onItemClick点击:" + movie.getName());
                    ClickEvent clickEvent = new ClickEvent();
                    clickEvent.setName(movie.getName());
                    clickEvent.setMovie(movie);
                    EventBus.getDefault().post(clickEvent);
                }
            });


        }
    }
}
