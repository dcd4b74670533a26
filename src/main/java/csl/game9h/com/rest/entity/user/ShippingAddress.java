/*
 * Gson and Parceler model of a shipping address; the JSON keys default, phoneNum, direction and
 * addressee map to clearer field names.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ShippingAddress {
    public String area;
    @SerializedName("default")
    public boolean isDefault;
    public String city;
    // 地址ID
    public long addressId;

    @SerializedName("phoneNum")
    public String phoneNumber;
    public String province;
    @SerializedName("direction")
    public String detailedAddress;
    @SerializedName("addressee")
    public String name;

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
            return false;

        ShippingAddress that = (ShippingAddress) o;

        // Only addressId decides equality, so two objects with different address text but the same
        // id are equal.
        return addressId == that.addressId;

    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into 32 bits by xoring its halves; for example, id 4294967298 has
        // high half 1 and low half 2, which gives 3.
        return (int) (addressId ^ (addressId >>> 32));
    }
}
