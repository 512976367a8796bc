package com.valtavan.bean.jsonresult;

import java.io.Serializable;

/**
 * Selling point item used by RoomEditInfo; id, type and name are all strings and may be null.
 */
public class SellingPoint implements Serializable
{
    /**
     * Fixed serialization id; keep it unchanged to read existing serialized data.
     */
    private static final long serialVersionUID = -5409008599520817754L;
    /**
     * sellingType is a free string here; no set of allowed values is enforced.
     */
    public String sellingPointId, sellingType, sellingPointName;

    /**
     * @return the sellingPointId
     */
    public String getSellingPointId()
    {
        return sellingPointId;
    }

    /**
     * @param sellingPointId
     *            the sellingPointId to set
     */
    public void setSellingPointId(String sellingPointId)
    {
        this.sellingPointId = sellingPointId;
    }

    /**
     * @return the sellingType
     */
    public String getSellingType()
    {
        return sellingType;
    }

    /**
     * @param sellingType
     *            the sellingType to set
     */
    public void setSellingType(String sellingType)
    {
        this.sellingType = sellingType;
    }

    /**
     * @return the sellingPointName
     */
    public String getSellingPointName()
    {
        return sellingPointName;
    }

    /**
     * @param sellingPointName
     *            the sellingPointName to set
     */
    public void setSellingPointName(String sellingPointName)
    {
        this.sellingPointName = sellingPointName;
    }

}
