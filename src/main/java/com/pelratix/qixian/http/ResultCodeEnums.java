/*
 * Lists the reply codes with their messages, SUCCESS as 1 and ERROR as 0, and maps a numeric code
 * back to its message.
 */
package com.pelratix.qixian.http;

/**
 * 中心返回状态码
 */
public enum ResultCodeEnums {
		
	SUCCESS(1,"成功"),ERROR(0,"失败");

	private final int ret;
	private final String msg;
	
	private ResultCodeEnums(int ret, String msg) {
		this.ret = ret;
		this.msg = msg;
	}
	
	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Linear scan over values(); an unknown code such as 2 returns null, so callers must check for
	 * it.
	 */
	public static String getValue(int ret){
		for(ResultCodeEnums resultCode:values()){
			if(resultCode.getRet()==ret){
				return resultCode.getMsg();
			}
		}
		return null;
	}
}
