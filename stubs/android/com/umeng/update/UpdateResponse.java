/*
 * Stand-in for the Umeng auto-update SDK (com.umeng.update), not the real SDK.
 * The update offered; only its version (e.g. "2.4.0") is read.
 */
package com.umeng.update;

public class UpdateResponse {
	public String version;
}
