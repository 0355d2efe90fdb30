package androidx.databinding;

/**
 * The app's merged binding mapper, which DataBindingUtil asks for every layout. Each module mapper
 * added here brings the mappers of its own dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.comm.util.DataBinderMapperImpl());
    addMapper(new com.android.util.DataBinderMapperImpl());
    addMapper(new com.comm.dpco.DataBinderMapperImpl());
    addMapper(new com.pelsatec.ble.DataBinderMapperImpl());
  }
}
