/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real SDK.
 * Passed to the share callback; it carries nothing here.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
