/*
 * Describes a page of room listings on a raw ReturnResult: valueMap carries paging data and the
 * room rows, statisticMap carries counts, and personRefurbishConfig carries remaining refresh
 * counts. Top-level strings add refresh and listing counters, a keyword, a biz type and a status.
 * Every number is held as a string, so callers must parse values such as pageCount or roomPrice
 * and handle null or non-numeric text themselves. The code and msg accessors are overridden here
 * to work on the inherited fields directly.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;

import java.util.List;

public class PKTRoomPagerResult extends ReturnResult {

	private static final long serialVersionUID = -3835205528999574276L;
	/**
	 * Holds both the paging numbers and the room list; it is null if never set, so check it before
	 * calling getRoomCommentList.
	 */
	public RoomPagerItem valueMap;
	public StatisticItem statisticMap;
	public RefurbishConfig personRefurbishConfig;
	public String crmStatus;
	public String keyword;
	public String bizType;
	/**
	 * These four counters are strings like every other count here; a value of "5" must go through
	 * Integer.parseInt before any arithmetic, and a null or empty value makes that call throw
	 * NumberFormatException.
	 */
	public String leftRefreshCount;
	public String refreshedCount;
	public String upRoomCount;
	public String surplusCount;

	public RoomPagerItem getValueMap() {
		return valueMap;
	}

	public void setValueMap(RoomPagerItem valueMap) {
		this.valueMap = valueMap;
	}

	public StatisticItem getStatisticMap() {
		return statisticMap;
	}

	public void setStatisticMap(StatisticItem statisticMap) {
		this.statisticMap = statisticMap;
	}

	public RefurbishConfig getPersonRefurbishConfig() {
		return personRefurbishConfig;
	}

	public void setPersonRefurbishConfig(RefurbishConfig personRefurbishConfig) {
		this.personRefurbishConfig = personRefurbishConfig;
	}

	public String getCrmStatus() {
		return crmStatus;
	}

	public void setCrmStatus(String crmStatus) {
		this.crmStatus = crmStatus;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getLeftRefreshCount() {
		return leftRefreshCount;
	}

	public void setLeftRefreshCount(String leftRefreshCount) {
		this.leftRefreshCount = leftRefreshCount;
	}

	public String getRefreshedCount() {
		return refreshedCount;
	}

	public void setRefreshedCount(String refreshedCount) {
		this.refreshedCount = refreshedCount;
	}

	public String getUpRoomCount() {
		return upRoomCount;
	}

	public void setUpRoomCount(String upRoomCount) {
		this.upRoomCount = upRoomCount;
	}

	public String getSurplusCount() {
		return surplusCount;
	}

	public void setSurplusCount(String surplusCount) {
		this.surplusCount = surplusCount;
	}

	/**
	 * These overrides read and write the code field inherited from ReturnResult directly, with no
	 * added logic, and rely on that field being visible to this subclass.
	 */
	@Override
	public String getCode() {
		return code;
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Works on the inherited msg field the same way getCode works on code.
	 */
	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Groups status, bizType and personId as strings with an accessor pair for each; it is reached
	 * here through RoomPagerItem.params.
	 */
	public static class ParamsItem {

		public String status;

		public String bizType;
		// 员工id
		public String personId;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getBizType() {
			return bizType;
		}

		public void setBizType(String bizType) {
			this.bizType = bizType;
		}

		public String getPersonId() {
			return personId;
		}

		public void setPersonId(String personId) {
			this.personId = personId;
		}
	}

	/**
	 * One page of results: paging fields, the room rows in roomCommentList, and bizType and
	 * personId fields that are separate from those in params and at the top level, so each must be
	 * set on its own.
	 */
	public static class RoomPagerItem {
		// 当前页码
		public String currentPage;
		public ParamsItem params;
		public List<RoomItem> roomCommentList;

		/**
		 * statuss, with a double s, is its own field and is not tied to ParamsItem.status.
		 */
		public String statuss;
		public String pagesize;
		/**
		 * recordCount and pageCount arrive as strings; a loop over pages needs a parse first, so
		 * "3" gives 3 pages, and a null value has to be handled before parsing.
		 */
		public String recordCount;
		public String pageCount;
		/**
		 * A second current-page field beside currentPage; the two are stored separately and
		 * nothing here keeps them equal.
		 */
		public String pg;// 当前页码
		public String bizType;
		public String personId;

		public String getRecordCount() {
			return recordCount;
		}

		public void setRecordCount(String recordCount) {
			this.recordCount = recordCount;
		}

		public String getPageCount() {
			return pageCount;
		}

		public void setPageCount(String pageCount) {
			this.pageCount = pageCount;
		}

		public String getPagesize() {
			return pagesize;
		}

		public void setPagesize(String pagesize) {
			this.pagesize = pagesize;
		}

		public String getStatuss() {
			return statuss;
		}

		public void setStatuss(String statuss) {
			this.statuss = statuss;
		}

		public String getPg() {
			return pg;
		}

		public void setPg(String pg) {
			this.pg = pg;
		}

		public String getBizType() {
			return bizType;
		}

		public void setBizType(String bizType) {
			this.bizType = bizType;
		}

		public String getPersonId() {
			return personId;
		}

		public void setPersonId(String personId) {
			this.personId = personId;
		}

		public String getCurrentPage() {
			return currentPage;
		}

		public void setCurrentPage(String currentPage) {
			this.currentPage = currentPage;
		}

		public ParamsItem getParams() {
			return params;
		}

		public void setParams(ParamsItem params) {
			this.params = params;
		}

		/**
		 * Returns the stored list itself, not a copy, so changes through it, such as setting
		 * checked on rows, are seen by every holder of this page; null if never set.
		 */
		public List<RoomItem> getRoomCommentList() {
			return roomCommentList;
		}

		public void setRoomCommentList(List<RoomItem> roomCommentList) {
			this.roomCommentList = roomCommentList;
		}
	}

	/**
	 * One room row with descriptive text, times and prices, all kept as strings.
	 */
	public static class RoomItem {
		// 楼层
		public String roomFloor;
		// 客厅
		public String roomLivingRoom;
		// 房源状态Id
		public String roomStatusId;
		// 标题
		public String roomTitle;
		// 到期时间
		public String roomValidDate;
		// 房源状态名
		public String roomStatus;
		// 装修情况
		public String roomDecoration;
		// 面积
		public String roomArea;
		// 最新刷新时间
		public String roomRefreshTime;
		// 房源更新时间
		public String roomUpdateTime;

		// 创建时间
		public String roomCreatTime;
		// 楼盘名字
		public String gradenName;
		// 朝向
		public String roomDirection;
		// 卧室
		public String roomBedRoom;

		// 总楼层
		public String roomTotalFloor;
		// 房源id
		public String roomCommentId;

		public String yesterdayCount;

		// 批量刷新使用的复选框
		public boolean checked = false;

		// 价格
		public String roomPrice;

		// 单价
		public String roomUnitPrice;

		public String getRoomArea() {
			return roomArea;
		}

		public void setRoomArea(String roomArea) {
			this.roomArea = roomArea;
		}

		public String getRoomCommentId() {
			return roomCommentId;
		}

		public void setRoomCommentId(String roomCommentId) {
			this.roomCommentId = roomCommentId;
		}

		public String getRoomCreatTime() {
			return roomCreatTime;
		}

		public void setRoomCreatTime(String roomCreatTime) {
			this.roomCreatTime = roomCreatTime;
		}

		public String getRoomTitle() {
			return roomTitle;
		}

		public void setRoomTitle(String roomTitle) {
			this.roomTitle = roomTitle;
		}

		public String getRoomStatus() {
			return roomStatus;
		}

		public void setRoomStatus(String roomStatus) {
			this.roomStatus = roomStatus;
		}

		public String getRoomStatusId() {
			return roomStatusId;
		}

		public void setRoomStatusId(String roomStatusId) {
			this.roomStatusId = roomStatusId;
		}

		public String getRoomDirection() {
			return roomDirection;
		}

		public void setRoomDirection(String roomDirection) {
			this.roomDirection = roomDirection;
		}

		public String getGradenName() {
			return gradenName;
		}

		public void setGradenName(String gradenName) {
			this.gradenName = gradenName;
		}

		public String getRoomBedRoom() {
			return roomBedRoom;
		}

		public void setRoomBedRoom(String roomBedRoom) {
			this.roomBedRoom = roomBedRoom;
		}

		public String getRoomLivingRoom() {
			return roomLivingRoom;
		}

		public void setRoomLivingRoom(String roomLivingRoom) {
			this.roomLivingRoom = roomLivingRoom;
		}

		public String getRoomTotalFloor() {
			return roomTotalFloor;
		}

		public void setRoomTotalFloor(String roomTotalFloor) {
			this.roomTotalFloor = roomTotalFloor;
		}

		public String getRoomDecoration() {
			return roomDecoration;
		}

		public void setRoomDecoration(String roomDecoration) {
			this.roomDecoration = roomDecoration;
		}

		public String getRoomRefreshTime() {
			return roomRefreshTime;
		}

		public void setRoomRefreshTime(String roomRefreshTime) {
			this.roomRefreshTime = roomRefreshTime;
		}

		public String getRoomUpdateTime() {
			return roomUpdateTime;
		}

		public void setRoomUpdateTime(String roomUpdateTime) {
			this.roomUpdateTime = roomUpdateTime;
		}

		public String getRoomFloor() {
			return roomFloor;
		}

		public void setRoomFloor(String roomFloor) {
			this.roomFloor = roomFloor;
		}

		/**
		 * checked starts false for every new row and changes only through setChecked or direct
		 * assignment, so a newly built list has no rows marked.
		 */
		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String getYesterdayCount() {
			return yesterdayCount;
		}

		public void setYesterdayCount(String yesterdayCount) {
			this.yesterdayCount = yesterdayCount;
		}

		public String getRoomPrice() {
			return roomPrice;
		}

		public void setRoomPrice(String roomPrice) {
			this.roomPrice = roomPrice;
		}

		public String getRoomUnitPrice() {
			return roomUnitPrice;
		}

		public void setRoomUnitPrice(String roomUnitPrice) {
			this.roomUnitPrice = roomUnitPrice;
		}

		public String getRoomValidDate() {
			return roomValidDate;
		}

		public void setRoomValidDate(String roomValidDate) {
			this.roomValidDate = roomValidDate;
		}
	}

	/**
	 * Count fields as strings; two of them use all-caps names, which their accessors keep, as in
	 * getRENTREFRESHCOUNT.
	 */
	public static class StatisticItem {

		public String allCount;
		public String rentCount;

		public String spiderRentCount;
		public String RENTREFRESHCOUNT;
		public String SALEREFRESHCOUNT;
		public String spiderSaleCount;
		public String saleCount;

		public String getSpiderRentCount() {
			return spiderRentCount;
		}

		public void setSpiderRentCount(String spiderRentCount) {
			this.spiderRentCount = spiderRentCount;
		}

		public String getRentCount() {
			return rentCount;
		}

		public void setRentCount(String rentCount) {
			this.rentCount = rentCount;
		}

		public String getAllCount() {
			return allCount;
		}

		public void setAllCount(String allCount) {
			this.allCount = allCount;
		}

		public String getRENTREFRESHCOUNT() {
			return RENTREFRESHCOUNT;
		}

		/**
		 * The parameter differs from the field only in the case of its first letter, so the plain
		 * assignment targets the field; renaming the parameter to RENTREFRESHCOUNT would make it
		 * assign to itself and leave the field unchanged.
		 */
		public void setRENTREFRESHCOUNT(String rENTREFRESHCOUNT) {
			RENTREFRESHCOUNT = rENTREFRESHCOUNT;
		}

		public String getSaleCount() {
			return saleCount;
		}

		public void setSaleCount(String saleCount) {
			this.saleCount = saleCount;
		}

		public String getSALEREFRESHCOUNT() {
			return SALEREFRESHCOUNT;
		}

		/**
		 * Same case-only name difference as setRENTREFRESHCOUNT, with the same reason to keep the
		 * parameter name distinct.
		 */
		public void setSALEREFRESHCOUNT(String sALEREFRESHCOUNT) {
			SALEREFRESHCOUNT = sALEREFRESHCOUNT;
		}

		public String getSpiderSaleCount() {
			return spiderSaleCount;
		}

		public void setSpiderSaleCount(String spiderSaleCount) {
			this.spiderSaleCount = spiderSaleCount;
		}

	}

	/**
	 * Remaining refresh counts for rent and sale, held as strings with no accessors, so callers
	 * read the public fields directly.
	 */
	public static class RefurbishConfig {
		// 出租剩余刷新数
		public String surplusRentCount;
		// 出售剩余刷新数
		public String surplusSaleCount;
	}
}
