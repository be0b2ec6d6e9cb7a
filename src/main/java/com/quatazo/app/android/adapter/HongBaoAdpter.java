/*
 * Binds the user's red packets to list rows. Each row shows title, credit and time, and its open
 * button is enabled only while the packet's status is 0. A click passes the packet and its row
 * position to the CallBack. update appends a page to the list the caller passed in and redraws.
 */
package com.quatazo.app.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.bean.Hongbao;

import java.util.List;

/**
 * The red-packet list; a row's open button hands its packet to the CallBack.
 */
public class HongBaoAdpter extends BaseAdapter {
	/**
	 * daKai is called from the open button's click, with the clicked packet and its index in
	 * hongbaos.
	 */
	public interface CallBack {
		void daKai(Hongbao hongbao, int position);
	}

	/**
	 * This is the caller's list itself, not a copy, so changes made through update or from outside
	 * both alter what the rows show.
	 */
	public List<Hongbao> hongbaos;
	private CallBack callBack;

	public HongBaoAdpter(List<Hongbao> hongbaos, CallBack callBack) {
		this.hongbaos = hongbaos;
		this.callBack = callBack;
	}

	/** Adds the next page's packets. */
	public void update(List<Hongbao> page) {
		// An empty page adds nothing but still redraws the list.
		hongbaos.addAll(page);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hongbaos.size();
	}

	@Override
	public Object getItem(int position) {
		return hongbaos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the row layout's root layout params are not applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hongbao_item, null);
		}
		final Hongbao hongbao = hongbaos.get(position);
		((TextView) convertView.findViewById(R.id.hongbao_content)).setText(hongbao.getHongbaoTitle());
		((TextView) convertView.findViewById(R.id.HongBao_jinbi)).setText(hongbao.getHongbaoCredit() + "易钻");
		((TextView) convertView.findViewById(R.id.hongbao_time)).setText(hongbao.getAddTime());
		TextView openButton = (TextView) convertView.findViewById(R.id.dakai);
		// Only a packet still waiting can be opened.
		boolean waiting = hongbao.getHongbaoStatus() == 0;
		openButton.setText(waiting ? "拆红包" : "已拆开");
		openButton.setEnabled(waiting);
		// A new listener is set on every bind, so a recycled row always reports its current packet
		// and position rather than an earlier one.
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.daKai(hongbao, position);
			}
		});
		return convertView;
	}
}
