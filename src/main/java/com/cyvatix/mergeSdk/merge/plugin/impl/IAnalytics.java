package com.cyvatix.mergeSdk.merge.plugin.impl;

/**
 * Statistics plugin contract. Note that login takes the level as a String while levelup takes an
 * int.
 */
public interface IAnalytics {
	/**
	 * Type id 5 identifies the analytics plugin kind.
	 */
	public final static int PLUGIN_TYPE = 5;

	/**
	 * 游戏用户登录统计
	 * @param levelId 角色等级
	 */
	void login(String levelId);
	
	/**
	 * 游戏用户登出统计
	 */
	void logout();
	
	/**
	 * 角色升级统计
	 * @param levelId 角色等级
	 */
	void levelup(int levelId);
	
	/**
	 * 充值统计
	 * @param amount 充值金额
	 * @param type 充值方式
	 */
	void pay(double amount,int type);
	
	/**
	 * 购买道具统计
	 * @param itemName 道具名
	 * @param count 道具数量
	 * @param price 道具价格
	 */
	void buy(String itemName,int count,double price);
	
	/**
	 * 道具使用统计
	 * @param itemName 道具名
	 * @param count 道具数量
	 * @param price 道具价格
	 */
	void use(String itemName,int count,double price);
	
	/**
	 * 游戏开始统计
	 * @param levelId 关卡id
	 */
	void startLevel(String levelId);
	
	/**
	 * 游戏完成统计
	 * @param levelId 关卡id
	 */
	void finishLevel(String levelId);
	
	/**
	 * 游戏失败统计
	 * @param levelId 关卡id
	 */
	void failLevel(String levelId);
	
	/**
	 * 任务开始统计
	 * @param taskId 任务id
	 * @param type 任务类型
	 */
	void startTask(String taskId,String type);
	
	/**
	 * 任务完成统计
	 * @param taskId 任务id
	 */
	void finishTask(String taskId);
	
	/**
	 * 任务失败统计
	 * @param taskId 任务id
	 */
	void failTask(String taskId);
	
	/**
	 * 游戏获得虚拟币统计
	 * @param item 物品名称
	 * @param num 物品数量
	 * @param amount 物品单价
	 * @param type 获得虚拟币方式
	 */
	void bonus(String item,int num,double amount,int type);
}
