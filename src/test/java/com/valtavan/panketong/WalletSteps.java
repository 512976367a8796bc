package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonParser;
import com.valtavan.panketong.base.QFApplication;

import brokerstub.BrokerServer;

/** Steps that the wallet tests share. */
class WalletSteps {

	/** Registers a broker in 上海 through the app's own request class, as the registration screens post it; returns the SF code. */
	static String register(String phone, String name, String invitationCode) {
		String reply = Accounts.register(phone, name, "invitationCode", invitationCode);
		// The SF code is "SF" and the personId of the reply, e.g. personId 12 gives "SF12".
		return "SF" + JsonParser.parseString(reply).getAsJsonObject().get("personId").getAsString();
	}

	/** Saves a draft sale listing of the logged-in broker, through the request class with which the publish screen saves one. */
	static void saveDraftListing() {
		Accounts.post("room/insert", "bizType", "SALE", "gardenId", "g1", "title", "两房出售", "price", "300", "area", "80");
	}

	/** The remembered login with which the splash logs in and opens the home screen, once the centre's profile (AgentInfo2) has arrived. */
	static Screens home(String phone) {
		Screens s = Accounts.start(phone, Accounts.PASSWORD);
		// The wait is not asserted: after 5 s this returns even without the profile.
		s.waitFor(() -> ((QFApplication) s.app).getXptapp().getAgentInfo2() != null, 5000);
		return s;
	}

	/** A verified broker with the balance, logged in, in the wallet. */
	static Screens wallet(String phone, String name, int balance) {
		register(phone, name, "");
		// start() is called on each use and the server's state is set through it.
		BrokerServer.start().setVerified(phone, true, "");
		BrokerServer.start().setBalance(phone, balance);
		Screens s = home(phone);
		openWallet(s);
		return s;
	}

	/** From the home screen, the personal centre's tile, then its 我的钱包 row: the wallet. */
	static void openWallet(Screens s) {
		centreRow(CentreSteps.centre(s), "ll_my_wallet");
	}

	/** A row of the centre (我的钱包, 排行榜, 我的徒弟), once it takes clicks: the centre listens once the balance or the activity has arrived. */
	static void centreRow(Screens s, String id) {
		assertTrue(id, s.waitFor(() -> s.view(id).hasOnClickListeners(), 5000));
		s.click(id);
	}

	/** Waits until the list shows a row whose text views hold the text; returns the row's adapter position. */
	static int row(Screens s, String listId, String text) {
		AdapterView<?> list = (AdapterView<?>) s.view(listId);
		// Stays -1 when no row shows the text within 5 s, since the wait is not asserted.
		int[] at = {-1};
		s.waitFor(() -> {
			// Measuring and laying out the list makes it create its row views. 4000 high leaves
			// room for many rows.
			list.measure(0, 0);
			list.layout(0, 0, 480, 4000);
			for (int i = 0; i < list.getChildCount(); i++) {
				if (Screens.visibleText(list.getChildAt(i)).contains(text)) {
					at[0] = list.getFirstVisiblePosition() + i;
					return true;
				}
			}
			return false;
		}, 5000);
		return at[0];
	}

	/** A tap on the list's row at the adapter position. */
	static void clickRow(Screens s, String listId, int position) {
		AdapterView<?> list = (AdapterView<?>) s.view(listId);
		// The child index is relative to the first visible row.
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		// Rows with their own click listener take a plain click. Other rows go through the list's
		// item click.
		if (child.hasOnClickListeners()) {
			child.performClick();
		} else {
			list.performItemClick(child, position, list.getItemIdAtPosition(position));
		}
		s.idle(10);
	}
}
