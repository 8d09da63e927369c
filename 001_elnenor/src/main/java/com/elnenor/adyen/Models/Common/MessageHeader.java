/*
 * Holds the routing fields of a message header: protocol version, class, category, type, service
 * ID, sale ID and POI ID. One constructor copies an earlier header but swaps in a new category and
 * a fresh service ID. The other sets every field directly from its arguments.
 */
package com.elnenor.adyen.Models.Common;

import java.util.Date;

public class MessageHeader {
    private String ProtocolVersion;
    private String MessageClass;
    private String MessageCategory;
    private String MessageType;
    private String ServiceID;
    protected String SaleID;
    protected String POIID;


    /**
     * oldHeader must be non-null, and its category and service ID are not copied.
     */
    public MessageHeader(MessageHeader oldHeader, String messageCategory) {
        this.ProtocolVersion = oldHeader.getProtocolVersion();
        // The service ID is the millisecond clock as decimal text with its first four digits
        // dropped, so a 13-digit count leaves its last 9 digits. Two copies made in the same
        // millisecond get the same ID.
        this.ServiceID = String.valueOf(new Date().getTime()).substring(4);
        this.POIID = oldHeader.getPOIID();
        this.MessageType = oldHeader.getMessageType();
        this.SaleID = oldHeader.getSaleID();
        this.MessageCategory = messageCategory;
        this.MessageClass = oldHeader.getMessageClass();
    }

    public MessageHeader(String protocolVersion, String messageClass, String messageCategory, String messageType, String serviceID, String saleID, String poiid) {
        this.ProtocolVersion = protocolVersion;
        this.MessageClass = messageClass;
        this.MessageCategory = messageCategory;
        this.MessageType = messageType;
        this.ServiceID = serviceID;
        this.SaleID = saleID;
        this.POIID = poiid;
    }

    public String getProtocolVersion() {
        return ProtocolVersion;
    }

    public String getMessageClass() {
        return MessageClass;
    }

    public String getMessageCategory() {
        return MessageCategory;
    }

    public String getMessageType() {
        return MessageType;
    }

    public String getServiceID() {
        return ServiceID;
    }

    public String getSaleID() {
        return SaleID;
    }

    public String getPOIID() {
        return POIID;
    }

}
