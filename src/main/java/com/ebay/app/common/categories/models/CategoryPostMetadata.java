package com.ebay.app.common.categories.models;

/** What the server says a category needs of an ad posted in it. */
public class CategoryPostMetadata {
}
