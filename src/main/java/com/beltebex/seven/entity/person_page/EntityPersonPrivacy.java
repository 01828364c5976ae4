package com.beltebex.seven.entity.person_page;

/**
 * 类描述:他人主页隐私设置
 */
public class EntityPersonPrivacy {

}
