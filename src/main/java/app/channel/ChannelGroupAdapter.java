/*
 * Shows a row that can mix ChannelGroup entries with other objects. Each ChannelGroup is wrapped
 * in a ChannelGroupItem carrying an index before its holder binds it, while other objects go to
 * the holder unchanged. The view type, chosen per item, decides which holder ViewHolderFactory
 * builds.
 */
package app.channel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.live.bean.ChannelGroup;

import java.util.List;

import app.home.ui.MovieGroupViewHolder;
import app.home.ui.ViewHolderFactory;

import app.channel.item.ChannelGroupItem;

public class ChannelGroupAdapter extends RecyclerView.Adapter {

    private List items;

    public ChannelGroupAdapter(List items){
        this.items=items;
    }

    public void bindItem(MovieGroupViewHolder holder,int position){
        Object obj = items.get(position);
        if(obj instanceof ChannelGroup){
            ChannelGroup item = (ChannelGroup)obj;
            ChannelGroupItem groupItem=new ChannelGroupItem();
            // Only the first row can be shifted: a first group with a null channelG gets index 1
            // and one with a channelG gets 0, while for example the group at position 3 always
            // gets 3.
            if(position==0){
                if(item.getChannelG()==null){
                    groupItem.setIndex(position+1);
                }else{
                    groupItem.setIndex(position);
                }
            }else{
                groupItem.setIndex(position);
            }
            groupItem.setGroup(item);

            holder.bindItem(holder.itemView,groupItem);

        }else{
            holder.bindItem(holder.itemView,items.get(position));
        }

    }

    @Override
    public MovieGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.create(parent,viewType);
    }

    public int getItemCount() {
        return items.size();
    }

    public int getItemViewType(int position) {
        Object obj = items.get(position);
        // Groups with a channelG use type 7; groups without one, and all other objects, use type
        // 6.
        if(obj instanceof ChannelGroup){
            if(((ChannelGroup) obj).getChannelG()==null){
                return 6;
            }
            return 7;
        }
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((MovieGroupViewHolder)holder,position);
    }
}
