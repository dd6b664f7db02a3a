/*
 * Holds the criteria of an invoice list request: isvId, invoice type, state, title, tax number and
 * a VAT-ticket flag. It implements Parcelable, so it can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the six fields in the same order, and CREATOR
 * calls that constructor to rebuild an instance. The two-argument constructor sets only isvId and
 * invoiceState and leaves the other four strings null until their setters run.
 */
package com.mivaro.goldcloud.module.invoice.http.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCInvoiceItemsGreeting extends GCBaseGreeting implements Parcelable{

    private String isvId;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * invoiceState is the only primitive field; it is 0 after the no-argument constructor.
     */
    private int invoiceState;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 纳税人识别号
     */
    private String taxNo;

    /**
     * 是否是增值税票版
     */
    private String specialVatTicket;

    public GCInvoiceItemsGreeting() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: string, string, int, string, string,
     * string. If a field is added or moved on one side only, every later value is read into the
     * wrong field.
     */
    public GCInvoiceItemsGreeting(Parcel parcel) {
        isvId = parcel.readString();
        invoiceType = parcel.readString();
        invoiceState = parcel.readInt();
        invoiceTitle = parcel.readString();
        taxNo = parcel.readString();
        specialVatTicket = parcel.readString();
    }


    public GCInvoiceItemsGreeting(String isvId, int invoiceState) {
        this.isvId = isvId;
        this.invoiceState = invoiceState;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getInvoiceState() {
        return invoiceState;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getIsvId() {
        return isvId;
    }

    public String getSpecialVatTicket() {
        return specialVatTicket;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public static final Creator<GCInvoiceItemsGreeting> CREATOR = new Creator<GCInvoiceItemsGreeting>() {
        @Override
        public GCInvoiceItemsGreeting createFromParcel(Parcel source) {
            return new GCInvoiceItemsGreeting(source);
        }

        @Override
        public GCInvoiceItemsGreeting[] newArray(int size) {
            // Only allocates the array; every entry starts as null.
            return new GCInvoiceItemsGreeting[size];
        }
    };

    public void setInvoiceState(int invoiceState) {
        this.invoiceState = invoiceState;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setSpecialVatTicket(String specialVatTicket) {
        this.specialVatTicket = specialVatTicket;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    @Override
    public String toString() {
        // invoiceState is quoted like the string fields, so a state of 2 prints as
        // invoiceState='2'.
        return "GCInvoiceItemsGreeting{" +
                "isvId='" + isvId + '\'' +
                ", invoiceType='" + invoiceType + '\'' +
                ", invoiceState='" + invoiceState + '\'' +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", taxNo='" + taxNo + '\'' +
                ", specialVatTicket='" + specialVatTicket + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; writeString accepts null, and the matching readString in the Parcel
        // constructor returns null for it.
        dest.writeString(isvId);
        dest.writeString(invoiceType);
        dest.writeInt(invoiceState);
        dest.writeString(invoiceTitle);
        dest.writeString(taxNo);
        dest.writeString(specialVatTicket);
    }
}
