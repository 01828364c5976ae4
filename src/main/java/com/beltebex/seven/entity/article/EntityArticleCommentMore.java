/*
 * Empty class with no fields or methods, so an instance carries no data beyond its type.
 */
package com.beltebex.seven.entity.article;

public class EntityArticleCommentMore {
}
