/*
 * A mutable bean tree for one course overview. The reply's data holds an OverViewModel, and its
 * single overViewCourseModel holds every section as its own nested type. A reader walks
 * getData().getOverViewCourseModel() and then the section it needs, checking each step for null,
 * because no field in this file is initialised. Flags are boxed Integers rather than booleans and
 * prices are boxed Floats; only the two totals in PriceDetails are primitives. Several nested
 * types share names with types elsewhere, such as MetaData, Likes, Resources and SubmitButton, yet
 * they are separate classes with different fields.
 */
package co.valmera.app.data.model.videostore.overview;

import java.util.ArrayList;
import java.util.List;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.batch.overview.BatchDetailsModel;
import co.valmera.app.data.model.videostore.content.ContentBaseModel;
import co.valmera.app.data.model.videostore.course.CourseFooterModel;
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel;
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel;

/**
 * The overview of one course as the server sends it: details, prices, coupons, live cards, free content,
 * restrictions and related courses. {@link OverViewModel} is the response data.
 */
public class GetOverviewModel {
    /**
     * The root of the tree; it is null until set, so every read of the overview starts with a
     * check here.
     */
    private OverViewModel data;

    public OverViewModel getData() { return data; }
    public void setData(OverViewModel data) { this.data = data; }

    /**
     * A wrapper with a single field, so the whole overview sits one level deeper than data.
     */
    public static class OverViewModel {
        private OverViewCourseModel overViewCourseModel;

        public OverViewCourseModel getOverViewCourseModel() { return overViewCourseModel; }
        public void setOverViewCourseModel(OverViewCourseModel overViewCourseModel) { this.overViewCourseModel = overViewCourseModel; }
    }

    /**
     * Holds every overview section; each field is an independent object, and any of them is null
     * when the reply leaves it out.
     */
    public static class OverViewCourseModel {
        /**
         * Typed as this file's own MetaData, not the profile MetaData of the studentprofile
         * package, which is not imported here.
         */
        private MetaData metadata;
        private Details details;
        /**
         * goLiveCard, liveCard and zoomLiveCard all have the type BatchDetailsModel.LiveCard, so
         * code written for LiveCard handles any of them; only the field they come from tells them
         * apart.
         */
        private BatchDetailsModel.LiveCard goLiveCard;
        private BatchDetailsModel.LiveCard liveCard;
        private BatchDetailsModel.LiveCard zoomLiveCard;
        /**
         * An UpcomingLiveClasses object whose list field has the same name, so the live classes
         * are read as getUpcomingLiveClasses().getUpcomingLiveClasses().
         */
        private UpcomingLiveClasses upcomingLiveClasses;
        private CoownerMeta coownerMeta;
        /**
         * Co-owners reuse FacultiesInfoModel; coownerMeta, stored beside this list, carries its
         * header text and an isNew flag.
         */
        private ArrayList<FacultiesInfoModel> coownerList;
        /**
         * This file's own Likes, with icon and value as strings; it is a separate type from
         * CourseBaseModel.Likes even though the fields match.
         */
        private Likes likes;
        /**
         * label, samplingLabel and importInfo all use TextInfo, so each is a text with its own
         * text colour and background colour strings.
         */
        private TextInfo label;
        private TextInfo samplingLabel;
        private TextInfo importInfo;
        /**
         * Declared as a List while most other lists here are ArrayList; Category nests itself
         * through subCat, so the tree can be any depth.
         */
        private List<Category> categories;
        /**
         * Each entry is one States object that pairs a name with a key string.
         */
        private ArrayList<States> states;
        /**
         * Rows of related courses. Each CourseFooterModel starts unloaded and keeps its own url,
         * so filling one row leaves the others untouched.
         */
        private ArrayList<CourseFooterModel> cardData;
        /**
         * Counts of videos, files and tests as boxed Integers. The same three counts also exist as
         * ContentFolderResourceModel and as GetCourseUpdatesModel.Resources, each a separate type.
         */
        private Resources resources;
        /**
         * videoRestrictionModel, samplingData and videoDisclaimerModel are read separately; when
         * one is null it is simply absent, and no default takes its place.
         */
        private VideoRestrictionModel videoRestrictionModel;
        private SamplingData samplingData;
        private VideoDisclaimerModel videoDisclaimerModel;
        private CreatedBy createdBy;
        /**
         * priceDetailsForGuest has a different shape: it holds coupons and a button label, not the
         * price figures of priceDetails.
         */
        private PriceDetails priceDetails;
        private PaymentSummary paymentSummary;
        /**
         * alert is a plain string and, unlike TextInfo, carries no colour or styling data.
         */
        private String alert;
        /**
         * chatUser reuses UserBaseModel from the base package.
         */
        private UserBaseModel chatUser;
        /**
         * freeContent items are ContentBaseModel, the same Serializable type that course content
         * lists use, so each can be passed on whole.
         */
        private ArrayList<ContentBaseModel> freeContent;
        private PriceDetailsForGuest priceDetailsForGuest;

