/*
 * Holds one review: its text, reviewer, time and score, all as strings.
 */
package com.pelratix.qixian.bean;

/**
 * 点评
 * （JSONObjectUtil.parseJson 也按 setter 填它）
 */
public class ComReMarkBean {

	private String content;
	private String rname; // 点评人
	private String rtime;
	private String rscore; // 分数，数字

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRtime() {
		return rtime;
	}

	public void setRtime(String rtime) {
		this.rtime = rtime;
	}

	public String getRscore() {
		return rscore;
	}

	/**
	 * Each property needs a matching public setter. Removing or renaming one would stop
	 * setter-based parsing from filling that value.
	 */
	public void setRscore(String rscore) {
		this.rscore = rscore;
	}
}
