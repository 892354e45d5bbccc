package com.zaltador.customer.Other;

/**
 * One attachment of an order: its id, its message and its image URL.
 */
public class attachment {
    private String id;
    private String name;
    private String image;

    public attachment() {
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

    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }
}
