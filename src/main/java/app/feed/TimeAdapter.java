/*
 * Shows one date row per BackDataItem, using the dateItem layout with its label cached in a
 * TimeHolder tag. The label is the item's time passed through formatEpochDate and then
 * formatCstDateLabel. getView casts its parent to MListView, so the adapter can only serve that
 * list type.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.view.MListView;

import java.util.List;

import backdata.BackDataItem;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.DateUtils;

/**
 * 点播时间Adapter
 */
public class TimeAdapter extends BaseAdapter {

	private Context context = TVApplication.getInstance();
	private List items;

	public TimeAdapter(List list) {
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
		   TimeHolder holder = null;
		   if (convertView == null) {
			  holder = new TimeHolder();
		      convertView = LayoutInflater.from(context).inflate(LayoutRes.dateItem, null);
		      
		      holder.label = (TextView) convertView.findViewById(ResourceIds.titleText);
		      convertView.setTag(holder);
		   } else {
		      holder = (TimeHolder) convertView.getTag();
		   }
		  // skip binding while the list is only measuring its rows
		  if (!((MListView)parent).isOnMeasure) {
			  BackDataItem item = (BackDataItem) items.get(position);
			  // An item with no time leaves the label's text and drawing order as they were.
			  if (item.getTime() != null) {
				  // Concatenating with an empty string hands setText a String; bringToFront then
				  // lifts the label above its siblings.
				  holder.label.setText(DateUtils.formatCstDateLabel(DateUtils.formatEpochDate(item.getTime())) + "");
				  holder.label.bringToFront();
			  }
		  }
		  
		  return convertView;
	}

	public class TimeHolder {
	  public TextView label;
	}
	
}
