/*
 * Binds QFJSONResult to a single PKTPrivateGuest, the fuller customer record.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.net.QFJSONResult;

public class PKTCustomerInfoResult extends QFJSONResult<PKTCustomerPagerResult.PKTPrivateGuest> {
}
