/*
 * Holds SQL for per-person rows in a table named message, where fflag 1 marks a row as read, plus
 * helpers that key data by the logged-in person id.
 */
package com.valtavan.db;

import com.j256.ormlite.dao.Dao;
import com.valtavan.bean.ModelWrapper.MessageItem;
import com.valtavan.util.LoginUtil;

import java.sql.SQLException;

public class MessageSQL {
	//查询未读消息的条数
	public static String QUERY_NEW_MESSAGE_COUNT="select count(*) from message where personId = ? and fflag != 1";
	//查询全部消息
	public static String QUERY_ALL_NEW_MESSAGE="select messageId, personId, notifyId, title, msg, time, fflag from message where personId = ?";
	//标记消息为已读取
	public static String QUERY_UPDATE_MESSAGE="update message set fflag = 1  where personId = ?";
	/**
	 * <br>Description:生成最大已读取消息键
	 */
	public static String genMaxReadNotifyKey()
	{
		return LoginUtil.getLoinPersonId()+"maxMsgId";
	}
	
	/**
	 * <br>Description: 添加消息
	 * @param messageDao
	 * @param item
	 * @throws SQLException 
	 */
	public static void addMesage(Dao<MessageItem, String> messageDao,MessageItem item) throws SQLException {
		 String personId=LoginUtil.getLoinPersonId();
		 item.personId =personId;
		 // Deriving the key from person and notifyId makes createOrUpdate overwrite a repeat of
		 // the same notification instead of adding a row. For example, personId 42 and notifyId 7
		 // give messageId 427.
		 item.messageId = personId+item.notifyId;
		messageDao.createOrUpdate(item);
	}
	
}
