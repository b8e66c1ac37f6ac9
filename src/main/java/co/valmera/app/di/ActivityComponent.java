package co.valmera.app.di;

import dagger.Subcomponent;

/** Injects the screens that ask their host for {@code getActivityComponent()}. */
@Subcomponent
public interface ActivityComponent {
}
