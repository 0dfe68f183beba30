package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it hands each layout on to the app's module
 * mappers (each of which adds the mappers it depends on). They are loaded by name, so a module
 * whose mapper is not in the build (build-excludes.txt) leaves only its own layouts unbound.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  private static final String[] MODULE_MAPPERS = {
    "app.databinding.LayoutBinderMapper",
    "app.user.route.DataBinderMapperImpl",
    "app.im.sticker.LayoutDataBinderMapper",
    "app.im.mapper.ImDataBinderMapper",
    "app.callstate.LayoutDataBinderMapper",
    "app.call.nav.DiscoverDataBinderMapper",
    "app.databinding2.LordanorDataBinderMapper",
    "app.moments.MomentsDataBinderMapper",
    "app.live.util.LiveDataBinderMapper",
    "app.cache.BaseDataBinderMapper",
  };

  DataBinderMapperImpl() {
    for (String name : MODULE_MAPPERS) {
      try {
        addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException e) {
        android.util.Log.w("DataBinderMapperImpl", "no mapper " + name);
      }
    }
  }
}
