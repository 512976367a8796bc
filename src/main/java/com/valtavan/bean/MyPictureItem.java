package com.valtavan.bean;

import java.io.Serializable;

/**
 * An entry of the agent's appPictures list; none of its content is read.
 */
public class MyPictureItem implements Serializable {
}
