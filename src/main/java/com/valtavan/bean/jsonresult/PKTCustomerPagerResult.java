/*
 * Models customer data in two shapes: a ReturnResult carrying a list of short PrivateGuestItem
 * rows, and the nested PKTPrivateGuest, a fuller record that PKTCustomerInfoResult uses as its
 * single payload. PKTPrivateGuest groups demand, source, intention and room type into small
 * id-and-name holder classes and keeps its follow-ups in a list of FollowUp. All values are kept
 * as strings, including dates and the price and area bounds, so any parsing or comparing is left
 * to callers. Fields are public, and the two guest classes also offer accessors for many of them.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;

import java.io.Serializable;
import java.util.List;

public class PKTCustomerPagerResult extends ReturnResult<List<PKTCustomerPagerResult.PrivateGuestItem>> {

    /**
     * One row of a customer list; unlike PKTPrivateGuest it keeps intention as flat strings rather
     * than a holder object.
     */
    public static class PrivateGuestItem {
        // 客户ID
        public String id;
        // 反馈时间
        public String fupdateDate;
        // 客户名称
        public String fname;
        // email
        public String femail;
        // 联系电话
        public String fphone;
        // 登陆返回的Id
        public String fpersonId;
        // 意向度
        public String fintention;
        // 意向度Id
        public String fintentionId;
        // 意向度名称
        public String fintentionName;
        // 备注
        public String guestMsg;
        
        /**
         * Starts false on every new item, so a freshly built list has nothing marked until
         * setChecked is called.
         */
        public boolean checked = false;
        
        /**
         * Builds an item with every string null and checked false.
         */
        public PrivateGuestItem() {
        	
        }
        
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getFupdateDate() {
			return fupdateDate;
		}
		public void setFupdateDate(String fupdateDate) {
			this.fupdateDate = fupdateDate;
		}
		public String getFphone() {
			return fphone;
		}
		public void setFphone(String fphone) {
			this.fphone = fphone;
		}
		public String getFemail() {
			return femail;
		}
		public void setFemail(String femail) {
			this.femail = femail;
		}
		public String getFpersonId() {
			return fpersonId;
		}
		public void setFpersonId(String fpersonId) {
			this.fpersonId = fpersonId;
		}
		public String getFintention() {
			return fintention;
		}
		public void setFintention(String fintention) {
			this.fintention = fintention;
		}
		public String getFname() {
			return fname;
		}
		public void setFname(String fname) {
			this.fname = fname;
		}
		public boolean isChecked() {
			return checked;
		}
		public void setChecked(boolean checked) {
			this.checked = checked;
		}
    }

    /**
     * Full customer record. fdemand, fdatasource, fintention and froomtype are created empty with
     * the guest, so chained reads such as getFdemand().fdemandName give null instead of throwing;
     * followList has no such default and stays null until set.
     */
    public static class PKTPrivateGuest {
        //客户id
        public String id;
        //客户名
        public String fname;
        //客源面积区间-从
        public String facreagefrom;
        //客源面积区间-到
        public String facreageto;
        //创建时间
        public String fcreateDate;
        //修改时间
        public String fupdateDate;
        //邮箱
        public String femail;
        //地区名称
        public String fareaName;
        //地区id
        public String fareaId;
        //电话号码
        public String fphone;
        //父id
        public String fParentId;
        //父名
        public String fParentName;
        //登陆返回的Id
        public String fpersonId;
        //客源价格区间-从
        public String fpricefrom;
        //客源价格区间-到
        public String fpriceto;
        //备注
        public String guestMsg;
        //需求
        public FDemand  fdemand = new FDemand();
        //来源
        public Fdatasource fdatasource = new Fdatasource();
        //意向
        public Fintention fintention = new Fintention();
        //类型
        public Froomtype froomtype = new Froomtype();
        //跟进数据
        public List<FollowUp> followList;

        public PKTPrivateGuest() {

        }

        /**
         * This and the three holders below each pair an id with a display name; they have no
         * accessors, so callers read the public fields directly.
         */
        public static class FDemand {
            public String fdemandName;
            public String fdemandId;
    
        }

        public static class Fdatasource {
            public String fdatasourceId;
            public String fdatasourceName;
    
        }

        public static class Fintention {
            public String fintentionId;
            public String fintentionName;
    
        }

        public static class Froomtype {
            public String froomtypeId;
            public String froomtypeName;
    
        }

		/**
		 * The accessor names keep the lowercase f after get and set, matching the field
		 * fParentName exactly, so it is getfParentName and not getFParentName.
		 */
		public String getfParentName() {
			return fParentName;
		}

		public void setfParentName(String fParentName) {
			this.fParentName = fParentName;
		}

		public String getFupdateDate() {
			return fupdateDate;
		}

		public void setFupdateDate(String fupdateDate) {
			this.fupdateDate = fupdateDate;
		}

		public String getFpriceto() {
			return fpriceto;
		}

		public void setFpriceto(String fpriceto) {
			this.fpriceto = fpriceto;
		}

		public String getFacreagefrom() {
			return facreagefrom;
		}

		public void setFacreagefrom(String facreagefrom) {
			this.facreagefrom = facreagefrom;
		}

		public String getFphone() {
			return fphone;
		}

		public void setFphone(String fphone) {
			this.fphone = fphone;
		}

		public String getfParentId() {
			return fParentId;
		}

		public void setfParentId(String fParentId) {
			this.fParentId = fParentId;
		}

		public String getFcreateDate() {
			return fcreateDate;
		}

		public void setFcreateDate(String fcreateDate) {
			this.fcreateDate = fcreateDate;
		}

		public String getFpricefrom() {
			return fpricefrom;
		}

		public void setFpricefrom(String fpricefrom) {
			this.fpricefrom = fpricefrom;
		}

		public String getFareaName() {
			return fareaName;
		}

		public void setFareaName(String fareaName) {
			this.fareaName = fareaName;
		}

		public FDemand getFdemand() {
			return fdemand;
		}

		/**
		 * Replaces the empty FDemand created with the guest; passing null removes that default,
		 * and chained reads through getFdemand then throw NullPointerException.
		 */
		public void setFdemand(FDemand fdemand) {
			this.fdemand = fdemand;
		}

		public String getFareaId() {
			return fareaId;
		}

		public void setFareaId(String fareaId) {
			this.fareaId = fareaId;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFemail() {
			return femail;
		}

		public void setFemail(String femail) {
			this.femail = femail;
		}

		public Fdatasource getFdatasource() {
			return fdatasource;
		}

		public void setFdatasource(Fdatasource fdatasource) {
			this.fdatasource = fdatasource;
		}

		public String getFpersonId() {
			return fpersonId;
		}

		public void setFpersonId(String fpersonId) {
			this.fpersonId = fpersonId;
		}

		public Fintention getFintention() {
			return fintention;
		}

		public void setFintention(Fintention fintention) {
			this.fintention = fintention;
		}

		public Froomtype getFroomtype() {
			return froomtype;
		}

		public void setFroomtype(Froomtype froomtype) {
			this.froomtype = froomtype;
		}

		public String getFname() {
			return fname;
		}

		public void setFname(String fname) {
			this.fname = fname;
		}

		public String getFacreageto() {
			return facreageto;
		}

		public void setFacreageto(String facreageto) {
			this.facreageto = facreageto;
		}

		/**
		 * Returns the stored list itself, so changes made through it show up in this guest; null
		 * when nothing has been set.
		 */
		public List<FollowUp> getFollowList() {
			return followList;
		}

		public void setFollowList(List<FollowUp> followList) {
			this.followList = followList;
		}

		public String getGuestMsg() {
			return guestMsg;
		}

		public void setGuestMsg(String guestMsg) {
			this.guestMsg = guestMsg;
		}
    }

    /**
     * One follow-up entry for a guest. It has the same six fields as
     * PKTFollowUpListResult.TKBFollowUp but is a separate type, so values must be copied field by
     * field to move between them.
     */
    public static class FollowUp implements Serializable{
    	public String id;// 客户跟进Id
        public String fupdateDate;// 跟进时间
        public String fmessage;// 跟进内容
        public String fkpersonalguestId;
        public String fpersonId;
        public String fcreateDate;
    }
}
