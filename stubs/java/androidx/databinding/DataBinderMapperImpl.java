// Stand-in for the unserved AndroidX data-binding runtime, written from the project's callers.
package androidx.databinding;

import android.view.View;

/**
 * The mapper DataBindingUtil uses. It hands every request to the app's own mapper,
 * {@code co.lynde.uknip.DataBinderMapperImpl}, which is loaded by name the first time it is needed
 * so that this package compiles without the app's R class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    static final String APP_MAPPER = "co.lynde.uknip.DataBinderMapperImpl";

    private volatile DataBinderMapper appMapper;

    public DataBinderMapperImpl() {
    }

    private DataBinderMapper appMapper() {
        DataBinderMapper mapper = appMapper;
        if (mapper == null) {
            synchronized (this) {
                mapper = appMapper;
                if (mapper == null) {
                    try {
                        // The app mapper is made by reflection on first use here. The generated
                        // AndroidX class instead extends MergedDataBinderMapper and adds the app
                        // mapper in its constructor.
                        mapper = (DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException("The app's binding mapper " + APP_MAPPER
                                + " is missing from the build", e);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create " + APP_MAPPER, e);
                    }
                    appMapper = mapper;
                }
            }
        }
        return mapper;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return appMapper().getDataBinder(bindingComponent, view, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return appMapper().getDataBinder(bindingComponent, views, layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return appMapper().getLayoutId(tag);
    }
}
