package com.valtavan.net;

import java.io.Serializable;

/**
 * 
 * 加入了Seriliazabol ，可以通过Intent.getserializeable传值
 * 
 */
public class JSONResultBase implements Serializable {

}
