/*
 * Holds three text values behind plain accessors with no validation, each null until set. The
 * minimum price and the share are strings, so checking a proposed price against the minimum means
 * parsing both values first.
 */
package co.valmera.app.data.model.videostore.overview;


/**
 * Resale terms of a course: the minimum price a reseller may sell it for and the reseller's share in percent.
 */
public class ResalePricingModel {
    private String resellerMinimumPrice;
    private String resellerShare;
    private String description;

    public String getResellerMinimumPrice() { return resellerMinimumPrice; }
    public void setResellerMinimumPrice(String resellerMinimumPrice) { this.resellerMinimumPrice = resellerMinimumPrice; }
    public String getResellerShare() { return resellerShare; }
    public void setResellerShare(String resellerShare) { this.resellerShare = resellerShare; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
