package com.valtavan.bean;

import java.io.Serializable;

/**
 * The declared fields are posted as the parameters of the authentication request, so add no
 * other instance field.
 */
public class AuthenticationBean implements Serializable {
	/**
	 * Field names are the parameter names, so renaming one changes the request.
	 */
	public String idcard;
	public String headImageURL;
	public String idCardImageURL;
	public String cardImageURL;

	/**
	 * The setters only assign and do no checks for null or empty values.
	 */
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setHeadImageURL(String headImageURL) {
		this.headImageURL = headImageURL;
	}

	public void setIdCardImageURL(String idCardImageURL) {
		this.idCardImageURL = idCardImageURL;
	}

	public void setCardImageURL(String cardImageURL) {
		this.cardImageURL = cardImageURL;
	}
}
