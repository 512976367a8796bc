/*
 * Stand-in for the Baidu Frontia SDK's FrontiaApplication, not the real SDK: a plain Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
