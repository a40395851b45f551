/*
 * Groups the app's enums, each carrying a fixed int that getValue() returns. Only DevType also
 * carries a display name.
 */
package com.mobile.util;

/**
 * 枚举定义
 */
public class Enum {

	/* 程序版本类型 */
	public enum AppVersionType {
		AppTypeDranonix(0), AppTypeOem(1), AppTypeSmart(2);

		/**
		 * This is the number passed in the constant's declaration, not its ordinal(). For
		 * AppAreaVersion and DeviceType the two differ: AppAreaAbroad has ordinal 1 but value 2,
		 * and P2P has ordinal 0 but value 1.
		 */
		private int value;

		private AppVersionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/* 程序地区版本，与Values.COUNTRY_AREA_VERSION对应：0-内网测试 2-国外 */
	public enum AppAreaVersion {
		/**
		 * There is no constant for the value 1.
		 */
		AppAreaTest(0), AppAreaAbroad(2);

		private int value;

		private AppAreaVersion(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/* 设备连接类型：0-P2P 1-普通SDK(DDNS/IP) */
	public enum ConnType {
		P2P(0), DDNS(1);

		private int value;

		private ConnType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/* 普通SDK连接的子类型，ConnType为DDNS时有效 */
	public enum SubConnType {
		MYVIDEO(0), IPDOMAIN(1);

		private int value;

		private SubConnType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/* 设备类型 */
	public enum DevType {
		/**
		 * getName() returns the English label given here, for example "DVR/NVR" for
		 * NetVideoServer. The constant's own name() is unaffected.
		 */
		UnKnownType(0, "Unknown"), IpCamera(1, "IPC"), SmartCamera(2, "Smart IPC"), NetVideoServer(3, "DVR/NVR");

		private int value;
		private String name;

		private DevType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}

	/* 添加设备的方式 (the add-device menu uses the values as its rows' ids, so none is 0, which a RelativeLayout rule takes for none) */
	public enum DeviceType {
		/**
		 * The values run from 1 to 9 in declaration order, with no gaps.
		 */
		P2P(1), IPDOMAINNAME(2), DYNDNS(3), MYVIDEO(4), NOIP(5), ORG3322(6), ORGCHANGEIP(7), ORGFREEDNS(8), SMARTCAMERA(9);

		private int value;

		private DeviceType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
