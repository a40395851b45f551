/*
 * Describes one host device for the app: identity and type, capability counts, connection mode and
 * address, login credentials, channel and external-device lists, and feature flags. The credential
 * and port fields start from the Values defaults, and they keep those defaults only when the
 * no-argument constructor is used, because the full constructor overwrites them. setChannels and
 * setExtDevInfos also refresh the matching count field. setStrAblity parses an ability string into
 * vcEnable and talkEnable. toString prints most fields but masks both passwords.
 */
package com.mobile.po;

import com.mobile.util.Values;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主机设备
 *
 */
public class Host implements Serializable {

    private static final long serialVersionUID = 1L;

    private String strId;                     //设备ID

    private String strCaption;                //设备描述

    private String strQrcode;                 //二维码

    private int iDevTypeId;                   //设备类型

    private String strDevTypeCaption;         //设备类型描述

    private String strOwnerId;                //设备所属的企业ID

    private String strProductId;              //设备所属的产品类型

    private int iChannelCount;                //设备通道个数

    private int iAlarmInCount;                //设备报警输入个数

    private String strFuncList;               //设备支持的功能列表

    private int iClickNum;                    //设备访问次数

    private int iAppTypeId;                   //访问分类

    private String strAppType;

    /**
     * Held as an int flag, not a boolean. It is read with isPublic(), which returns that int, and
     * written with setPublicStatus.
     */
    private int isPublic;                         //是否被分享

    private int isOnline;                      //设备是否在线（0：不在线，1：在线）

    private int iConnType;                    //2:IOTC SDK 1: 普通SDK 0:NDT

    private int iSubConnType;                   //子连接类型,仅当 iConnType 为 1 时有效。0-Device, 1-Cloud, 2-LAN

    private String strAddress;                  //ip地址:普通sdk连接时，包含普通sdk连接所需的真实IP地址;NDT连接时，只有设备ID

    /**
     * These four fields and iPort are filled from Values when the object is built, so a Host made
     * with the no-argument constructor has these defaults before any setter runs.
     */
    private String strServerUsername = Values.ServerUsername;           //登录中转服务器的用户名

    private String strServerPassword = Values.ServerPassword;           //登录中转服务器的密码

    private String strUsername = Values.Username;                 //普通sdk用户名

    private String strPassword = Values.Password;                 //普通sdk密码

    private int iPort = Values.Port;                          //普通sdk登陆端口

    private int iAlarmOutCount;                 //报警输出管脚个数

    private String strKernelVersion;           //内核版本号

    /**
     * vcEnable and talkEnable both start true. Besides their own setters, only setStrAblity
     * changes them, and for a null or blank ability string it leaves talkEnable untouched.
     */
    private boolean vcEnable = true;

    private boolean talkEnable = true;
    /**
     * An int, not a boolean, and the shown code never checks its range.
     */
    private int lightEnable;                     //是否可以红外切换

    /**
     * Both lists start empty rather than null. The full constructor and the setters store whatever
     * list is passed, null included.
     */
    private List<Channel> channels = new ArrayList<Channel>();

    private List<ExternalDeviceInfo> extDevInfos = new ArrayList<ExternalDeviceInfo>();

    private boolean isNeedUpdate;

    private String wgVersion;

    private boolean isChoose = true;//预览界面 是否可以侦听分页


    /**
     * Only the full constructor and setExtDevInfos write this field; there is no direct setter for
     * it.
     */
    private int iExtDevCount;

    public Host() {

    }

    /**
     * Copies every argument as given. iChannelCount and iExtDevCount come from their own
     * parameters, not from the list sizes, so mismatched arguments leave mismatched fields. The
     * credential and port arguments replace the Values defaults even when they are null. The
     * ability flags keep their initial true values.
     */
    public Host(String strId, String strCaption, String strQrcode,
                int iDevTypeId, String strDevTypeCaption, String strOwnerId,
                String strProductId, int iChannelCount, int iAlarmInCount,
                String strFuncList, int iClickNum, int iAppTypeId,
                String strAppType, int isPublic, int isOnline, List<Channel> channels, int connType, int subType,
                String address, String serverUserName, String serverPassword,
                String userName, String password, int port, List<ExternalDeviceInfo> extDevInfos, int iExtDevCount,
                String wgVersion) {
        super();
        this.strId = strId;
        this.strCaption = strCaption;
        this.strQrcode = strQrcode;
        this.iDevTypeId = iDevTypeId;
        this.strDevTypeCaption = strDevTypeCaption;
        this.strOwnerId = strOwnerId;
        this.strProductId = strProductId;
        this.iChannelCount = iChannelCount;

        this.iAlarmInCount = iAlarmInCount;
        this.strFuncList = strFuncList;
        this.iClickNum = iClickNum;
        this.iAppTypeId = iAppTypeId;
        this.strAppType = strAppType;
        this.channels = channels;
        this.extDevInfos = extDevInfos;
        this.isPublic = isPublic;
        this.isOnline = isOnline;
        this.iConnType = connType;
        this.iSubConnType = subType;
        this.strAddress = address;
        this.strServerUsername = serverUserName;
        this.strServerPassword = serverPassword;
        this.strUsername = userName;
        this.strPassword = password;
        this.iPort = port;
        this.iExtDevCount = iExtDevCount;
        this.wgVersion = wgVersion;
    }

