/*
 * Holds an agent's profile as a result type built on PKTBaseResult: identity, company and branch
 * details, audit state, contact data and pictures, together with package and points data. Three
 * nested Serializable beans carry the structured parts: CurrentSetMealBean for the package now in
 * force with its caps and time window, IntegralsBean for the points total and the count, points
 * and threshold of each rule, and SetMealBean for each tier with its points floor and upgrade
 * cost. Many quantities in the outer class are strings, so callers parse them. Every member is a
 * plain field or accessor except toString, which hands off to BeanUtil.getString.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.bean.MyPictureItem;
import com.valtavan.util.BeanUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AgentInfo2 extends PKTBaseResult implements Serializable {
    /**
     * A fixed serialVersionUID lets an object written by Java serialization be read back after
     * compatible field additions; each nested bean pins its own value for the same reason.
     */
    private static final long serialVersionUID = 8395655442720059673L;

    /**
     * The package in force; it stays null until setCurrentSetMeal or deserialization fills it, so
     * check it before reading maxOnLineCount or remainingDays.
     */
    private CurrentSetMealBean currentSetMeal;

    /**
     * Points breakdown; may be null, just like currentSetMeal.
     */
    private IntegralsBean integrals;

    /**
     * Groups three points rules side by side, quick add, online listing count and refresh ratio,
     * each with a count or rate, the points earned and a threshold; total is stored as given and
     * is not summed from the parts here.
     */
    public static class IntegralsBean implements Serializable {
        private static final long serialVersionUID = -554131233587882575L;
        /**
         * Plain public int, so it reads 0 when never set rather than null.
         */
        public int total;
        public int addRoomCount;// 极速加盘次数
        public int addRoomIntegral;// 极速加盘积分
        public int addRoomThreshold;// 极速加盘阈值
        public int onlineRoomCount;// 在线房源数积分次数
        public int onlineRoomIntegral;// 在线房源数积分
        public int onlineRoomThreshold;// 在线房源数积分阈值
        /**
         * The refresh rule uses floats for both rate and threshold while the other two rules use
         * ints, so a rate of 0.75 against a threshold of 0.8 keeps its fraction instead of
         * truncating to 0.
         */
        public float refreshRate;// 刷新比
        public int refreshRateIntegral;// 刷新比积分
        public float refreshRateThreshold;// 刷新比积分阈值

        public int getOnlineRoomIntegral() {
            return onlineRoomIntegral;
        }

        public void setOnlineRoomIntegral(int onlineRoomIntegral) {
            this.onlineRoomIntegral = onlineRoomIntegral;
        }

        public int getOnlineRoomThreshold() {
            return onlineRoomThreshold;
        }

        public void setOnlineRoomThreshold(int onlineRoomThreshold) {
            this.onlineRoomThreshold = onlineRoomThreshold;
        }

        public int getOnlineRoomCount() {
            return onlineRoomCount;
        }

        public void setOnlineRoomCount(int onlineRoomCount) {
            this.onlineRoomCount = onlineRoomCount;
        }

        public int getRefreshRateIntegral() {
            return refreshRateIntegral;
        }

        public void setRefreshRateIntegral(int refreshRateIntegral) {
            this.refreshRateIntegral = refreshRateIntegral;
        }

        public float getRefreshRateThreshold() {
            return refreshRateThreshold;
        }

        public void setRefreshRateThreshold(float refreshRateThreshold) {
            this.refreshRateThreshold = refreshRateThreshold;
        }

        public float getRefreshRate() {
            return refreshRate;
        }

        public void setRefreshRate(float refreshRate) {
            this.refreshRate = refreshRate;
        }

        public int getAddRoomIntegral() {
            return addRoomIntegral;
        }

        public void setAddRoomIntegral(int addRoomIntegral) {
            this.addRoomIntegral = addRoomIntegral;
        }

        public int getAddRoomThreshold() {
            return addRoomThreshold;
        }

        public void setAddRoomThreshold(int addRoomThreshold) {
            this.addRoomThreshold = addRoomThreshold;
        }

        public int getAddRoomCount() {
            return addRoomCount;
        }

        public void setAddRoomCount(int addRoomCount) {
            this.addRoomCount = addRoomCount;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * One entry per agent tier; no ordering by lowerIntegral is imposed here, so sort before
     * picking a next tier.
     */
    private ArrayList<SetMealBean> setMeals;

    /**
     * A tier: the points floor to hold it, the points needed to upgrade, and its display name.
     */
    public static class SetMealBean implements Serializable {
        private static final long serialVersionUID = -4589792056377297589L;
        public int lowerIntegral;// 积分下限
        public int upgradeIntegral;// 升级积分
        public String setMealName;// 经纪人等级

        public int getLowerIntegral() {
            return lowerIntegral;
        }

        public void setLowerIntegral(int lowerIntegral) {
            this.lowerIntegral = lowerIntegral;
        }

        public String getSetMealName() {
            return setMealName;
        }

        public void setSetMealName(String setMealName) {
            this.setMealName = setMealName;
        }

        public int getUpgradeIntegral() {
            return upgradeIntegral;
        }

        public void setUpgradeIntegral(int upgradeIntegral) {
            this.upgradeIntegral = upgradeIntegral;
        }

    }

    /**
     * Paid-agent flag kept as a String, apart from CurrentSetMealBean.pay, which holds the same
     * question as a boolean; nothing here keeps the two in step.
     */
    private String isCharge;// 是否是付费经纪人
    private String howToUpgrade; // 怎么升级

    /**
     * The package now in force: online-listing and refresh caps, days left, tier name, rent-only
     * and paid flags, and a time window.
     */
    public static class CurrentSetMealBean implements Serializable {
        private static final long serialVersionUID = -5203297835893661570L;
        /**
         * maxOnLineCount and maxRefurbishCount are int caps, while the remaining refresh quantity
         * lives in the outer class as the string surplusRefurbishCount.
         */
        public int maxOnLineCount;// 最多在线房源数
        public int maxRefurbishCount;// 最大刷新量
        public int remainingDays;// 套餐剩余天数
        public String setMealName;// 经纪人等级
        public boolean onlyRent;// 是否只有出租套餐
        public boolean pay;// 是否是付费经纪人 true 是 false 不是
        /**
         * startTime, endTime and currentTime are raw longs with no conversion here; remainingDays
         * and isOverdue are stored beside them rather than computed from them.
         */
        public long startTime;
        public long endTime;
        public long currentTime;
        /**
         * With the field named isOverdue, the accessors are isOverdue() and setOverdue(), so tools
         * that derive property names from accessors see the property as overdue.
         */
        public boolean isOverdue;

        public int getMaxOnLineCount() {
            return maxOnLineCount;
        }

        public void setMaxOnLineCount(int maxOnLineCount) {
            this.maxOnLineCount = maxOnLineCount;
        }

        public int getMaxRefurbishCount() {
            return maxRefurbishCount;
        }

        public void setMaxRefurbishCount(int maxRefurbishCount) {
            this.maxRefurbishCount = maxRefurbishCount;
        }

        public int getRemainingDays() {
            return remainingDays;
        }

        public void setRemainingDays(int remainingDays) {
            this.remainingDays = remainingDays;
        }

        public String getSetMealName() {
            return setMealName;
        }

        public void setSetMealName(String setMealName) {
            this.setMealName = setMealName;
        }

        public boolean isOnlyRent() {
            return onlyRent;
        }

        public void setOnlyRent(boolean onlyRent) {
            this.onlyRent = onlyRent;
        }

        public boolean isPay() {
            return pay;
        }

        public void setPay(boolean pay) {
            this.pay = pay;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public boolean isOverdue() {
            return isOverdue;
        }

        public void setOverdue(boolean overdue) {
            isOverdue = overdue;
        }
    }

    private String auditDesc; // 审核失败原因

    /**
     * Separate from setMealName inside CurrentSetMealBean and in each SetMealBean; this copy has
     * its own setter and is not synced with them.
     */
    private String setMealName;// 经纪人套餐名称

    /**
     * These remaining-quantity fields are strings, so parse before arithmetic; Integer.parseInt
     * throws NumberFormatException on null or empty input.
     */
    private String rentUpCount; // 出租高价上架套餐剩余数量
    private String saleUpCount; // 出售高价上架套餐剩余数量
    private String surplusRefurbishCount; // 刷新剩余量

    /**
     * Adviser contact details; both stay null when nothing sets them.
     */
    private String marketingAdviserName; // 专员姓名
    private String marketingAdviserPhone; // 专员电话

    private String setmealMsg; // 套餐内容


    /**
     * status and auditStatus are separate strings with no mapping between them in this class.
     */
    private String status;

    /**
     * getAppPictures returns this list itself, so changes made by the caller alter this object.
     */
    private List<MyPictureItem> appPictures;

    /**
     * Image reference kept as a plain string, like headerImage and identityCardImage.
     */
    private String carteImage;

    /**
     * city, companyId and companyName are independent strings; nothing here checks that
     * companyName matches companyId.
     */
    private String city;
    private String companyId;
    private String companyName;
    /**
     * id and userID are two distinct fields, each with its own accessor pair.
     */
    private String id;

    // 身份证号码
    private String identityCard;

    // 身份证图片
    private String identityCardImage;
    private String branchName;
    private String areaName;
    private String branchId;
    private String name;
    private String headerImage;
    private String phone;
    /**
     * A free string; no set of values is enforced.
     */
    private String sex;
    private String auditStatus;
    private String userID;
    private String desc;
    private String moduleName;

    public String getAuditDesc() {
        return auditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    public String getSetMealName() {
        return setMealName;
    }

    public void setSetMealName(String setMealName) {
        this.setMealName = setMealName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCarteImage() {
        return carteImage;
    }

    public void setCarteImage(String carteImage) {
        this.carteImage = carteImage;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCardImage() {
        return identityCardImage;
    }

    public void setIdentityCardImage(String identityCardImage) {
        this.identityCardImage = identityCardImage;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<MyPictureItem> getAppPictures() {
        return appPictures;
    }

    public void setAppPictures(List<MyPictureItem> appPictures) {
        this.appPictures = appPictures;
    }

    public String getRentUpCount() {
        return rentUpCount;
    }

    public void setRentUpCount(String rentUpCount) {
        this.rentUpCount = rentUpCount;
    }

    public String getSaleUpCount() {
        return saleUpCount;
    }

    public void setSaleUpCount(String saleUpCount) {
        this.saleUpCount = saleUpCount;
    }

    public String getSurplusRefurbishCount() {
        return surplusRefurbishCount;
    }

    public void setSurplusRefurbishCount(String surplusRefurbishCount) {
        this.surplusRefurbishCount = surplusRefurbishCount;
    }

    public String getMarketingAdviserName() {
        return marketingAdviserName;
    }

    public void setMarketingAdviserName(String marketingAdviserName) {
        this.marketingAdviserName = marketingAdviserName;
    }

    public String getMarketingAdviserPhone() {
        return marketingAdviserPhone;
    }

    public void setMarketingAdviserPhone(String marketingAdviserPhone) {
        this.marketingAdviserPhone = marketingAdviserPhone;
    }

    public String getSetmealMsg() {
        return setmealMsg;
    }

    public void setSetmealMsg(String setmealMsg) {
        this.setmealMsg = setmealMsg;
    }

    public IntegralsBean getIntegrals() {
        return integrals;
    }

    public void setIntegrals(IntegralsBean integrals) {
        this.integrals = integrals;
    }

    public CurrentSetMealBean getCurrentSetMeal() {
        return currentSetMeal;
    }

    public void setCurrentSetMeal(CurrentSetMealBean currentSetMeal) {
        this.currentSetMeal = currentSetMeal;
    }

    /**
     * Declared as ArrayList rather than List, so setSetMeals needs that concrete type.
     */
    public ArrayList<SetMealBean> getSetMeals() {
        return setMeals;
    }

    public void setSetMeals(ArrayList<SetMealBean> setMeals) {
        this.setMeals = setMeals;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public String getHowToUpgrade() {
        return howToUpgrade;
    }

    public void setHowToUpgrade(String howToUpgrade) {
        this.howToUpgrade = howToUpgrade;
    }

    /**
     * The output format comes entirely from BeanUtil.getString.
     */
    @Override
    public String toString() {
        return BeanUtil.getString(this);
    }
}
