/*
 * Loads a fixed recharge page in a WebView with JavaScript enabled, under the shared custom title
 * bar. The title bar's back button closes the activity.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.yellowpages.util.MResource;

public class RechargeActivity extends Activity implements OnClickListener{

	private WebView wv;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout set
		// after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_recharge"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName("layout", "title"));
		wv = (WebView) findViewById(MResource.getIdByName("id", "wv"));
		WebSettings webSettings = wv.getSettings();
		// JavaScript is switched on before loadUrl, so scripts run from the first page load.
		webSettings.setJavaScriptEnabled(true);
		wv.loadUrl("https://op.juhe.cn/ofpay/pay/recharge");
		initTitleView();
	}

	private void initTitleView(){
		TextView tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "title_recharge"));
		ImageView iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view this listener handles.
		if(v.getId() == MResource.getIdByName("id", "iv_back")){
			finish();
		}
	}
	
}
