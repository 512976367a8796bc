/*
 * Plain registration form with setters only and every value a string. Any field that is never set
 * stays null. company and branch hold typed or chosen names, next to their separate id fields.
 * Area and module each carry both an id and a name.
 */
package com.valtavan.bean;

import java.io.Serializable;

/**
 * Registration form. The declared fields are posted as the parameters of the register request,
 * so add no other instance field.
 */
public class RegisterBean implements Serializable {
	/**
	 * Each field name is used as a request parameter name, so renaming a field changes what the
	 * register request sends.
	 */
	public String phone, password, authCode, brokerName, city, company, companyId, areaId,
			areaName, moduleId, moduleName, branch, branchId, invitationCode;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public void setInvitationCode(String invitationCode) {
		// The invitation code belongs to the fly activity, which SFFlyDescValue.sffly marks per
		// city.
		this.invitationCode = invitationCode;
	}
}
