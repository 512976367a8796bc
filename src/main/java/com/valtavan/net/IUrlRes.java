/*
 * Declares the requests the app makes to its server: city and enum lookups, new-house, second-hand
 * and rental listings, house pictures and layouts, customer records with follow-ups, and area
 * trees. Every parameter is a String, including page numbers, page sizes and coordinates, so
 * callers convert numbers to text before calling. Every method returns a String, and callers must
 * parse it themselves, because the interface fixes no result type. The three map-location listing
 * methods share one argument shape: a city, a bounding box given as minimum and maximum latitude
 * and longitude, a page number and size, a sort key and a keyword.
 */
package com.valtavan.net;

/**
 * 连接服务器做的的接口请求类
 */
public interface IUrlRes {

	/**
	 * 通过页面参数请求首页数据
	 * 
	 * @return
	 */
	public String getEnumInfo(String flag);

	/**
	 * 获取所有城市的列表
	 */
	public String getQFCityList();

	/**
	 * 获取枚举数据
	 * 
	 * @param flag
	 * @return
	 */
	public String getEnums(String flag);

	/**
	 * 获取当前可登录人员类别的枚举值
	 */
	public String getRequestEnumInfo();

	/**
	 * 获取经纪人我负责的房源
	 * 
	 * @return
	 */
	public String getBrokerFangList(String page, String pageSize, String type,
			String keyword);

	/**
	 * 搜索新房
	 * 
	 * @param cityId
	 *            城市ID
	 * @param keyword
	 * @return
	 */
	public String searchNewHouseByKeyWord(String cityId, String keyword);

	/**
	 * 根据位置（经纬度+筛选项）获取新房列表数据
	 */
	public String getNewHouseListByMapLocation(String cityId, String minLat,
			String maxLat, String minLng, String maxLng, String pageNo,
			String pageSize, String sort, String keyword);

	/**
	 * 新房详情
	 */
	public String getNewHouseDetail(String cityId, String houseId);

	/**
	 * 新房配图
	 * 
	 * @param houseId
	 * @param kindId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public String getNewHousePics(String houseId, String kindId,
			String pageNo, String pageSize);

	/**
	 * 新房户型列表
	 */
	public String getHuxinTypes(String houseId);

	/**
	 * 搜索二手房
	 * 
	 * @param cityId
	 * @param keyword
	 * @return
	 */
	public String searchSecondHandFangByKeyWord(String cityId, String keyword);

	/**
	 * 根据位置获取二手房/出租房列表-----仅获得房源信息
	 */
	public String getSecondHandFangListByMapLocation(String cityId,
			String minLat, String maxLat, String minLng, String maxLng,
			String pageNo, String pageSize, String sort, String keyword);

	/**
	 * 房源列表---------仅获得数据
	 */
	public String getRentFangListByMapLocation(String cityId, String minLat,
			String maxLat, String minLng, String maxLng, String pageNo,
			String pageSize, String sort, String keyword);

	/**
	 * 获取聊呗消息
	 */
	public String getPushMessage();

	/**
	 * 二手房/出租房/新房筛选参数
	 */
	public String getNewHouseMapParam(String cityId, String addressId,
			String flag);

	/**
	 * Takes the same city, address id and flag as getNewHouseMapParam, plus mapParamFlagType. The
	 * second-hand and rental variants share this four-argument form, while the new-house one has
	 * only three.
	 */
	public String getSecondHandFangMapParam(String cityId, String addressId,
			String flag, String mapParamFlagType);

	/**
	 * Rental counterpart of the method above with an identical parameter list, so callers can
	 * switch between the two by changing only the method name.
	 */
	public String getRentFangMapParam(String cityId, String addressId,
			String flag, String mapParamFlagType);

	// ----------获取跟进记录具体内容----------
	public String getFollowUpList(String  cusId,
			String pageNo, String pageSize); 
	 
	// ----------获取客户的详细详细----------- 
	public String getCustomerInfo(String cusId);

	/**
	 * Takes the same customer id used by getFollowUpList and getCustomerInfo, plus the follow text
	 * to record; paging applies only to the list call.
	 */
	public String addGenJing(String cusId,
			String followMsg);

	// ------------获取当前用所有区域枚举---------
	public String getAreaEnum();

	// ------------获取当前id的父级区域枚举------
	public String getAreaParent(String id);

