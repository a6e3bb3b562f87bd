/*
 * A hub screen that routes taps on its tiles to other activities and offers a balance check by
 * SMS. onFunctionButtonClick starts a feature activity or opens the balance dialog. onUsefulClick
 * opens PhoneListActivity tagged with a PhoneUtil category id. The bottom dialog is built once by
 * showDialog and then reused. Its two buttons and the title bar's back icon all route to onClick,
 * where confirming calls getSimOperatorName, which sends an operator-specific SMS through sendMsg.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.util.PhoneUtil;

public class YellowPageActivity extends Activity implements OnClickListener {

	private Dialog checkBalanceDialog;
	private Context mContext;
	private Button bt_cancel;
	private Button bt_enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_yellowpage"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		mContext = this;
		ImageView iv_back = (ImageView) findViewById(MResource.getIdByName(
				"id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
	}

	/**
	 * Each branch compares the tapped view's id with a resource id resolved by name; a view
	 * matching none of them does nothing.
	 */
	public void onFunctionButtonClick(View view) {

		if (view.getId() == MResource.getIdByName("id", "ll_recharge")) {
			startActivity(new Intent(mContext, RechargeActivity.class));
		} else if (view.getId() == MResource.getIdByName("id", "ll_checkbalance")) {
			showDialog();
		} else if (view.getId() == MResource.getIdByName("id", "ll_express")) {
			startActivity(new Intent(mContext, ExpressActivity.class));
		} else if (view.getId() == MResource.getIdByName("id", "ll_illegal")) {
			startActivity(new Intent(mContext, IllegalActivity.class));
		} else if (view.getId() == MResource.getIdByName("id", "ll_train")) {
			startActivity(new Intent(mContext, TrainActivity.class));
		} else if (view.getId() == MResource.getIdByName("id", "ll_hospital")) {
			startActivity(new Intent(mContext, HospitalActivity.class));
		}
	}

	/**
	 * The intent is started even when no id matches, and then it carries no phoneId extra.
	 * ll_express here opens a phone list, separately from that id's branch in
	 * onFunctionButtonClick.
	 */
	public void onUsefulClick(View view) {
		Intent intent = new Intent(mContext, PhoneListActivity.class);
		if (view.getId() == MResource.getIdByName("id", "ll_express")) {
			intent.putExtra("phoneId", PhoneUtil.EXPRESS_ID);
		} else if (view.getId() == MResource.getIdByName("id", "ll_delicacies")) {
			intent.putExtra("phoneId", PhoneUtil.DELICACIES_ID);
		} else if (view.getId() == MResource.getIdByName("id", "ll_aviation")) {
			intent.putExtra("phoneId", PhoneUtil.AVIATION_ID);
		} else if (view.getId() == MResource.getIdByName("id", "ll_hotel")) {
			intent.putExtra("phoneId", PhoneUtil.HOTEL_ID);
		} else if (view.getId() == MResource.getIdByName("id", "ll_bank")) {
			intent.putExtra("phoneId", PhoneUtil.BANK_ID);
		} else if (view.getId() == MResource.getIdByName("id", "ll_drivers")) {
			intent.putExtra("phoneId", PhoneUtil.DRIVER_ID);
		} else if (view.getId() == MResource.getIdByName("id", "ll_finance")) {
			intent.putExtra("phoneId", PhoneUtil.FINANCE_ID);
		} else if (view.getId() == MResource.getIdByName("id", "ll_game")) {
			intent.putExtra("phoneId", PhoneUtil.GAME_ID);
		} else if (view.getId() == MResource.getIdByName("id", "ll_aftersales")) {
			intent.putExtra("phoneId", PhoneUtil.AFTERSALES_ID);
		}else if (view.getId() == MResource.getIdByName("id", "ll_ecommerce")) {
			intent.putExtra("phoneId", PhoneUtil.ECOMMERCE_ID);
		}else if (view.getId() == MResource.getIdByName("id", "ll_car")) {
			intent.putExtra("phoneId", PhoneUtil.CAR_ID);
		}else if (view.getId() == MResource.getIdByName("id", "ll_hotline")) {
			intent.putExtra("phoneId", PhoneUtil.HOTLINE_ID);
		}
		startActivity(intent);
	}

	@SuppressLint("InflateParams")
	public void showDialog() {
		// Once built, the dialog and its button listeners are kept, so later calls only show it
		// again.
		if (checkBalanceDialog != null) {
			checkBalanceDialog.show();
			return;
		}
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dialogView = (LinearLayout) inflater.inflate(
				MResource.getIdByName("layout", "dialog_checkbalance"), null);
		checkBalanceDialog = new Dialog(mContext,
				MResource.getIdByName("style", "custom_dialog"));
		WindowManager.LayoutParams layoutParams = checkBalanceDialog.getWindow()
				.getAttributes();
		// Gravity is changed on the window's own attributes object and written back with
		// setAttributes, which anchors the dialog to the bottom edge while the minimum width below
		// makes it span the display.
		layoutParams.gravity = Gravity.BOTTOM;
		int screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		dialogView.setMinimumWidth(screenWidth);// 宽度占满屏幕
		checkBalanceDialog.getWindow().setAttributes(layoutParams);
		checkBalanceDialog.onWindowAttributesChanged(layoutParams);
		// Unlike the loading dialogs in the train screens, this one closes on a back press or an
		// outside touch.
		checkBalanceDialog.setCancelable(true);
		checkBalanceDialog.setCanceledOnTouchOutside(true);
		checkBalanceDialog.setContentView(dialogView);

		bt_cancel = (Button) dialogView.findViewById(MResource.getIdByName(
				"id", "bt_cancel"));
		bt_cancel.setOnClickListener(this);
		bt_enter = (Button) dialogView.findViewById(MResource.getIdByName("id",
				"bt_enter"));
		bt_enter.setOnClickListener(this);
		// Showing a dialog on a finishing activity can fail with a window token error, so the show
		// is skipped then; the built dialog is still kept for later calls.
		if (!isFinishing())
			checkBalanceDialog.show();

	}

	@Override
	public void onClick(View v) {
		// bt_cancel and bt_enter exist only after showDialog has run, and their clicks come only
		// from that dialog, so checkBalanceDialog is non-null in these two branches.
		if (v.getId() == MResource.getIdByName("id", "bt_cancel")) {
			checkBalanceDialog.dismiss();
		} else if (v.getId() == MResource.getIdByName("id", "bt_enter")) {

			// The returned operator name is not used here; the call matters for the SMS it sends.
			getSimOperatorName();
			checkBalanceDialog.dismiss();
		} else if (v.getId() == MResource.getIdByName("id", "iv_back")) {

			finish();
		}
	}

	protected String getSimOperatorName() {
		String operatorName = null;
		// 根据网络运营商代码发送查询余额短信
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// getNetworkOperator returns the registered network's MCC followed by its MNC as digits,
		// and matching is by prefix. For example, 46001 takes the second branch and sends YE to
		// 10010, while a code matching no prefix sends nothing and returns null.
		String operator = tm.getNetworkOperator();
		if (operator.startsWith("46000") || operator.startsWith("46002")) {
			sendMsg("10086", "XCYE");
			operatorName = "中国移动";
		} else if (operator.startsWith("46001")) {
			sendMsg("10010", "YE");
			operatorName = "中国联通";
		} else if (operator.startsWith("46003")) {
			sendMsg("10001", "102");
			operatorName = "中国电信";
		}
		return operatorName;
	}

	private void sendMsg(String phone, String message) {
		Intent intent = new Intent(this, YellowPageActivity.class);
		// The system sends this PendingIntent once the message is sent or fails, which starts
		// YellowPageActivity. Request code and flags are both 0.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		SmsManager sms = SmsManager.getDefault();
		// Requires the SEND_SMS permission; the null service-centre address uses the device
		// default, and the null delivery intent requests no delivery report.
		sms.sendTextMessage(phone, null, message, pi, null);

	}
}
