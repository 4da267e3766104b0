/*
 * Looks up users, lists followers and searches users for one account. get merges numeric ids and
 * screen names into a single user_ids field, and getUserWallInfo reuses get for one id, turning an
 * empty answer into an empty Maybe. search maps each of its many filters to one form field; any
 * null filter is left out, and the Boolean filters go as 1 or 0.
 */
package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiUser;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class UsersApi {

    private final ApiClient client;

    UsersApi(ApiClient client) {
        this.client = client;
    }

    /**
     * userIds and domains (screen names) go together as user_ids.
     */
    public Single<List<VKApiUser>> get(Collection<Integer> userIds, Collection<String> domains, String fields, String nameCase) {
        // Ids come first, then names: userIds [1, 6] and domains ["someone"] send
        // user_ids=1,6,someone; when both are null an empty user_ids is sent.
        List<Object> ids = new ArrayList<>();
        if (userIds != null) ids.addAll(userIds);
        if (domains != null) ids.addAll(domains);
        return client.call("users.get", ApiClient.list(VKApiUser.class), "user_ids", ids, "fields", fields,
                "name_case", nameCase);
    }

    public Single<Items<VKApiUser>> getFollowers(Integer userId, Integer offset, Integer count, String fields, String nameCase) {
        // A null userId leaves user_id out of the request.
        return client.call("users.getFollowers", ApiClient.items(VKApiUser.class), "user_id", userId, "offset", offset,
                "count", count, "fields", fields, "name_case", nameCase);
    }

    /**
     * Empty when the API knows no such user.
     */
    public Maybe<VKApiUser> getUserWallInfo(int userId, String fields, String nameCase) {
        // A one-element list asks for one user; an empty answer completes the Maybe without a
        // value, and a non-empty one gives its first user.
        return get(Collections.singletonList(userId), null, fields, nameCase)
                .flatMapMaybe(users -> users.isEmpty() ? Maybe.empty() : Maybe.just(users.get(0)));
    }

    public Single<Items<VKApiUser>> search(String query, Integer sort, Integer offset, Integer count, String fields,
                                           Integer city, Integer country, String hometown, Integer universityCountry,
                                           Integer university, Integer universityYear, Integer universityFaculty,
                                           Integer universityChair, Integer sex, Integer status, Integer ageFrom,
                                           Integer ageTo, Integer birthDay, Integer birthMonth, Integer birthYear,
                                           Boolean online, Boolean hasPhoto, Integer schoolCountry, Integer schoolCity,
                                           Integer schoolClass, Integer school, Integer schoolYear, String religion,
                                           String interests, String company, String position, Integer groupId,
                                           String fromList) {
        // Example: with only query "ann" and count 20 set, the request carries q=ann and count=20
        // besides the token and version; setting online to true adds online=1.
        return client.call("users.search", ApiClient.items(VKApiUser.class), "q", query, "sort", sort, "offset", offset,
                "count", count, "fields", fields, "city", city, "country", country, "hometown", hometown,
                "university_country", universityCountry, "university", university, "university_year", universityYear,
                "university_faculty", universityFaculty, "university_chair", universityChair, "sex", sex,
                "status", status, "age_from", ageFrom, "age_to", ageTo, "birth_day", birthDay, "birth_month", birthMonth,
                "birth_year", birthYear, "online", online, "has_photo", hasPhoto, "school_country", schoolCountry,
                "school_city", schoolCity, "school_class", schoolClass, "school", school, "school_year", schoolYear,
                "religion", religion, "interests", interests, "company", company, "position", position,
                "group_id", groupId, "from_list", fromList);
    }
}
