/*
 * Declares adding, updating and deleting the link between one theme id and one category id.
 */
package com.zoho.show.asset.theme.api;

public interface ThemeCategoryMappingAPI {

    void addThemeCategoryMapping(Long themeId,Long categoryId) throws Exception;

    void updateThemeCategoryMapping(Long themeId,Long categoryId) throws Exception;

    void deleteThemeCategoryMapping(Long themeId,Long categoryId) throws Exception;


}
