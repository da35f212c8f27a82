/*
 * Holds a listing's id, description, category, name, code and count as package-visible fields. The
 * constructor does not set owner, so it is null until assigned.
 */
package com.example.ads;

final public class Listing {

    long id;
    AdSource owner;
    String description;
    AdCategory category;
    String name;
    String code;
    int count;

    Listing(long id, String description, AdCategory category, String name,
            String code, int count) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.code = code;
        this.count = count;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints only id and name, e.g. [id=3,name=box].
        sb.append("[id=" + this.id).append(",name=" + this.name + "]");
        return sb.toString();
    }

}
