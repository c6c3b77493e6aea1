/*
 * Wraps the list of comments on one post; its single setter is the hook through which that list
 * gets filled.
 */
package com.pelratix.qixian.bean;

import java.util.List;

/**
 * 动态的点评
 * （JSONObjectUtil.parseJson 按 setter 填它）
 */
public class ReviewsBean {

	private List<ComReMarkBean> socialCommentList;

	public List<ComReMarkBean> getSocialCommentList() {
		return socialCommentList;
	}

	public void setSocialCommentList(List<ComReMarkBean> socialCommentList) {
		this.socialCommentList = socialCommentList;
	}
}
