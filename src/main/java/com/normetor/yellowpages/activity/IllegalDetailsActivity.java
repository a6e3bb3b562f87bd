/*
 * Shows the IllegalDetailsBean list that IllegalActivity put in the intent under the key
 * IllegalDetails, through IllegaldetailsListAdapter in a ListView, with a custom title bar whose
 * back icon finishes the activity.
 */
package com.normetor.yellowpages.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.adapter.IllegaldetailsListAdapter;
import com.normetor.yellowpages.bean.IllegalDetailsBean;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

public class IllegalDetailsActivity extends Activity implements
		View.OnClickListener {

	private Context mContext;
	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and the title layout is
		// applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_illegal_details"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName("layout", "title"));
		mContext = this;
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "title_illegaldetails"));
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		// Reads the parcelable list under the same key IllegalActivity writes, and passes it
		// straight to the adapter.
		ArrayList<IllegalDetailsBean> lists=getIntent().getParcelableArrayListExtra("IllegalDetails");
		lv=(ListView) findViewById(MResource.getIdByName("id", "lv_illegal_details"));
		IllegaldetailsListAdapter adapter=new IllegaldetailsListAdapter(mContext,lists);
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			this.finish();
		}
	}

}
