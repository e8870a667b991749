package id;

/**
 * Product key of the devices this app lists; the same placeholder AppSetting.getProductKey gives.
 */
public class ProductKeys {
    public static final String LISTED_PRODUCT_KEY = "YOUR_PRODUCT_KEY";
}
