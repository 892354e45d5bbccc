package com.zaltador.customer.Products;

/**
 * One cell of the subcategory and brand grids: its id, its name (the title or the brand) and its
 * type.
 */
public class product {
    private String id;
    private String name;
    private String type;

    public product() {
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }
}
