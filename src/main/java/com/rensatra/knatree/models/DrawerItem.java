/*
 * Holds the data for one drawer entry with a primary and a secondary side. Each side has a name,
 * an int resource id and an int type. All six values are set through the constructor.
 */
package com.rensatra.knatree.models;

public class DrawerItem {

    String PrimaryName;
    String SecondaryName;
    int PrimaryResID;
    int SecondaryResID;
    /**
     * Neither type field has a setter, so both keep the constructor values for the object's whole
     * life.
     */
    int primaryType;
    int secondaryType;

    /**
     * The arguments follow the same primary-then-secondary order for each pair: names, then
     * resource ids, then types.
     */
    public DrawerItem(String primaryname, String secondaryname, int primaryresid, int secondaryresid, int primarytype,
                      int secondarytype) {
        this.PrimaryName = primaryname;
        this.SecondaryName = secondaryname;
        this.PrimaryResID = primaryresid;
        this.SecondaryResID = secondaryresid;
        this.primaryType = primarytype;
        this.secondaryType = secondarytype;
    }

    public int getPrimaryType() {
        return primaryType;
    }

    public int getSecondaryType() {
        return secondaryType;
    }

    public String getPrimaryName() {
        return PrimaryName;
    }

    public String getSecondaryName() {
        return SecondaryName;
    }

    /**
     * Only the names and resource ids can be changed after construction.
     */
    public void setPrimaryName(String primaryname) {
        this.PrimaryName = primaryname;
    }

    public void setSecondaryName(String secondaryname) {
        this.SecondaryName = secondaryname;
    }

    public int getPrimaryResID() {
        return PrimaryResID;
    }

    public int getSecondaryResID() {
        return SecondaryResID;
    }

    public void setSecondaryResID(int ResID) {
        this.SecondaryResID = ResID;
    }

    public void setPrimaryResID(int ResID) {
        this.PrimaryResID = ResID;
    }

}
