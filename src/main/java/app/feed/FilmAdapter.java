/*
 * Feeds a list of Film objects into an Android list, one row per film showing its time, its name
 * and a check icon. getView inflates the programItem layout only when no row is being recycled and
 * keeps the three child views in a FilmHolder stored as the view's tag, so reused rows skip the
 * lookups. The check icon marks the film whose id equals the string saved under "forShowTitle".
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
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

import model.Film;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

/**
 * 点播节目
 */
public class FilmAdapter extends BaseAdapter {

	private Context context = TVApplication.getInstance();
	/**
	 * Kept by reference, so count, items and rows follow the caller's list as it currently stands.
	 */
	private List items;

	public FilmAdapter(List list) {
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
		   FilmHolder holder = null;
		   if (convertView == null) {
			  holder = new FilmHolder();
		      // Inflated without a parent; the views found below are cached, so only this first
		      // pass calls findViewById.
		      convertView = LayoutInflater.from(context).inflate(LayoutRes.programItem, null);
		      
		      holder.timeView = (TextView) convertView.findViewById(ResourceIds.timeText);
		      holder.nameView = (TextView) convertView.findViewById(ResourceIds.titleText);
		      holder.checkView = (ImageView) convertView.findViewById(ResourceIds.checkIcon);
		      convertView.setTag(holder);
		   } else {
		      holder = (FilmHolder) convertView.getTag();
		   }

		   // Read again on every bind, so a newly saved selection shows as soon as the list
		   // redraws.
		   String selectedId = helperSharedPreferences.getString("forShowTitle", context);

		   Film dataItem = (Film) items.get(position);
		   holder.timeView.setText(""+dataItem.getTime());
		   holder.nameView.setText(dataItem.getName());
		   // A film without an id is never marked as selected.
		   String filmId = dataItem.getFilmId();
		   // mark the item currently selected for showing
		   if (filmId != null && filmId.equals(selectedId)) {
			   holder.checkView.setVisibility(View.VISIBLE);
		   } else {
			  // INVISIBLE keeps the icon's space, and resetting it here clears a mark left on a
			  // recycled row.
			  holder.checkView.setVisibility(View.INVISIBLE);
		   }

		   return convertView;
	}

	public class FilmHolder {
	  public TextView timeView;
	  public TextView nameView;
	  private ImageView checkView;
	}
	
}
