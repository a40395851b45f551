/*
 * A plain mutable holder for three public ints: cmd, param and speed.
 */
package com.mobile.jni;

public class Client_PTZ_Command {
	public int cmd;
	public int param;
	public int speed;
}