        public MetaData getMetadata() { return metadata; }
        public void setMetadata(MetaData metadata) { this.metadata = metadata; }
        public Details getDetails() { return details; }
        public void setDetails(Details details) { this.details = details; }
        public BatchDetailsModel.LiveCard getGoLiveCard() { return goLiveCard; }
        public void setGoLiveCard(BatchDetailsModel.LiveCard goLiveCard) { this.goLiveCard = goLiveCard; }
        public BatchDetailsModel.LiveCard getLiveCard() { return liveCard; }
        public void setLiveCard(BatchDetailsModel.LiveCard liveCard) { this.liveCard = liveCard; }
        public BatchDetailsModel.LiveCard getZoomLiveCard() { return zoomLiveCard; }
        public void setZoomLiveCard(BatchDetailsModel.LiveCard zoomLiveCard) { this.zoomLiveCard = zoomLiveCard; }
        public UpcomingLiveClasses getUpcomingLiveClasses() { return upcomingLiveClasses; }
        public void setUpcomingLiveClasses(UpcomingLiveClasses upcomingLiveClasses) { this.upcomingLiveClasses = upcomingLiveClasses; }
        public CoownerMeta getCoownerMeta() { return coownerMeta; }
        public void setCoownerMeta(CoownerMeta coownerMeta) { this.coownerMeta = coownerMeta; }
        public ArrayList<FacultiesInfoModel> getCoownerList() { return coownerList; }
        public void setCoownerList(ArrayList<FacultiesInfoModel> coownerList) { this.coownerList = coownerList; }
        public Likes getLikes() { return likes; }
        public void setLikes(Likes likes) { this.likes = likes; }
        public TextInfo getLabel() { return label; }
        public void setLabel(TextInfo label) { this.label = label; }
        public TextInfo getSamplingLabel() { return samplingLabel; }
        public void setSamplingLabel(TextInfo samplingLabel) { this.samplingLabel = samplingLabel; }
        public TextInfo getImportInfo() { return importInfo; }
        public void setImportInfo(TextInfo importInfo) { this.importInfo = importInfo; }
        public List<Category> getCategories() { return categories; }
        public void setCategories(List<Category> categories) { this.categories = categories; }
        public ArrayList<States> getStates() { return states; }
        public void setStates(ArrayList<States> states) { this.states = states; }
        public ArrayList<CourseFooterModel> getCardData() { return cardData; }
        public void setCardData(ArrayList<CourseFooterModel> cardData) { this.cardData = cardData; }
        public Resources getResources() { return resources; }
        public void setResources(Resources resources) { this.resources = resources; }
        public VideoRestrictionModel getVideoRestrictionModel() { return videoRestrictionModel; }
        public void setVideoRestrictionModel(VideoRestrictionModel videoRestrictionModel) { this.videoRestrictionModel = videoRestrictionModel; }
        public SamplingData getSamplingData() { return samplingData; }
        public void setSamplingData(SamplingData samplingData) { this.samplingData = samplingData; }
        public VideoDisclaimerModel getVideoDisclaimerModel() { return videoDisclaimerModel; }
        public void setVideoDisclaimerModel(VideoDisclaimerModel videoDisclaimerModel) { this.videoDisclaimerModel = videoDisclaimerModel; }
        public CreatedBy getCreatedBy() { return createdBy; }
        public void setCreatedBy(CreatedBy createdBy) { this.createdBy = createdBy; }
        public PriceDetails getPriceDetails() { return priceDetails; }
        public void setPriceDetails(PriceDetails priceDetails) { this.priceDetails = priceDetails; }
        public PaymentSummary getPaymentSummary() { return paymentSummary; }
        public void setPaymentSummary(PaymentSummary paymentSummary) { this.paymentSummary = paymentSummary; }
        public String getAlert() { return alert; }
        public void setAlert(String alert) { this.alert = alert; }
        public UserBaseModel getChatUser() { return chatUser; }
        public void setChatUser(UserBaseModel chatUser) { this.chatUser = chatUser; }
        public ArrayList<ContentBaseModel> getFreeContent() { return freeContent; }
        public void setFreeContent(ArrayList<ContentBaseModel> freeContent) { this.freeContent = freeContent; }
        public PriceDetailsForGuest getPriceDetailsForGuest() { return priceDetailsForGuest; }
        public void setPriceDetailsForGuest(PriceDetailsForGuest priceDetailsForGuest) { this.priceDetailsForGuest = priceDetailsForGuest; }
    }

