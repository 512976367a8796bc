/*
 * A generic response holder: a code and msg pair, a payload of type T, and extra room and label
 * fields carried in the same object. T is used three times, for result, roomCommentPicture and
 * publicList, so one instance can only carry those three as the same type. The two-argument
 * constructor sets only code and msg and leaves everything else at Java defaults: null references,
 * zero counts and false.
 */
package com.valtavan.bean.jsonresult;

import java.io.Serializable;

public class PKTBaseResult<T> implements Serializable {

    /**
     * Java serialization of an instance also writes whatever T objects are held, so those must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private static final long serialVersionUID = -4715068600635852626L;
    private String code;
    private String msg;
    private T result;
    private int roomLabelCount;// 前端标签总数
    private boolean isReceiveLabel = false;// 是否领取过标签
    private int lableCount;// 领取标签的同时，返回的标签数
    private T roomCommentPicture;
    private T publicList;
    private String roomCommentID;
    private String gardenId;
    private String roomStatus;
    private String url;// 获取未读数接口的返回字段
    public PKTBaseResult() {
    }

    public PKTBaseResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public int getRoomLabelCount() {
        return roomLabelCount;
    }

    public void setRoomLabelCount(int roomLabelCount) {
        this.roomLabelCount = roomLabelCount;
    }

    /**
     * The accessors are isReceiveLabel and setReceiveLabel, following the bean rule for booleans,
     * so the property seen through them is receiveLabel while the field keeps the name
     * isReceiveLabel.
     */
    public boolean isReceiveLabel() {
        return isReceiveLabel;
    }

    public void setReceiveLabel(boolean isReceiveLabel) {
        this.isReceiveLabel = isReceiveLabel;
    }

    public int getLableCount() {
        return lableCount;
    }

    public void setLableCount(int lableCount) {
        this.lableCount = lableCount;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public T getRoomCommentPicture() {
        return roomCommentPicture;
    }

    public void setRoomCommentPicture(T roomCommentPicture) {
        this.roomCommentPicture = roomCommentPicture;
    }

    public T getPublicList() {
        return publicList;
    }

    public void setPublicList(T publicList) {
        this.publicList = publicList;
    }

    public String getRoomCommentID() {
        return roomCommentID;
    }

    public void setRoomCommentID(String roomCommentID) {
        this.roomCommentID = roomCommentID;
    }

    public String getGardenId() {
        return gardenId;
    }

    public void setGardenId(String gardenId) {
        this.gardenId = gardenId;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
