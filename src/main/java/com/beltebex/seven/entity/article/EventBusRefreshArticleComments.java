/*
 * Empty class with no fields, so only the type of an instance can distinguish it.
 */
package com.beltebex.seven.entity.article;

public class EventBusRefreshArticleComments {
}
