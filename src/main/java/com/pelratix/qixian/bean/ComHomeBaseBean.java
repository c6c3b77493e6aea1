/*
 * Describes one home-page block with an image, title, remark, resource type, link, resource id and
 * a list of extra values.
 */
package com.pelratix.qixian.bean;

import java.util.List;

/**
 * 首页模块项
 */
public class ComHomeBaseBean {

	private String picUrl;
	private String title;
	private String remark;
	private String resourceType; // 整数，见 BaseActivity.intentActivityFromType
	private String url;
	private String resourceId;
	/**
	 * Each extension in this list holds a single setValue string.
	 */
	private List<ComHomeExtendBean> funResourceExtends;

	public String getPicUrl() {
		return picUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getRemark() {
		return remark;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getUrl() {
		return url;
	}

	public String getResourceId() {
		return resourceId;
	}

	public List<ComHomeExtendBean> getFunResourceExtends() {
		return funResourceExtends;
	}
}
