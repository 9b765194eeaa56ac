/*
 * Pairs a name string with an integer age in two public, mutable fields.
 */
package com.rensatra.knatree.models.views;

public class ChildObject {
    public String childName;
    public int  age;


    public ChildObject(String childName, int age) {
        this.childName = childName;
        this.age = age;
    }
}
