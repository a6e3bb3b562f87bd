package com.normetor.yellowpages.util;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PhoneUtil {
  /**
   * typeid is appended right after "type=c", so 108 requests "...type=c108".
   */
  private static String URL = "http://203.0.113.10/JuHePlus/telHyAction.do?method=getTelByType&type=c";
	/**
	 * One client is shared by every request.
	 */
	private static FinalHttp finalHttp = new FinalHttp();
/**
 * 车露
 */
 public static final int CAR_ID = 108;//车露
 public static final int EXPRESS_ID = 122;//	酒店快递
 public static final int DELICACIES_ID = 119;//美食
 public static final int HOTEL_ID = 124;//	酒店
 public static final int BANK_ID = 123;//	银行邮政
 public static final int DRIVER_ID = 126;//	道路应急
 public static final int FINANCE_ID = 128;//	金融服务
 public static final int GAME_ID = 17;//	游戏
 public static final int AFTERSALES_ID = 592;// 全国手机售后
 public static final int ECOMMERCE_ID = 132;//	电子商务
 public static final int HOTLINE_ID = 129;//	热门投诉
 public static final int AVIATION_ID = 136;//民航
	/**
	 * @category 通过类型id获取电话
	 * @param typeid
	 *            ：常量
	 * @param mAjaxCallBack
	 *            回调函数AjaxCallBack<? extends Object>
	 */
	public static void phoneRequest(int typeid,
			AjaxCallBack<? extends Object> mAjaxCallBack) {
		// Returns at once; the response arrives in mAjaxCallBack.
		finalHttp.get(URL + typeid, mAjaxCallBack);
	}
}
