/*
 * Finds a book's title from its page URL: parseBookName picks a site parser by a host substring,
 * the parser fetches the page through fetchString and takes the first regex match of a title
 * element, and the match is reduced to plain text. Most parsers strip tags with Html.fromHtml and
 * drop newlines, while parseXs8 and parseZongheng cut the text between fixed characters.
 * getBaikeImageUrl chains two fetches: a search page yields a path, and extractBaikeImage loads
 * that page and cuts out an image URL. Both public methods catch every exception and return null
 * instead.
 */
package com.valtetia.reader.request;

import android.text.Html;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.valtetia.reader.log.DebugLog;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class ParseBookNameHttpRequest extends AQueryHttpHandler {

	public static final String TAG = "ParseBookNameHttpRequest";

	@Inject AQuery aQuery;

	/**
	 * [\s\S]*? also matches line breaks, which '.' would not without DOTALL, and being lazy it
	 * ends at the first closing div after the img-box start.
	 */
	private static final String BOOK_BLOCK_PATTERN = "<div class=\"img-box\">[\\s\\S]*?</div>";

	public String parseBookName(final String url) {
		String bookName = null;
		try {
			// A null or empty url skips all parsing and the method returns null.
			if (!TextUtils.isEmpty(url)) {
                DebugLog.d(TAG, "parse url site " + url);
                // Hosts are tested in order with contains(), so the first match wins; a URL with
                // none of these hosts returns null without any fetch.
                if (url.contains("m.qidian.com")) {
					// 起点
					bookName = parseQidian(url);
				} else if (url.contains("wap.zongheng.com")) {
					// 纵横
					bookName = parseZongheng(url);
				} else if (url.contains("m.zhulang.com")){
					// 逐浪
					bookName = parseZhulang(url);
				} else if (url.contains("h5.17k.com")){
					// 17kts
					bookName = parse17k(url);
				} else if (url.contains("m.hongxiu.com")){
					// 红袖添香
					bookName = parseHongxiu(url);
				} else if (url.contains("m.xxsy.net")){
					// 潇湘小说
					bookName = parseXxsy(url);
				} else if (url.contains("w.xs8.cn")){
					bookName = parseXs8(url);
				} else if (url.contains("m.leidian.com")){
					bookName = parseLeidian(url);
				} else if (url.contains("k.sogou.com")){
					bookName = parseSogou(url);
				} else if (url.contains("book.uc.cn")){
					bookName = parseUc(url);
				} else if (url.contains("m.hongshu.com")){
					bookName = parseHongshu(url);
				}
			}
		} catch (Exception e) {
            // Network errors and out-of-range substring cuts in any parser end here, and null is
            // returned.
            DebugLog.d(TAG, "parse url exception " + e.getMessage());
			e.printStackTrace();
		}
		return bookName;
	}

	private String parseHongshu(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		Pattern pattern = Pattern.compile("<h3>[\\s\\S]*?</h3>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url Hongshu1 " + result);
			// fromHtml drops the tags and decodes entities; only when a newline is present is the
			// text trimmed and every newline deleted, e.g. "<h3>\nTitle\n</h3>" gives "Title". The
			// same steps recur in the other fromHtml parsers.
			CharSequence cs = Html.fromHtml(result);
			bookName = cs.toString();
			if (bookName.contains("\n")) {
				bookName = bookName.trim().replaceAll("\n", "");
			}
            DebugLog.d(TAG, "parse url Hongshu2 book name " + bookName);
		}
		return bookName;
	}

	private String parseUc(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		// The match runs from the first <p> up to the next "<br", so only the text before the
		// first line break is kept.
		Pattern pattern = Pattern.compile("<p>[\\s\\S]*?<br");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url uc1 " + result);
			CharSequence cs = Html.fromHtml(result);
			bookName = cs.toString();
			if (bookName.contains("\n")) {
				bookName = bookName.trim().replaceAll("\n", "");
			}
			// Unlike the other parsers this trims unconditionally, then deletes the 书名： label
			// wherever it appears, leaving the bare title.
			bookName = bookName.trim().replaceAll("书名：", "");
            DebugLog.d(TAG, "parse url uc2 book name " + bookName);
		}
		return bookName;
	}

	private String parseSogou(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		// parseSogou and parseLeidian share this logic on the first h2 of the page.
		Pattern pattern = Pattern.compile("<h2>[\\s\\S]*?</h2>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url Sougou1 " + result);
			CharSequence cs = Html.fromHtml(result);
			bookName = cs.toString();
			if (bookName.contains("\n")) {
				bookName = bookName.trim().replaceAll("\n", "");
			}
            DebugLog.d(TAG, "parse url Sougou2 book name " + bookName);
		}
		return bookName;
	}

	private String parseLeidian(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		Pattern pattern = Pattern.compile("<h2>[\\s\\S]*?</h2>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url Leidian1 " + result);
			CharSequence cs = Html.fromHtml(result);
			bookName = cs.toString();
			if (bookName.contains("\n")) {
				bookName = bookName.trim().replaceAll("\n", "");
			}
            DebugLog.d(TAG, "parse url Leidian2 book name " + bookName);
		}
		return bookName;
	}

	private String parseXs8(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		Pattern pattern = Pattern.compile("<div class=\"fn-left\">[\\s\\S]*?</div>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url Xs81 " + result);
			// Takes the text between the first 《 and the first 》, e.g. "<div
			// class="fn-left">《Title》 x</div>" gives "Title". A missing 》 makes the end index -1
			// and substring throws; a missing 《 starts the cut at index 0.
			bookName = result.substring(result.indexOf("《") + 1, result.indexOf("》")).trim();
            DebugLog.d(TAG, "parse url Xs82 book name " + bookName);
		}
		return bookName;
	}

	private String parseXxsy(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		Pattern pattern = Pattern.compile("<h3>[\\s\\S]*?</h3>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url Xxsy1 " + result);
			CharSequence cs = Html.fromHtml(result);
			bookName = cs.toString();
			if (bookName.contains("\n")) {
				bookName = bookName.trim().replaceAll("\n", "");
			}
            DebugLog.d(TAG, "parse url Xxsy2 book name " + bookName);
		}
		return bookName;
	}

	private String parseHongxiu(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		Pattern pattern = Pattern.compile("<h1>[\\s\\S]*?</h1>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url Hongxiu1 " + result);
			CharSequence cs = Html.fromHtml(result);
			bookName = cs.toString();
			if (bookName.contains("\n")) {
				bookName = bookName.trim().replaceAll("\n", "");
			}
            DebugLog.d(TAG, "parse url Hongxiu2 book name " + bookName);
		}
		return bookName;
	}

	private String parse17k(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		Pattern pattern = Pattern.compile("<p class=\"title\">[\\s\\S]*?</p>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url 17kts " + result);
			CharSequence cs = Html.fromHtml(result);
			bookName = cs.toString();
			if (bookName.contains("\n")) {
				bookName = bookName.trim().replaceAll("\n", "");
			}
            DebugLog.d(TAG, "parse url 17kts3 book name " + bookName);
		}
		return bookName;
	}

	private String parseZhulang(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		Pattern pattern = Pattern.compile("<div class=\"one\">[\\s\\S]*?</div>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url zhulang1 " + result);
			CharSequence cs = Html.fromHtml(result);
			bookName = cs.toString();
			if (bookName.contains("\n")) {
				bookName = bookName.trim().replaceAll("\n", "");
			}
            DebugLog.d(TAG, "parse url zhulang2 book name " + bookName);
		}
		return bookName;
	}

	private String parseZongheng(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		Pattern pattern = Pattern.compile("<h1 class=\"bookname\">[\\s\\S]*?</h1>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url zhongheng1 " + result);
			// Cuts between the first '>' (end of the opening tag) and the last '<' (start of
			// </h1>) with no tag stripping, e.g. "<h1 class="bookname"> Title </h1>" gives
			// "Title".
			bookName = result.substring(result.indexOf(">") + 1, result.lastIndexOf("<")).trim();
            DebugLog.d(TAG, "parse url zhongheng2 book name " + bookName);
		}
		return bookName;
	}

	private String parseQidian(final String url) throws Exception {
		String html = fetchString(aQuery, url, -1);
		// No '>' follows h1, so the opening tag may carry attributes and still match.
		Pattern pattern = Pattern.compile("<h1[\\s\\S]*?</h1>");
		Matcher matcher = pattern.matcher(html);
		String bookName = null;
		if (matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "parse url qidian1 " + result);
			CharSequence cs = Html.fromHtml(result);
			bookName = cs.toString();
			if (bookName.contains("\n")) {
				bookName = bookName.trim().replaceAll("\n", "");
			}
            DebugLog.d(TAG, "parse url qidian2 book name " + bookName);
		}
		return bookName;
	}

    public String getBaikeImageUrl(final String word) {
		String result = null;
		try {
			// The word is UTF-8 encoded before going into the query; a null word throws and the
			// method returns null.
			String searchUrl = "http://wapbaike.baidu.com/search?word=" + URLEncoder.encode(word, "UTF-8");
			String urlStr = fetchString(aQuery, searchUrl, -1);
			// The path runs from just after "URL=" (4 characters) to two characters before the end
			// of the body; if "URL=" is missing, indexOf gives -1 and the cut starts at index 3.
			int start = urlStr.indexOf("URL=") + 4;
			int end = urlStr.length() - 2;
			urlStr = urlStr.substring(start, end);
            DebugLog.d(TAG, "download image baike1 " + urlStr);
            result = extractBaikeImage(urlStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Package-private and throwing: getBaikeImageUrl relies on its catch to turn failures here
	 * into null.
	 */
	String extractBaikeImage(String url) throws Exception{
		// The path is trimmed and appended directly to the host.
		String baikeUrl = "http://wapbaike.baidu.com" + url.trim();
		String html = fetchString(aQuery, baikeUrl, -1);
		Pattern pattern = Pattern.compile(BOOK_BLOCK_PATTERN);
		Matcher matcher = pattern.matcher(html);
		String img = null;
		if (matcher != null && matcher.find()) {
			String result = matcher.group();
            DebugLog.d(TAG, "download image baike2 " + result);
			int index = result.indexOf("http://");
			int endIndex = result.indexOf(".jpg") + 4;
			result = result.substring(index, endIndex);
            DebugLog.d(TAG, "download image baike3 " + result);
			// Only &amp; is decoded. Any other entities stay as they are.
			img = result.replaceAll("&amp;", "&");
		}
		return img;
	}

}
