/*
 * Value object holding three longs and a flag, with field-by-field equality, a matching hash and a
 * bracketed string form. equals and hashCode read the same four fields, so equal segments always
 * hash alike.
 */
package app.proxy;

import app.base.LogNameFormatter;

public final class Segment extends LogNameFormatter {

    public final long start;
    public final long end;
    public final long step;
    public final boolean enabled;

    public Segment(long start, long end, long step, boolean enabled) {
        this.start = start;
        this.end = end;
        this.step = step;
        this.enabled = enabled;
    }

    @Override

    public final boolean equals(Object o) {
        return (o instanceof Segment) && this.enabled == ((Segment) o).enabled && this.start == ((Segment) o).start && this.end == ((Segment) o).end && this.step == ((Segment) o).step;
    }


    @Override
    public final int hashCode() {
        // Folds the fields as ((enabled*31 + start)*31 + end)*31 + step in int arithmetic, where
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return (Long.hashCode(this.step) + ((Long.hashCode(this.end) + ((Long.hashCode(this.start) + (Boolean.hashCode(this.enabled) * 31)) * 31)) * 31));
    }

    @Override
    public final String toString() {
        String name = Segment.class.getSimpleName();
        Long startValue = Long.valueOf(this.start);
        Long endValue = Long.valueOf(this.end);
        Long stepValue = Long.valueOf(this.step);
        Boolean enabledValue = Boolean.valueOf(this.enabled);
        Object[] values = {startValue, endValue, stepValue, enabledValue};

        // Names are paired with values by index, so spec must list as many names as there are
        // values. For example, Segment(0, 100, 10, true) prints Segment[a=0, b=100, c=10, d=true].
        String spec = "a;b;c;d";

        String[] fieldNames;
        if (spec.length() == 0) {
            fieldNames = new String[0];
        } else {
            fieldNames = spec.split(";");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(name);
        builder.append("[");
        for (int i = 0; i < fieldNames.length; i++) {
            builder.append(fieldNames[i]);
            builder.append("=");
            builder.append(values[i]);
            if (i != fieldNames.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