    /**
     * Course-level flags for the viewer, as boxed Integers. A missing key leaves null, so a check
     * such as getHasCoupon() == 1 unboxes the value and throws NullPointerException unless it is
     * guarded first.
     */
    public static class MetaData {
        private Integer id;
        private Integer isFeatured;
        private Integer hasCoupon;
        private Integer hasViewed;
        /**
         * price is a boxed Float here, while PriceDetails keeps its payable totals as primitive
         * longs.
         */
        private Float price;
        private Integer showSignUp;
        private Integer canEditPermissions;
        private Integer isPriceEditable;
        private Integer isPurchased;
        private Integer isResellerUpdated;
        private Integer isPublished;
        private Integer canPublishCourse;
        /**
         * recommendTitle and recommendMessage are plain strings kept beside the
         * isRecommendedCourseAvailable flag.
         */
        private String recommendTitle;
        private String recommendMessage;
        private Integer isRecommendedCourseAvailable;
        private Integer isLiked;
        private Integer isOwn;
        private Integer isReselling;

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        /**
         * JavaBeans naming reserves is-getters for boolean, so bean introspection would not list
         * this Integer as a property; the setter drops the is prefix, as in setFeatured.
         */
        public Integer isFeatured() { return isFeatured; }
        public void setFeatured(Integer isFeatured) { this.isFeatured = isFeatured; }
        public Integer getHasCoupon() { return hasCoupon; }
        public void setHasCoupon(Integer hasCoupon) { this.hasCoupon = hasCoupon; }
        public Integer getHasViewed() { return hasViewed; }
        public void setHasViewed(Integer hasViewed) { this.hasViewed = hasViewed; }
        public Float getPrice() { return price; }
        public void setPrice(Float price) { this.price = price; }
        public Integer getShowSignUp() { return showSignUp; }
        public void setShowSignUp(Integer showSignUp) { this.showSignUp = showSignUp; }
        public Integer getCanEditPermissions() { return canEditPermissions; }
        public void setCanEditPermissions(Integer canEditPermissions) { this.canEditPermissions = canEditPermissions; }
        public Integer isPriceEditable() { return isPriceEditable; }
        public void setPriceEditable(Integer isPriceEditable) { this.isPriceEditable = isPriceEditable; }
        public Integer isPurchased() { return isPurchased; }
        public void setPurchased(Integer isPurchased) { this.isPurchased = isPurchased; }
        public Integer isResellerUpdated() { return isResellerUpdated; }
        public void setResellerUpdated(Integer isResellerUpdated) { this.isResellerUpdated = isResellerUpdated; }
        public Integer isPublished() { return isPublished; }
        public void setPublished(Integer isPublished) { this.isPublished = isPublished; }
        public Integer getCanPublishCourse() { return canPublishCourse; }
        public void setCanPublishCourse(Integer canPublishCourse) { this.canPublishCourse = canPublishCourse; }
        public String getRecommendTitle() { return recommendTitle; }
        public void setRecommendTitle(String recommendTitle) { this.recommendTitle = recommendTitle; }
        public String getRecommendMessage() { return recommendMessage; }
        public void setRecommendMessage(String recommendMessage) { this.recommendMessage = recommendMessage; }
        public Integer isRecommendedCourseAvailable() { return isRecommendedCourseAvailable; }
        public void setRecommendedCourseAvailable(Integer isRecommendedCourseAvailable) { this.isRecommendedCourseAvailable = isRecommendedCourseAvailable; }
        public Integer isLiked() { return isLiked; }
        public void setLiked(Integer isLiked) { this.isLiked = isLiked; }
        public Integer isOwn() { return isOwn; }
        public void setOwn(Integer isOwn) { this.isOwn = isOwn; }
        public Integer isReselling() { return isReselling; }
        public void setReselling(Integer isReselling) { this.isReselling = isReselling; }
    }

