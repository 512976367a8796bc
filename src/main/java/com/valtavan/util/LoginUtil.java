/*
 * Reads and writes login state in the CommonAPP object that the application context, cast to
 * QFApplication, exposes through getXptapp. onLoginSuccess copies the session id, person id,
 * status and the whole LoginInfo into it. getLoinPersonId reads the person id back, and the agent
 * helpers interpret AgentInfo2 audit fields.
 */
package com.valtavan.util;

import android.text.TextUtils;

import com.valtavan.bean.CommonAPP;
import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.QFApplication;

/**
 * <p>Title: LoginUtil</p> 
 * <p>Description: LoginUtils about login </p>
 */
public class LoginUtil {
	public static boolean isAuditSuccess(AgentInfo2 agentinfo){
		// getAuditStatus must be non-null here, and only the exact text "2" counts as passed.
		return agentinfo.getAuditStatus().equals("2");
	}
	
	public static String getAuthFailReason(AgentInfo2 mAgentinfo) {
		String auditStr = mAgentinfo.getAuditDesc();
		// When the audit description is null or empty, the general description is used instead.
		if(TextUtils.isEmpty(auditStr)) {
			auditStr = mAgentinfo.getDesc();
		}
		return auditStr;
	}
	
	public static String getLoinPersonId() {
		CommonAPP app = ((QFApplication) MyApplication.getInstance().getApplicationContext())
				.getXptapp();
		// Returns null, never an empty string, when the app object, its LoginInfo or the person id
		// is missing.
		if(app != null && app.getLoginInfo() != null && !TextUtils.isEmpty(app.getLoginInfo().getPersonId())) {
			return app.getLoginInfo().getPersonId();
		}
		return null;
	}
	
	/**
	 * 在用到AgentInfo2之前，一定要先判断是否已经取回来了或者已经登录过了，不能在未取到的时候调用此agent方法
	 */
	public static AgentInfo2 getAgentInfo() {
		return ((QFApplication)MyApplication.getInstance().getApplicationContext()).getXptapp().getAgentInfo2();
	}
	
	public static void onLoginSuccess(LoginInfo data) {
		CommonAPP commonAPP = ((QFApplication)MyApplication.getInstance().getApplicationContext()).getXptapp();
		commonAPP.setAppsessionid(data.appsessionid);
		commonAPP.setPersionId(data.personId);
		commonAPP.setLoginInfo(data);
		commonAPP.setStatus(data.status);
	}
	
}
