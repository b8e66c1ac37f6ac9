/*
 * Plain holder for a batch's live-class card, filled field by field through setters and read
 * through getters; no logic runs here. A LiveCard groups the card's image and two texts, several
 * Integer flags, up to three calls to action and two emblems. Each Cta pairs a label with the
 * DeeplinkModel it opens and an existing-session flag; each Emblem pairs text with an icon URL and
 * two colour strings.
 */
package co.valmera.app.data.model.batch.overview;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

/**
 * Batch details; here the live-class card shown on a batch or course (go live, join, eligibility and recharge state).
 */
public class BatchDetailsModel {
    /**
     * Null until set, so readers must expect a batch without a live card.
     */
    private LiveCard liveCard;

    public LiveCard getLiveCard() { return liveCard; }
    public void setLiveCard(LiveCard liveCard) { this.liveCard = liveCard; }

    /**
     * Static nested class, so a LiveCard can be created and filled without a BatchDetailsModel
     * instance.
     */
    public static class LiveCard {
        private String imageUrl;
        private String text;
        private String text2;
        /**
         * Flags are boxed Integers, so a missing value stays null and is distinct from 0; unboxing
         * one into an int throws when it is null.
         */
        private Integer canEdit;
        private Integer canDelete;
        private Integer canStartnew;
        private Integer isLiveClassEligible;
        private String eligibilityText;
        private Integer showRechargeButton;
        private Integer isAgora;
        /**
         * Three independent calls to action; any of them may be null, and none depends on another
         * here.
         */
        private Cta cta;
        private Cta cta1;
        private Cta cta2;
        /**
         * Two emblems, each with its own text, icon and colours; either may be null.
         */
        private Emblem emblem;
        private Emblem emblem2;

        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getText2() { return text2; }
        public void setText2(String text2) { this.text2 = text2; }
        public Integer getCanEdit() { return canEdit; }
        public void setCanEdit(Integer canEdit) { this.canEdit = canEdit; }
        public Integer getCanDelete() { return canDelete; }
        public void setCanDelete(Integer canDelete) { this.canDelete = canDelete; }
        public Integer getCanStartnew() { return canStartnew; }
        public void setCanStartnew(Integer canStartnew) { this.canStartnew = canStartnew; }
        public Integer isLiveClassEligible() { return isLiveClassEligible; }
        public void setLiveClassEligible(Integer isLiveClassEligible) { this.isLiveClassEligible = isLiveClassEligible; }
        public String getEligibilityText() { return eligibilityText; }
        public void setEligibilityText(String eligibilityText) { this.eligibilityText = eligibilityText; }
        public Integer getShowRechargeButton() { return showRechargeButton; }
        public void setShowRechargeButton(Integer showRechargeButton) { this.showRechargeButton = showRechargeButton; }
        public Integer isAgora() { return isAgora; }
        public void setAgora(Integer isAgora) { this.isAgora = isAgora; }
        public Cta getCta() { return cta; }
        public void setCta(Cta cta) { this.cta = cta; }
        public Cta getCta1() { return cta1; }
        public void setCta1(Cta cta1) { this.cta1 = cta1; }
        public Cta getCta2() { return cta2; }
        public void setCta2(Cta cta2) { this.cta2 = cta2; }
        public Emblem getEmblem() { return emblem; }
        public void setEmblem(Emblem emblem) { this.emblem = emblem; }
        public Emblem getEmblem2() { return emblem2; }
        public void setEmblem2(Emblem emblem2) { this.emblem2 = emblem2; }
    }

    /**
     * Also static nested, so LiveCard holds Cta values directly; deeplink is the DeeplinkModel
     * carrying the target screen.
     */
    public static class Cta {
        private String text;
        private DeeplinkModel deeplink;
        /**
         * Boxed flag like the card's own, so null means the value was absent.
         */
        private Integer isExistingSession;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public DeeplinkModel getDeeplink() { return deeplink; }
        public void setDeeplink(DeeplinkModel deeplink) { this.deeplink = deeplink; }
        public Integer isExistingSession() { return isExistingSession; }
        public void setExistingSession(Integer isExistingSession) { this.isExistingSession = isExistingSession; }
    }

    /**
     * Colours are kept as raw strings and are not parsed or checked here.
     */
    public static class Emblem {
        private String text;
        private String iconUrl;
        private String color;
        private String bgColor;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getIconUrl() { return iconUrl; }
        public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; }
        public String getBgColor() { return bgColor; }
        public void setBgColor(String bgColor) { this.bgColor = bgColor; }
    }
}