    /**
     * Display text for the course. Every field is a string except the isAvailableOnWeb flag;
     * courseExpiresAt and duration are text, not parsed dates or numbers.
     */
    public static class Details {
        private String name;
        private String thumbnail;
        /**
         * shareUrl and shareStatus are kept as separate strings; this type does not build the
         * link.
         */
        private String shareUrl;
        private String shareStatus;
        private String courseExpiresAt;
        private String duration;
        private String description;
        private String tncUrl;
        private Integer isAvailableOnWeb;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getThumbnail() { return thumbnail; }
        public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
        public String getShareUrl() { return shareUrl; }
        public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
        public String getShareStatus() { return shareStatus; }
        public void setShareStatus(String shareStatus) { this.shareStatus = shareStatus; }
        public String getCourseExpiresAt() { return courseExpiresAt; }
        public void setCourseExpiresAt(String courseExpiresAt) { this.courseExpiresAt = courseExpiresAt; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getTncUrl() { return tncUrl; }
        public void setTncUrl(String tncUrl) { this.tncUrl = tncUrl; }
        public Integer isAvailableOnWeb() { return isAvailableOnWeb; }
        public void setAvailableOnWeb(Integer isAvailableOnWeb) { this.isAvailableOnWeb = isAvailableOnWeb; }
    }

    /**
     * Pairs a heading text with the list of UpcomingLiveModel entries, and either may be null.
     */
    public static class UpcomingLiveClasses {
        private String text;
        private ArrayList<UpcomingLiveModel> upcomingLiveClasses;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public ArrayList<UpcomingLiveModel> getUpcomingLiveClasses() { return upcomingLiveClasses; }
        public void setUpcomingLiveClasses(ArrayList<UpcomingLiveModel> upcomingLiveClasses) { this.upcomingLiveClasses = upcomingLiveClasses; }
    }

    public static class CoownerMeta {
        private String header;
        /**
         * isNew is a boxed Boolean, unlike the Integer flags elsewhere, so it can read true, false
         * or null.
         */
        private Boolean isNew;

        public String getHeader() { return header; }
        public void setHeader(String header) { this.header = header; }
        /**
         * Returns the wrapper, so testing it directly in an if statement throws
         * NullPointerException when it is null.
         */
        public Boolean isNew() { return isNew; }
        public void setNew(Boolean isNew) { this.isNew = isNew; }
    }

    public static class Likes {
        private String icon;
        private String value;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }

    /**
     * txtColor and bgColor are kept as strings; they are turned into colours only where they are
     * drawn.
     */
    public static class TextInfo {
        private String text;
        private String txtColor;
        private String bgColor;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getTxtColor() { return txtColor; }
        public void setTxtColor(String txtColor) { this.txtColor = txtColor; }
        public String getBgColor() { return bgColor; }
        public void setBgColor(String bgColor) { this.bgColor = bgColor; }
    }

    /**
     * A recursive node: subCat holds more Category objects, and a null or empty subCat ends that
     * branch.
     */
    public static class Category {
        private String name;
        private List<Category> subCat;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<Category> getSubCat() { return subCat; }
        public void setSubCat(List<Category> subCat) { this.subCat = subCat; }
    }

    public static class States {
        private String name;
        private String key;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
    }

