/*
 * Fetches the list of offer unions from the server and opens a union's own screen when one is
 * tapped. onCreate builds the adapter on the unionBeans list before it calls getUnionList. The
 * asynchronous response can then append to that same list and notify the adapter. onItemClick
 * reads the same list by position and chooses the screen by the union's id.
 */
package com.quatazo.app.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.adapter.UnionAdapter;
import com.quatazo.app.android.bean.UnionBean;
import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.util.JsonUtils;
import com.quatazo.app.android.util.LogUtil;
import com.quatazo.app.android.view.MyToast;
import com.hck.httpserver.JsonHttpResponseHandler;
import com.hck.httpserver.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The unions the server lists; a tap opens the offer-wall screen of the union.
 */
public class KindActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The adapter is built on this list, so the response adds items to it in place; being final,
	 * the list itself cannot be replaced.
	 */
	private final List<UnionBean> unionBeans = new ArrayList<UnionBean>();
	private UnionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kind);
		initTitle("赚钱任务");
		ListView listView = (ListView) findViewById(R.id.kind_listview);
		adapter = new UnionAdapter(unionBeans, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getUnionList();
	}

	private void getUnionList() {
		Request.getUnionList(new RequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				LogUtil.D("getUnionList onSuccess:" + response);
				try {
					// A false status shows the server's message instead. A missing key, or data
					// that does not bind to UnionBean[], throws into the catch and leaves the list
					// unchanged.
					if (response.getBoolean("status")) {
						// addAll appends, and the list is loaded only from onCreate, so one fetch
						// fills an empty list.
						unionBeans.addAll(Arrays.asList(JsonUtils.parse(response.getString("data"), UnionBean[].class)));
						adapter.notifyDataSetChanged();
					} else {
						MyToast.showCustomerToast(response.getString("message"));
					}
				} catch (Exception e) {
					showErrorToast();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.D("getUnionList onFailure:" + content + error);
				showErrorToast();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any id other than 2, 3, 8 and 12 falls to default, and the tap does nothing.
		switch (unionBeans.get(position).getUnionId()) {
		case 2:
			startActivity(DianCaiActivity.class);
			break;
		case 3:
			startActivity(DuoMengActivity.class);
			break;
		case 8:
			startActivity(YeGuoActivity.class);
			break;
		case 12:
			startActivity(JiongYouActivity.class);
			break;
		default:
			break;
		}
	}
}
