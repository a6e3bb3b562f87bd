package com.normetor.yellowpages.activity;

import android.app.Activity;

/**
 * 查询余额页面
 */
public class CheckBalanceActivity extends Activity 
				{

}
