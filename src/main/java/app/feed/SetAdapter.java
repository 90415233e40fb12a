/*
 * Shows one row per SingleSet with a start time, a name and a check icon, using the programItem
 * layout and holder caching. The time is the start value formatted as hour and minute when
 * present, otherwise the stored start-time text. Each bind logs the item's times and replay value,
 * then marks the row whose film id equals the string saved under "forShowTitle".
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

import util.Logger;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.DateUtils;

/**
 * 点播节目
 */
public class SetAdapter extends BaseAdapter {

	private Context context = TVApplication.getInstance();
	private List items;

	public SetAdapter(List list) {
		this.items = list;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		   SetHolder holder = null;
		   if (convertView == null) {
			  holder = new SetHolder();
		      convertView = LayoutInflater.from(context).inflate(LayoutRes.programItem, null);
		      
		      holder.timeView = (TextView) convertView.findViewById(ResourceIds.timeText);
		      holder.nameView = (TextView) convertView.findViewById(ResourceIds.titleText);
		      holder.checkView = (ImageView) convertView.findViewById(ResourceIds.checkIcon);
		      convertView.setTag(holder);
		   } else {
		      holder = (SetHolder) convertView.getTag();
		   }

		   // Read on every bind so the mark follows the latest saved selection.
		   String selectedId = helperSharedPreferences.getString("forShowTitle", context);

		   SingleSet dataItem = (SingleSet) items.get(position);
		   String startTime = "";
		   // The start value wins; the start-time text is the fallback and is shown without
		   // reformatting.
		   if (dataItem.getStart() != null) {
			   startTime = DateUtils.formatHourMinute(dataItem.getStart());
		   } else {
			   startTime = dataItem.getStartTime();
		   }
		   Logger.debug(""+dataItem.getStartTime()+",开始："+startTime+",结束:"+dataItem.getEndTime() +",Replay录制:"+dataItem.getReplay());
		   // Concatenating with an empty string always hands setText a String.
		   holder.timeView.setText(""+startTime);
		   holder.nameView.setText(dataItem.getName());
		   String filmId = dataItem.getFilmId();
		   if (filmId == null) {
			   // A missing id becomes "1", so an item without an id is marked whenever the saved
			   // selection is "1".
			   filmId = "1";
		   }
		   // mark the item currently selected for showing
		   if (filmId.equals(selectedId)) {
			   holder.checkView.setVisibility(View.VISIBLE);
		   } else {
			  // INVISIBLE keeps the icon's space and clears a mark left on a recycled row.
			  holder.checkView.setVisibility(View.INVISIBLE);
		   }

		   return convertView;
	}

	public class SetHolder {
	  public TextView timeView;
	  public TextView nameView;
	  private ImageView checkView;
	}
	
}
