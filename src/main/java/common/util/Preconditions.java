package common.util;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * Incessant glue code for argument and state validation.
 */
public final class Preconditions {
    /**
     * Same as {@code #checkArgument(boolean, Object)} only allows for formatting.
     */
    public static void checkArgumentFormatted(boolean argumentCondition, String errorFormat, @Nullable Object... arguments) {

        if (!argumentCondition) {
            throw new IllegalArgumentException(lenientFormat(errorFormat, arguments));
        }
    }

    /**
     * Raise an exception which means the method was called with an invalid argument.
     */
    public static void checkArgument(boolean argumentCondition, @Nullable Object errorMessage) {

        if (!argumentCondition) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Throws {@code IndexOutOfBoundsException} if index is outside of the range {@code [0, size)}.
     */
    public static void checkElementIndex(int index, int size) {

        // Size is checked first, so a negative size gives IllegalArgumentException rather than an
        // index error.
        if (size < 0) throw new IllegalArgumentException("Negative size: " + size);
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index out of bounds: size=" + size + ", index=" + index);
        }
    }

    /**
     * Throw {@code NullPointerException} if any of the elements in the given list are null.
     */
    public static <T> void checkContentsNotNull(List<T> collection, @Nullable Object message) {

        // An empty list passes. A null list fails while iterating.
        for (T elem : collection) {
            if (elem == null) {
                throw new NullPointerException(String.valueOf(message));
            }
        }
    }

    /**
     * Throw {@code NullPointerException} if any of the elements in the given map is null.
     */
    public static <K, V> void checkEntriesNotNull(Map<K, V> map, @Nullable Object message) {

        for (Map.Entry<K, V> entry : map.entrySet()) {
            // A null key or a null value fails the same way.
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new NullPointerException(String.valueOf(message));
            }
        }
    }

    /**
     * Throw {@code NullPointerException} if the given reference is {@code null}.
     */
    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {

        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }

    /**
     * Throws an {@code IllegalStateException} if the given condition is {@code false}.
     */
    public static void checkState(boolean argumentCondition, @Nullable Object errorMessage) {

        if (!argumentCondition) throw new IllegalStateException(String.valueOf(errorMessage));
    }

    /** Return true if the given objects are considered equal, handles nulls gracefully. */
    public static boolean equalsNullSafe(@Nullable Object a, @Nullable Object b) {

        // Two nulls count as equal. A null against a non-null is unequal.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Format string with identifiers.
     */
    public static String lenientFormat(String template, @Nullable Object... args) {

        // A null varargs array returns the template unchanged.
        if (args == null) return template;

        // Capacity guess of 16 extra chars per argument.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            // Each %s takes the next argument in order, and other % sequences stay literal. For
            // example, ("a %s b %s", 1) gives "a 1 b %s", and ("x %s", 1, 2) gives "x 1 [2]".
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            // A null argument is written as "null".
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}
