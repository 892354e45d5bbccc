/*
 * Holds one order-history row as plain strings: the JSON fields that HistoryActivity parses, the
 * values TrackAdapter shows in a grid cell, and the extras sent on a tap. Two fields carry meaning
 * beyond display. TrackAdapter parses process as an integer for its progress bar, and
 * HistoryActivity compares attachment with "no" to pick the detail screen.
 */
package com.zaltador.customer.History;

public class Track {
    private String Orderdate;
    private String invoiceNo;
    private String invoiceDate;
    private String Total;
    private String Status;
    private String salesRep;
    private String SalesName;
    private String id;
    private String process;
    private String attachment;
    private String invoice;

    public Track() {
    }

    /**
     * The parameter order is id, Orderdate, invoiceNo, Total, invoiceDate, and so on, which
     * differs from the field declaration order. Callers must follow the parameters, since every
     * argument is a String and the compiler cannot catch a swap.
     */
    public Track(
            String id,
            String Orderdate,
            String invoiceNo,
            String Total,
            String invoiceDate,
            String Status,
            String salesRep,
            String salesName,
            String process,
            String attach,
            String invoice
    ) {
        this.id = id;
        this.Orderdate = Orderdate;
        this.invoiceNo = invoiceNo;
        this.Total = Total;
        this.invoiceDate = invoiceDate;
        this.Status = Status;
        this.salesRep = salesRep;
        this.SalesName = salesName;
        this.process = process;
        this.attachment = attach;
        this.invoice = invoice;
    }

    public String getid() {return id;}

    public void setid(String id) {this.id = id;}

    public String getOrderdate() {
        return Orderdate;
    }

    public void setOrderdate(String Orderdate) {this.Orderdate = Orderdate;}

    public String getinvoiceNo() { return invoiceNo;}

    public void setinvoiceNo(String invoiceNo) {this.invoiceNo = invoiceNo;}

    public String getTotal() {
        return Total;
    }

    public void setTotal(String Total) {this.Total = Total;}

    public String getinvoiceDate() {return invoiceDate;}

    public void setinvoiceDate(String invoiceDate) {this.invoiceDate = invoiceDate;}

    public String getStatus() {return Status;}

    public void setStatus(String Status) {this.Status = Status;}

    public String getsalesRep() {return salesRep;}

    public void setsalesRep(String salesRep) {this.salesRep = salesRep;}

    public String getSalesName() {return SalesName;}

    public void setSalesName(String SalesName) {this.SalesName = SalesName;}

    /**
     * Must hold a decimal integer, because TrackAdapter passes it to Integer.parseInt.
     */
    public String getprocess() {return process;}

    public void setprocess(String process) {this.process = process;}

    /**
     * HistoryActivity treats exactly "no" as having no attachment. Every other value counts as
     * having one.
     */
    public String getAttachment() {return attachment;}

    public void setAttachment(String attachment) {this.attachment = attachment;}

    public String getinvoice() {return invoice;}

    public void setinvoice(String invoice) {this.invoice = invoice;}
}
