package co.valmera.app.di;

import dagger.Subcomponent;

/** Injects the screens that ask for {@code getFragmentComponent()}. */
@Subcomponent
public interface FragmentComponent {
}
