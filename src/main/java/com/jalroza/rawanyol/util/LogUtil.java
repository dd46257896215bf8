package com.jalroza.rawanyol.util;

public class LogUtil {
	public static final boolean DEBUGGING = false;
	private static final int VERBOSE = 2;

	private static final int DEBUG = 3;

	private static final int INFO = 4;

	private static final int WARN = 5;

	private static final int ERROR = 6;

	private static final int ASSERT = 7;
	// 在此设置 日志级别
	private static final int CURRENT_LEVEL = DEBUG;

	public static void v(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void i(String tag, String msg) {
	}

	public static void w(String tag, String msg) {
	}

	public static void e(String tag, String msg) {
	}
}
