package com.valtavan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Small Gson beans of the fly (invite) activity, the wallet and the push messages; the JSON keys
 * are the field names.
 */
public class ModelWrapper {

	/**
	 * The fly activity summary of the agent. tdCount and ftdCount are counts as text, tdlist is a
	 * ';'-separated list of picture URLs.
	 */
	public static class FlyModel {
		public boolean cityHasActivity;
		/**
		 * The counts are text, so parse them before doing arithmetic. A null or blank count makes
		 * Integer.parseInt throw.
		 */
		public String tdCount, sfRank, tdlist, activityUrl, sfCode, ftdCount, inviteUrl;
	}

	/**
	 * A push message, stored in table "message" and read back by the raw SQL of MessageSQL.
	 * fflag is 0 while unread and 1 once read.
	 */
	@DatabaseTable(tableName = "message")
	public static class MessageItem {
		/**
		 * messageId is the primary key, so each message id is stored at most once.
		 */
		@DatabaseField(id = true)
		public String messageId;
		@DatabaseField
		public String personId;
		@DatabaseField
		public int notifyId;
		@DatabaseField
		public String title;
		@DatabaseField
		public String msg;
		@DatabaseField
		public String time;
		/**
		 * 0 means unread and 1 means read. The raw SQL of MessageSQL relies on these values and on
		 * the column names.
		 */
		@DatabaseField
		public int fflag;

		/**
		 * ORMLite builds rows through this no-argument constructor, so keep it.
		 */
		public MessageItem() {
		}

		public MessageItem(String messageId, String personId, int notifyId, String title,
				String msg, String time, int fflag) {
			this.messageId = messageId;
			this.personId = personId;
			this.notifyId = notifyId;
			this.title = title;
			this.msg = msg;
			this.time = time;
			this.fflag = fflag;
		}
	}

	public static class NameModel {
		public String name;
	}

	/**
	 * For replies whose payload is not read.
	 */
	public static class PlainModel {
	}

	public static class Province {
		public String name;
		public List<String> cities;
	}

	/**
	 * A city of registration; sffly tells whether it runs the fly activity (invitation code).
	 */
	public static class SFFlyDescValue implements Serializable {
		public String name;
		public boolean sffly;

		public String getName() {
			return name;
		}
	}

	public static class SFRankItem {
		public String picUrl, name, money;
	}

	public static class SFRankList {
		public List<SFRankItem> rankList;
		public String myMoney, myRank;
	}

	/**
	 * An invited broker; createTime is epoch milliseconds as text.
	 */
	public static class TDItem {
		public String url, createTime, money, name, phone, count;
	}

	/**
	 * A wallet transaction; money is text and starts with "-" for an expense.
	 */
	public static class TradeDeatilItem implements Serializable {
		/**
		 * Tell an expense by startsWith("-"). The amount is not parsed here.
		 */
		public String type, money, detail, dealNo, dealTime, status;
	}

	/**
	 * The withdraw form.
	 */
	public static class WithdrawModel {
		public String name, openCity, cardNo, bank, openBranch;
		/**
		 * money is a whole number here, unlike the text amounts of the other models.
		 */
		public int money;
	}
}
