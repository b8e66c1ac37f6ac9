/*
 * Base type of the onboarding screen's binding: a concrete subclass passes the seven views, each
 * stored in a final field, while the first three arguments go unchanged to ViewDataBinding.
 * Callers drive the pager, its indicator and the skip, next and get-started actions through these
 * fields, none of which change after construction.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

/**
 * Data-binding base of the onboarding screen (activity_onboarding): the page texts, the pager with its
 * indicator, and the skip, next and get-started actions. No variables.
 */
public abstract class OnboardingBindingBase extends ViewDataBinding {

    public final Button getStarted;
    public final TextView skipButton;
    public final TextView tvNext;
    public final TextView tvPageInfo;
    public final TextView tvPageInfoSubheading;
    public final ViewPager viewPager;
    public final PageIndicatorView viewPagerIndicator;

    protected OnboardingBindingBase(Object _bindingComponent, View _root, int _localFieldCount, Button getStarted, TextView skipButton, TextView tvNext, TextView tvPageInfo, TextView tvPageInfoSubheading, ViewPager viewPager, PageIndicatorView viewPagerIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.getStarted = getStarted;
        this.skipButton = skipButton;
        this.tvNext = tvNext;
        this.tvPageInfo = tvPageInfo;
        this.tvPageInfoSubheading = tvPageInfoSubheading;
        this.viewPager = viewPager;
        this.viewPagerIndicator = viewPagerIndicator;
    }
}
