// Stand-in for the mapper that the data-binding compiler generates into an app: it joins the
// app's mapper (which brings in the SDKs' mappers) and the mappers of the SDK parts in the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("kr.evlevan.goodcoin.DataBinderMapperImpl");
        addMapper("com.ralnezo.sdk.DataBinderMapperImpl");
    }
}
