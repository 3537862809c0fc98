/*
 * Wraps one mutable object value, reachable directly through the public field or through the
 * accessors; itemAt returns null for every index.
 */
package app.value;

public class ValueHolder {
    public Object value;

    /**
     * Delegates with null, so the value starts unset.
     */
    public ValueHolder() {
        this(null);
    }

    public ValueHolder(Object v) {
        value = v;
    }

    // The base holder has no indexed items.
    public Object itemAt(int idx) {
        return null;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