	/**
	 * 获取客户地图模式筛选参数（物业类型、跟进状态、客户等级组）
	 * 
	 * @param userId
	 *            经纪人用户ID
	 * @return
	 */
	public String getTKBAdvanceCustomerList(String userId);

	/**
	 * 财考宝会员数据集合
	 * 
	 * @param userId
	 *            经纪人用户ID
	 * @param pageNo
	 *            页码
	 * @param pageSize
	 *            每页条数
	 * @param items
	 *            多选参数，支持多选（客户等级、物业类型、跟进状态）
	 * @param item
	 *            单选参数（经纪人未操作期时间）
	 * @return
	 */
	public String getTKBCustomerList(String userId, String pageNo,
			String pageSize, String items, String item);

	// ----------客户添加子记录 ---------------
	public String savePrivateCustomer(String customerId, String tel,
			String customerName, String address, String innerHX,
			String decorationCondition, String price, String propertyType,
			String minArea, String maxArea, String remark,
			String userId, String type, String sex);

	/**
	 * 搜索财考宝聊呗客户集合
	 * 
	 * @param value
	 *            关键字
	 * @return
	 */
	public String searchTKBCustomerList(String value);

	/**
	 * 获取客户跟进阶段信息表
	 * 
	 * @return
	 */
	public String getIntentionEnumInfo();

	/**
	 * 获取年限
	 * 
	 * @return
	 */
	public String getPropertyType(String cityId);

	/**
	 * 获取客户来源
	 * 
	 * @return
	 */
	public String getOriginEnumInfo();

	/**
	 * Neither price enum request takes a city, unlike getPriceTypes and getPriceTypesForNewHouse,
	 * which are scoped by cityId.
	 */
	public String getPriceEnumInfoForRent();

	/**
	 * Sale counterpart of the rent price enum above, and it also takes no parameters.
	 */
	public String getPriceEnumInfoForSale();

	// ------------删除唐上金宝客户-------------

	public String delGuest(String cusId);

	// -------------转私客-----------------------
	public String changePrivateGuest(String cusId, String password,
			String userId, String cityId, String remark);

	// ------------获取新房列表-----------------------

	public String getNewhouseList(String cityId, String flag, String priceType,
			String areaId, String pageNo, String pageSize, String keyWord,
			String sort);

	// ------------搜索楼盘-----------------------

	public String getGardenList(String key, String flag, String type,
			String idnum, String cityId, String userId);

	// ------------判断客户手机是否存在-----------------------
	public String callLog(String phoneOrName);

	// **********************************获取当前经纪人类型*******************************

	public String getAreaChild(String id, String type);

	/**
	 * 根据父级AreaId获取childList
	 */
	public String getChildAreaByParentAreaId(String parentAreaId);

	/**
	 * 根据父级AreaType获取childList
	 */
	public String getAreaByParentAreaId();

	// **********************************获取房源详情*********************************

	public String getRoomList(String customerId, String pageNo, String pageSize,
			String type);

	/**
	 * Takes the same customer, paging and type arguments as getRoomList, with a keyword inserted
	 * right after the customer id. Because of that shift, positional arguments cannot be reused
	 * between the two calls as they are.
	 */
	public String searchRoomList(String cusId, String keyword, String pageNo,
			String pageSize, String type);

	/**
	 * Keyed by house id alone, like getHuxinTypes.
	 */
	public String getRoomLabel(String houseId);

	/**
	 * Scoped only by city and takes no paging arguments, unlike getNewhouseList.
	 */
	public String getHotNewHouseList(String cityId);

	/**
	 * Takes a house id plus a type string; this interface does not fix which type values are
	 * accepted.
	 */
	public String getBrightspotn(String houseId, String type);

	// 获取经纪人城市列表
	public String getTemplate(String parentId, String parentType);

	/**
	 * 获取房源数量占比列表
	 * 
	 * @param cityId
	 * @return
	 */
	public String getProportionTypes(String cityId);

	/**
	 * 获取故事或是亮点列表
	 * 
	 * @return
	 */
	public String getRoomType();

	/**
	 * 获取价格区间类型
	 * 
	 * @param pamars
	 *            整租、出售、租房、买房、新房（不区分租和买）
	 * @param cityId
	 * @return
	 */
	public String getPriceTypes(String pamars, String cityId);

	/**
	 * 获取新房价格区间类型
	 * 
	 * @param cityId
	 * @return
	 */
	public String getPriceTypesForNewHouse(String cityId);
}
