/*
 * Holds an item's id, name, title, category, code and price, all set by the constructor. Only
 * getId is public; the other getters are private.
 */
package com.example.ads;

final public class Item {

    long id;
    private String name;
    private String title;
    private AdCategory category;
    private String code;
    private int price;

    Item(long id, String title, AdCategory category, String name,
            String code, int price) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.category = category;
        this.code = code;
        this.price = price;
    }

    public final long getId() {
        return id;
    }

    private String getName() {
        return name;
    }

    private String getCode() {
        return code;
    }

    private int getPrice() {
        return price;
    }

    private String getTitle() {
        return title;
    }

    private AdCategory getCategory() {
        return category;
    }

    public final String toString() {
        // Only id, name and price are printed, e.g. id 7, name pen, price 120 gives
        // [id=7,name=pen,price=120]; title, category and code are left out.
        String s = "[id=" + id + ",name=" + name + ",price=" + price + "]";
        return s;
    }

}
