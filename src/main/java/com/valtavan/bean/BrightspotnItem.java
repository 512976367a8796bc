package com.valtavan.bean;

import com.valtavan.bean.jsonresult.SellingPoint;

/**
 * A selling point of a room detail; the same shape as SellingPoint.
 */
public class BrightspotnItem extends SellingPoint {
}
