/*
 * A bean of five strings with plain getters and setters. Nothing is parsed, so value is shown as
 * already-formatted text and no sums are made here.
 */
package co.valmera.app.data.model.videostore.overview;


/**
 * One row of a price breakdown (label and value), with how to draw it: font weight and size, and the divider line under it.
 */
public class CouponPriceDetail {
    private String label;
    private String value;
    /**
     * fontWeight, fontSize and line stay raw strings; they are turned into a weight, a size or a
     * divider only where the row is drawn.
     */
    private String fontWeight;
    private String fontSize;
    private String line;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getFontWeight() { return fontWeight; }
    public void setFontWeight(String fontWeight) { this.fontWeight = fontWeight; }
    public String getFontSize() { return fontSize; }
    public void setFontSize(String fontSize) { this.fontSize = fontSize; }
    public String getLine() { return line; }
    public void setLine(String line) { this.line = line; }
}
