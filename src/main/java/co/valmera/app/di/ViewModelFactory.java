/*
 * Turns a requested view-model class into a new instance by looking up Dagger's provider for that
 * exact class and calling it.
 */
package co.valmera.app.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Creates the view models bound into the map in {@link PresenterModule} ({@code @IntoMap @ClassKey}),
 * so that fragments get theirs with their injected dependencies through
 * {@code ViewModelProvider(this, viewModelFactory)}.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Map<Class<?>, Provider<ViewModel>> creators;

    @Inject
    public ViewModelFactory(Map<Class<?>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The exact class is the key. For example, with only BatchesListViewModel and
        // PracticeTestViewModel in the map, asking for SignUpViewModel finds no provider and
        // throws.
        Provider<ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            throw new IllegalArgumentException("No view model bound for " + modelClass.getName());
        }
        // The cast holds because each entry was bound under its own class key. Each get builds a
        // new instance with its dependencies.
        return (T) creator.get();
    }
}
