/*
 * Sends API methods over one shared OkHttp client and decodes answers with one shared Gson set up
 * for this API's shapes. Method groups call call with a method name, a Type built by items or list
 * for generic answers, and name/value pairs. The request runs only when the returned Single is
 * subscribed and blocks the subscribing thread. The account's token is read from Settings at that
 * moment, not when the client is built.
 */
package biz.aldara.messenger.api.impl;

import android.text.TextUtils;

import biz.aldara.messenger.api.ApiException;
import biz.aldara.messenger.api.ApiVersion;
import biz.aldara.messenger.api.adapters.DialogsAndStickersResponseAdapter;
import biz.aldara.messenger.api.adapters.NotificationDtoAdapter;
import biz.aldara.messenger.api.model.DialogsAndStickersResponse;
import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;
import biz.aldara.messenger.settings.Settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

/**
 * Calls API methods for one account: POSTs the form fields to "base/method/name" with the access
 * token and the API version, and unwraps "response" or turns "error" into an ApiException.
 */
public class ApiClient {

    /**
     * Shared by every ApiClient, so all accounts use one connection pool.
     */
    public static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Owners are decoded by their "type" field: "profile" gives VKApiUser, any other value gives
     * VKApiCommunity.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(VkApiBaseNotification.class, new NotificationDtoAdapter())
            .registerTypeAdapter(DialogsAndStickersResponse.class, new DialogsAndStickersResponseAdapter())
            .registerTypeAdapter(VKApiOwner.class, (JsonDeserializer<VKApiOwner>) (json, type, context) ->
                    context.deserialize(json, "profile".equals(json.getAsJsonObject().get("type").getAsString())
                            ? VKApiUser.class : VKApiCommunity.class))
            // the API sends flags as 0 and 1
            .registerTypeAdapter(boolean.class, (JsonDeserializer<Boolean>) ApiClient::parseBoolean)
            .registerTypeAdapter(Boolean.class, (JsonDeserializer<Boolean>) ApiClient::parseBoolean)
            .create();

    /**
     * Only the id is kept; the token is looked up per request, so a changed token is picked up
     * without a new client.
     */
    private final int accountId;

    ApiClient(int accountId) {
        this.accountId = accountId;
    }

    private static Boolean parseBoolean(JsonElement json, Type type, JsonDeserializationContext context) {
        // Accepts both JSON booleans and numbers: true stays true, 1 or 5 become true, 0 becomes
        // false.
        return json.getAsJsonPrimitive().isBoolean() ? json.getAsBoolean() : json.getAsInt() != 0;
    }

    /**
     * Generic types lose their argument at runtime, so the Type is built here:
     * items(VKApiPhoto.class) gives Items<VKApiPhoto> for Gson.
     */
    static Type items(Class<?> itemClass) {
        return TypeToken.getParameterized(Items.class, itemClass).getType();
    }

    static Type list(Class<?> itemClass) {
        return TypeToken.getParameterized(List.class, itemClass).getType();
    }

    /**
     * params are name/value pairs. A null value leaves the field out, a collection is joined with
     * commas and a boolean goes as 1 or 0.
     */
    <T> Single<T> call(String method, Type responseType, Object... params) {
        // fromCallable defers the work, so each subscription sends its own request, and any
        // exception, ApiException included, reaches the subscriber as an error.
        return Single.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder()
                    .add("access_token", String.valueOf(Settings.get().accounts().getAccessToken(accountId)))
                    .add("v", ApiVersion.CURRENT);

            // Pairs are read two at a time. Example: ("user_ids", [1, 2], "rev", true, "offset",
            // null) sends user_ids=1,2 and rev=1 and leaves offset out; an empty collection is
            // still sent, as an empty string.
            for (int i = 0; i < params.length; i += 2) {
                Object value = params[i + 1];
                if (value instanceof Collection) {
                    value = TextUtils.join(",", (Collection<?>) value);
                } else if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }

                if (value != null) {
                    form.add((String) params[i], String.valueOf(value));
                }
            }

            Request request = new Request.Builder()
                    .url(Settings.get().other().getApiUrl() + "/method/" + method)
                    .post(form.build())
                    .build();

            try (Response response = HTTP.newCall(request).execute()) {
                // Parsed inside the try so the body is read before the response is closed.
                JsonObject root = GSON.fromJson(response.body().charStream(), JsonObject.class);
                if (root.has("error")) {
                    JsonObject error = root.getAsJsonObject("error");
                    // Example: an "error" object with error_code 6 and an error_msg becomes an
                    // ApiException with code 6 and that message.
                    throw new ApiException(error.get("error_code").getAsInt(), error.get("error_msg").getAsString());
                }

                // Only the "response" member is decoded, into the Type the method group asked for.
                return GSON.fromJson(root.get("response"), responseType);
            }
        });
    }
}
