/*
 * Declares management of theme categories: creating a category with a type, parent and status,
 * looking one up by name, listing categories by status, re-parenting, reordering and deletion.
 */
package com.zoho.show.asset.theme.api;

import com.zoho.show.asset.theme.enums.CategoryStatus;
import com.zoho.show.asset.theme.enums.CategoryType;

import java.util.Collection;
import java.util.Map;

public interface ThemeCategoryAPI {

    Long addThemeCategory(String categoryName,CategoryType categoryType,boolean themeDisplay,Long parentId,CategoryStatus status) throws Exception;

    Long getCategoryId(String name) throws Exception;

    Collection<Map> getAllCategories(CategoryStatus status) throws Exception;

    void changeStatus(String categoryId,CategoryStatus status) throws Exception;

    /**
     * Reports its outcome as a boolean and declares no checked exception, unlike the other methods
     * here.
     */
    boolean changeParentCategory(String categoryName,Long pid);

    void updateCategoryIndex(Long cid,int newIndex) throws Exception;

    void deleteThemeCategory(Long categoryId) throws Exception;


}
