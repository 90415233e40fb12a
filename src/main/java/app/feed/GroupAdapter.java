/*
 * Shows one row per FilmGroup, labelled with the date of the group's first film formatted as a
 * Chinese date with weekday. Rows come from the dateItem layout, with the title view cached in a
 * GroupHolder tag. getView casts its parent to MListView, so the adapter can only serve that list
 * type.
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

import model.Film;
import model.FilmGroup;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.DateUtils;

/**
 * 点播节目分组集
 */
public class GroupAdapter extends BaseAdapter {

	private Context context = TVApplication.getInstance();
	private List items;

	public GroupAdapter(List list) {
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
		   GroupHolder holder = null;
		   if (convertView == null) {
			  holder = new GroupHolder();
		      convertView = LayoutInflater.from(context).inflate(LayoutRes.dateItem, null);
		      
		      holder.titleView = (TextView) convertView.findViewById(ResourceIds.titleText);
		      convertView.setTag(holder);
		   } else {
		      holder = (GroupHolder) convertView.getTag();
		   }
		  // skip binding while the list is only measuring its rows
		  if (!((MListView)parent).isOnMeasure) {
			  FilmGroup dataItem = (FilmGroup) items.get(position);
			  // A group with no films leaves the title text as it was.
			  if (dataItem.getFilms().size()>0) {
				  Film firstFilm = dataItem.getFilms().get(0);
				  String date = null;
				  if (firstFilm.getDate() != null) {
					date = firstFilm.getDate();  
				  }
				  if (firstFilm.getName() != null) {
					  // The current year text is put in front of the date before formatting; this
					  // runs only when the first film has a name.
					  holder.titleView.setText(DateUtils.formatChineseDateWeekday(DateUtils.currentYearText() + date));
				  }
			  } 
			  // Moves the title above its sibling views in the row's drawing order.
			  holder.titleView.bringToFront();
		  }
		  
		  return convertView;
	}

	public class GroupHolder {
	  public TextView titleView;
	}
	
}
