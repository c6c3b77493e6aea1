/*
 * Holds an attraction's images, its introduction text and a list of audio guide addresses, all
 * read-only.
 */
package com.pelratix.qixian.bean;

import java.util.List;

/**
 * 景点详情
 */
public class SpotBean {

	private List<String> imgUrl;
	private String introduction;
	private List<String> audioUrl; // 讲解音频

	public List<String> getImgUrl() {
		return imgUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public List<String> getAudioUrl() {
		return audioUrl;
	}
}
