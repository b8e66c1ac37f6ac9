/*
 * Pairs one Coupon with the list of CouponPriceDetail rows it leads to; both are set through
 * setters and either may be null. Coupon holds its identifiers as strings and styles its expiry
 * and link lines with the shared TextColor type.
 */
package co.valmera.app.data.model.videostore.overview;

import java.util.ArrayList;

/**
 * A coupon offered for a course and the price breakdown it gives.
 */
public class CouponsModel {
    private Coupon coupon;
    /**
     * An ArrayList, so the rows keep the order in which they were added.
     */
    private ArrayList<CouponPriceDetail> priceDetails;

    public Coupon getCoupon() { return coupon; }
    public void setCoupon(Coupon coupon) { this.coupon = coupon; }
    public ArrayList<CouponPriceDetail> getPriceDetails() { return priceDetails; }
    public void setPriceDetails(ArrayList<CouponPriceDetail> priceDetails) { this.priceDetails = priceDetails; }

    public static class Coupon {
        private String code;
        private String label;
        private String name;
        /**
         * redeemId is kept as a string, like the redeemId of CouponLabelModel.
         */
        private String redeemId;
        /**
         * expire and link both reuse TextColor, so each is a text with its own colour string.
         */
        private TextColor expire;
        private TextColor link;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getRedeemId() { return redeemId; }
        public void setRedeemId(String redeemId) { this.redeemId = redeemId; }
        public TextColor getExpire() { return expire; }
        public void setExpire(TextColor expire) { this.expire = expire; }
        public TextColor getLink() { return link; }
        public void setLink(TextColor link) { this.link = link; }
    }

    /**
     * Static nested, so it can be built without a CouponsModel instance and used by Coupon
     * directly.
     */
    public static class TextColor {
        private String text;
        private String color;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; }
    }
}
