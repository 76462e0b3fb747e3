/*
 * Holds one saved login as an account and password pair. The setters ignore null and keep the old
 * value; the two-argument constructor stores its arguments unchecked.
 */
package com.cyvatix.mergeSdk.merge.mobile.login;

import java.io.Serializable;

public class LoginInfo implements Serializable{
	private String u;
	private String p;
	public String getU() {
		return u;
	}
	public void setU(String u) {
		if(u==null){
			return;
		}
		this.u = u;
	}
	public String getP() {
		return p;
	}
	public void setP(String p) {
		if(p==null){
			return;
		}
		this.p = p;
	}
	public LoginInfo() {
		this.u ="";
		this.p ="";
	}
	public LoginInfo(String acc,String psw) {
		this.u = acc;
		this.p = psw;
	}
	
	
}
