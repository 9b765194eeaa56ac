package com.rensatra.knatree.models.response;

/**
 * One child in SiblingWife.childrens, with the member keys of Parents.
 */
public class Childrens extends Parents {
}
