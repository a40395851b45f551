package com.mobile.jni;

/**
 * 用戶登陆上来的设备信息
 * @ClassName: LogonHostInfo
 */
public class LogonHostInfo {
	public String cloudname;	// 帳戶名
	public int type;	// 設備類型 2 3 4
	public int port;	// 链接端口
	public String url;   // cloud地址 
	public String refresh_base_url;   // refreshToken url
	public String ca_path;	// ca证书地址
	public String host_id;	// 设备标识
	public String nvs_ip;	// nvsIP
	public String proxy_ip;	// p2p IP
	/**
	 * username and password are kept apart from account_name and account_passwd; both pairs are
	 * plain strings.
	 */
	public String username;	// 用户名
	public String password;	// 密码
	public String token;	// token
	public String account_name;	// 账户名
	public String account_passwd;	// 账户密码
	public int	dns_server_port;	// dns服务器端口
	
}
