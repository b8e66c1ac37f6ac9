/*
 * Base view holder for the dynamic-cards list. The constructor looks up every view any card layout
 * might contain, so one class serves many layouts and subclasses reach their views through getters
 * instead of their own lookups. Callers set the title and the view-all emblem through setCardTitle
 * and setViewAll, and the role through setUserType. The view-all listener reads the stored emblem
 * at tap time, so calling setViewAll again on rebind retargets the link.
 */
package co.valmera.app.ui.common.dynamiccards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import co.lynde.uknip.R;
import co.valmera.app.data.model.dynamiccards.EmblemModel;
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.DeeplinkHandler;

/**
 * Base of every card holder of the dynamic-cards list. It finds the views a card layout may hold
 * (title, "view all" link, list, shimmer, content, error text and the role views the holders read;
 * a view a layout lacks stays null), shows the title and the view-all link, and hands the card to
 * {@link #bind}, which by default calls {@link #bindCard}.
 */
public abstract class CardViewHolder extends RecyclerView.ViewHolder {

    /**
     * The context given at construction, used to open deeplinks and kept apart from itemView's own
     * context.
     */
    private final Context cardContext;
    /**
     * Belongs to the holder, not the card, so a recycled holder keeps the last role set on it.
     */
    private int userType = AppConstants.YesNo.INVALID.getValue();
    /**
     * The emblem last passed to setViewAll. The click listener reads this field on each tap, so
     * rebinding a recycled holder to another card retargets the link without a new listener.
     */
    private EmblemModel viewAll;

    private final TextView titleView;
    private final TextView tvViewAll;
    private final RecyclerView recyclerView;
    private final ShimmerFrameLayout shimmerLayout;
    private final View content;
    private final View errorText;

    private final TextView headingView;
    private final TextView subHeadingView;
    private final TextView heading1View;
    private final TextView tvAdTitle;
    private final TextView tvAdContent;
    /**
     * Not final, unlike its neighbours, because setEmblemView lets a subclass swap in another text
     * view after construction.
     */
    private TextView emblemView;
    private final TextView emblem1TextView;
    private final TextView emblem2TextView;
    private final ImageView emblem1IconView;
    private final ImageView emblem2IconView;
    private final ImageView backgroundImageView;
    private final ImageView mainImage;
    private final ImageView headingIconView;
    private final ImageView emblemIconView;
    private final ImageView ctaIcon;
    private final View ctaLayout;
    private final TextView ctaView;
    private final ImageView cardImage;
    private final View playIconView;
    private final View leftArrow;
    private final View rightArrow;
    /**
     * Also replaceable after construction, through setRatingBar.
     */
    private RatingBar ratingBar;
    private final TextView submitFeedbackView;

    /**
     * Every lookup below returns null when the inflated layout lacks that id. Each getter may
     * therefore return null, and callers must check before using the view.
     */
    public CardViewHolder(View itemView, int viewType, Context mContext) {
        super(itemView);
        this.cardContext = mContext;
        titleView = itemView.findViewById(R.id.tv_card_title);
        tvViewAll = itemView.findViewById(R.id.tv_view_all);
        recyclerView = itemView.findViewById(R.id.rv_card);
        shimmerLayout = itemView.findViewById(R.id.shimmer_card);
        content = itemView.findViewById(R.id.ll_card_content);
        errorText = itemView.findViewById(R.id.tv_card_error);
        headingView = itemView.findViewById(R.id.tv_heading);
        subHeadingView = itemView.findViewById(R.id.tv_sub_heading);
        heading1View = itemView.findViewById(R.id.tv_heading1);
        tvAdTitle = itemView.findViewById(R.id.tv_ad_title);
        tvAdContent = itemView.findViewById(R.id.tv_ad_content);
        emblemView = itemView.findViewById(R.id.tv_emblem);
        emblem1TextView = itemView.findViewById(R.id.tv_emblem_one);
        emblem2TextView = itemView.findViewById(R.id.tv_emblem_two);
        emblem1IconView = itemView.findViewById(R.id.iv_emblem_one);
        emblem2IconView = itemView.findViewById(R.id.iv_emblem_two);
        backgroundImageView = itemView.findViewById(R.id.iv_background);
        mainImage = itemView.findViewById(R.id.iv_main_image);
        headingIconView = itemView.findViewById(R.id.iv_heading_icon);
        emblemIconView = itemView.findViewById(R.id.iv_emblem_icon);
        ctaIcon = itemView.findViewById(R.id.iv_cta);
        ctaLayout = itemView.findViewById(R.id.ll_cta);
        ctaView = itemView.findViewById(R.id.tv_cta);
        cardImage = itemView.findViewById(R.id.iv_card_image);
        playIconView = itemView.findViewById(R.id.iv_play_icon);
        leftArrow = itemView.findViewById(R.id.iv_left_arrow);
        rightArrow = itemView.findViewById(R.id.iv_right_arrow);
        ratingBar = itemView.findViewById(R.id.ratingBar);
        submitFeedbackView = itemView.findViewById(R.id.tv_submit_feedback);
        // Holders that handle the view-all tap themselves replace this listener in their init.
        if (tvViewAll != null) {
            // The lambda captures the holder, not a particular card, and checks the emblem and its
            // deeplink at tap time. A tap with no deeplink does nothing.
            tvViewAll.setOnClickListener(v -> {
                if (viewAll != null && viewAll.getDeeplink() != null) {
                    DeeplinkHandler.getInstance().openDeeplink(cardContext, viewAll.getDeeplink(), null);
                }
            });
        }
    }

