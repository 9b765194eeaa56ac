/*
 * Groups members into five lists, member1 through member5, each of HeadFamily entries, with no
 * annotations, so the field names are the JSON keys. Each list starts as null, the same as Java's
 * default, and stays null when its key is absent, so callers check for null before iterating. The
 * setters store the list passed in without copying it.
 */
package com.rensatra.knatree.models.response;

import java.util.List;

public class FamilyHeader {

    private List<HeadFamily> member1 = null;
    private List<HeadFamily> member2 = null;
    private List<HeadFamily> member3 = null;

    private List<HeadFamily> member4 = null;
    private List<HeadFamily> member5 = null;

    public List<HeadFamily> getMember1() {
        return member1;
    }

    public void setMember1(List<HeadFamily> member1) {
        this.member1 = member1;
    }

    public List<HeadFamily> getMember2() {
        return member2;
    }

    public void setMember2(List<HeadFamily> member2) {
        this.member2 = member2;
    }

    public List<HeadFamily> getMember3() {
        return member3;
    }

    public void setMember3(List<HeadFamily> member3) {
        this.member3 = member3;
    }

    public List<HeadFamily> getMember4() {
        return member4;
    }

    public void setMember4(List<HeadFamily> member4) {
        this.member4 = member4;
    }

    public List<HeadFamily> getMember5() {
        return member5;
    }

    public void setMember5(List<HeadFamily> member5) {
        this.member5 = member5;
    }
}
