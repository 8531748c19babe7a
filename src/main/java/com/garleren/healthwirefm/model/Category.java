/*
 * Holds one category as four strings set once in the constructor. The fields are final and there
 * are no setters, so a Category never changes after it is built. It implements Serializable so it
 * can be written with Java serialization.
 */
package com.garleren.healthwirefm.model;

import java.io.Serializable;

public class Category implements Serializable{

	private final String categoryId;
	private final String categoryName;
	private final String categoryImageName;
	private final String categoryDescription;

	public Category(String categoryId, String categoryName, String categoryImageName, String categoryDescription){

		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.categoryImageName = categoryImageName;
		this.categoryDescription	= categoryDescription;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryImageName() {
		return categoryImageName;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

}
