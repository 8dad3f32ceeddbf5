/*
 * Loads the list of purchasable items. Outside test mode, loadItemList waits for ApiInitLoader's
 * init data. requestItemList then sends the itemList URL with the key to load, and parseData turns
 * the JSON array into NasWallItemInfo objects. In test mode the same parseData runs on a bundled
 * raw resource, so the preview file must keep the server's array format.
 */
package kr.veltefen.naswallkit.obfuscated

import android.net.Uri
import kr.veltefen.naswallkit.R
import kr.veltefen.naswallkit.define.NasWallError
import kr.veltefen.naswallkit.define.NasWallItemInfo
import org.json.JSONArray

/*
아이템 정보 파싱 구조
^ JSONArray: [obj, obj, obj, ...]
  ==> obj구조: {"id": 아이템ID, "name": 항목명, "price": 가격, "unit": 단위명}
*/
 object ItemListApi : AsyncRequest<List<NasWallItemInfo>>() {
    /**
     * Items keep array order, and an empty array yields an empty list. Input that is not a
     * JSONArray, or an element missing id, name, price or unit, throws instead of returning null.
     */
    override fun parseData(jsonData: Any): List<NasWallItemInfo>? {
        val jsonArray = jsonData as JSONArray;
        val itemList = ArrayList<NasWallItemInfo>();
        var i = 0;
        val len = jsonArray.length();
        while (i < len) {
            val obj = jsonArray.getJSONObject(i);
            val itemId = obj.getInt("id");
            val itemName = obj.getString("name");
            val itemPrice = obj.getInt("price");
            val itemUnit = obj.getString("unit");
            itemList.add(NasWallItemInfo(itemId, itemName, itemPrice, itemUnit));
            i++;
        }
        // toList returns a read-only copy of the working list.
        return itemList.toList();
    }

    fun requestItemList(callback: (NasWallError?) -> Unit, isRetry: Boolean, error: NasWallError?) {
        val apiInfo = ApiInitLoader.result as ApiInitInfo?;
        if (error != null) {
            fail(callback, error);
        } else if (apiInfo == null) {
            fail(callback, NasWallErrors.noInitData);
        } else {
            val urlBuilder: Uri.Builder = Uri.parse(NasWallUtils.buildUrl(apiInfo, apiInfo.path.itemList)).buildUpon();
            urlBuilder.appendQueryParameter("key", apiInfo.key);
            load(urlBuilder.build().toString(), isRetry, false, callback);
        }
    }

    fun loadItemList(isRetry: Boolean, callback: (NasWallError?) -> Unit) {
        if (NasWallConfig.isTestMode) {
            if (NasWallConfig.forceFail) {
                fail(callback, NasWallErrors.previewForceFailed);
            } else {
                val context = NasWallConfig.context;
                if (context != null) {
                    try {
                        val inputStream = context.resources.openRawResource(R.raw.api_item_list_preview_data);
                        // use closes the reader, and with it the raw stream, even if readText
                        // throws.
                        val text = inputStream.bufferedReader().use { it.readText() }
                        val parsed = parseData(JSONArray(text));
                        succeed(parsed, callback);
                    } catch (e: Exception) {
                        // Any failure while opening, reading or parsing the preview resource is
                        // reported as genericErrorRetry instead of propagating.
                        fail(callback, NasWallErrors.genericErrorRetry);
                    }
                } else {
                    // Without a stored context the resource cannot be opened, so the preview fails
                    // the same way.
                    fail(callback, NasWallErrors.genericErrorRetry);
                }
            }
        } else {
            // isRetry is carried through the init callback into requestItemList and on to load.
            ApiInitLoader.requestInitInfo(false) { error ->
                requestItemList(callback, isRetry, error);
            }
        }
    }
}
