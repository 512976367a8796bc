package com.valtavan.bean;

/**
 * Authentication with the broker's profile; all public fields, inherited ones included, are
 * posted as request parameters.
 */
public class AuthFullBean extends AuthenticationBean {
	/**
	 * Every public field here is posted as well, so any field added here becomes a request
	 * parameter.
	 */
	public String name, phone, city, companyId, companyName, areaId, areaName, moduleId,
			moduleName, branchId, branchName;
}
