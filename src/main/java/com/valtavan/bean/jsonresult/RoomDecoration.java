/*
 * Pairs a decoration code with its name as two strings, both public fields with matching
 * accessors; instances are Serializable with a fixed serialVersionUID, so stored copies stay
 * readable after recompiling.
 */
package com.valtavan.bean.jsonresult;

import java.io.Serializable;

public class RoomDecoration implements Serializable{
    private static final long serialVersionUID = -8777988248075891610L;
    public String roomDecorationCode;
    public String roomDecorationName;
    public String getRoomDecorationCode() {
        return roomDecorationCode;
    }
    public void setRoomDecorationCode(String roomDecorationCode) {
        this.roomDecorationCode = roomDecorationCode;
    }
    public String getRoomDecorationName() {
        return roomDecorationName;
    }
    public void setRoomDecorationName(String roomDecorationName) {
        this.roomDecorationName = roomDecorationName;
    }
    

}
