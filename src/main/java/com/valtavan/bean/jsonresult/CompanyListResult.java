package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;

import java.io.Serializable;
import java.util.List;

/**
 * A page of companies under result.companies.
 */
public class CompanyListResult extends ReturnResult<CompanyListResult.CompanyBean> {

	public static class CompanyBean implements Serializable {
		/**
		 * The field name must stay "companies" to match the JSON key.
		 */
		List<CompanyItem> companies;

		public List<CompanyItem> getCompanies() {
			return companies;
		}

		/**
		 * A company; id "custom" marks a name typed in by hand.
		 */
		public static class CompanyItem implements Serializable {
			/**
			 * When the id is "custom", the name was typed in by hand and the id is not a real
			 * company id.
			 */
			public String id, name;

			public void setId(String id) {
				this.id = id;
			}

			public void setName(String name) {
				this.name = name;
			}
		}
	}
}
