package com.zenvitec.buzzad.benefit.pop.application;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;

/** What to open when pop is shown: a content uri and where the request came from. */
public class ShowPopParam {
    @Nullable
    public final Uri uri;
    @Nullable
    public final EntryPoint entryPoint;
    @Nullable
    public final ExtraShowPopParam extra;

    public ShowPopParam(@Nullable Uri uri, @Nullable EntryPoint entryPoint, @Nullable ExtraShowPopParam extra) {
        this.uri = uri;
        this.entryPoint = entryPoint;
        this.extra = extra;
    }
}
