/*
 * Gives each profile tab typed access to its arguments bundle. Each getter reads a Parcelable
 * stored under an ArgumentKeys name, and returns null when the fragment has no arguments or
 * nothing is stored under that key. Subclasses inflate their own view. onViewCreated then binds it
 * through initViews before BaseFragment's own handling runs.
 */
package co.valmera.app.ui.common.userprofile.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.data.model.studentprofile.MetaData;
import co.valmera.app.data.model.studentprofile.SubTabs;
import co.valmera.app.data.model.studentprofile.Tab;
import co.valmera.app.ui.base.BaseFragment;

/**
 * Base of the user-profile tabs. A tab is made with its arguments under {@link ArgumentKeys}: whose
 * profile it shows ({@link MetaData}), its {@link Tab} and, for a sub-page, its {@link SubTabs}. Its
 * {@link #setUp(View)} runs on the inflated view; {@link #loadData()} loads once the tab is the one
 * the user sees.
 */
public abstract class BaseProfileFragment extends BaseFragment {

    /** The argument keys a profile tab is made with. */
    public static final class ArgumentKeys {
        public static final String metaDataKey = "param_meta_data";
        public static final String tabKey = "param_tab";
        public static final String subTabKey = "param_sub_tab";
        public static final String batchCodeKey = "param_batch_code";

        /**
         * The class only holds constants and cannot be instantiated.
         */
        private ArgumentKeys() {
        }
    }

    @Nullable
    public MetaData getMetaData() {
        // Null for a fragment created without arguments.
        return getArguments() == null ? null : getArguments().getParcelable(ArgumentKeys.metaDataKey);
    }

    @Nullable
    public Tab getTab() {
        return getArguments() == null ? null : getArguments().getParcelable(ArgumentKeys.tabKey);
    }

    @Nullable
    public SubTabs getSubTabs() {
        return getArguments() == null ? null : getArguments().getParcelable(ArgumentKeys.subTabKey);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The root view must be a ViewGroup, or this cast throws; binding happens before the
        // superclass sees the view.
        initViews((ViewGroup) view);
        super.onViewCreated(view, savedInstanceState);
    }
}
