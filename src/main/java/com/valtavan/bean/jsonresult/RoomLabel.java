package com.valtavan.bean.jsonresult;

import com.valtavan.util.BeanUtil;

import java.io.Serializable;

/**
 * Declares Cloneable but adds no clone override, so only subclasses or code in this package can
 * call the inherited shallow clone.
 */
public class RoomLabel implements Serializable, Cloneable
{
    /**
     * Fixed id keeps serialized labels compatible across compatible changes.
     */
    private static final long serialVersionUID = -1268705152437637672L;
    public String roomLabelName,roomLabelId;

    /**
     * @return the roomLabelId
     */
    public String getRoomLabelId()
    {
        return roomLabelId;
    }

    /**
     * @param roomLabelId the roomLabelId to set
     */
    public void setRoomLabelId(String roomLabelId)
    {
        this.roomLabelId = roomLabelId;
    }

    /**
     * @return the roomLabelName
     */
    public String getRoomLabelName()
    {
        return roomLabelName;
    }

    /**
     * @param roomLabelName the roomLabelName to set
     */
    public void setRoomLabelName(String roomLabelName)
    {
        this.roomLabelName = roomLabelName;
    }

    /**
     * String form comes from BeanUtil.getString, so its layout depends on that helper.
     */
    @Override
    public String toString()
    {
        return BeanUtil.getString(this);
    }
}
