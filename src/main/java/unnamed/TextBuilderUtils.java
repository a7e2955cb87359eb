package unnamed;

import java.io.Serializable;

public class TextBuilderUtils implements Serializable {

    /**
     * Returns the given String instance when its contents match the builder, avoiding a new copy.
     * A null or differing value yields builder.toString().
     */
    public final String internOrString(StringBuilder _value, String value) {
        if (value != null && _value.length() == value.length()) {
            int length = value.length();
            for (int i = 0; i < length; i++) {
                if (_value.charAt(i) != value.charAt(i)) {
                    return _value.toString();
                }
            }
            return value;
        } else {
            return _value.toString();
        }
    }

    /**
     * The offset is shifted by 1000: offset 65 appends char 1065 while the sum stays below 65536.
     * A larger sum appends two chars, its low 16 bits and then the bits above them.
     */
    public final void appendOffsetChar(StringBuilder sb, int offset) {
        int initial = offset + 1000;
        if (initial >= 65536) {
            int surrogates = initial >> 16;
            sb.append((char) (initial - (surrogates << 16)));
            sb.append((char) surrogates);
        } else {
            sb.append((char) initial);
        }
    }


}
