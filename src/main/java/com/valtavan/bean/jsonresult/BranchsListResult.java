package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a company's branches under result.branchs.
 */
public class BranchsListResult extends ReturnResult<BranchsListResult.BranchsBean> {

	public static class BranchsBean implements Serializable {
		/**
		 * The field name must stay "branchs" to match the JSON key. Branches inherit the id
		 * "custom" marker from CompanyItem.
		 */
		List<NormalItem> branchs;

		public List<NormalItem> getBranchs() {
			return branchs;
		}

		/**
		 * A branch; id "custom" marks a name typed in by hand.
		 */
		public static class NormalItem extends CompanyListResult.CompanyBean.CompanyItem {
		}
	}
}
