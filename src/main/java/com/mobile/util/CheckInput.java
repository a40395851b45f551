/*
 * Static checks for user input: email shape, digit-only text, password characters, forbidden
 * punctuation, Chinese characters and device ids. It also unpacks alarm flags from a bit mask and
 * compares the date inside a gateway version. Every string check returns false for null instead of
 * throwing.
 */
package com.mobile.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入检查
 */
public class CheckInput {

	/* 设备ID(序列号)的长度 */
	private static final int DEVICE_ID_LENGTH = 22;

	/* 名称中不允许的特殊字符 */
	private static final String SPEC_ASC = "`~!@#$%^&*()+=|{}[]':;\",.<>/?\\";

	/**
	 * 邮箱格式是否正确
	 */
	public static boolean CheckEmail(String email) {
		if (email == null) {
			return false;
		}
		return email.matches("[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	/**
	 * 是否只含数字
	 */
	public static boolean CheckNum(String num) {
		if (num == null) {
			return false;
		}
		// "*" also accepts an empty string, so checkDeviceId does its length check before this.
		return num.matches("[0-9]*");
	}

	/**
	 * 密码是否只含合法字符(可见的ASCII字符，不含空格)，长度由调用者检查
	 */
	public static boolean CheckPassword(String password) {
		if (password == null || "".equals(password)) {
			return false;
		}
		// The range 0x21–0x7E excludes spaces, control characters and non-ASCII text.
		return password.matches("[\\x21-\\x7E]+");
	}

	/**
	 * 名称是否不含特殊字符
	 */
	public static boolean CheckSpecAsc(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// Space, '-' and '_' are not in SPEC_ASC, so they are allowed.
			if (SPEC_ASC.indexOf(str.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否含有中文
	 */
	public static boolean checkChinese(String str) {
		if (str == null) {
			return false;
		}
		// find succeeds on a single character in the basic CJK range anywhere in the text.
		Matcher m = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str);
		return m.find();
	}

	/**
	 * 设备ID是否为22位数字
	 */
	public static boolean checkDeviceId(String id) {
		if (id == null || id.length() != DEVICE_ID_LENGTH) {
			return false;
		}
		return CheckNum(id);
	}

	/**
	 * 把通道的报警使能值按位拆开：[0]移动侦测 [1]视频丢失 [2]视频遮挡 [3]智能报警
	 */
	public static boolean[] getEnableByJson(int value) {
		boolean[] enables = new boolean[4];
		for (int i = 0; i < enables.length; i++) {
			// E.g. value 5 (binary 101) gives [true, false, true, false]; bits above 3 are
			// ignored.
			enables[i] = ((value >> i) & 1) == 1;
		}
		return enables;
	}

	/**
	 * 网关版本中的日期(8位数字)是否不早于checkTime(yyyyMMdd)
	 */
	public static boolean isNewWgVersion(String wgVersion, String checkTime) {
		if (wgVersion == null || checkTime == null) {
			return false;
		}
		// Takes the first run of eight digits; a longer digit run yields its first eight.
		Matcher m = Pattern.compile("\\d{8}").matcher(wgVersion);
		if (!m.find()) {
			return false;
		}
		// String order equals date order here only because both sides are eight-digit yyyyMMdd;
		// checkTime itself is not validated.
		return m.group().compareTo(checkTime) >= 0;
	}
}
