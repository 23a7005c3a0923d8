/*
 * Pairs a gold product with its price; both are nested objects kept by reference and null until
 * set.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * A gold product with its price.
 */
public class GoldOffer {
    private GoldProduct product;
    private GoldPrice price;

    public GoldProduct getProduct() {
        return product;
    }

    public void setProduct(GoldProduct product) {
        this.product = product;
    }

    public GoldPrice getPrice() {
        return price;
    }

    public void setPrice(GoldPrice price) {
        this.price = price;
    }
}
