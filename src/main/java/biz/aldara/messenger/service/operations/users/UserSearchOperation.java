/*
 * Turns the PeopleSearchCriteria from the request into the long list of nullable parameters of the
 * users search API. It runs the search synchronously and returns the page under "users", the
 * response's count under "count" and an "end_of_content" flag. Each criterion is looked up by a
 * numeric option key; an option that is absent or has no value yields null.
 */
package biz.aldara.messenger.service.operations.users;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.fragment.search.criteria.PeopleSearchCriteria;
import biz.aldara.messenger.fragment.search.options.SpinnerOption;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

public class UserSearchOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        PeopleSearchCriteria criteria = request.getParcelable("criteria");
        int count = request.getInt("count");
        int offset = request.getInt("offset");

        String q = criteria.getQuery();
        // Spinner criteria resolve to the id of the selected entry, or null when the option is
        // absent or unselected. The cast expects key 1 to hold a SpinnerOption.
        SpinnerOption sortOption = (SpinnerOption) criteria.findOptionByKey(1);
        Integer sort = sortOption != null && sortOption.value != null ? sortOption.value.id : null;
        String fields = "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend";

        // Each number is the key of an option in the criteria. The link between a key and its
        // search parameter exists only in these lines, so swapping two keys silently sends a value
        // to the wrong parameter.
        Integer city = criteria.extractDatabaseEntryValueId(9);
        Integer country = criteria.extractDatabaseEntryValueId(8);
        String hometown = criteria.extractTextValueFromOption(10);
        Integer universityCountry = criteria.extractDatabaseEntryValueId(17);
        Integer university = criteria.extractDatabaseEntryValueId(18);
        Integer universityYear = criteria.extractNumberValueFromOption(19);
        Integer universityFaculty = criteria.extractDatabaseEntryValueId(20);
        Integer universityChair = criteria.extractDatabaseEntryValueId(21);
        SpinnerOption sexOption = (SpinnerOption) criteria.findOptionByKey(5);
        Integer sex = sexOption != null && sexOption.value != null ? sexOption.value.id : null;

        SpinnerOption statusOption = (SpinnerOption) criteria.findOptionByKey(4);
        Integer status = statusOption != null && statusOption.value != null ? statusOption.value.id : null;

        Integer ageFrom = criteria.extractNumberValueFromOption(2);
        Integer ageTo = criteria.extractNumberValueFromOption(3);
        Integer birthDay = criteria.extractNumberValueFromOption(13);
        SpinnerOption birthMonthOption = (SpinnerOption) criteria.findOptionByKey(15);
        Integer birthMonth = birthMonthOption != null && birthMonthOption.value != null ? birthMonthOption.value.id : null;
        Integer birthYear = criteria.extractNumberValueFromOption(16);
        // These Boolean values are passed on as returned by the criteria, null included.
        Boolean online = criteria.extractBoleanValueFromOption(6);
        Boolean hasPhoto = criteria.extractBoleanValueFromOption(7);

        Integer schoolCountry = criteria.extractDatabaseEntryValueId(22);
        Integer schoolCity = criteria.extractDatabaseEntryValueId(23);
        Integer schoolClass = criteria.extractDatabaseEntryValueId(25);
        Integer school = criteria.extractDatabaseEntryValueId(24);
        Integer schoolYear = criteria.extractNumberValueFromOption(26);

        String religion = criteria.extractTextValueFromOption(27);
        String interests = criteria.extractTextValueFromOption(28);
        String company = criteria.extractTextValueFromOption(11);
        String position = criteria.extractTextValueFromOption(12);
        // The group id comes straight from the criteria rather than from an option key.
        Integer groupId = criteria.getGroupId();

        SpinnerOption fromListOption = (SpinnerOption) criteria.findOptionByKey(29);

        // The nested ternary applies the same null handling as the other spinner lookups.
        Integer fromList = fromListOption == null ? null : fromListOption.value == null ? null : fromListOption.value.id;
        String target = null;

        // List id 2 maps to "subscriptions" and 1 to "friends". Any other id, for example 3, or
        // null leaves target null.
        if (fromList != null) {
            switch (fromList) {
                case 2:
                    target = "subscriptions";
                    break;
                case 1:
                    target = "friends";
                    break;
            }
        }

        Items<VKApiUser> response = Apis.get()
                .vkDefault(accountId)
                .users()
                .search(q, sort, offset, count, fields, city, country, hometown,
                        universityCountry, university, universityYear, universityFaculty, universityChair,
                        sex, status, ageFrom, ageTo, birthDay, birthMonth, birthYear,
                        online, hasPhoto, schoolCountry, schoolCity, schoolClass, school, schoolYear,
                        religion, interests, company, position, groupId, target)
                .blockingGet();

        // The items are copied into an ArrayList because putParcelableArrayList takes an
        // ArrayList.
        ArrayList<VKApiUser> users = new ArrayList<>(response.getItems());

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("users", users);
        // count is the total reported by the response, not the size of this page.
        bundle.putInt("count", response.count);
        // The end flag is set only for an empty page. A short but non-empty page reports false, so
        // the caller asks for another page, which then comes back empty.
        bundle.putBoolean("end_of_content", users.size() == 0);
        return bundle;
    }
}
