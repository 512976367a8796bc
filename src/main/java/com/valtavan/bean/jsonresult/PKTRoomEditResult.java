package com.valtavan.bean.jsonresult;

/**
 * The room to edit, under roomComment.
 */
public class PKTRoomEditResult<T> extends PKTBaseResult<T> {
	/**
	 * The field name must match the JSON key "roomComment". T is the type of the room being
	 * edited.
	 */
	private T roomComment;

	public T getRoomComment() {
		return roomComment;
	}
}