    /**
     * Raw ability string. Set it through setStrAblity so that vcEnable and talkEnable are derived
     * from it again.
     */
    private String strAblity;

    public int getLightEnable() {
        return lightEnable;
    }

    public void setLightEnable(int lightEnable) {
        this.lightEnable = lightEnable;
    }

    public String getWgVersion() {
        return wgVersion;
    }

    public void setWgVersion(String wgVersion) {
        this.wgVersion = wgVersion;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getiClickNum() {
        return iClickNum;
    }

    public void setiClickNum(int iClickNum) {
        this.iClickNum = iClickNum;
    }

    public int getiAppTypeId() {
        return iAppTypeId;
    }

    public void setiAppTypeId(int iAppTypeId) {
        this.iAppTypeId = iAppTypeId;
    }

    public String getStrAppType() {
        return strAppType;
    }

    public void setStrAppType(String strAppType) {
        this.strAppType = strAppType;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getStrQrcode() {
        return strQrcode;
    }

    public void setStrQrcode(String strQrcode) {
        this.strQrcode = strQrcode;
    }

    public int getiDevTypeId() {
        return iDevTypeId;
    }

    public void setiDevTypeId(int iDevTypeId) {
        this.iDevTypeId = iDevTypeId;
    }


	/**
	 * Returns the int flag, not a boolean, even though the name reads like a predicate.
	 */
	public int isPublic() {
        return isPublic;
    }

    public void setPublicStatus(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getStrDevTypeCaption() {
        return strDevTypeCaption;
    }

    public void setStrDevTypeCaption(String strDevTypeCaption) {
        this.strDevTypeCaption = strDevTypeCaption;
    }

    public String getStrOwnerId() {
        return strOwnerId;
    }

    public void setStrOwnerId(String strOwnerId) {
        this.strOwnerId = strOwnerId;
    }

    public String getStrProductId() {
        return strProductId;
    }

    public void setStrProductId(String strProductId) {
        this.strProductId = strProductId;
    }

    public int getiChannelCount() {
        return iChannelCount;
    }

    public void setiChannelCount(int iChannelCount) {
        this.iChannelCount = iChannelCount;
    }

    public int getiAlarmInCount() {
        return iAlarmInCount;
    }

    public void setiAlarmInCount(int iAlarmInCount) {
        this.iAlarmInCount = iAlarmInCount;
    }

    public String getStrFuncList() {
        return strFuncList;
    }

    public void setStrFuncList(String strFuncList) {
        this.strFuncList = strFuncList;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Stores the list and sets iChannelCount to its size, so three channels give iChannelCount 3.
     * A null list is stored first and then size() throws NullPointerException, which leaves
     * channels null and the count unchanged.
     */
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        this.iChannelCount = channels.size();
    }

    public void setiConnType(int iConnType) {
        this.iConnType = iConnType;
    }

    public int getiConnType() {
        return iConnType;
    }

    public void setiSubConnType(int iSubConnType) {
        this.iSubConnType = iSubConnType;
    }

    public int getiSubConnType() {
        return iSubConnType;
    }

    public void setAddress(String _strAddress) {
        this.strAddress = _strAddress;

    }

    public String getAddress() {
        return strAddress;
    }

    public void setServerUsername(String _strServerUsername) {
        strServerUsername = _strServerUsername;
    }

    public String getServerUsername() {
        return strServerUsername;
    }

    public void setServerPassword(String _strServerPassword) {
        strServerPassword = _strServerPassword;
    }

    public String getServerPassword() {
        return strServerPassword;
    }

    public void setUsername(String _strUsername) {
        strUsername = _strUsername;
    }

    public String getUsername() {
        return strUsername;
    }

    public void setPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public String getPassword() {
        return strPassword;
    }

    public void setiPort(int iPort) {
        this.iPort = iPort;
    }

    public int getiPort() {
        return iPort;
    }

    public int getiAlarmOutCount() {
        return iAlarmOutCount;
    }

    public void setiAlarmOutCount(int iAlarmOutCount) {
        this.iAlarmOutCount = iAlarmOutCount;
    }

    public String getStrKernelVersion() {
        return strKernelVersion;
    }

    public void setStrKernelVersion(String strKernelVersion) {
        this.strKernelVersion = strKernelVersion;
    }

    public boolean isVcEnable() {
        return vcEnable;
    }

    public void setVcEnable(boolean vcEnable) {
        this.vcEnable = vcEnable;
    }

    public boolean isTalkEnable() {
        return talkEnable;
    }

    public void setTalkEnable(boolean talkEnable) {
        this.talkEnable = talkEnable;
    }

    /**
     * Works like setChannels: the count follows the list size, and a null list is stored before
     * size() throws.
     */
    public void setExtDevInfos(List<ExternalDeviceInfo> extDevInfos) {
        this.extDevInfos = extDevInfos;
        this.iExtDevCount= extDevInfos.size();
    }

    public List<ExternalDeviceInfo> getExtDevInfos() {
        return extDevInfos;
    }

    public int getiExtDevCount() {
        return iExtDevCount;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getStrAblity() {
        return strAblity;
    }

    /**
     * Stores the raw string and then derives vcEnable from it. vcEnable is assigned on every path,
     * but talkEnable changes only when a colon-separated second part exists. A null or blank
     * string gives vcEnable true.
     */
    public void setStrAblity(String strAblity) {
        this.strAblity = strAblity;

        // Starts false, so any parse failure below ends with voice disabled.
        boolean vcEnableTmp = false;
        if (strAblity == null) {
            vcEnableTmp = true;
        } else if ("".equals(strAblity.trim())) {
            vcEnableTmp = true;
        } else if (strAblity.contains(":")) {
            String[] enableStrs = strAblity.split(":");
            // String.split drops trailing empty strings, so ":" alone yields an empty array. That
            // case sets vcEnable false and returns without touching talkEnable.
            if (enableStrs == null || enableStrs.length == 0) {
                vcEnable = vcEnableTmp;
                return;
            }

            // A leading colon, as in ":1", leaves this part empty. parseInt then fails and
            // vcEnableTmp stays false, while the second part still sets talkEnable true.
            String enableStr = enableStrs[0]; //语音
            if (enableStr != null) {
                try {
                    // Any integer other than 1, such as 0 or 2, means disabled.
                    if (Integer.parseInt(enableStr) == 1) {
                        vcEnableTmp = true;
                    } else {
                        vcEnableTmp = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // "1:" splits to just ["1"] because the trailing empty string is dropped, so
            // talkEnable keeps its current value.
            if (enableStrs.length >= 2) {
                String talkEnableStr = enableStrs[1]; //对讲
                if (talkEnableStr != null) {
                    try {
                        if (Integer.parseInt(talkEnableStr) == 1) {
                            talkEnable = true;
                        } else {
                            talkEnable = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without a colon the whole string is parsed, so "1" enables voice and "0" disables
            // it. trim() was used only for the blank check, so " 1" fails to parse and leaves
            // vcEnable false.
            try {
                if (Integer.parseInt(strAblity) == 1) {
                    vcEnableTmp = true;
                } else {
                    vcEnableTmp = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Applied last, so every path that reaches here sets vcEnable exactly once.
        vcEnable = vcEnableTmp;

    }

    @Override
    public String toString() {
        // Both passwords print as ***, while the server username and the SDK username still appear
        // in the text.
        return "Host [iConnType=" + iConnType + ", strId=" + strId
                + ", strCaption=" + strCaption + ", strQrcode=" + strQrcode
                + ", iDevTypeId=" + iDevTypeId + ", strDevTypeCaption="
                + strDevTypeCaption + ", strOwnerId=" + strOwnerId
                + ", strProductId=" + strProductId + ", iChannelCount="
                + iChannelCount + ", iAlarmInCount=" + iAlarmInCount
                + ", iExtDevCount=" + iExtDevCount + ", strFuncList="
                + strFuncList + ", iClickNum=" + iClickNum + ", isPublic=" + isPublic +  ", iAppTypeId="
                + iAppTypeId + ", isOnline=" + isOnline + ", strAppType="
                + strAppType + ", vcEnable=" + vcEnable + ", talkEnable="
                + talkEnable + ", channels=" + channels + ", extDevInfos="
                + extDevInfos + ", isNeedUpdate=" + isNeedUpdate + ", wgVersion=" + wgVersion
                + ", isChoose=" + isChoose + ", strAblity=" + strAblity
                + ", iSubConnType=" + iSubConnType + ", strAddress="
                + strAddress + ", strServerUsername=" + strServerUsername
                + ", strServerPassword=" + "***"
                + ", strUsername=" + strUsername + ", strPassword="
                + "***" + ", iPort=" + iPort + ", iAlarmOutCount="
                + iAlarmOutCount + ", strKernelVersion=" + strKernelVersion
                + ", lightEnable=" + lightEnable + "]";
    }
}
