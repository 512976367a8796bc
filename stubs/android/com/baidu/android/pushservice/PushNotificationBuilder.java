/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), not the real SDK.
 * Base type of the notification builders that PushManager keeps.
 */
package com.baidu.android.pushservice;

public class PushNotificationBuilder {
}
