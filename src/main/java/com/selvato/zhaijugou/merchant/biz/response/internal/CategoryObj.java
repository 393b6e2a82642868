/*
 * Turns the nested category tree from a response into GoodsCategory entities. toGoodsCategoryList
 * converts each top-level node through toGoodsCategory. That method copies id, name and parent id
 * for the node and for two levels below it. The field subset in the response fills subCategoryList
 * through Gson.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.lannedor.common.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.entity.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryObj {
	public String id;
	public String name;
	public String pid;
	@SerializedName("subset")
	public List<CategoryObj> subCategoryList;

	/**
	 * Copies exactly three levels: the node, its children and their children. Lists nested deeper
	 * than the third level are not read, so a fourth-level category never appears in the result.
	 */
	public static GoodsCategory toGoodsCategory(CategoryObj obj) {
		if (obj == null) {
			return null;
		}

		GoodsCategory category = new GoodsCategory();
		category.id = obj.id;
		category.name = obj.name;
		category.parentId = obj.pid;
		// subCategories is only assigned when the child list has entries, so a leaf keeps whatever
		// default GoodsCategory gives it.
		if (!CollectionUtil.isEmptyOrNull(obj.subCategoryList)) {
			category.subCategories = new ArrayList<GoodsCategory>(obj.subCategoryList.size());
			for (CategoryObj subCategory : obj.subCategoryList) {
				GoodsCategory subGoodsCategory = new GoodsCategory();
				subGoodsCategory.id = subCategory.id;
				subGoodsCategory.name = subCategory.name;
				subGoodsCategory.parentId = subCategory.pid;
				category.subCategories.add(subGoodsCategory);
				if (!CollectionUtil.isEmptyOrNull(subCategory.subCategoryList)) {
					subGoodsCategory.subCategories = new ArrayList<GoodsCategory>(subCategory.subCategoryList.size());
					for (CategoryObj thirdCategory : subCategory.subCategoryList) {
						GoodsCategory thirdGoodsCategory = new GoodsCategory();
						thirdGoodsCategory.id = thirdCategory.id;
						thirdGoodsCategory.name = thirdCategory.name;
						thirdGoodsCategory.parentId = thirdCategory.pid;
						subGoodsCategory.subCategories.add(thirdGoodsCategory);
					}
				}
			}
		}

		return category;
	}

	/**
	 * Null or empty input yields a new empty list. Null elements are skipped, so for example three
	 * inputs with one null give a list of two categories.
	 */
	public static List<GoodsCategory> toGoodsCategoryList(List<CategoryObj> objList) {
		if (CollectionUtil.isEmptyOrNull(objList)) {
			return new ArrayList<GoodsCategory>();
		}

		List<GoodsCategory> categoryList = new ArrayList<GoodsCategory>(objList.size());
		for (CategoryObj obj : objList) {
			GoodsCategory category = toGoodsCategory(obj);
			if (category != null) {
				categoryList.add(category);
			}
		}
		return categoryList;
	}
}
