/*
 * Holds one payment record as plain text fields. SundryCreditors creates it with the no-argument
 * constructor and fills it through setters, and expireAdapter reads it back for display.
 */
package com.zaltador.customer.payment;

public class expire {
    private String id;
    private String Shop;
    private String address;
    private String mobile;
    private String invoiceNo;
    /**
     * payment holds the response's Total value and date holds its expire value, as set in
     * SundryCreditors.parseResult.
     */
    private String payment;
    private String date;
    private String user;
    private String status;
    public expire() {
    }
    /**
     * The parameter order differs from the field order: user and status come last, after date.
     */
    public expire(String id, String Shop,String address,String mobile,String invoiceNo,String payment,String date,String user,String status) {
        this.id = id;
        this.Shop = Shop;
        this.address = address;
        this.mobile = mobile;
        this.invoiceNo = invoiceNo;
        this.payment = payment;
        this.date = date;
        this.user = user;
        this.status = status;
    }
    public String getid()
    {
        return id;
    }
    public void setid(String id) {
        this.id = id;
    }
    public String getShop() {
        return Shop;
    }
    public void setShop(String Shop) {
        this.Shop = Shop;
    }
    public String getaddress() {
        return address;
    }
    public void setaddress(String address) {
        this.address = address;
    }
    public String getmobile()
    {
        return mobile;
    }
    public void setmobile(String mobile) {
        this.mobile = mobile;
    }
    public String getinvoiceNo() {
        return invoiceNo;
    }
    public void setinvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }
    public String getpayment() {
        return payment;
    }
    public void setpayment(String payment) {
        this.payment = payment;
    }
    public String getdate() {
        return date;
    }
    public void setdate(String date) {
        this.date = date;
    }
    public String getuser() {
        return user;
    }
    public void setuser(String user) {
        this.user = user;
    }
    public String getstatus() {
        return status;
    }
    public void setstatus(String status) {
        this.status = status;
    }
}
