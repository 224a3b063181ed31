package com.melleTo;

import android.content.Context;

import java.util.HashMap;

/**
 * Abstract statistics backend: every concrete agent must implement each call here, so adding a
 * method forces a change in every subclass. Only init reports a result, as a boolean. The other
 * calls return nothing, so their failures stay inside the implementation. The params maps are raw
 * HashMaps with no declared key or value types. Lifecycle calls and trackEvent variants take a
 * Context. onEvent, the page calls and the payment calls take none.
 */
public abstract class BaseAgent {

	/**
	 * 初始化
	 * 
	 * @param context
	 * 
	 */
	public abstract boolean init(Context context);

	/**
	 * 设置渠道
	 *   
	 * @param context
	 * @param channel
	 * 
	 */
	public abstract void setChannel(Context context, String channel);

	/**
	 * 挂接游戏
	 * 
	 * @param context
	 * 
	 */
	public abstract void attach(Context context);

	/**
	 * 登录游戏
	 * 
	 * @param context
	 * @param accountId 账号Id
	 * @param channelId 渠道Id
	 * 
	 */
	public abstract void login(Context context, String accountId, String channelId);

	/**
	 * 离开游戏
	 * 
	 * @param context
	 * 
	 */
	public abstract void onPause(Context context);

	/**
	 * 回到游戏
	 * 
	 * @param context
	 * 
	 */
	public abstract void onResume(Context context);

	/**
	 * 自定义事件(基础版)
	 *
	 * @param id
	 * 
	 */
	public abstract void onEvent(String id);

	/**
	 * 自定义事件(高级版)
	 *
	 * @param context
	 * @param id
	 * @param params
	 * 
	 */
	public abstract void trackEventWithParams(Context context, String id, HashMap params);


	/**
	 * 带有次数的统计事件
	 *
	 * @param context
	 * @param id
	 * @param params
	 * @param numerical
	 * 
	 */
	public abstract void trackEventWithParamsAndCount(Context context, String id, HashMap params, int numerical);


	/**
	 * 页面开始
	 *
	 * @param page
	 */
    public abstract void onPageStart(String page);

	/**
	 * 页面结束
	 *
	 * @param page
	 */
    public abstract void onPageEnd(String page);

	/**
	 * 设置用户的ID
	 * 
	 * @param userId
	 * 
	 */
	public abstract void setUserId(String userId);


	/**
	 * 用户升级
	 * 
	 * @param level
	 */
    public abstract void setLevel(int level);

	/**
	 * 战斗胜利
	 * 
	 * @param mapId
	 *            : 关卡ID
	 * @param duration
	 *            : 关卡所花的时间
	 * @param score
	 */
	public abstract void reportOrder(String mapId, int duration, double score);

	/**
	 * 付费接口
	 * 
	 * @param orderId
	 *            : 订单id
	 * @param currencyType
	 *            : 代币币种类型
	 * @param currencyAmount
	 *            : 所购买商品金额
	 * @param count
	 */
	public abstract void recordPaymentWithCount(String orderId, int currencyType,
			double currencyAmount, int count);

	/**
	 * 付费接口
	 * 
	 * @param orderId
	 *            : 订单id
	 * @param currencyType
	 *            : 代币币种类型
	 * @param currencyAmount
	 *            : 所购买商品金额
	 */
	public abstract void recordPayment(String orderId, int currencyType,
			double currencyAmount);

	/**
	 * 设置用户属性
	 * 
	 * @param ingameId
	 *            : 用户在游戏中的帐号
	 * @param ingamedID
	 */
	public abstract void setUserProperty(String ingameId, String ingamedID);

	/**
	 * 设置位置
	 * 
	 * @param latitude
	 * @param longitude
	 */
	public abstract void setLocation(double latitude, double longitude,
			int longitudefactor);

	/**
	 * 设置金额
	 * 
	 * @param money
	 */
	public abstract void setValue(double money, int flag);

	/**
	 * 购买物品
	 * 
	 * @param amount
	 * @param item
	 * @param number
	 * @param price
	 * @param type
	 */
	public abstract void recordPurchase(double amount, String item, int number,
			double price, int type);

	/**
	 * 启动
	 */
	public abstract void start();

}
