/*
 * Plain holder of text, pay type and id sent with handler messages.
 */
package com.game.jni;

/**
 * 游戏发给Java层的消息内容
 */
public class DialogMessage {
	public String msg;
	public int payType;
	public int id;
}
