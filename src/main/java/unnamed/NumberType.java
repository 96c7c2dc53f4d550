package unnamed;

/**
 * Number class of a RangeSeekBar's values. fromNumber picks the type of a given value, and
 * toNumber builds a value of that type from a double, e.g. INTEGER turns 12.7 into 12.
 */
public enum NumberType {
	LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE;

	/**
	 * Throws for a Number class not listed here.
	 */
	public static <E extends Number> NumberType fromNumber(E value) {
		if (value instanceof Long) {
			return LONG;
		}
		if (value instanceof Double) {
			return DOUBLE;
		}
		if (value instanceof Integer) {
			return INTEGER;
		}
		if (value instanceof Float) {
			return FLOAT;
		}
		if (value instanceof Short) {
			return SHORT;
		}
		if (value instanceof Byte) {
			return BYTE;
		}
		throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
	}

	public final Number toNumber(double value) {
		switch (this) {
			case LONG:
				return Long.valueOf((long) value);
			case DOUBLE:
				return Double.valueOf(value);
			case INTEGER:
				return Integer.valueOf((int) value);
			case FLOAT:
				return Float.valueOf((float) value);
			case SHORT:
				return Short.valueOf((short) value);
			default:
				return Byte.valueOf((byte) value);
		}
	}
}
