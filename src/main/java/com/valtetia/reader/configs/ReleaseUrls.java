/*
 * Builds every request URL for the release setup: endpoints on the app's own server append a fixed
 * path and query to getBaseUrl(), while the search, book and category methods target fixed
 * external hosts and splice the caller's arguments straight into the string. It is used through
 * the BaseUrls interface as one injected singleton instance. No argument is URL-encoded here, so
 * callers must pass keywords already encoded.
 */
package com.valtetia.reader.configs;

import com.valtetia.reader.base.SecurityHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReleaseUrls implements BaseUrls {

	/**
	 * Also read directly as a constant by AdsHttpRequest, which skips getBaseUrl(), so a change
	 * here moves those ad requests too.
	 */
	public static final String BASE_URL = "http://books.example";

    @Inject
    SecurityHelper securityHelper;

	@Override
	public String getBaseUrl() {
		return BASE_URL;
	}

	@Override
	public String getBaiduBookUrl(long origin_id) {
		return "http://m.baidu.com/tc?ajax=1&appui=alaxs&dir=1&gid=" + origin_id;
	}

	@Override
	public String getBaiduCategoryUrl(long origin_id, String category_id, String type) {
		return "http://m.baidu.com/tc?ajax=1&appui=alaxs&cid=" + category_id + "&gid=" + origin_id + "&src="
				+ type;
	}

	@Override
	public String getBaiduSearchUrl(String keyword) {
		return "http://m.baidu.com/pu=sz@1320_1001,usm@0/s?&ref=novel_iphone&st=12n046&tn=xsd&word=" + keyword;
	}

	@Override
	public String getTagsUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(getBaseUrl()).append("/creader/tags.html");
		return builder.toString();
	}

	@Override
	public String getContentTabUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(getBaseUrl()).append("/creader/contenttab1_108.html");
		return builder.toString();
	}

	@Override
	public String getTiebaSearchUrl(String keyword) {
		StringBuilder builder = new StringBuilder();
		builder.append("http://tieba.baidu.com/mo/q/m?tn4=bdKSW&sub4=%E8%BF%9B%E5%90%A7&word=").append(keyword);
		return builder.toString();
	}

	@Override
	public String getCatalogUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(getBaseUrl())
				.append("/cat.php")
				.append("?version=2&sid=guanwang");
		return builder.toString();
	}

	@Override
	public String getSourceUrl(final long gid) {
		StringBuilder builder = new StringBuilder();
		builder.append(getBaseUrl())
				.append("/source.php")
				.append("?gid=" + gid + "&sid=guanwang");
		return builder.toString();
	}

	@Override
	public String getDownloadUrl(long origin_id, long bookId) {
		StringBuilder builder = new StringBuilder();
		builder.append(getBaseUrl())
				.append("/download.php")
				.append("?gid=" + origin_id + "&nid=" + bookId);
		return builder.toString();
	}

	@Override
	public String getWebsiteUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(getBaseUrl())
				.append("/creader/website109.html");
		return builder.toString();
	}

	@Override
	public String getCollectUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(getBaseUrl())
				.append("/collect.php?");
		return builder.toString();
	}

}
