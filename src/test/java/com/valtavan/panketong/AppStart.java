package com.valtavan.panketong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brokerstub.BrokerServer;

/**
 * The program's start (see the README): the broker server's stand-in, then the app from its launcher
 * activity, printing each screen it reaches; -Dsteps="..." plays a person's input (see Screens.run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		BrokerServer.start();
		Screens screens = new Screens(System.out);
		screens.launch();
		screens.idle(2500);
		screens.run(System.getProperty("steps", "btnJump"));
	}
}
