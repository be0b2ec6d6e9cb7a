package com.quatazo.app.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.bean.MessageBean;
import com.quatazo.app.android.ui.MessageActivity;

import java.util.List;

/**
 * The message list; a long press on a row asks MessageActivity to delete it.
 */
public class MessageAdpter extends BaseAdapter {
	private Context context;
	private List<MessageBean> msgBeans;

	public MessageAdpter(Context context, List<MessageBean> msgBeans) {
		this.context = context;
		this.msgBeans = msgBeans;
	}

	/** Removes the row of a deleted message. */
	public void updateMsg(int position) {
		msgBeans.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return msgBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return msgBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_message_item, null);
		}
		MessageBean msg = msgBeans.get(position);
		((TextView) convertView.findViewById(R.id.list_message_text)).setText(Html.fromHtml(msg.getContent()).toString());
		((TextView) convertView.findViewById(R.id.list_message_time)).setText(msg.getAddTime());
		// Set on the list, so that a row's tap still reaches its item click listener. The id is the
		// message's index in msgBeans, whatever header rows the list has.
		((AdapterView<?>) parent).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> list, View view, int listPosition, long id) {
				((MessageActivity) context).showDialog(msgBeans.get((int) id).getMessageId(), (int) id);
				return true;
			}
		});
		return convertView;
	}
}
