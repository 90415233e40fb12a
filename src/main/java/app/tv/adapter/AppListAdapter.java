/*
 * Feeds a classic list or grid view with one row per AppInfo, and each row shows the app's icon
 * and label. getView inflates a row only when no recycled view is offered. It stores the icon and
 * label views it finds in a holder tagged on the row, and on later calls reads them back from the
 * tag instead of searching again. The item list is held by reference from the constructor, so
 * counts and positions follow whatever that list holds.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.Logger;
import com.pelsatro.goddess.publics.TVApplication;
import core.base.common.model.AppInfo;

import java.util.List;

public class AppListAdapter extends BaseAdapter{

	/**
	 * Inflation uses the application instance rather than a caller's context.
	 */
	private Context context = TVApplication.getInstance();
	private List items;

	public AppListAdapter(List items) {
		this.items = items;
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
		
		AppViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new AppViewHolder();
			view = LayoutInflater.from(context).inflate(LayoutRes.appItem, null);
			holder.setIcon(holder, (ImageView) view.findViewById(ResourceIds.iconView));
			holder.setLabel(holder, (TextView) view.findViewById(ResourceIds.labelView));
			view.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
			view = convertView;
		}
		
		// Items must be AppInfo; any other type fails the cast. An entry whose package name equals
		// the running application's own package only has its label logged and is not bound.
		AppInfo info = (AppInfo) items.get(position);
		String pkgName = info.getPackageName();
		if(pkgName.equals(TVApplication.getInstance().getPackageName())){
			Logger.error(info.getLabel());
		}else{
			holder.getIcon(holder).setImageDrawable(info.getIcon());
			holder.getLabel(holder).setText(info.getLabel());
		}
		
		return view;
	}

	/**
	 * Each accessor takes the holder it should act on as a parameter and reads or writes that
	 * holder's fields.
	 */
	private class AppViewHolder {
		private ImageView icon;
		private TextView label;

		private ImageView getIcon(AppViewHolder holder) {
			return holder.icon;
		}

		private TextView getLabel(AppViewHolder holder) {
			return holder.label;
		}

		private void setIcon(AppViewHolder holder, ImageView icon) {
			holder.icon = icon;
		}

		private void setLabel(AppViewHolder holder, TextView label) {
			holder.label = label;
		}
	}
    
}
