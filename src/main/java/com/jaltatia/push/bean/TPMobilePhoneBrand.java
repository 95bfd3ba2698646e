package com.jaltatia.push.bean;

/**
 * The phone brands with a vendor push channel; {@link #Other} for every other phone. The name is the
 * brand's name as the phone's manufacturer gives it (and as the push token is registered under).
 */
public enum TPMobilePhoneBrand {
    Other(0, "OTHER"),
    Xiaomi(1, "XIAOMI"),
    Huawei(2, "HUAWEI"),
    Honor(3, "HONOR"),
    Oppo(4, "OPPO"),
    Vivo(5, "VIVO"),
    Meizu(6, "MEIZU");

    private final int id;
    private final String brandName;

    TPMobilePhoneBrand(int id, String brandName) {
        this.id = id;
        this.brandName = brandName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return brandName;
    }

    /** The brand of a manufacturer name (android.os.Build.MANUFACTURER), ignoring case. */
    public static TPMobilePhoneBrand fromManufacturer(String manufacturer) {
        for (TPMobilePhoneBrand brand : values()) {
            if (brand.brandName.equalsIgnoreCase(manufacturer)) {
                return brand;
            }
        }
        return Other;
    }
}
