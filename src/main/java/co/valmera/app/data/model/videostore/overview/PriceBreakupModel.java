/*
 * Carries four amounts as text through plain getters and setters, with no parsing, checks or
 * defaults, and every field stays null until set. Nothing here ties the values together, so
 * nothing makes the two shares plus the charges match the selling price, and any arithmetic needs
 * the strings parsed first.
 */
package co.valmera.app.data.model.videostore.overview;


/**
 * How a resold course's selling price splits between the reseller and the owner, plus handling charges.
 */
public class PriceBreakupModel {
    private String sellingPrice;
    private String yourShare;
    private String ownerShare;
    private String handlingCharges;

    public String getSellingPrice() { return sellingPrice; }
    public void setSellingPrice(String sellingPrice) { this.sellingPrice = sellingPrice; }
    public String getYourShare() { return yourShare; }
    public void setYourShare(String yourShare) { this.yourShare = yourShare; }
    public String getOwnerShare() { return ownerShare; }
    public void setOwnerShare(String ownerShare) { this.ownerShare = ownerShare; }
    public String getHandlingCharges() { return handlingCharges; }
    public void setHandlingCharges(String handlingCharges) { this.handlingCharges = handlingCharges; }
}
