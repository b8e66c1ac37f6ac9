/*
 * Base type of the live session menu binding: the constructor fixes the fragment container, back
 * button and tab layout as final fields and hands the first three arguments to ViewDataBinding.
 * The presenter variable sits in a protected field behind an abstract setter.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.SessionMenuViewModel;

import com.google.android.material.tabs.TabLayout;

/**
 * Data-binding base of the live session menu (session_menu_fragment): the back button, the tabs and the
 * container the tab's fragment is shown in. Variable presenter.
 */
public abstract class SessionMenuFragmentBinding extends ViewDataBinding {

    /**
     * The fragment for the selected tab is placed in this container; the tabs themselves hold no
     * fragments.
     */
    public final FragmentContainerView fragmentContainerSessionMenu;
    public final ImageButton backButton;
    public final TabLayout tabLayout;

    protected SessionMenuFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentContainerSessionMenu, ImageButton backButton, TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainerSessionMenu = fragmentContainerSessionMenu;
        this.backButton = backButton;
        this.tabLayout = tabLayout;
    }

    /**
     * Typed as SessionMenuViewModel although the variable is named presenter; null until
     * setPresenter runs.
     */
    @Nullable
    protected SessionMenuViewModel mPresenter;

    public abstract void setPresenter(@Nullable SessionMenuViewModel presenter);
}
