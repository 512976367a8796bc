/*
 * Declares a QFJSONResult whose payload type is a list of TitleTemplate entries, each holding
 * three public strings.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.net.QFJSONResult;

import java.io.Serializable;
import java.util.List;

public class TitleTemplateResult extends QFJSONResult<List<TitleTemplateResult.TitleTemplate>>
{
    /**
     * Static, so entries can be created without an enclosing TitleTemplateResult instance.
     */
    public static class TitleTemplate implements Serializable
    {
        public String fid;
        public String title;
        public String roomLibrarySource;
    }
}
