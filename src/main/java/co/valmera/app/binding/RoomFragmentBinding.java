/*
 * Base type of the participants tab binding: the constructor fixes the participant list view, and
 * the viewModel variable is kept in a protected field behind an abstract setter.
 */
package co.valmera.app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.RoomViewModel;

/**
 * Data-binding base of the participants tab (room_fragment). Variable viewModel.
 */
public abstract class RoomFragmentBinding extends ViewDataBinding {

    public final RecyclerView rvParticipants;

    protected RoomFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvParticipants) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvParticipants = rvParticipants;
    }

    /**
     * Null until setViewModel is called; a subclass's setter stores the value here.
     */
    @Nullable
    protected RoomViewModel mViewModel;

    public abstract void setViewModel(@Nullable RoomViewModel viewModel);
}
