package com.valtavan.bean.jsonresult;

import com.valtavan.bean.PictureItem;

import java.io.Serializable;
import java.util.List;

/**
 * Editable form of a listing. Unlike RoomDetail, direction, type and decoration are objects here,
 * and labels and facilities are typed lists.
 */
public class RoomEditInfo implements Serializable
{
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -6154361566669323233L;
    /**
     * Everything is a string, including ids and numbers; parsing and null checks are up to the
     * caller.
     */
    public String roomTitle, roomNumber, roomBedRoom, roomLivingRoom, roomBathRoom, roomArea, gradenId,
            gradenName, bizType, roomStatus, roomRefreshTime, roomDescription, roomPrice,
            roomFloor, roomTotalFloor,rentTypeId,rentTypeName,leaseName,leaseId,roomCommentId;
    /**
     * Indoor photos are named innerPictures here but indoorPictures in RoomDetail; code copying
     * between the two classes has to map that name.
     */
    public List<PictureItem> layoutPictures, innerPictures, gardenPictures;
    /**
     * Object fields start as null until set, so callers need to check before reading their
     * members.
     */
    public RoomDecoration roomDecoration;
    public RoomDirection roomDirection;
    public RoomType roomType;
    /**
     * Uses SellingPoint, not the BrightspotnItem type that RoomDetail uses for its list of the
     * same name.
     */
    public List<SellingPoint> sellingPointList;
    /**
     * Field and accessor names keep the spelling roomLableDetialList.
     */
    public List<RoomLabel> roomLableDetialList;
    public List<Shesi> facilityList;

    /**
     * @return the roomArea
     */
    public String getRoomArea()
    {
        return roomArea;
    }

    /**
     * @param roomArea
     *            the roomArea to set
     */
    public void setRoomArea(String roomArea)
    {
        this.roomArea = roomArea;
    }

    /**
     * @return the roomCommentId
     */
    public String getRoomCommentId()
    {
        return roomCommentId;
    }

    /**
     * @param roomCommentId
     *            the roomCommentId to set
     */
    public void setRoomCommentId(String roomCommentId)
    {
        this.roomCommentId = roomCommentId;
    }

    /**
     * @return the roomTitle
     */
    public String getRoomTitle()
    {
        return roomTitle;
    }

    /**
     * @param roomTitle
     *            the roomTitle to set
     */
    public void setRoomTitle(String roomTitle)
    {
        this.roomTitle = roomTitle;
    }

    /**
     * @return the roomStatus
     */
    public String getRoomStatus()
    {
        return roomStatus;
    }

    /**
     * @param roomStatus
     *            the roomStatus to set
     */
    public void setRoomStatus(String roomStatus)
    {
        this.roomStatus = roomStatus;
    }

    /**
     * @return the gradenId
     */
    public String getGradenId()
    {
        return gradenId;
    }

    /**
     * @param gradenId
     *            the gradenId to set
     */
    public void setGradenId(String gradenId)
    {
        this.gradenId = gradenId;
    }

    /**
     * @return the gradenName
     */
    public String getGradenName()
    {
        return gradenName;
    }

    /**
     * @param gradenName
     *            the gradenName to set
     */
    public void setGradenName(String gradenName)
    {
        this.gradenName = gradenName;
    }

    /**
     * @return the roomNumber
     */
    public String getRoomNumber()
    {
        return roomNumber;
    }

    /**
     * @param roomNumber
     *            the roomNumber to set
     */
    public void setRoomNumber(String roomNumber)
    {
        this.roomNumber = roomNumber;
    }

    /**
     * @return the roomBedRoom
     */
    public String getRoomBedRoom()
    {
        return roomBedRoom;
    }

    /**
     * @param roomBedRoom
     *            the roomBedRoom to set
     */
    public void setRoomBedRoom(String roomBedRoom)
    {
        this.roomBedRoom = roomBedRoom;
    }

    /**
     * @return the roomTotalFloor
     */
    public String getRoomTotalFloor()
    {
        return roomTotalFloor;
    }

    /**
     * @param roomTotalFloor
     *            the roomTotalFloor to set
     */
    public void setRoomTotalFloor(String roomTotalFloor)
    {
        this.roomTotalFloor = roomTotalFloor;
    }

    /**
     * @return the roomLivingRoom
     */
    public String getRoomLivingRoom()
    {
        return roomLivingRoom;
    }

    /**
     * @param roomLivingRoom
     *            the roomLivingRoom to set
     */
    public void setRoomLivingRoom(String roomLivingRoom)
    {
        this.roomLivingRoom = roomLivingRoom;
    }

    /**
     * @return the bizType
     */
    public String getBizType()
    {
        return bizType;
    }

    /**
     * @param bizType
     *            the bizType to set
     */
    public void setBizType(String bizType)
    {
        this.bizType = bizType;
    }

    /**
     * @return the roomPrice
     */
    public String getRoomPrice()
    {
        return roomPrice;
    }

    /**
     * @param roomPrice
     *            the roomPrice to set
     */
    public void setRoomPrice(String roomPrice)
    {
        this.roomPrice = roomPrice;
    }

    /**
     * @return the roomBathRoom
     */
    public String getRoomBathRoom()
    {
        return roomBathRoom;
    }