    /** Binds the card's content; by default {@link #bindCard}. */
    public void bind(DynamicCardsModel option) {
        // Overriding bind lets a subclass run steps around bindCard or in its place.
        bindCard(option);
    }

    /**
     * Empty by default, so a holder that overrides neither method shows nothing beyond what
     * setCardTitle and setViewAll set.
     */
    public void bindCard(DynamicCardsModel option) {
    }

    public Context getCardContext() {
        return cardContext;
    }

    /** The signed-in user's role value, or YesNo.INVALID before the adapter knows it. */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /** The card's title; the title row is hidden when there is none. */
    public void setCardTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            // TextUtils.isEmpty treats null and an empty string alike, so both hide the title. A
            // card with a null title collapses its header row with GONE and takes no space.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    /** The card's "view all" link: shown only when it leads somewhere; its text replaces the default. */
    public void setViewAll(EmblemModel viewAll) {
        this.viewAll = viewAll;
        if (tvViewAll != null) {
            // The link is shown only with a non-null deeplink. An emblem that has text but a null
            // deeplink still sets the link to GONE.
            boolean shown = viewAll != null && viewAll.getDeeplink() != null;
            tvViewAll.setVisibility(shown ? View.VISIBLE : View.GONE);
            // With empty emblem text, the view keeps its current text: the layout's default or
            // whatever an earlier setViewAll put there.
            if (shown && !TextUtils.isEmpty(viewAll.getText())) {
                tvViewAll.setText(viewAll.getText());
            }
        }
    }

    public LinearLayoutManager createLayoutManager(Context context) {
        // Returns a new manager on each call, because a RecyclerView that already owns a layout
        // manager cannot share it with another list.
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    public LinearLayoutManager getVerticalLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public GridLayoutManager createGridLayoutManager(Context context) {
        // Two columns, laid out vertically, which is GridLayoutManager's default.
        return new GridLayoutManager(context, 2);
    }

    public TextView getTvViewAll() {
        return tvViewAll;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Null when the layout has no shimmer_card view, so a subclass that shows placeholders must
     * check first.
     */
    public ShimmerFrameLayout getShimmerLayout() {
        return shimmerLayout;
    }

    public View getContent() {
        return content;
    }

    public View getErrorText() {
        return errorText;
    }

    public TextView getHeadingView() {
        return headingView;
    }

    public TextView getSubHeadingView() {
        return subHeadingView;
    }

    public TextView getHeading1View() {
        return heading1View;
    }

    public TextView getTvAdTitle() {
        return tvAdTitle;
    }

    public TextView getTvAdContent() {
        return tvAdContent;
    }

    public TextView getEmblemView() {
        return emblemView;
    }

    /**
     * Replaces the looked-up emblem view, so getEmblemView returns the new one from then on. The
     * old view is left as it was.
     */
    public void setEmblemView(TextView emblemView) {
        this.emblemView = emblemView;
    }

    public TextView getEmblem1TextView() {
        return emblem1TextView;
    }

    public TextView getEmblem2TextView() {
        return emblem2TextView;
    }

    public ImageView getEmblem1IconView() {
        return emblem1IconView;
    }

    public ImageView getEmblem2IconView() {
        return emblem2IconView;
    }

    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    public ImageView getMainImage() {
        return mainImage;
    }

    public ImageView getHeadingIconView() {
        return headingIconView;
    }

    public ImageView getEmblemIconView() {
        return emblemIconView;
    }

    public ImageView getCtaIcon() {
        return ctaIcon;
    }

    public View getCtaLayout() {
        return ctaLayout;
    }

    public TextView getCtaView() {
        return ctaView;
    }

    public ImageView getCardImage() {
        return cardImage;
    }

    public View getPlayIconView() {
        return playIconView;
    }

    public View getLeftArrow() {
        return leftArrow;
    }

    public View getRightArrow() {
        return rightArrow;
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    /**
     * Like setEmblemView, this swaps the rating bar that getRatingBar returns.
     */
    public void setRatingBar(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    public TextView getSubmitFeedbackView() {
        return submitFeedbackView;
    }
}
