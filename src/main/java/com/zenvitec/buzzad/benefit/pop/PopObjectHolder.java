/*
 * In-memory map from a string key to a pair holding a native ad and a native article, either of
 * which may be null. Setting a key replaces any earlier pair, and get returns null for keys never
 * set.
 */
package com.zenvitec.buzzad.benefit.pop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

import java.util.HashMap;
import java.util.Map;

public class PopObjectHolder {
    private Map<String, PopObject> objects = new HashMap<>();

    @Nullable
    public PopObject get(String key) {
        return objects.get(key);
    }

    public void set(@NonNull String key, @Nullable NativeAd nativeAd, @Nullable NativeArticle nativeArticle) {
        // Always stores a new pair, even when both parts are null, so a later get finds a
        // PopObject rather than null.
        objects.put(key, new PopObject(nativeAd, nativeArticle));
    }

    /**
     * Has no setters, so a pair cannot change after construction; only a new set call changes what
     * a key holds.
     */
    public static class PopObject {
        private NativeAd nativeAd;
        private NativeArticle nativeArticle;

        public PopObject(NativeAd nativeAd, NativeArticle nativeArticle) {
            this.nativeAd = nativeAd;
            this.nativeArticle = nativeArticle;
        }

        public NativeAd getNativeAd() {
            return nativeAd;
        }

        public NativeArticle getNativeArticle() {
            return nativeArticle;
        }
    }
}