    /**
     * @param roomBathRoom
     *            the roomBathRoom to set
     */
    public void setRoomBathRoom(String roomBathRoom)
    {
        this.roomBathRoom = roomBathRoom;
    }

    /**
     * @return the roomRefreshTime
     */
    public String getRoomRefreshTime()
    {
        return roomRefreshTime;
    }

    /**
     * @param roomRefreshTime
     *            the roomRefreshTime to set
     */
    public void setRoomRefreshTime(String roomRefreshTime)
    {
        this.roomRefreshTime = roomRefreshTime;
    }

    /**
     * @return the roomFloor
     */
    public String getRoomFloor()
    {
        return roomFloor;
    }

    /**
     * @param roomFloor
     *            the roomFloor to set
     */
    public void setRoomFloor(String roomFloor)
    {
        this.roomFloor = roomFloor;
    }

    /**
     * @return the roomDescription
     */
    public String getRoomDescription()
    {
        return roomDescription;
    }

    /**
     * @param roomDescription
     *            the roomDescription to set
     */
    public void setRoomDescription(String roomDescription)
    {
        this.roomDescription = roomDescription;
    }

    /**
     * @return the roomDirection
     */
    public RoomDirection getRoomDirection()
    {
        return roomDirection;
    }

    /**
     * @param roomDirection
     *            the roomDirection to set
     */
    public void setRoomDirection(RoomDirection roomDirection)
    {
        this.roomDirection = roomDirection;
    }

    /**
     * @return the roomType
     */
    public RoomType getRoomType()
    {
        return roomType;
    }

    /**
     * @param roomType
     *            the roomType to set
     */
    public void setRoomType(RoomType roomType)
    {
        this.roomType = roomType;
    }

    /**
     * @return the roomDecoration
     */
    public RoomDecoration getRoomDecoration()
    {
        return roomDecoration;
    }

    /**
     * @param roomDecoration
     *            the roomDecoration to set
     */
    public void setRoomDecoration(RoomDecoration roomDecoration)
    {
        this.roomDecoration = roomDecoration;
    }

    /**
     * @return the sellingPointList
     */
    public List<SellingPoint> getSellingPointList()
    {
        return sellingPointList;
    }

    /**
     * @param sellingPointList
     *            the sellingPointList to set
     */
    public void setSellingPointList(List<SellingPoint> sellingPointList)
    {
        this.sellingPointList = sellingPointList;
    }

    /**
     * @return the innerPictures
     */
    public List<PictureItem> getInnerPictures()
    {
        return innerPictures;
    }

    /**
     * @param innerPictures
     *            the innerPictures to set
     */
    public void setInnerPictures(List<PictureItem> innerPictures)
    {
        this.innerPictures = innerPictures;
    }

    /**
     * @return the layoutPictures
     */
    public List<PictureItem> getLayoutPictures()
    {
        return layoutPictures;
    }

    /**
     * @param layoutPictures
     *            the layoutPictures to set
     */
    public void setLayoutPictures(List<PictureItem> layoutPictures)
    {
        this.layoutPictures = layoutPictures;
    }

    /**
     * @return the gardenPictures
     */
    public List<PictureItem> getGardenPictures()
    {
        return gardenPictures;
    }

    /**
     * @param gardenPictures
     *            the gardenPictures to set
     */
    public void setGardenPictures(List<PictureItem> gardenPictures)
    {
        this.gardenPictures = gardenPictures;
    }

    /**
     * @return the roomLableDetialList
     */
    public List<RoomLabel> getRoomLableDetialList()
    {
        return roomLableDetialList;
    }

    /**
     * @param roomLableDetialList
     *            the roomLableDetialList to set
     */
    public void setRoomLableDetialList(List<RoomLabel> roomLableDetialList)
    {
        this.roomLableDetialList = roomLableDetialList;
    }

    /**
     * @return the facilityList
     */
    public List<Shesi> getFacilityList()
    {
        return facilityList;
    }

    /**
     * @param facilityList
     *            the facilityList to set
     */
    public void setFacilityList(List<Shesi> facilityList)
    {
        this.facilityList = facilityList;
    }

    /**
     * @return the rentTypeName
     */
    public String getRentTypeName()
    {
        return rentTypeName;
    }

    /**
     * @param rentTypeName
     *            the rentTypeName to set
     */
    public void setRentTypeName(String rentTypeName)
    {
        this.rentTypeName = rentTypeName;
    }

    /**
     * @return the rentTypeId
     */
    public String getRentTypeId()
    {
        // rentTypeId and leaseId exist only here; RoomDetail carries just the matching names.
        return rentTypeId;
    }

    /**
     * @param rentTypeId
     *            the rentTypeId to set
     */
    public void setRentTypeId(String rentTypeId)
    {
        this.rentTypeId = rentTypeId;
    }

    /**
     * @return the leaseName
     */
    public String getLeaseName()
    {
        return leaseName;
    }

    /**
     * @param leaseName
     *            the leaseName to set
     */
    public void setLeaseName(String leaseName)
    {
        this.leaseName = leaseName;
    }

    /**
     * @return the leaseId
     */
    public String getLeaseId()
    {
        return leaseId;
    }

    /**
     * @param leaseId
     *            the leaseId to set
     */
    public void setLeaseId(String leaseId)
    {
        this.leaseId = leaseId;
    }

}
