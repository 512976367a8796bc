package com.valtavan.bean.jsonresult;

import com.valtavan.bean.Ambitus;
import com.valtavan.bean.BrightspotnItem;
import com.valtavan.bean.PictureItem;

import java.io.Serializable;
import java.util.List;

/**
 * Detail view of one listing. Every field is public and also has a getter and setter, so a value
 * can be read or written either way and both views always agree; nothing is validated, defaulted
 * or copied on assignment.
 */
public class RoomDetail implements Serializable
{
    /**
     * Fixed serialization id: instances written with this id still deserialize after fields are
     * added, but removing or retyping a field can still fail on old serialized data.
     */
    private static final long serialVersionUID = -5390492144425805565L;
    /**
     * All scalar values are kept as strings, including counts, area, price, floors and times, so
     * callers must parse them and handle null or non-numeric text themselves.
     */
    public String roomNumber, roomDescription, roomBedRoom, roomLivingRoom, roomArea, roomDirection,roomFloor,
            roomRefreshTime, gradenName, areaName, roomDecoration, bizType, roomType, address, gradenId, roomPrice,
            roomStatus, shareUrl, roomTotalFloor,roomCreateTime, roomTitle,roomCommentId,rentTypeName,leaseName,roomBathRoom;
    /**
     * Picture lists and the other lists are never initialised here, so any of them is null until
     * set; check for null before iterating.
     */
    public List<PictureItem> gardenPictures, layoutPictures, indoorPictures;
    /**
     * Selling points here use BrightspotnItem, while RoomEditInfo uses SellingPoint for its list
     * of the same name; the two lists are not interchangeable.
     */
    public List<BrightspotnItem> sellingPointList;
    /**
     * Labels and facilities are plain strings in this class, whereas RoomEditInfo carries them as
     * RoomLabel and Shesi objects with their own fields.
     */
    public List<String> roomLable, facility;
    /**
     * Null until assigned; there is no default instance.
     */
    public Ambitus ambitus;//周边环境信息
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
     * @param roomCommentId the roomCommentId to set
     */
    public void setRoomCommentId(String roomCommentId)
    {
        this.roomCommentId = roomCommentId;
    }

    /**
     * @return the roomDirection
     */
    public String getRoomDirection()
    {
        return roomDirection;
    }

    /**
     * @param roomDirection
     *            the roomDirection to set
     */
    public void setRoomDirection(String roomDirection)
    {
        this.roomDirection = roomDirection;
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
     * @return the areaName
     */
    public String getAreaName()
    {
        return areaName;
    }

    /**
     * @param areaName
     *            the areaName to set
     */
    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }

    /**
     * @return the roomDecoration
     */
    public String getRoomDecoration()
    {
        return roomDecoration;
    }

    /**
     * @param roomDecoration
     *            the roomDecoration to set
     */
    public void setRoomDecoration(String roomDecoration)
    {
        this.roomDecoration = roomDecoration;
    }

    /**
     * @return the roomType
     */
    public String getRoomType()
    {
        return roomType;
    }

    /**
     * @param roomType
     *            the roomType to set
     */
    public void setRoomType(String roomType)
    {
        this.roomType = roomType;
    }

    /**
     * @return the address
     */
    public String getAddress()
    {
        return address;
    }

    /**
     * @param address
     *            the address to set
     */
    public void setAddress(String address)
    {
        this.address = address;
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
     * @return the roomCreateTime
     */
    public String getRoomCreateTime()
    {
        return roomCreateTime;
    }

    /**
     * @param roomCreateTime
     *            the roomCreateTime to set
     */
    public void setRoomCreateTime(String roomCreateTime)
    {
        this.roomCreateTime = roomCreateTime;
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
     * @return the shareUrl
     */
    public String getShareUrl()
    {
        return shareUrl;
    }

    /**
     * @param shareUrl
     *            the shareUrl to set
     */
    public void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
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
     * @return the sellingPointList
     */
    public List<BrightspotnItem> getSellingPointList()
    {
        return sellingPointList;
    }

    /**
     * @param sellingPointList
     *            the sellingPointList to set
     */
    public void setSellingPointList(List<BrightspotnItem> sellingPointList)
    {
        this.sellingPointList = sellingPointList;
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
     * @return the indoorPictures
     */
    public List<PictureItem> getIndoorPictures()
    {
        return indoorPictures;
    }

    /**
     * @param indoorPictures
     *            the indoorPictures to set
     */
    public void setIndoorPictures(List<PictureItem> indoorPictures)
    {
        this.indoorPictures = indoorPictures;
    }

    /**
     * @return the roomLable
     */
    public List<String> getRoomLable()
    {
        return roomLable;
    }

    /**
     * @param roomLable
     *            the roomLable to set
     */
    public void setRoomLable(List<String> roomLable)
    {
        this.roomLable = roomLable;
    }

    /**
     * @return the facility
     */
    public List<String> getFacility()
    {
        return facility;
    }

    /**
     * @param facility
     *            the facility to set
     */
    public void setFacility(List<String> facility)
    {
        this.facility = facility;
    }

    /**
     * @return the ambitus
     */
    public Ambitus getAmbitus()
    {
        return ambitus;
    }

    /**
     * @param ambitus the ambitus to set
     */
    public void setAmbitus(Ambitus ambitus)
    {
        this.ambitus = ambitus;
    }

    /**
     * @return the roomBathRoom
     */
    public String getRoomBathRoom()
    {
        return roomBathRoom;
    }

    /**
     * @param roomBathRoom the roomBathRoom to set
     */
    public void setRoomBathRoom(String roomBathRoom)
    {
        this.roomBathRoom = roomBathRoom;
    }
}
