/*
 * Holds the fields of a login response as strings: a person id, an app session id, audit and
 * status values, a package name and several listing counts, all on top of ReturnResult. Every
 * field is public and also has a getter and setter, so code may read it either way and both reach
 * the same storage. toString hands the whole object to BeanUtil.getString rather than listing
 * fields itself.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;
import com.valtavan.util.BeanUtil;

import java.io.Serializable;

public class LoginInfo extends ReturnResult implements Serializable {

    /**
     * Fixed so serialized instances stay readable after the class is recompiled; changing it makes
     * older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3405289759889932314L;
    // 登陆结果中返回的个人id
    public String personId;
    // 套餐内续期精品出售房源剩余数
    public String surplusRefurbishCount;

    // 套餐内出租状态出售房源数
    public String rentUpCount;

    // 审核状态
    public String auditStatus;

    // 套餐名
    public String setMealName;

    // 套内出售房源数
    public String saleUpCount;

    // 用户登录后返回的id
    public String appsessionid;

    public String status;

    public String getSurplusRefurbishCount() {
        return surplusRefurbishCount;
    }

    public void setSurplusRefurbishCount(String surplusRefurbishCount) {
        this.surplusRefurbishCount = surplusRefurbishCount;
    }

    public String getRentUpCount() {
        return rentUpCount;
    }

    public void setRentUpCount(String rentUpCount) {
        this.rentUpCount = rentUpCount;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getSetMealName() {
        return setMealName;
    }

    public void setSetMealName(String setMealName) {
        this.setMealName = setMealName;
    }

    public String getSaleUpCount() {
        return saleUpCount;
    }

    public void setSaleUpCount(String saleUpCount) {
        this.saleUpCount = saleUpCount;
    }

    public String getAppsessionid() {
        return appsessionid;
    }

    public void setAppsessionid(String appsessionid) {
        this.appsessionid = appsessionid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * The text comes entirely from BeanUtil.getString, so its format is set by that helper and not
     * by any field list in this class.
     */
    @Override
    public String toString() {
        return BeanUtil.getString(this);
    }
}
