/*
 * Carries a garden lookup result on top of JSONResultBase, with its own msg and code fields plus
 * three GardenItem lists: nearby gardens, used gardens and search matches. The two counts are
 * strings stored apart from the lists, so a count need not equal its list's size. Each GardenItem
 * holds only a name, an id and an address.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.net.JSONResultBase;

import java.io.Serializable;
import java.util.List;

public class GardenResult extends JSONResultBase {
    private String msg;

    private String code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Counts arrive as strings and are null until set, so parse and null-check them before use.
     */
    private String searchGardenCount;
    private String nearbyGardenCount;
    /**
     * Each getter returns the stored list itself, so a caller's edits change this result, and each
     * list stays null until its setter is called.
     */
    private List<GardenItem> nearbyGardens;
    private List<GardenItem> useGardens;
    private List<GardenItem> searchGardens;

    public String getSearchGardenCount() {
        return searchGardenCount;
    }

    public void setSearchGardenCount(String searchGardenCount) {
        this.searchGardenCount = searchGardenCount;
    }

    public String getNearbyGardenCount() {
        return nearbyGardenCount;
    }

    public void setNearbyGardenCount(String nearbyGardenCount) {
        this.nearbyGardenCount = nearbyGardenCount;
    }

    public List<GardenItem> getNearbyGardens() {
        return nearbyGardens;
    }

    public void setNearbyGardens(List<GardenItem> nearbyGardens) {
        this.nearbyGardens = nearbyGardens;
    }

    public List<GardenItem> getUseGardens() {
        return useGardens;
    }

    public void setUseGardens(List<GardenItem> useGardens) {
        this.useGardens = useGardens;
    }

    public List<GardenItem> getSearchGardens() {
        return searchGardens;
    }

    public void setSearchGardens(List<GardenItem> searchGardens) {
        this.searchGardens = searchGardens;
    }

    public static class GardenItem implements Serializable {
        public String gardenName;
        public String gardenId;
        public String address;
    }
}