    /**
     * Three nullable counts; null means the count was not given, which is not the same as 0.
     */
    public static class Resources {
        private Integer videos;
        private Integer files;
        private Integer tests;

        public Integer getVideos() { return videos; }
        public void setVideos(Integer videos) { this.videos = videos; }
        public Integer getFiles() { return files; }
        public void setFiles(Integer files) { this.files = files; }
        public Integer getTests() { return tests; }
        public void setTests(Integer tests) { this.tests = tests; }
    }

    /**
     * isWebVideoAllowed and isVideoRestricted are Integer flags, and restrictionTexts is a list of
     * finished lines for display.
     */
    public static class VideoRestrictionModel {
        private Integer isWebVideoAllowed;
        private Integer isVideoRestricted;
        private List<String> restrictionTexts;

        public Integer isWebVideoAllowed() { return isWebVideoAllowed; }
        public void setWebVideoAllowed(Integer isWebVideoAllowed) { this.isWebVideoAllowed = isWebVideoAllowed; }
        public Integer isVideoRestricted() { return isVideoRestricted; }
        public void setVideoRestricted(Integer isVideoRestricted) { this.isVideoRestricted = isVideoRestricted; }
        public List<String> getRestrictionTexts() { return restrictionTexts; }
        public void setRestrictionTexts(List<String> restrictionTexts) { this.restrictionTexts = restrictionTexts; }
    }

    /**
     * isEnabled is a boxed Integer with an is-named getter, hintText is the hint, and showHint is
     * a separate Integer flag.
     */
    public static class SamplingData {
        private Integer isEnabled;
        private Integer showHint;
        private String hintText;

        public Integer isEnabled() { return isEnabled; }
        public void setEnabled(Integer isEnabled) { this.isEnabled = isEnabled; }
        public Integer getShowHint() { return showHint; }
        public void setShowHint(Integer showHint) { this.showHint = showHint; }
        public String getHintText() { return hintText; }
        public void setHintText(String hintText) { this.hintText = hintText; }
    }

    /**
     * Two blocks of the same OverviewRestrictionInfoModel type, one for view limits and one for
     * duration limits, each a subheading with its lines.
     */
    public static class VideoDisclaimerModel {
        private OverviewRestrictionInfoModel restrictionViewsModel;
        private OverviewRestrictionInfoModel restrictionDurationModel;

        public OverviewRestrictionInfoModel getRestrictionViewsModel() { return restrictionViewsModel; }
        public void setRestrictionViewsModel(OverviewRestrictionInfoModel restrictionViewsModel) { this.restrictionViewsModel = restrictionViewsModel; }
        public OverviewRestrictionInfoModel getRestrictionDurationModel() { return restrictionDurationModel; }
        public void setRestrictionDurationModel(OverviewRestrictionInfoModel restrictionDurationModel) { this.restrictionDurationModel = restrictionDurationModel; }
    }

    /**
     * A subheading plus a list of strings; the list may be null or empty.
     */
    public static class OverviewRestrictionInfoModel {
        private String subHeading;
        private List<String> textList;

        public String getSubHeading() { return subHeading; }
        public void setSubHeading(String subHeading) { this.subHeading = subHeading; }
        public List<String> getTextList() { return textList; }
        public void setTextList(List<String> textList) { this.textList = textList; }
    }

    /**
     * Creator details as strings; each entry of sharedPermissions is a text with an Integer value.
     */
    public static class CreatedBy {
        private String name;
        private String institute;
        private String phoneNumber;
        private ArrayList<SharedPermission> sharedPermissions;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getInstitute() { return institute; }
        public void setInstitute(String institute) { this.institute = institute; }
        public String getPhoneNumber() { return phoneNumber; }
        public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
        public ArrayList<SharedPermission> getSharedPermissions() { return sharedPermissions; }
        public void setSharedPermissions(ArrayList<SharedPermission> sharedPermissions) { this.sharedPermissions = sharedPermissions; }
    }

    /**
     * value is a boxed Integer kept beside its display text, so a null value needs a check before
     * it is used as a number.
     */
    public static class SharedPermission {
        private String text;
        private Integer value;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public Integer getValue() { return value; }
        public void setValue(Integer value) { this.value = value; }
    }

