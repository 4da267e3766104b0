/*
 * Builds lookup requests for countries, cities, schools, school classes, universities, faculties
 * and chairs, each tagged with its own code from the 20001 to 20007 block. Most take a count and
 * an offset for paging. The countries and universities methods add keys only for the nullable
 * arguments that are given, so callers pass null to leave a filter out.
 */
package biz.aldara.messenger.service.factory;

import biz.aldara.messenger.util.Objects;

import com.foxykeep.datadroid.requestmanager.Request;

public class DatabaseRequestFactory {

    /**
     * This block stays apart from the values used by the other factories in this package (1000s,
     * 2000, 4000, 12004, 15001, 16000s, 17000s, 21001). A new code added here should continue the
     * 20000 range without reusing a value.
     */
    public static final int REQUEST_GET_COUNTRIES = 20001;
    public static final int REQUEST_GET_CITIES = 20002;
    public static final int REQUEST_GET_SCHOOLS = 20003;
    public static final int REQUEST_GET_UNIVERSITIES = 20004;
    public static final int REQUEST_GET_FACULTIES = 20005;
    public static final int REQUEST_GET_CHAIRS = 20006;
    public static final int REQUEST_GET_SCHOOL_CLASSES = 20007;

    public static Request getGetCountriesRequest(boolean needAll, String code, Integer count, int offset) {
        Request request = new Request(REQUEST_GET_COUNTRIES);
        request.put("all", needAll);
        request.put("code", code);

        // count is optional: null leaves its key out, while offset is always put. For example,
        // (false, code, null, 0) yields only the all, code and offset keys.
        if (Objects.nonNull(count)) {
            request.put("count", count.intValue());
        }

        request.put("offset", offset);
        return request;
    }

    public static Request getGetCitiesRequest(int countryId, String q, boolean needAll, int count, int offset) {
        Request request = new Request(REQUEST_GET_CITIES);
        request.put("country_id", countryId);
        request.put("q", q);
        request.put("all", needAll);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }

    public static Request getGetSchoolClassesRequest(int countryId) {
        Request request = new Request(REQUEST_GET_SCHOOL_CLASSES);
        request.put("country_id", countryId);
        return request;
    }

    public static Request getGetSchoolsRequest(String q, int cityId, int count, int offset) {
        Request request = new Request(REQUEST_GET_SCHOOLS);
        request.put("city_id", cityId);
        request.put("q", q);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }

    public static Request getGetFacultiesRequest(int universityId, int count, int offset) {
        Request request = new Request(REQUEST_GET_FACULTIES);
        request.put("university_id", universityId);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }

    public static Request getGetChairsRequest(int facultyId, int count, int offset) {
        Request request = new Request(REQUEST_GET_CHAIRS);
        request.put("faculty_id", facultyId);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }

    public static Request getGetUniversitiesRequest(String q, Integer countryId, Integer cityId, int count, int offset) {
        Request request = new Request(REQUEST_GET_UNIVERSITIES);

        // The casts unbox only after the null checks, so a null country or city id omits that key
        // instead of throwing. With both ids given, both country_id and city_id are put.
        if (countryId != null) {
            request.put("country_id", (int) countryId);
        }

        if (cityId != null) {
            request.put("city_id", (int) cityId);
        }

        request.put("q", q);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }
}
