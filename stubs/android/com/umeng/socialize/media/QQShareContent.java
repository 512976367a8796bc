/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real SDK.
 * Content of a QQ share.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
