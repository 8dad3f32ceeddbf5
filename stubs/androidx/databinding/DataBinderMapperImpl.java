// Stand-in for the mapper that the data-binding compiler generates into an app: it joins the
// app's mapper, which brings in the mappers of the modules it depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new kr.evlevan.goodcoin.DataBinderMapperImpl());
    }
}
