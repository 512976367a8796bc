/*
 * Gathers the broker server's request addresses as constant strings, each built by joining one
 * shared prefix with a path, so that callers can pass them straight to requests. The class holds
 * only constants, so there is no state to share and no order in which it must be used.
 */
package com.valtavan.constant;

/**
 * 接口地址：Volley 请求直接使用的完整地址，都在经纪人服务器 https://broker.example/app/broker/ 下
 */
public class Urls {
	/**
	 * This prefix is its own literal, even though it has the same value as Config.prefixUrlQF.
	 * Changing one of them does not change the other, so a new server base has to be set in both
	 * places.
	 */
	private static final String PREFIX = "https://broker.example/app/broker/";

	/** 检测手机号及验证码 */
	public static final String isRegistered_reg_url = PREFIX + "register/isRegistered";
	/** 注册（成功即登录） */
	public static final String user_reg_url = PREFIX + "register/submit";
	/** 开放注册的城市 */
	public static final String reg_city_url = PREFIX + "register/cityList";
	/** 按城市查公司 */
	public static final String query_company_url = PREFIX + "register/queryCompany";
	/** 按公司查门店 */
	public static final String query_branchs_url = PREFIX + "register/queryBranchs";
	/** 城市的区域 */
	public static final String query_areas_url = PREFIX + "register/queryAreas";
	/** 区域的板块 */
	public static final String query_modules_url = PREFIX + "register/queryModules";
	/** 提交认证资料 */
	public static final String legalize_url = PREFIX + "legalize/submit";
	/** 经纪人信息 */
	public static final String GET_PERSON_INFO = PREFIX + "center/personInfo";
	/** 新消息（notifyId 之后） */
	public static final String GET_NEW_NOTIFY = PREFIX + "appnotify/newnotify";
	/** 上报已读到的最大 notifyId */
	public static final String READ_NOTIFY = PREFIX + "appnotify/readnotify";
	/** 师傅带你飞首页 */
	public static final String GET_FLY_INDEX = PREFIX + "sffly/index";
	/** 余额 */
	public static final String GET_MONEY_BLANCE = PREFIX + "sffly/balance";
	/** 收支明细 */
	public static final String GET_TRADE_DETAIL = PREFIX + "sffly/tradeDetail";
	/** 提现 */
	public static final String GET_WITHDRAW = PREFIX + "sffly/withdraw";
	/** 银行列表 */
	public static final String GET_BANK_LIST = PREFIX + "sffly/bankList";
	/** 开户省市 */
	public static final String GET_OPEN_CITY = PREFIX + "sffly/openCity";
	/** 师傅排行 */
	public static final String GET_SF_LIST = PREFIX + "sffly/sfRank";
	/** 我的徒弟 */
	public static final String GET_TD_LIST = PREFIX + "sffly/tdList";
}
