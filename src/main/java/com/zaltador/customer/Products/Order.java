/*
 * Holds one order line as plain mutable fields for display: every value except stock is kept as a
 * String exactly as given, with no parsing or checks. OrderAdapter reads id, itemid, name, total,
 * qity, discount, stock_detail, image, offer_detail, mrp and gst to fill each row. The remaining
 * fields are stored and returned but are not shown there.
 */
package com.zaltador.customer.Products;

public class Order {
    private String id;
    private String itemid;
    private String name;
    private String price;
    private String total;
    private String qity;
    private String image;
    private String code;
    private String offer_detail;
    /**
     * Kept alongside the int stock field, but nothing here ties the two together, so each must be
     * set on its own.
     */
    private String outofstock;
    private String mrp;
    private String gst;
    private int stock;
    private String stock_detail;
    private String discount;
    private String brand;
    private String type;

    /**
     * Leaves every String field null and stock at 0. OrderAdapter calls matches on the offer
     * detail, so set it before such an Order reaches the list.
     */
    public Order(){

    }


    /**
     * Arguments are positional and follow neither field order nor getter order. Stock comes sixth
     * and is the only int, and qity, image, code, offer_detail, mrp, gst and stock_detail come
     * last, so swapping two String arguments still compiles.
     */
    public Order(String id, String itemid, String name, String price, String total, int stock, String discount, String outofstock, String brand, String type, String qity, String image, String code, String offer_detail, String mrp, String gst, String stock_detail ) {
        this.id = id;
        this.itemid = itemid;
        this.name = name;
        this.price = price;
        this.total = total;
        this.qity=qity;
        this.image = image;
        this.code=code;
        this.offer_detail=offer_detail;
        this.outofstock=outofstock;
        this.mrp=mrp;
        this.gst=gst;
        this.stock=stock;
        this.stock_detail=stock_detail;
        this.discount=discount;
        this.brand=brand;
        this.type=type;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getitemid() {
        return itemid;
    }

    public void setitemid(String itemid) {
        this.itemid = itemid;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getprice() {
        return price;
    }

    public void setprice(String price) {
        this.price = price;
    }

    /**
     * OrderAdapter shows this value, not price, on the Supply Price line.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getqity() {
        return qity;
    }

    public void setqity(String qity) {
        this.qity = qity;
    }

    /**
     * OrderAdapter passes it to Picasso as the load source.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
    public String getcode() {
        return code;
    }

    public void setcode(String code) {
        this.code = code;
    }

    public String getoutofstock() {
        return outofstock;
    }

    public void setOutofstock(String outofstock) {
        this.outofstock = outofstock;
    }

    public String getoffer_detail() {
        return offer_detail;
    }

    public void setoffer_detail(String offer_detail) {
        this.offer_detail = offer_detail;
    }

    public String getmrp() {
        return mrp;
    }

    public void setmrp(String mrp) {
        this.mrp = mrp;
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

    public void setstock(int stock) {
        this.stock = stock;
    }
    /**
     * OrderAdapter shows this text as it is, with no label, in the row's stock list view.
     */
    public String getstock_detail() {
        return stock_detail;
    }

    public void setstock_detail(String stock_detail) {
        this.stock_detail = stock_detail;
    }

    public String getdiscount() {
        return discount;
    }

    public void setdiscount(String discount) {
        this.discount = discount;
    }
    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }

    public String getbrand() {
        return brand;
    }

    public void setbrand(String brand) {
        this.brand = brand;
    }
}
