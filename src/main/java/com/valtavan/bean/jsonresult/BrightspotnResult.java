/*
 * Types a ReturnResult whose payload is a list of Brightspotn entries, each a pointId with its
 * description; toString prints an entry through BeanUtil.getString.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;
import com.valtavan.util.BeanUtil;

import java.io.Serializable;
import java.util.List;

public class BrightspotnResult extends ReturnResult<List<BrightspotnResult.Brightspotn>> {
    public static class Brightspotn implements Serializable {
        public String pointId;
        public String description;

        @Override
        public String toString() {
            return BeanUtil.getString(this);
        }
    }

}
