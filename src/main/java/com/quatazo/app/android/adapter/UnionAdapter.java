/*
 * Fills rows of a list view from a list of UnionBean records, each row showing an icon, a name and
 * an intro. getView inflates kind_item for new rows, caches the row's three child views in a
 * ViewHolder kept as the view's tag, and fills them from the bean at that position. setImage turns
 * the bean's numeric union id into a drawable name, which changeView then resolves at run time.
 */
package com.quatazo.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.bean.UnionBean;

import java.util.List;

public class UnionAdapter extends BaseAdapter {
	private List<UnionBean> unionBeans;
	private Context context;

	public UnionAdapter(List<UnionBean> unionBean, Context context) {
		this.unionBeans = unionBean;
		this.context = context;
	}

	@Override
	public int getCount() {
		return unionBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return unionBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids follow the order of the list and not the
		// beans themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A non-null convertView is a recycled row that already carries the ViewHolder tag set in
		// the first branch, so the findViewById lookups run only once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kind_item, null);
			viewHolder = new ViewHolder();
			viewHolder.kindConten = (TextView) convertView
					.findViewById(R.id.kind_content);
			viewHolder.kindName = (TextView) convertView
					.findViewById(R.id.kind_name);
			viewHolder.kindIconImageView = (ImageView) convertView
					.findViewById(R.id.kind_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		setImage(unionBeans.get(position).getUnionId(),viewHolder.kindIconImageView);
		viewHolder.kindConten.setText(unionBeans.get(position).getUnionIntro());
		viewHolder.kindName.setText(unionBeans.get(position).getUnionName());
		return convertView;
	}

	private void setImage(int type,ImageView imageView) {
		// Ids 1 to 15 each map to one drawable name; any other id falls to the default case and
		// leaves the image view as it is.
		switch (type) {
		case 1:
			changeView(imageView,"union_dianle");
			break;
		case 2:
			changeView(imageView,"union_diancai");
			break;
		case 3:
			changeView(imageView,"union_duomeng");
			break;
		case 4:
			changeView(imageView,"union_datouniao");
			break;
		case 5:
			changeView(imageView,"union_keke");
			break;
		case 6:
			changeView(imageView,"union_zhongyi");
			break;
		case 7:
			changeView(imageView,"union_guomeng");
			break;
		case 8:
			changeView(imageView,"union_yeguo");
			break;
		case 9:
			changeView(imageView,"union_ledian");
			break;
		case 10:
			changeView(imageView,"union_wanpu");
			break;
		case 11:
			changeView(imageView,"union_xiaotang");
			break;
		case 12:
			changeView(imageView,"union_jiongyou");
			break;
		case 13:
			changeView(imageView,"union_beiduo");
			break;
		case 14:
			changeView(imageView,"union_jingdai");
			break;
		case 15:
			changeView(imageView,"union_diqi");
			break;

		default:
			break;
		}
	}

	// Looks up the drawable by its resource name in this package
	private void changeView(ImageView imageView,String UnionIcon) {
		// getIdentifier searches this app's package for a drawable with that name and returns 0
		// when none exists.
		int resID = context.getResources().getIdentifier(UnionIcon, "drawable",
				context.getPackageName());
		imageView.setImageResource(resID);
	
	}

	static class ViewHolder {
		ImageView kindIconImageView;
		TextView kindConten;
		TextView kindName;

	}

}
