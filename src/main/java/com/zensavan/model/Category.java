/*
 * Plain holder for a category's drawable id, title string id and table name string, as filled in
 * by Utility.getCategories.
 */
package com.zensavan.model;

public class Category {
    public int imageSrc;
    public int titleSrc;
    public String tableName;

    public Category(int imageSrc,int titleSrc, String tableName) {
        this.imageSrc=imageSrc;
        this.titleSrc=titleSrc;
        this.tableName=tableName;
    }
}
