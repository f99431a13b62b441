// Stands in for the mapper the data binding build step writes for the app (androidx.databinding,
// not served): it merges the app's own mapper, com.evberen.ott.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.evberen.ott.DataBinderMapperImpl());
    }
}
