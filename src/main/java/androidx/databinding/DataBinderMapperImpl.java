package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it hands each layout on to the app's module
 * mappers (each of which adds the mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.databinding.LayoutBinderMapper());
    addMapper(new app.user.route.DataBinderMapperImpl());
    addMapper(new app.im.sticker.LayoutDataBinderMapper());
    addMapper(new app.im.mapper.ImDataBinderMapper());
    addMapper(new app.callstate.LayoutDataBinderMapper());
    addMapper(new app.call.nav.DiscoverDataBinderMapper());
    addMapper(new app.databinding2.LordanorDataBinderMapper());
    addMapper(new app.moments.MomentsDataBinderMapper());
    addMapper(new app.live.util.LiveDataBinderMapper());
    addMapper(new app.cache.BaseDataBinderMapper());
  }
}
