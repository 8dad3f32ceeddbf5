package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** What an ad shows: its texts, images and landing page. */
@JsonAdapter(Creative.Factory.class)
public class Creative {
    public enum Type {
        @SerializedName("native") NATIVE,
        @SerializedName("image") IMAGE,
        @SerializedName("html") HTML,
        @SerializedName("video") VIDEO,
        @SerializedName("sdk_banner") SDK_BANNER,
        @SerializedName("video_sdk_covi") VIDEO_SDK_COVI,
    }

    @SerializedName("type")
    private Type type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("click_url")
    private String clickUrl;
    @SerializedName("call_to_action")
    private String callToAction;

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public boolean isVideoType() {
        return type == Type.VIDEO;
    }

    /** Reads a Covi video creative as CreativeVideoSdkCovi, and every other creative as Creative. */
    static final class Factory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            TypeAdapter<Creative> plain = (TypeAdapter<Creative>) gson.getDelegateAdapter(this, type);
            TypeAdapter<CreativeVideoSdkCovi> covi = gson.getAdapter(CreativeVideoSdkCovi.class);
            TypeAdapter<JsonElement> tree = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<T>) new TypeAdapter<Creative>() {
                @Override
                public void write(JsonWriter out, Creative value) throws IOException {
                    if (value instanceof CreativeVideoSdkCovi) {
                        covi.write(out, (CreativeVideoSdkCovi) value);
                    } else {
                        plain.write(out, value);
                    }
                }

                @Override
                public Creative read(JsonReader in) throws IOException {
                    JsonElement json = tree.read(in);
                    JsonElement kind = json.isJsonObject() ? ((JsonObject) json).get("type") : null;
                    boolean isCovi = kind != null && kind.isJsonPrimitive() && "video_sdk_covi".equals(kind.getAsString());
                    return isCovi ? covi.fromJsonTree(json) : plain.fromJsonTree(json);
                }
            };
        }
    }
}
