/*
 * Builds the request URL strings declared by IUrlRes, one method per endpoint, without sending any
 * request. Each method starts a builder from a sub-path on UrlHelperQF or UrlHelperPKT. It then
 * chains append calls that pair a parameter name with an argument, and ends with toUrl to produce
 * the string. The class has no fields, so the methods share no state and need no particular call
 * order. A few methods put arguments straight into the path by string concatenation, and a few
 * choose the path or replace an argument before building.
 */
package com.valtavan.net;

import android.text.TextUtils;

/**
 * Every method before getTKBAdvanceCustomerList builds on UrlHelperQF, and all of them except
 * getQFCityList append a dataSource value. From getTKBAdvanceCustomerList to the end, every method
 * builds on UrlHelperPKT.
 */
public class UrlRes implements IUrlRes {

    /**
     * 获取价格区间
     *
     * @param bizType
     * @param dataSource QF_NEW:租，QF_SALE:售，QF_NEW_HOUSE:楼盘
     * @return
     */
    @Override
    public String getPriceTypes(String bizType, String dataSource) {
        // Unlike getPriceTypesForNewHouse, which uses a newHouse path and sends only dataSource,
        // this also sends bizType alongside it.
        return UrlHelperQF.appendSubUrl("/room/priceenums")
                .append("bizType", bizType)
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 获取面积比例区间
     *
     * @param dataSource [必填]QF_NEW：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @return
     */
    @Override
    public String getProportionTypes(String dataSource) {
        // This follows the same one-parameter pattern as getPropertyType, getHuxinTypes and
        // getAreaParent below: a fixed sub-path with dataSource as the only appended value.
        return UrlHelperQF.appendSubUrl("/room/areaenums")
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 获取房屋类型
     *
     * @param dataSource [必填]QF_NEW：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @return
     */
    @Override
    public String getPropertyType(String dataSource) {
        return UrlHelperQF.appendSubUrl("/garden/propertytype")
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 获取户型信息 LayoutNum
     *
     * @param dataSource [必填]QF_NEW：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @return
     */
    @Override
    public String getHuxinTypes(String dataSource) {
        return UrlHelperQF.appendSubUrl("/room/layoutnums")
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 获取父级城市区域列表
     *
     * @param dataSource [必填]QF_NEW：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @return
     */
    @Override
    public String getAreaParent(String dataSource) {
        // getAreaByParentAreaId further down builds a similar area/parent request on UrlHelperPKT
        // but sends no dataSource.
        return UrlHelperQF.appendSubUrl("/area/parent")
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 获取子城市区域
     *
     * @param dataSource [必填]QF_NEW：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @param parentId   [必填]父节点id
     * @return
     */
    @Override
    public String getAreaChild(String dataSource, String parentId) {
        // parentId goes out as a named value rather than as a path segment, unlike the ids in
        // getBrokerFangList.
        return UrlHelperQF.appendSubUrl("/area/child")
                .append("dataSource", dataSource)
                .append("parentId", parentId)
                .toUrl();
    }

    /**
     * 获取经纪人房源列表
     *
     * @param dataSource [必填]QF_NEW ：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @param brokerId   [必填]经纪人id
     * @param bizType    [必填]RENT:出租房源，SALE：出售房源，NEW_HOUSE：楼盘
     * @param page       [必填]当前页码
     * @return
     */
    @Override
    public String getBrokerFangList(String dataSource, String brokerId, String bizType, String page) {
        // All three path values are joined by plain string concatenation. For example, bizType
        // "RENT", brokerId "7" and page "2" give "/broker/room/RENT/7/2", and a null argument
        // becomes the text "null" in the path.
        return UrlHelperQF.appendSubUrl("/broker/room/" + bizType + "/" + brokerId + "/" + page)
                .append("dataSource", dataSource)
                .toUrl();
    }


    /**
     * 楼盘列表信息获取
     *
     * @param keyword          楼盘关键字 可以为空
     * @param areaId           区域Id 可以为空
     * @param saleStatus       售房状态 PREPARE（待售）SELLING（在售）SOLD_OUT（售完）
     * @param startPrice       售价最小值
     * @param endPrice         售价最大值
     * @param houseType        房屋类型（1,住宅 2,商业，3.写字楼），多个用逗号隔开
     * @param dataSource       [必填]QF_NEW ：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @param page             当前页码
     * @return
     */
    @Override
    public String getNewhouseList(String keyword,
                                  String areaId,
                                  String saleStatus,
                                  String startPrice,
                                  String endPrice,
                                  String houseType,
                                  String dataSource,
                                  String page) {
        // page is the last path segment, and houseType is sent under the name propertyType. For
        // example, page "3" gives "/newHouse/list/3", with keyword, areaId and the other filters
        // appended to it.
        return UrlHelperQF.appendSubUrl("/newHouse/list/" + page)
                .append("keyword", keyword)
                .append("areaId", areaId)
                .append("saleStatus", saleStatus)
                .append("startPrice", startPrice)
                .append("endPrice", endPrice)
                .append("propertyType", houseType)
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 楼盘信息详情获取
     *
     * @param dataSource [必填]QF_NEW ：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @param gardenId   [必填]楼盘id
     * @return
     */
    @Override
    public String getNewHouseDetail(String dataSource, String gardenId) {
        // gardenId is concatenated into the path, so gardenId "88" yields "/newHouse/desc/88".
        return UrlHelperQF.appendSubUrl("/newHouse/desc/" + gardenId)
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 获取热词楼盘列表
     *
     * @param dataSource [必填]QF_NEW ：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @return
     */
    @Override
    public String getHotNewHouseList(String dataSource) {
        return UrlHelperQF.appendSubUrl("/newHouse/hotNewhouseList")
                .append("dataSource", dataSource)
                .toUrl();
    }


    /**
     * 获取楼盘图片列表
     *
     * @param dataSource  [必填]QF_NEW：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @param pictureType [必填]picture/indoor/outdoor/ 户型/
     * @param gardenId    [必填]楼盘id
     * @param page        当前页码
     * @return
     */
    @Override
    public String getNewHousePics(String dataSource, String pictureType, String gardenId, String page) {
        // pictureType is also a path segment, so the picture category selects the endpoint. For
        // example, pictureType "indoor", gardenId "5" and page "1" give the sub-path
        // "/newHouse/indoor/5/1".
        return UrlHelperQF.appendSubUrl("/newHouse/" + pictureType + "/" + gardenId + "/" + page)
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 获取城市检索列表
     *
     * @return
     */
    @Override
    public String getQFCityList() {
        // This is the only UrlHelperQF call that appends nothing, so the sub-path alone makes the
        // URL.
        return UrlHelperQF.appendSubUrl("/city/enums")
                .toUrl();
    }

    /**
     * 获取楼盘检索参数接口
     *
     * @param dataSource [必填]QF_NEW ：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @param roomType   [必填]1,住宅 2,商业，3.写字楼，多个用逗号分隔,
     * @param price      [必填]上限或下限在前面传递，用#号相隔，示例：10000#8000
     * @return
     */
    @Override
    public String getNewHouseMapParam(String dataSource,
                                      String roomType,
                                      String price) {
        // price is passed through unchanged: a combined string such as 10000#8000 goes out as one
        // value, and this method does not split it.
        return UrlHelperQF.appendSubUrl("/map/newhouse")
                .append("dataSource", dataSource)
                .append("roomType", roomType)
                .append("price", price)
                .toUrl();
    }

    /**
     * Builds the new-house map search. It sends the same filters as getNewHouseMapParam plus area,
     * and appends the latitudeFrom, longitudeFrom, latitudeTo and longitudeTo values as separate
     * named values.
     */
    @Override
    public String getNewHouseListByMapLocation(String dataSource,
                                               String roomType,
                                               String price,
                                               String area,
                                               String latitudeFrom,
                                               String longitudeFrom,
                                               String latitudeTo,
                                               String longitudeTo,
                                               String page) {
        return UrlHelperQF.appendSubUrl("/map/newhouse/getNewHouse")
                .append("dataSource", dataSource)
                .append("roomType", roomType)
                .append("price", price)
                .append("area", area)
                .append("latitudeFrom", latitudeFrom)
                .append("longitudeFrom", longitudeFrom)
                .append("latitudeTo", latitudeTo)
                .append("longitudeTo", longitudeTo)
                .toUrl();
    }

    /**
     * 获取租房检索参数接口
     *
     * @return
     */
    @Override
    public String getRentFangMapParam(String dataSource,
                                      String bedRoom,
                                      String price,
                                      String mj) {
        // mj is sent under the name area. getRentFangListByMapLocation and both sale-side map
        // methods use the same name for it.
        return UrlHelperQF.appendSubUrl("/map/rentRoom")
                .append("bedRoom", bedRoom)
                .append("price", price)
                .append("area", mj)
                .append("dataSource", dataSource)
                .toUrl();
    }


    /**
     * 获取搜索具体的数据，传入经纬度参数
     *
     * @return
     */
    @Override
    public String getRentFangListByMapLocation(String dataSource,
                                               String hx,
                                               String price,
                                               String mj,
                                               String latitudeFrom,
                                               String longitudeFrom,
                                               String latitudeTo,
                                               String longitudeTo,
                                               String page) {
        // hx is sent under bedRoom, matching getRentFangMapParam, so the two rent map requests
        // share their filter names. The four coordinates are passed through unchanged as separate
        // values.
        return UrlHelperQF.appendSubUrl("/map/rentRoom/searchGarden")
                .append("dataSource", dataSource)
                .append("bedRoom", hx)
                .append("price", price)
                .append("area", mj)
                .append("latitudeFrom", latitudeFrom)
                .append("longitudeFrom", longitudeFrom)
                .append("latitudeTo", latitudeTo)
                .append("longitudeTo", longitudeTo)
                .toUrl();
    }


    /**
     * 获取二手房检索参数接口
     *
     * @return
     */
    @Override
    public String getSecondHandFangMapParam(String dataSource,
                                            String bedRoom,
                                            String price,
                                            String mj) {
        // This is the sale-side twin of getRentFangMapParam: it uses the same parameter names, and
        // only the "/map/saleRoom" path differs.
        return UrlHelperQF.appendSubUrl("/map/saleRoom")
                .append("dataSource", dataSource)
                .append("bedRoom", bedRoom)
                .append("price", price)
                .append("area", mj)
                .toUrl();
    }

    /**
     * 获取二手房搜索具体的数据，传入经纬度参数
     *
     * @return
     */
    @Override
    public String getSecondHandFangListByMapLocation(String dataSource,
                                                     String hx,
                                                     String price,
                                                     String mj,
                                                     String latitudeFrom,
                                                     String longitudeFrom,
                                                     String latitudeTo,
                                                     String longitudeTo,
                                                     String page) {
        // Sends the same values under the same names as getRentFangListByMapLocation, appended in
        // a different order, to the sale search path.
        return UrlHelperQF.appendSubUrl("/map/saleRoom/searchGarden")
                .append("dataSource", dataSource)
                .append("price", price)
                .append("area", mj)
                .append("bedRoom", hx)
                .append("latitudeFrom", latitudeFrom)
                .append("longitudeFrom", longitudeFrom)
                .append("latitudeTo", latitudeTo)
                .append("longitudeTo", longitudeTo)
                .toUrl();
    }

    /**
     * 获取楼盘价格区间列表
     *
     * @param dataSource [必填]QF_NEW：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @return
     */
    @Override
    public String getPriceTypesForNewHouse(String dataSource) {
        // Unlike getPriceTypes, this new-house price list takes no bizType.
        return UrlHelperQF.appendSubUrl("/newHouse/priceEnums")
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 关键字搜索二手房
     *
     * @param dataSource [必填]QF_NEW：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @param keyword
     * @return
     */
    @Override
    public String searchSecondHandFangByKeyWord(String dataSource, String keyword) {
        // keyword is sent as a named value here, while searchNewHouseByKeyWord puts it into the
        // path.
        return UrlHelperQF.appendSubUrl("/room/search")
                .append("dataSource", dataSource)
                .append("keyword", keyword)
                .toUrl();
    }

    /**
     * 关键字搜索新房楼盘
     *
     * @param dataSource [必填]QF_NEW ：租房，QF_SALE：售，QF_NEW_HOUSE：网站楼盘
     * @param keyword    [必填]关键字
     * @return
     */
    @Override
    public String searchNewHouseByKeyWord(String dataSource, String keyword) {
        // keyword becomes a path segment by plain concatenation, with no encoding in this method.
        // For example, "park" gives "/newHouse/searchNewHouseKeywords/park".
        return UrlHelperQF.appendSubUrl("/newHouse/searchNewHouseKeywords/" + keyword)
                .append("dataSource", dataSource)
                .toUrl();
    }

    /**
     * 筛选提前结客客户
     *
     * @return
     */
    @Override
    public String getTKBAdvanceCustomerList(String brokerId) {
        // brokerId is sent under the name personId.
        return UrlHelperPKT.appendSubUrl("/customer/customerList").append("personId", brokerId).toUrl();
    }

    /**
     * 过滤获取提客宝的客户列表
     *
     * @param require      [必填]客户需求
     * @param intentionType[必填]意向，多选
     * @param resource     [必填]客户来源:自然到访、中介电话、中介到访
     * @param pageSize     [必填]每页数据大小
     * @param page         [必填]当前页数
     * @return
     */
    @Override
    public String getTKBCustomerList(String require, String intentionType, String resource, String pageSize, String page) {
        // resource is sent as fdatasource, and the paging values keep their own names, pageSize
        // and page.
        return UrlHelperPKT.appendSubUrl("personalguest/getList")
                .append("fintention", require)
                .append("fdemand", intentionType)
                .append("fdatasource", resource)
                .append("pageSize", pageSize)
                .append("page", page)
                .toUrl();
    }

    /**
     * 通过关键字查询客户列表
     *
     * @param queryCondition 查询条件
     * @return
     */
    @Override
    public String searchTKBCustomerList(String queryCondition) {
        // queryCondition goes out under the name fname.
        return UrlHelperPKT.appendSubUrl("personalguest/getNameList")
                .append("fname", queryCondition)
                .toUrl();
    }

    /**
     * 提客宝转私客接口
     *
     * @param personId   [必填]经纪人ID
     * @param customerId [必填]客户ID
     * @param require    [选填]客户需求，多选逗号分隔
     * @param detail     [选填]其他详细需求
     * @return
     */
    @Override
    public String changePrivateGuest(String personId, String customerId, String require, String intentionType, String detail) {
        // detail is sent under the name remark. The optional values are appended in the same way
        // as the required ones.
        return UrlHelperPKT.appendSubUrl("/customer/private/toPrivate")
                .append("personId", personId)
                .append("customerId", customerId)
                .append("require", require)
                .append("intentionType", intentionType)
                .append("remark", detail)
                .toUrl();
    }

    /**
     * 获取推送消息
     *
     * @return
     */
    @Override
    public String getPushMessage() {
        // This request takes no parameters; the sub-path alone forms the URL.
        return UrlHelperPKT.appendSubUrl("/system/pushMessage").toUrl();
    }

    /**
     * 从后台获取需求、意向等信息
     *
     * @param type [必填]枚举名称，如：personalguest.customer，意向如：personalguest.type
     * @return
     */
    @Override
    public String getEnumInfo(String type) {
        // type is forwarded unchanged under the name enumName.
        return UrlHelperPKT.appendSubUrl("/common/enumInfo")
                .append("enumName", type)
                .toUrl();
    }

    /**
     * 获取售价格范围
     *
     * @return
     */
    @Override
    public String getPriceEnumInfoForSale() {
        // Shares the baseenum/priceenums endpoint with getPriceEnumInfoForRent. The only
        // difference is the fixed bizType: "SALE" here and "RENT" there.
        return UrlHelperPKT.appendSubUrl("baseenum/priceenums")
                .append("bizType", "SALE")
                .toUrl();
    }

    /**
     * 获取租房范围
     *
     * @return
     */
    @Override
    public String getPriceEnumInfoForRent() {
        return UrlHelperPKT.appendSubUrl("baseenum/priceenums")
                .append("bizType", "RENT")
                .toUrl();
    }

    /**
     * 获取面积列表
     *
     * @return
     */
    @Override
    public String getAreaEnum() {
        // This method and the four after it each build a fixed baseenum path with nothing
        // appended.
        return UrlHelperPKT.appendSubUrl("baseenum/areaenums")
                .toUrl();
    }

    /**
     * 获取户型
     *
     * @return
     */
    @Override
    public String getRoomType() {
        return UrlHelperPKT.appendSubUrl("baseenum/layoutnums")
                .toUrl();
    }

    /**
     * 获取客户分配来源
     *
     * @return
     */
    @Override
    public String getOriginEnumInfo() {
        return UrlHelperPKT.appendSubUrl("baseenum/resouceenums")
                .toUrl();
    }

    /**
     * 获取客户意向
     *
     * @return
     */
    @Override
    public String getIntentionEnumInfo() {
        return UrlHelperPKT.appendSubUrl("baseenum/personalguest/typeenums")
                .toUrl();
    }


    /**
     * 获取客户(私客、提客宝)需求
     *
     * @return
     */
    @Override
    public String getRequestEnumInfo() {
        return UrlHelperPKT.appendSubUrl("baseenum/personalguest/needenums")
                .toUrl();
    }


    /**
     * 获取客户(私客)信息
     *
     * @param id
     * @return
     */
    @Override
    public String getCustomerInfo(String id) {
        // id is sent as fid, the same name that delGuest and savePrivateCustomer use for the
        // customer id.
        return UrlHelperPKT.appendSubUrl("personalguest/getpersonalguest").append("fid", id).toUrl();
    }

    /**
     * 获取父级城市区域列表
     *
     * @return
     */
    @Override
    public String getAreaByParentAreaId() {
        // Unlike getAreaParent, this takes no dataSource and appends nothing.
        return UrlHelperPKT.appendSubUrl("area/parent").toUrl();
    }

    /**
     * 获取子城市区域列表
     *
     * @return
     */
    @Override
    public String getChildAreaByParentAreaId(String parentId) {
        // parentId is the only value sent.
        return UrlHelperPKT.appendSubUrl("area/child")
                .append("parentId", parentId)
                .toUrl();
    }

    /**
     * 新增（编辑）私客
     *
     * @param guestId         可选，客户ID，新增不填，编辑时要传递
     * @param name            客户姓名
     * @param need            客户需求
     * @param intent          意向程度
     * @param origin          来源
     * @param phone           手机号
     * @param email           [选填]邮箱
     * @param pref_house_type [选填]意向户型
     * @param pref_min_price  [选填]意向价格下限
     * @param pref_max_price  [选填]意向价格上限
     * @param pref_min_area   [选填]意向面积下限
     * @param pref_max_area   [选填]意向面积上限
     * @param fareaId         [选填]区域Id
     * @param fsubareaid      [选填]区域Id
     * @return
     */
    @Override
    public String savePrivateCustomer(String guestId, String name, String need, String intent, String origin,
                                      String phone, String email, String pref_house_type, String pref_min_price,
                                      String pref_max_price, String pref_min_area, String pref_max_area, String fareaId, String fsubareaid) {
        // For example, with fareaId "12", an fsubareaid of null, "" or "不限" sends 12, while an
        // fsubareaid of "34" sends 34. Only this one area value is ever sent.
        if (TextUtils.isEmpty(fsubareaid) || "不限".equals(fsubareaid)) {//如果有需要则加上区域 如果意向是不限这要传父区域
            fsubareaid = fareaId;
        }
        // Each argument goes out under an f-prefixed name: the price bounds as fpricefrom and
        // fpriceto, and the area bounds as facreagefrom and facreageto. guestId goes as fid, which
        // per the Javadoc is left out for a new customer and set when editing.
        return UrlHelperPKT.appendSubUrl("personalguest/saveOrUpdate")
                .append("fid", guestId)
                .append("fname", name)
                .append("fdemand", need)
                .append("fintention", intent)
                .append("fdatasource", origin)
                .append("fphone", phone)
                .append("femail", email)
                .append("froomtype", pref_house_type)
                .append("fpricefrom", pref_min_price)
                .append("fpriceto", pref_max_price)
                .append("facreagefrom", pref_min_area)
                .append("facreageto", pref_max_area)
                .append("fareaId", fsubareaid).toUrl();
    }

    /**
     * 获取跟进列表
     *
     * @param guestId
     * @param page
     * @param pageSize
     * @return
     */
    @Override
    public String getFollowUpList(String guestId, String page, String pageSize) {
        // guestId is sent as fkguestId, the same key addGenJing uses, so both requests identify
        // the customer the same way.
        return UrlHelperPKT.appendSubUrl("personalguest/getFollowup")
                .append("page", page)
                .append("pageSize", pageSize)
                .append("fkguestId", guestId)
                .toUrl();
    }

    /**
     * 添加跟进接口
     *
     * @param customerId
     * @param content
     * @return
     */
    @Override
    public String addGenJing(String customerId, String content) {
        // content is sent under the name fmessage, next to the fkguestId of the customer.
        return UrlHelperPKT.appendSubUrl("personalguest/saveOrUpdateFollowup")
                .append("fkguestId", customerId)
                .append("fmessage", content)
                .toUrl();
    }

    /**
     * Builds the call-record request for one agent, with personId as its only value.
     */
    @Override
    public String callLog(String personId) {
        return UrlHelperPKT.appendSubUrl("/agent/callRecord")
                .append("personId", personId)
                .toUrl();
    }

    /**
     * 按指定接口获取枚举
     *
     * @return
     */
    @Override
    public String getEnums(String action) {
        // action is the whole sub-path, so the caller picks the endpoint, and nothing is appended.
        return UrlHelperPKT.appendSubUrl(action).toUrl();
    }

    /**
     * 获取亮点信息
     *
     * @return
     */
    @Override
    public String getBrightspotn(String action, String type) {
        // Like getEnums, this uses the caller's action as the path, and additionally sends type as
        // sellingPointType.
        return UrlHelperPKT.appendSubUrl(action).append("sellingPointType", type).toUrl();
    }

    @Override
    public String getRoomLabel(String saleAndRent) {
        // saleAndRent is concatenated as the last path segment without any check, so "sale" gives
        // "baseenum/roomLabel/sale". This differs from getRoomList, which maps its value onto one
        // of two fixed paths.
        String action = "baseenum/roomLabel/" + saleAndRent;
        return UrlHelperPKT.appendSubUrl(action).toUrl();
    }

    /**
     * Lists the rooms of one deal type, filtered by status and paged by pg and pgSize.
     */
    @Override
    public String getRoomList(String selAndRent, String status, String pg, String pgSize) {
        String action;
        // Any value other than exactly "sale", including null or "SALE", selects the rent list.
        if ("sale".equals(selAndRent)) {
            action = "room/list/sale";
        } else {
            action = "room/list/rent";
        }
        // status is sent as statuss and pgSize as pagesize, in lower case, unlike pageSize in
        // getTKBCustomerList.
        return UrlHelperPKT.appendSubUrl(action)
                .append("statuss", status)
                .append("pg", pg)
                .append("pagesize", pgSize)
                .toUrl();
    }

    /**
     * Builds the same request as getRoomList, with gardenName added as a filter.
     */
    @Override
    public String searchRoomList(String selAndRent, String gardenName, String status, String pg, String pgSize) {
        String action;
        // As in getRoomList, only the exact lowercase "sale" selects the sale path.
        if ("sale".equals(selAndRent)) {
            action = "room/list/sale";
        } else {
            action = "room/list/rent";
        }
        return UrlHelperPKT.appendSubUrl(action)
                .append("gardenName", gardenName)
                .append("statuss", status)
                .append("pg", pg)
                .append("pagesize", pgSize)
                .toUrl();
    }

    /**
     * Looks up a room template for one deal type, choosing between sale and rent in the same way
     * as getRoomList.
     */
    @Override
    public String getTemplate(String selAndRent, String tempType) {
        String action;
        if ("sale".equals(selAndRent)) {
            action = "room/query/template/sale";
        } else {
            action = "room/query/template/rent";
        }
        // tempType is the only value appended after the path is chosen.
        return UrlHelperPKT.appendSubUrl(action)
                .append("tempType", tempType)
                .toUrl();
    }

    /**
     * Searches gardens by keyword and by a point given as longitude and latitude, with distance
     * sent alongside them.
     */
    @Override
    public String getGardenList(String keyword, String pageSize, String page, String longitude, String latitude, String distance) {
        // pageSize is sent in lower case as pagesize, while page keeps its name.
        return UrlHelperPKT.appendSubUrl("garden/getSearchGarden")
                .append("keyword", keyword)
                .append("pagesize", pageSize)
                .append("page", page)
                .append("longitude", longitude)
                .append("latitude", latitude)
                .append("distance", distance)
                .toUrl();
    }


    /**
     * 删除客户
     *
     * @param fid
     * @return
     */
    @Override
    public String delGuest(String fid) {
        // fid identifies the customer, the same name that getCustomerInfo and savePrivateCustomer
        // use.
        return UrlHelperPKT.appendSubUrl("personalguest/deletecountPerson").append("fid", fid).toUrl();
    }
}
