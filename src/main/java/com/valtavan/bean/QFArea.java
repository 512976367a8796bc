package com.valtavan.bean;

import java.io.Serializable;

/**
 * An area of the city filter; a new instance stands for "不限".
 */
public class QFArea implements Serializable {
}
