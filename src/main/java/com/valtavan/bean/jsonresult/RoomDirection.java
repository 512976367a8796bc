package com.valtavan.bean.jsonresult;

import java.io.Serializable;

/**
 * Direction as a name and code pair, used by RoomEditInfo in place of the plain string kept in
 * RoomDetail.
 */
public class RoomDirection implements Serializable
{
    /**
     * Fixed id keeps older serialized instances readable after compatible changes.
     */
    private static final long serialVersionUID = 4527754809688178204L;
    public String roomDirectionName;
    /**
     * Code is a string, so compare it with equals rather than by numeric value.
     */
    public String roomDirectionCode;

    /**
     * @return the roomDirectionName
     */
    public String getRoomDirectionName()
    {
        return roomDirectionName;
    }

    /**
     * @param roomDirectionName the roomDirectionName to set
     */
    public void setRoomDirectionName(String roomDirectionName)
    {
        this.roomDirectionName = roomDirectionName;
    }

    /**
     * @return the roomDirectionCode
     */
    public String getRoomDirectionCode()
    {
        return roomDirectionCode;
    }

    /**
     * @param roomDirectionCode the roomDirectionCode to set
     */
    public void setRoomDirectionCode(String roomDirectionCode)
    {
        this.roomDirectionCode = roomDirectionCode;
    }

}
