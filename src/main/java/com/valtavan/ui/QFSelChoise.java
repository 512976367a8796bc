/*
 * Holds the user's current filter selections as public fields: area, prices for three listing
 * kinds, room layout, property type, city, area and sub-area, plus three key/value choices. Every
 * field starts as a freshly built empty bean, so none is null unless a caller assigns null. reset
 * swaps most selections for new empty beans but leaves citySel, the three tkb values and isChanged
 * as they are; resetAll does no more than call reset.
 */
package com.valtavan.ui;

import com.valtavan.bean.QFArea;
import com.valtavan.bean.QFAreaEnum;
import com.valtavan.bean.QFPropertyType;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult;
import com.valtavan.bean.jsonresult.QFCityListResult;
import com.valtavan.bean.jsonresult.QFHuXinEnumsResult;
import com.valtavan.bean.jsonresult.QFPriceEnumSResult;
import com.valtavan.bean.jsonresult.QFPriceEnumSResultForNewhouse;

import java.io.Serializable;

public class QFSelChoise implements Serializable{
	
	public QFAreaEnum areaSel = new QFAreaEnum();
	public QFPriceEnumSResult.QFPriceEnum qfPriceEnumForSecondHandFang = new QFPriceEnumSResult.QFPriceEnum();
	public QFPriceEnumSResult.QFPriceEnum qfPriceEnumForRentFang = new QFPriceEnumSResult.QFPriceEnum();
	public QFPriceEnumSResultForNewhouse.QFPriceEnum qfPriceEnumForNewhouse = new QFPriceEnumSResultForNewhouse.QFPriceEnum();
	public QFHuXinEnumsResult.QFHuxinEnum qfHuxinEnum = new QFHuXinEnumsResult.QFHuxinEnum();
	public QFPropertyType qfPropertyType = new QFPropertyType();
	public QFCityListResult.QFCity citySel = new QFCityListResult.QFCity();
	public QFArea qfArea = new QFArea(); 
	public QFArea qfChildArea = new QFArea(); 
	
	
	
	public PKTEnumInfoResult.PKTKEYValue tkbFangXing = new PKTEnumInfoResult.PKTKEYValue();
	public PKTEnumInfoResult.PKTKEYValue tkbRequest = new PKTEnumInfoResult.PKTKEYValue();
	public PKTEnumInfoResult.PKTKEYValue tkbOrigin = new PKTEnumInfoResult.PKTKEYValue();
	
	
	/**
	 * 选择是否改变,等ok按钮后改变
	 */
	public boolean isChanged;
	
	/**
	 * 重置
	 */
	public void reset() {
		// Fields are replaced with new instances rather than cleared, so any code still holding
		// the old objects keeps the old values.
		areaSel = new QFAreaEnum();
		qfPriceEnumForSecondHandFang = new QFPriceEnumSResult.QFPriceEnum();
		qfPriceEnumForRentFang = new QFPriceEnumSResult.QFPriceEnum();
		qfPriceEnumForNewhouse = new QFPriceEnumSResultForNewhouse.QFPriceEnum();
		qfHuxinEnum = new QFHuXinEnumsResult.QFHuxinEnum();
		qfPropertyType = new QFPropertyType();
		qfArea = new QFArea();
		qfChildArea = new QFArea();
	}
	/**
	 * 重置
	 */
	public void resetAll() {
		// Same effect as reset; citySel, the tkb values and isChanged are also kept here.
		reset();
	}
}
