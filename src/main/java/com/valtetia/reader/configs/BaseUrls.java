package com.valtetia.reader.configs;

/**
 * The addresses the app fetches from; ReleaseUrls is the one the graph hands out.
 */
public interface BaseUrls {
    String getBaseUrl();

    String getBaiduBookUrl(long origin_id);

    String getBaiduCategoryUrl(long origin_id, String category_id, String type);

    String getBaiduSearchUrl(String keyword);

    String getTagsUrl();

    String getContentTabUrl();

    String getTiebaSearchUrl(String keyword);

    String getCatalogUrl();

    String getSourceUrl(long gid);

    String getDownloadUrl(long origin_id, long bookId);

    String getWebsiteUrl();

    String getCollectUrl();
}
