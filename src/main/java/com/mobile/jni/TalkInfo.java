package com.mobile.jni;

/**
 * 对讲的通道信息
 * @ClassName: TalkInfo
 */
public class TalkInfo {
	/**
	 * The flags below are ints, so values other than 0 and 1 are not rejected.
	 */
	public int factory_index;
	public int m_blPlay;   // 0 表示不需要回放声音，1表示回放声音
    public int m_blCapture;  // 0表示不需要上传采集到的声音,1表示要上传采集到的声音
}
