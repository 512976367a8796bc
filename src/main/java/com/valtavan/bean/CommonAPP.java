package com.valtavan.bean;

import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.net.IUrlRes;
import com.valtavan.net.UrlRes;
import com.valtavan.ui.QFSelChoise;

import org.apache.http.client.CookieStore;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * App-wide state: the login session, the agent's profile and the filter choices. The application
 * saves it on exit and restores it on start; the URL builder and the cookie store are not saved,
 * and the URL builder is made anew on restore.
 */
public class CommonAPP implements Serializable {
	public transient IUrlRes urlRes = new UrlRes();
	/**
	 * This is saved with the rest of the state, so QFSelChoise must stay Serializable, or saving
	 * fails.
	 */
	public QFSelChoise selChoise = new QFSelChoise();
	private String appsessionid;
	private String persionId;
	private String status;
	private String cookies;
	/**
	 * LoginInfo, AgentInfo2 and User are saved too, so each must stay Serializable.
	 */
	private LoginInfo loginInfo;
	private AgentInfo2 agentInfo2;
	private User user;
	/**
	 * It is transient, so after a restore it stays null until setCookieStore is called.
	 */
	private transient CookieStore cookieStore;

	/**
	 * Field initializers do not run on deserialization, so without this urlRes would be null after
	 * a restore.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		urlRes = new UrlRes();
	}

	public String getAppsessionid() {
		return appsessionid;
	}

	public void setAppsessionid(String appsessionid) {
		this.appsessionid = appsessionid;
	}

	public String getPersionId() {
		return persionId;
	}

	public void setPersionId(String persionId) {
		this.persionId = persionId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Keeps the Set-Cookie header of the login reply.
	 */
	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	public AgentInfo2 getAgentInfo2() {
		return agentInfo2;
	}

	public void setAgentInfo2(AgentInfo2 agentInfo2) {
		this.agentInfo2 = agentInfo2;
	}

	public User getUser() {
		return user;
	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	/**
	 * The signed-in user of the cookie-based requests; its session id is the JSESSIONID cookie.
	 */
	public static class User implements Serializable {
		private String sessionId;

		public String getSessionId() {
			return sessionId;
		}
	}
}
