/*
 * Holds one server entry as Gson parses it from the backend's JSON. Boxed types let a missing
 * number or flag stay null instead of becoming zero or false, so a reader can tell an absent value
 * from a zero. Only getters exist, so the parser alone sets the fields.
 */
package com.android.model;

import java.util.List;

/** One server as the backend lists it; the field names are the JSON keys, any may be missing. */
public class CountryResponse {
    private List<String> ip;
    private String country;
    private String countryName;
    private String count;
    private String proto;
    private Long lastestConnect;
    private Integer level;
    private Boolean test;
    private Integer coin;
    private Float percent;
    private String type;

    public List<String> getIp() { return ip; }
    public String getCountry() { return country; }
    public String getCountryName() { return countryName; }
    public String getCount() { return count; }
    public String getProto() { return proto; }
    public Long getLastestConnect() { return lastestConnect; }
    public Integer getLevel() { return level; }
    public Boolean getTest() { return test; }
    public Integer getCoin() { return coin; }
    public Float getPercent() { return percent; }
    public String getType() { return type; }
}
