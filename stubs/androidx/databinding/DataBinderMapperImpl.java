// Stand-in for the root mapper that the data-binding compiler generates for each app
// (androidx.databinding.DataBinderMapperImpl, which DataBindingUtil creates): it hands on to the
// app's own mapper, which names the modules' mappers in turn.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calvodex.desktopcentral.DataBinderMapperImpl());
    }
}