    /**
     * The money figures mix types. coursePrice, discount and handlingCharges are boxed Floats that
     * may be null, while totalPayableAmount and totalAmount are primitive longs that read 0 when
     * absent.
     */
    public static class PriceDetails {
        private Integer isPreview;
        private Float coursePrice;
        private Float discount;
        private Float handlingCharges;
        /**
         * As longs these totals are whole numbers, so code that combines them with the Float
         * figures above must convert between the types.
         */
        private long totalPayableAmount;
        private long totalAmount;
        private PriceBreakupModel priceBreakup;
        private ResalePricingModel resalePricing;
        private Integer isPriceDetails;
        private String tncUrl;

        public Integer isPreview() { return isPreview; }
        public void setPreview(Integer isPreview) { this.isPreview = isPreview; }
        public Float getCoursePrice() { return coursePrice; }
        public void setCoursePrice(Float coursePrice) { this.coursePrice = coursePrice; }
        public Float getDiscount() { return discount; }
        public void setDiscount(Float discount) { this.discount = discount; }
        public Float getHandlingCharges() { return handlingCharges; }
        public void setHandlingCharges(Float handlingCharges) { this.handlingCharges = handlingCharges; }
        public long getTotalPayableAmount() { return totalPayableAmount; }
        public void setTotalPayableAmount(long totalPayableAmount) { this.totalPayableAmount = totalPayableAmount; }
        public long getTotalAmount() { return totalAmount; }
        public void setTotalAmount(long totalAmount) { this.totalAmount = totalAmount; }
        public PriceBreakupModel getPriceBreakup() { return priceBreakup; }
        public void setPriceBreakup(PriceBreakupModel priceBreakup) { this.priceBreakup = priceBreakup; }
        public ResalePricingModel getResalePricing() { return resalePricing; }
        public void setResalePricing(ResalePricingModel resalePricing) { this.resalePricing = resalePricing; }
        public Integer isPriceDetails() { return isPriceDetails; }
        /**
         * This setter sets the isPriceDetails flag. It takes an Integer, not a PriceDetails
         * object, even though it shares its name with setPriceDetails on OverViewCourseModel.
         */
        public void setPriceDetails(Integer isPriceDetails) { this.isPriceDetails = isPriceDetails; }
        public String getTncUrl() { return tncUrl; }
        public void setTncUrl(String tncUrl) { this.tncUrl = tncUrl; }
    }

    /**
     * amount, receiptDate and receiptUrl are all strings, so the amount is shown as given rather
     * than computed.
     */
    public static class PaymentSummary {
        private String amount;
        private String receiptDate;
        private String receiptUrl;

        public String getAmount() { return amount; }
        public void setAmount(String amount) { this.amount = amount; }
        public String getReceiptDate() { return receiptDate; }
        public void setReceiptDate(String receiptDate) { this.receiptDate = receiptDate; }
        public String getReceiptUrl() { return receiptUrl; }
        public void setReceiptUrl(String receiptUrl) { this.receiptUrl = receiptUrl; }
    }

    /**
     * Guest pricing reuses CouponsModel for its coupon list, so each entry brings its own
     * CouponPriceDetail rows.
     */
    public static class PriceDetailsForGuest {
        private ArrayList<CouponsModel> couponsList;
        private GuestLabel label;

        public ArrayList<CouponsModel> getCouponsList() { return couponsList; }
        public void setCouponsList(ArrayList<CouponsModel> couponsList) { this.couponsList = couponsList; }
        public GuestLabel getLabel() { return label; }
        public void setLabel(GuestLabel label) { this.label = label; }
    }

    /**
     * A wrapper whose only content is the submit button.
     */
    public static class GuestLabel {
        private SubmitButton submitButton;

        public SubmitButton getSubmitButton() { return submitButton; }
        public void setSubmitButton(SubmitButton submitButton) { this.submitButton = submitButton; }
    }

    /**
     * This SubmitButton holds only text and is separate from CouponLabelModel.SubmitButton, which
     * also carries the payable value.
     */
    public static class SubmitButton {
        private String text;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }
}
