// Stand-in for the Baidu location SDK (not served): the address parts of a location fix.
package com.baidu.location;

public class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;
    public final String address;

    Address(String country, String province, String city, String cityCode, String district, String street, String address) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.address = address;
    }
}
