/*
 * Mirrors the backend's JSON for Gson: a data object with one group per key (all, plus six country
 * keys), each holding a list of servers, with a test profile beside it. A key missing from the
 * JSON leaves its field null.
 */
package com.android.model;

import java.util.List;

/** The backend's answer: the servers grouped by category, and the profile used for test servers. */
public class ListCategoriesResponse {
    private Data data;
    private String testProfile;

    public Data getData() { return data; }
    public String getTestProfile() { return testProfile; }

    public static class Data {
        private Group all, us, uk, jp, fr, de, sg;

        public Group getAll() { return all; }
        public Group getUs() { return us; }
        public Group getUk() { return uk; }
        public Group getJp() { return jp; }
        public Group getFr() { return fr; }
        public Group getDe() { return de; }
        public Group getSg() { return sg; }
    }

    public static class Group {
        private List<CountryResponse> list;

        public List<CountryResponse> getList() { return list; }
    }
}
