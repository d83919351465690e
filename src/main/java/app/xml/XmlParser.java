package app.xml;

/**
 * Names of the XML attributes that the app reads.
 */
public class XmlParser {
    public enum AttributeName {
        // No attribute is named yet, so every name falls back to this constant.
        UNKNOWN;

        /**
         * The constant of that name, or UNKNOWN for a name that is not held here.
         */
        public static AttributeName fromName(String name) {
            for (AttributeName attributeName : values()) {
                if (attributeName.name().equals(name)) {
                    return attributeName;
                }
            }
            return UNKNOWN;
        }
    }
}
