/*
 * Types a ReturnResult whose payload is a list of DescTemplate entries, each holding an fid, a
 * description text and a roomLibrarySource tag.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;

import java.io.Serializable;
import java.util.List;

public class DescTemplateResult extends ReturnResult<List<DescTemplateResult.DescTemplate>> {
    public static class DescTemplate implements Serializable{
        private static final long serialVersionUID = 6726600369887110238L;
        public String fid;
        public String description;
        public String roomLibrarySource;
    }
}
