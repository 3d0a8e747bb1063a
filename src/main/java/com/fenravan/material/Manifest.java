/*
 * Permission name constants for receiving and processing push messages.
 */
package com.fenravan.material;

public final class Manifest {
	public static final class permission {
		/**
		 * 小米推送的接收权限
		 */
		public static final String MIPUSH_RECEIVE = "com.fenravan.material.permission.MIPUSH_RECEIVE";

		/**
		 * 华为推送的消息处理权限
		 */
		public static final String PROCESS_PUSH_MSG = "com.fenravan.material.permission.PROCESS_PUSH_MSG";
	}
}
