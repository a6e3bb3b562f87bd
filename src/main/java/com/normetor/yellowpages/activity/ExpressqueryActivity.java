/*
 * Shows the shipment steps that ExpressActivity passes in. initView sets the title, shows the back
 * button and binds the list view to an ExpressqueryListAdapter over the list stored under the
 * extra "ExpressDetails". Pressing the back button finishes the activity.
 */
package com.normetor.yellowpages.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.adapter.ExpressqueryListAdapter;
import com.normetor.yellowpages.bean.Express;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

/**
 * 快递查询页面
 * 
 */
public class ExpressqueryActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private ListView lv;
	private TextView tv_title;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout is applied
		// right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_expressquery"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		mContext = this;
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "title_expressquery"));
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		// The extra key must match the one ExpressActivity uses. If the activity is started
		// without it, the adapter receives a null list.
		Intent intent = getIntent();
		ArrayList<Express> alist = intent
				.getParcelableArrayListExtra("ExpressDetails");
		lv = (ListView) this.findViewById(MResource.getIdByName("id", "lv_expressquery"));
		ExpressqueryListAdapter adapter = new ExpressqueryListAdapter(mContext,
				alist);
		lv.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}

	}
}
