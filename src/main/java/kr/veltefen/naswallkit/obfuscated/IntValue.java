/*
 * Wraps one int under ValueBase with value equality: two IntValue objects are equal when their
 * ints match, hashCode is the int itself, and toString prints IntValue(value=N).
 */
package kr.veltefen.naswallkit.obfuscated;

public final class IntValue extends ValueBase {

    public final int value;

    public IntValue(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IntValue)) {
            return false;
        } else {
            IntValue value = (IntValue) other;
            return this.value == value.value;
        }
    }

    @Override
    public final int hashCode() {
        return this.value;
    }

    @Override
    public final String toString() {
        return "IntValue(value=" + this.value + ")";
    }
}
