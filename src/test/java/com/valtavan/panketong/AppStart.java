package com.valtavan.panketong;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	public void start() throws IOException {
		BrokerServer server = BrokerServer.start();
		Screens screens = new Screens(System.out);
		// A photo in a temp file serves as the gallery's pick.
		screens.gallery = Screens.photo(File.createTempFile("gallery", ".jpg"), 0x3366cc);
		screens.launch();
		screens.idle(2500);
		// "{sms:PHONE}" in a step stands for the SMS code that the server last sent to that phone;
		// "approve:PHONE" is the server's reviewer, who approves that broker's verification.
		for (String step : System.getProperty("steps", "btnJump").split(";")) {
			Matcher sms = Pattern.compile("\\{sms:(\\d+)}").matcher(step);
			if (step.startsWith("approve:")) {
				// substring(8) drops "approve:" and leaves the phone.
				server.setVerified(step.substring(8), true, "");
			} else {
				// The code for the first {sms:...} phone replaces every placeholder in the step.
				screens.run(sms.find() ? sms.replaceAll(server.smsCode(sms.group(1))) : step);
			}
		}
	}
}
