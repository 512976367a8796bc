package com.valtavan.bean;

import java.io.Serializable;

/**
 * A property type of the filter; a new instance stands for "不限".
 */
public class QFPropertyType implements Serializable {
}
