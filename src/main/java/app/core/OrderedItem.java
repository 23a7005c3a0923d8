/*
 * A label with an integer order. Items compare by order alone, so sorting puts smaller orders
 * first and labels never change the result.
 */
package app.core;

public final class OrderedItem implements Comparable {

    public String label;
    public int order;

    public OrderedItem() {
        this("");
    }

    private OrderedItem(String label) {
        this.order = 0;
        this.label = label;
    }

    @Override
    public final int compareTo(Object o) {
        // An argument that is not an OrderedItem throws ClassCastException.
        OrderedItem other = (OrderedItem) o;
        Integer value = new Integer(order);
        return value.compareTo(other.order);
    }
}
