/*
 * Holds one item's fields exactly as they are set, with a no-arg constructor and one getter and
 * setter per field and no checks or conversion. Every field is text except stock, so prices,
 * weights, discounts and quantities have to be parsed by whatever code does arithmetic on them.
 */
package com.zaltador.customer.Products;

/**
 * One item of a brand as ItemProduct lists it. button is "Add" or "Remove" as the cart holds the
 * item, qty is its quantity in the cart, and stock is the only number.
 */
public class item {
    private String id;
    private String name;
    private String brand;
    private String price;
    private String type;
    private String weight;
    private String mrp;
    private String discount;
    private String discription;
    private String speification;
    private String image;
    /**
     * image, image2 and image3 are separate fields, so code that wants them as a list or array
     * must gather the three itself.
     */
    private String image2;
    private String image3;
    private String code;
    private String button;
    private String offer_detail;
    private String qty;
    private String gst;
    /**
     * As an int, stock is 0 until setstock is called, while each String field stays null until its
     * setter runs.
     */
    private int stock;
    private String stock_detail;

    public item() {
    }

    /**
     * Getter and setter casing is mixed (getid and getname beside getDiscount, getCode, getQty and
     * getOffer_detail), so callers must use each name exactly as declared.
     */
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

    public String getbrand() {
        return brand;
    }

    public void setbrand(String brand) {
        this.brand = brand;
    }

    public String getprice() {
        return price;
    }

    public void setprice(String price) {
        this.price = price;
    }

    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }

    public String getweight() {
        return weight;
    }

    public void setweight(String weight) {
        this.weight = weight;
    }

    public String getmrp() {
        return mrp;
    }

    public void setmrp(String mrp) {
        this.mrp = mrp;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getdiscription() {
        return discription;
    }

    public void setdiscription(String discription) {
        this.discription = discription;
    }

    public String getspeification() {
        return speification;
    }

    public void setspeification(String speification) {
        this.speification = speification;
    }

    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String getimage2() {
        return image2;
    }

    public void setimage2(String image2) {
        this.image2 = image2;
    }

    public String getimage3() {
        return image3;
    }

    public void setimage3(String image3) {
        this.image3 = image3;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getbutton() {
        return button;
    }

    /**
     * Stores whatever string it is given, without checking it against Add or Remove.
     */
    public void setbutton(String button) {
        this.button = button;
    }

    public String getOffer_detail() {
        return offer_detail;
    }

    public void setOffer_detail(String offer_detail) {
        this.offer_detail = offer_detail;
    }

    public String getQty() {
        return qty;
    }

    /**
     * The quantity is kept as text, so a value such as "2" has to be parsed before it is compared
     * with stock.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getgst() {
        return gst;
    }

    public void setgst(String gst) {
        this.gst = gst;
    }

    public int getstock() {
        return stock;
    }

    /**
     * Any int is stored, including zero or a negative number.
     */
    public void setstock(int stock) {
        this.stock = stock;
    }

    public String getstock_detail() {
        return stock_detail;
    }

    public void setstock_detail(String stock_detail) {
        this.stock_detail = stock_detail;
    }
}
