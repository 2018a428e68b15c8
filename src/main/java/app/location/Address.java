/*
 * An immutable value that holds the parts of an address, from country down to street number,
 * copied once from a mutable AddressBuilder. Callers set any subset of fields on the builder with
 * chained calls, then build() takes a snapshot of them; any field never set stays null.
 */
package app.location;

/**
 * The address of a location fix, as SkyhookLocator builds it from a location or reverse-geo reply
 * through its builder.
 */
public class Address {

    public final String country;
    public final String countryCode;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;
    public final String streetNumber;

    /**
     * Every builder field is copied here, so later changes to the same builder do not alter an
     * Address already built, and one builder can produce several addresses.
     */
    public Address(AddressBuilder builder) {
        country = builder.country;
        countryCode = builder.countryCode;
        province = builder.province;
        city = builder.city;
        cityCode = builder.cityCode;
        district = builder.district;
        street = builder.street;
        streetNumber = builder.streetNumber;
    }

    public static class AddressBuilder {
        private String country;
        private String countryCode;
        private String province;
        private String city;
        private String cityCode;
        private String district;
        private String street;
        private String streetNumber;

        /**
         * Each setter returns the builder itself so calls can be chained, e.g. new
         * AddressBuilder().country("China").city("Beijing").build(). Setting a field twice keeps
         * the last value.
         */
        public AddressBuilder country(String country) {
            this.country = country;
            return this;
        }

        public AddressBuilder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public AddressBuilder province(String province) {
            this.province = province;
            return this;
        }

        public AddressBuilder city(String city) {
            this.city = city;
            return this;
        }

        public AddressBuilder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public AddressBuilder district(String district) {
            this.district = district;
            return this;
        }

        public AddressBuilder street(String street) {
            this.street = street;
            return this;
        }

        public AddressBuilder streetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
