/*
 * A mutable holder for one dynamic-DNS host entry: an id, a caption, an address, a port, and two
 * separate username/password pairs. Each setter stores the given value without checks, and the
 * matching getter returns that value as stored.
 */
package com.mobile.po;

public class DDNSHost {
	
	private String strId;
	private String strCaption;
	private String strAddress;
	/**
	 * This server username/password pair is kept apart from strUsername/strPassword, and each pair
	 * has its own accessors.
	 */
	private String strServerUsername;
	private String strServerPassword;
	private String strUsername;
	private String strPassword;
	/**
	 * This is a primitive, so it reads 0 until setiPort is called, unlike the String fields, which
	 * read null.
	 */
	private int iPort;
	
	public DDNSHost(){}
	
	public void setId(String _strId){
		this.strId = _strId;
	}
	
	public String getId(){
		return this.strId;
	}
	
	public void setCaption(String _strCaption){
		this.strCaption = _strCaption;
	}
	
	public String getCaption(){
		return this.strCaption;
	}
	
	public void setAddress(String _strAddress){
		this.strAddress = _strAddress;
	}
	
	/**
	 * Despite the spelling of its name, this returns the value stored by setAddress.
	 */
	public String getAddressn(){
		return this.strAddress;
	}
	
	public void setServerUsername(String _strServerUsername){
		this.strServerUsername = _strServerUsername;
	}
	
	public String getServerUsername(){
		return this.strServerUsername;
	}
	
	public void setServerPassword(String _strServerPassword){
		this.strServerPassword = _strServerPassword;
	}
	
	public String getServerPassword(){
		return this.strServerPassword;
	}
	
	public void setUsername(String _strUsername){
		this.strUsername = _strUsername;
	}
	
	public String getUsername(){
		return this.strUsername;
	}
	
	/**
	 * Unlike the other setters, this parameter has the same name as the field, so the explicit
	 * this is needed to assign the field.
	 */
	public void setPassword(String strPassword){
		this.strPassword = strPassword;
	}
	
	public String getPassword(){
		return this.strPassword;
	}
	
	public void setiPort(int iPort){
		this.iPort = iPort;
	}
	
	public int getiPort(){
		return this.iPort ;
	}

}
